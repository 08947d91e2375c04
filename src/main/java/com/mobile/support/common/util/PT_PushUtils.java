/*
 * Chooses and controls the alarm push channel: a stored local-network status of 1 selects the
 * RabbitMQ thread, any other value selects JPush. startJPushBySysConfig turns the chosen channel
 * on or off from alarm_push in BusinessController's SystemConfig, and getPushOpenStatus reports
 * that same setting. checkLocalNetWorkPush starts the RabbitMQ thread only for a logged-in user
 * with push enabled. The queue name is generated once and kept in preferences.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.vo.SystemConfig;
import com.mobile.rabbitmq.RabbitMQThread;
import com.mobile.support.common.po.PTUser;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

public class PT_PushUtils {
    
    public static int getPushLocalStatus(Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences("localNetwork", Context.MODE_PRIVATE);
        // An unset status reads as 0, selecting JPush.
        return preferences.getInt("pt_local_network", 0);
    }
    
    public static void setPushLocalStatus(Context mContext, int status){
        SharedPreferences preferences = mContext.getSharedPreferences("localNetwork", Context.MODE_PRIVATE);
        preferences.edit().putInt("pt_local_network", status).commit();
    }
    
    public static String getRabbitMQQueueName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("queueName", Context.MODE_PRIVATE);
        String queuname = preferences.getString("rabbitmq_queuename", "");
        // The first call stores "Android-" plus a UUID, so later calls reuse the same queue name.
        if("".equals(queuname)){
        	queuname = "Android-" + CommonUtil.getUUID();
        	setRabbitMQQueueName(context, queuname);
        }
        return queuname;
    }
    
    public static void setRabbitMQQueueName(Context context, String queueName){
        SharedPreferences preferences = context.getSharedPreferences("queueName", Context.MODE_PRIVATE);
        preferences.edit().putString("rabbitmq_queuename", queueName).commit();
    }
    
    public static void startJPushBySysConfig(final Context context){
    	int status = getPushLocalStatus(context);
    	SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
    	// A missing config is treated like alarm_push 0: the active channel is stopped.
    	if(sysConfig == null){
    		L.e("sysConfig == null");
	    		if(status == 1){
	    			unRegistRabbitMQPush();
	    		}else{
	    			JPushInterface.stopPush(context);
	    		}
	    	return;
    	}else{
    		int alarm_push = sysConfig.getAlarm_push();
    		if(alarm_push == 0){
    			if(status == 1){
        			//stop notificationMsg
        			unRegistRabbitMQPush();
        		}else{
        			JPushInterface.stopPush(context);
        		}
    		}else{
    			if(status == 1){
        			//open notification
    				registRabbitMQPush(context);
        		}else{
        			JPushInterface.resumePush(context);
        		}
    		}
    	}
    }
    
    public static boolean getPushOpenStatus(){
    	boolean result = false;
    	SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
    	if(sysConfig != null){
    		int alarm_push = sysConfig.getAlarm_push();
    		// Any nonzero alarm_push counts as enabled; a missing config counts as disabled.
    		if(alarm_push != 0){
    			result = true;
    		}
    	}
    	
    	return result;
    }
    
    public static void checkLocalNetWorkPush(Context context){
    	int status = PT_PushUtils.getPushLocalStatus(context);
    	if(status == 1){
    		String rq = PT_PushUtils.getRabbitMQQueueName(context);
    		if(rq == null || "".equals(rq)){
    			return;
    		}
    		
    		// The checks run in order (status 1, queue name, a stored user not logged out, push
    		// enabled), and the first failure returns without starting anything.
    		PTUser ptUser = PT_LoginUtils.getUserInfo(context);
    		if(ptUser == null || ptUser.isLogOut()){
    			return;
    		}
    		
    		if(!PT_PushUtils.getPushOpenStatus()){
    			return;
    		}
    		
    		// Thread.start may run once per thread, so only an instance still in state NEW is
    		// started; a running or finished one is left alone.
    		if(Thread.State.NEW == RabbitMQThread.getInstance().getState()){
	    		RabbitMQThread.getInstance().setContext(context);
	    		RabbitMQThread.getInstance().start();
	
	    	}
    	}
    }
    
    public static void registRabbitMQPush(Context context){
    	
    	// Same NEW-state guard, without the login and push-enabled checks.
    	if(Thread.State.NEW == RabbitMQThread.getInstance().getState()){
    		RabbitMQThread.getInstance().setContext(context);
    		RabbitMQThread.getInstance().start();
    	}
    }
    
    public static void unRegistRabbitMQPush(){
    	RabbitMQThread.getInstance().cancel();
    }

}
