/*
 * Abstract Activity base that creates a MessageCallBackController and then calls getBundleData
 * before onCreateFunc, so subclasses read incoming data before they build their UI. A static
 * isActive flag, shared by all subclasses, tracks trips to the background. onStop clears it when
 * no foreground process of this package is found, and the next onResume sets it again and asks
 * LogonController to loop. onDestroy stops the business task held in bussFd, if any. Restoring
 * saved state relaunches the app's launch activity and starts killSelfService.
 */
package com.mobile.support.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mobile.support.common.bussiness.LogonController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * activity基类
 */
public abstract class BaseController extends Activity implements 
		MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener {

	protected MessageCallBackController messageCallBack;
	
	/**
	 * Handle of a running business task, where -1 means none; a subclass that starts a task stores
	 * it here so onDestroy stops it.
	 */
	public int bussFd = -1;
	    
    private FrameLayout frameLayout;
    
    /**
     * Static, so it is shared by every activity built on this base and reflects the app as a
     * whole, not one screen.
     */
    private static boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		messageCallBack = new MessageCallBackController(this);
		
        // Order matters: onCreateFunc may rely on the fields that getBundleData fills in.
        getBundleData();
		onCreateFunc(savedInstanceState);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(-1!=bussFd){
			BusinessController.getInstance().stopTask(bussFd);
			bussFd=-1;
		}
	}
	
	public void addGuide(int resourceId, int guideResourceId1,int guideResourcePositionX,int guideResourcePositionY, boolean isLockFullScreen){}
	
	public void continueGuide(){};
	
	@Override
	protected void onStop(){
		super.onStop();
		
		// The check runs at onStop time; when another activity of this app is taking over, the
		// process is still foreground and the flag stays true.
		if(!isAppOnForeground()){
			L.d("isActive false");
			isActive = false;
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
 
	@Override
	protected void onResume() {
		super.onResume();
		if(!isActive){
			L.d("isActive true");
			isActive = true;
			// Runs only on the first resume after returning from the background: the logon loop
			// reloads the host list (1), then logs on (2).
			LogonController.getInstance().setThreadLoopType(1);
		}
	}
	
	/**
	 * Scans the running processes for one whose name equals this package and whose importance is
	 * foreground; returns false when the system gives no list.
	 */
	public boolean isAppOnForeground(){  
        ActivityManager activityManager = (ActivityManager) getApplicationContext()  
                .getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = getApplicationContext().getPackageName(); 
        // This local shadows the static field; only the local value is returned, and the field is
        // left unchanged.
        boolean isActive = false;
         
        List<ActivityManager.RunningAppProcessInfo> appProcesses =  
                    activityManager.getRunningAppProcesses();  
        if (appProcesses == null)  
            return isActive;  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            if (appProcess.processName.equals(packageName)  
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                isActive = true;  
                break;  
            }  
        }  
        return isActive;  
    }

	/**
	 * 获取其他页面传递过来的数据
	 */
	protected abstract void getBundleData();

	/***
	 * 设置父类的基本设置，还有子类的事件处理
	 * 
	 * @param arg0
	 */
	protected abstract void onCreateFunc(Bundle arg0);
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // would make addFlags throw.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // CLEAR_TOP plus killSelfService with Delayed 0 restarts the app from its entry screen
        // instead of rebuilding this activity from saved state.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        Intent intent = new Intent(this,killSelfService.class);
        intent.putExtra("PackageName",getPackageName());
        intent.putExtra("Delayed",0);
        startService(intent);
    }
}
