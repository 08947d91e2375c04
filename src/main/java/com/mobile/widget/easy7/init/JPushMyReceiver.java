/*
 * Receives push broadcasts and, when the user taps a notification, opens the matching alarm
 * screen. Only the notification-opened action does real work. It first checks that a stored
 * platform user exists and is not logged out, then reads the JSON in the extra payload. A
 * logTypeId of 30 opens the face-alarm detail screen, and any other type opens the general alarm
 * detail screen. Both go through route names registered in InitApplication, with an Alarm passed
 * under the key "alarm". Connection changes and unknown actions are only logged.
 */
package com.mobile.widget.easy7.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.po.Alarm;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmDetailController;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;

import org.json.JSONObject;

public class JPushMyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // A missing user and a logged-out user get the same toast, and in both cases no screen
            // is opened.
            PTUser ptUser =PT_LoginUtils.getUserInfo(context);
            if(ptUser == null)
            {
                T.showShort(context, context.getResources().getString(R.string.alarm_platform_login_status));
                return;
            }
            if(ptUser.isLogOut())
            {
                T.showShort(context, context.getResources().getString(R.string.alarm_platform_login_status));
                return;
            }

            // Scans every extra, but only the JPush EXTRA_EXTRA entry holding the JSON payload is
            // handled.
            for (String key : bundle.keySet()) {
                if (key.equals( JPushInterface.EXTRA_EXTRA)) {
                    String strAlarmContent = bundle.getString(key);
                    JSONObject jsonObj= null;
                    try {
                        jsonObj = new JSONObject(strAlarmContent);

                        Intent intent2;
                        Bundle bundle2;
                        Alarm alarm;
                        // A payload without logTypeId opens nothing.
                        if (jsonObj.has("logTypeId")){
                            int logTypeId = jsonObj.getInt("logTypeId");//告警类型id
                            if(logTypeId ==30) {
                                intent2 = TRouter.getIntent(context, "facealarm_detail");
                                // NEW_TASK is needed because the activity is started from a
                                // receiver Context rather than from an Activity.
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                bundle2 = new Bundle();
                                alarm =  new Alarm();
                                // Face alarms come in two JSON shapes. With logId, the id,
                                // cameraId and date are used. Without it, objId becomes the
                                // channel id and eventType is stored as the channel caption.
                                if (jsonObj.has("logId")) {
                                    String id = jsonObj.getString("logId");
                                    alarm.setId(id);
                                    String channelId = jsonObj.getString("cameraId");
                                    alarm.setChannelId(channelId);
                                    String dtTime = jsonObj.getString("date");
                                    alarm.setDtTime(dtTime);

                                }
                                else {
                                    String dtTime = jsonObj.getString("date");
                                    alarm.setDtTime(dtTime);

                                    String channelCaption= jsonObj.getString("objId");
                                    alarm.setChannelId(channelCaption);
                                    String alarmType= jsonObj.getString("eventType");
                                    alarm.setChannelCaption(alarmType);

                                }

                                bundle2.putSerializable("alarm", alarm);
                                intent2.putExtras(bundle2);
                                context.startActivity(intent2);
                            }else{

                                // Every logTypeId other than 30 goes here, and the type id is
                                // copied into the Alarm.
                                intent2 = TRouter.getIntent(context, "alarm_detail");
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                bundle2 = new Bundle();

                                alarm =  new Alarm();

                                String dtTime = jsonObj.getString("date");
                                alarm.setDtTime(dtTime);

                                String strDescription = jsonObj.getString("description");
                                alarm.setStrDescription(strDescription);

                                alarm.setiAlarmTypeId(logTypeId);

                                String channelId = jsonObj.getString("objId");
                                alarm.setChannelId(channelId);

                                String channelCaption = jsonObj.getString("objCaption");
                                alarm.setChannelCaption(channelCaption);

                                String objTypeId = jsonObj.getString("objTypeId");
                                // objTypeId arrives as a string and is parsed to an int, for
                                // example "2" becomes 2. A non-numeric value throws, and the catch
                                // below handles it.
                                alarm.setObjTypeId(Integer.parseInt(objTypeId));

                                String strAlarmType = jsonObj.getString("logTypeCaption");
                                alarm.setStrAlarmType(strAlarmType);

                                bundle2.putSerializable("alarm", alarm);
                                intent2.putExtras(bundle2);
                                // Sets the target class directly; this is the same class
                                // registered under "alarm_detail" in InitApplication.
                                intent2.setClass(context, MfrmAlarmDetailController.class);
                                context.startActivity(intent2);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The extra defaults to false when it is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.d(TAG, "[" +"MyReceiver"+ "]" + intent.getAction() + " connected:" + connected);
        } else {
            Log.d(TAG, "[" + "MyReceiver"+ "] Unhandled intent - " + intent.getAction());
        }
    }
}
