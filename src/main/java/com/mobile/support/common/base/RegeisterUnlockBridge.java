/*
 * Sends the user to the gesture-unlock screen when the app resumes more than 10 minutes after the
 * last pause and a gesture pattern is stored. The host activity must call onPause and onResume
 * from its own lifecycle. pauseTime is static, so every bridge shares the last pause time.
 */
package com.mobile.support.common.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.support.common.router.TRouter;

import java.util.Date;

/**
 * 手势密码解锁桥对象：设置了手势密码时，离开超过10分钟后返回需重新解锁
 */
public class RegeisterUnlockBridge{
	
	private Activity baseActivity; 
	private static long pauseTime =-1; 
	public RegeisterUnlockBridge(Activity mActivity){
		baseActivity = mActivity; 
	}
	
	public void onPause(){
		pauseTime = new Date().getTime();
	}
	public void onResume(){
		// With no pattern stored it returns before resetting pauseTime, so an old pause time is
		// judged once a pattern is set.
		if(!setGesturePassword())return;
		// -1 means no pause has been recorded since the last check; each check resets it, so every
		// pause is judged only once.
		if(pauseTime ==-1)return;
		long nowTime = new Date().getTime();
		long diff = nowTime-pauseTime;
		//每10分钟验证一次
		if(diff >(10*60*1000)){
			pauseTime =-1;
			openPass();	
		}else{
			pauseTime =-1;
		}
	}
	private void openPass(){
		Intent intent = TRouter.getIntent(baseActivity,"unlock_gesture_password");
		intent.putExtra("from", "RegeisterUnlockBridge");
        baseActivity.startActivity(intent);
	}
	private boolean setGesturePassword(){
        SharedPreferences sharedPreferences = baseActivity.getSharedPreferences("pattern", Activity.MODE_PRIVATE);
        // An empty string means no pattern is stored, so no lock is enforced.
        String pattern = sharedPreferences.getString("pattern", "");
        if (!TextUtils.isEmpty(pattern)){
        	return true;
        }
        return false;
	}
}
