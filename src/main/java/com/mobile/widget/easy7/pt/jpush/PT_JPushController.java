/*
 * Keeps one shared controller that binds a push alias through JPush. registerJPush resumes push if
 * it is stopped, then sets an alias built by JPushAliasUtils.zipAlias; unregisterJPush sets a
 * single-space alias, then stops push. Every alias result reaches the inner Callback, which on
 * code 6002 has mHandler call setAlias again with the same alias a minute later, and that retry
 * reports to the same Callback.
 */
package com.mobile.widget.easy7.pt.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mobile.wiget.util.L;

import java.util.Set;

public class PT_JPushController {

	private Context context;
	private Callback callback;
	
	/**
	 * Created by the first getInstance call with that call's Context; later calls return it and
	 * ignore their argument.
	 */
	public static PT_JPushController instace;
	
	private PT_JPushController(Context mContext){
		this.context=mContext;
		callback = new Callback();
	}
	
	public static PT_JPushController getInstance(Context mContext){
		if(instace==null){
			instace=new PT_JPushController(mContext);
		}
		return instace;
	}
	
	public void registerJPush(String ptId,String userId){
		// A stopped push service is resumed and its notifications cleared before the new alias is
		// set.
		if(JPushInterface.isPushStopped(context)){
		    JPushInterface.resumePush(context);
		    JPushInterface.clearAllNotifications(context);
		}
		String alias = JPushAliasUtils.zipAlias(ptId, userId);
		L.d("registerJPush>>>alias="+alias);
		JPushInterface.setAlias(context, alias, callback);
		
	}
	
	public void unregisterJPush(){
		JPushInterface.setAlias(context, " ", callback);
		if(!JPushInterface.isPushStopped(context)){
			JPushInterface.stopPush(context);
		}
		
	}
	
	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Bound to the looper of the thread that constructs the controller, so delayed retries run on
	 * that thread.
	 */
	private final Handler mHandler = new Handler(){
		@Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                JPushInterface.setAlias(context, (String) msg.obj, callback);
                break;

            default:
                break;
            }
        }
	};
	
	private class Callback implements TagAliasCallback{

		@Override
		public void gotResult(int responseCode, String alias, Set<String> tags) {
			switch (responseCode) {
            case 0:
                L.d("JPushController>>>TagAliasCallback>>>gotResult>>>responseCode==0,register success!");
                break;
            case 6002:
                // The delay is 1000 * 60 = 60000 ms, and the message carries the alias that was
                // just reported.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                break;
            case 6012:
                break;
            default:
            	L.d("JPushController>>>TagAliasCallback>>>gotResult>>>responseCode="+responseCode);
                break;
            }
			
		}
		
	}
	
}
