/*
 * Handles broadcasts from the push service and turns them into screens. A custom message of type
 * 101 supplies an app id, which is saved, and a text that opens the video-collection screen with a
 * sound, unless that screen is already current. When a notification is opened, and a user is
 * stored and not logged out, its extra JSON is mapped by logTypeId to one of five alarm detail
 * screens. Each screen gets an alarm object built from the JSON fields. Other actions are ignored
 * or only logged.
 */
package com.mobile.scps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.po.Alarm;
import com.mobile.scps.alarm.AlarmCarManagerDetailController;
import com.mobile.scps.alarm.AlarmPersonManagerDetailController;
import com.mobile.scps.entity.CarAlarm;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.ActivityManager;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmDetailController;
import com.mobile.widget.face.MfrmFaceAlarmDetailsController;
import com.mobile.widget.yl.alarm.YL_MfrmAlarmDetailsController;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.widget.yl.util.SoundAndVibratorUtil;
import com.mobile.widget.yl.videocollection.YL_ReceiveOpenVideoCollectionController;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushMyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            if (bundle != null) {
                String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                JSONObject obj;
                // Both values start empty and stay that way for other message types or unparsable
                // JSON; appId is saved either way.
                String appId = "";
                String alert_message = "";
                try {
                    obj = new JSONObject(message);
                    if (obj.has("type") && obj.optInt("type") == 101) {
                        alert_message = obj.optString("alert_message");
                        appId = obj.optString("appId");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                YL_DeviceUtils.saveAppId(context, appId);
                // A null current activity counts as not showing the screen, so the sound plays and
                // the screen opens. If that screen is already current, nothing happens.
                if (ActivityManager.getInstance().getCurrentActivity() == null || !(ActivityManager.getInstance().getCurrentActivity() instanceof YL_ReceiveOpenVideoCollectionController)) {
                    SoundAndVibratorUtil.setSound(context);
                    Intent intent001 = new Intent();
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    intent001.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent001.putExtra("message", alert_message);
                    intent001.setClass(context, YL_ReceiveOpenVideoCollectionController.class);
                    context.startActivity(intent001);
                }

            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Alarm screens open only for a stored user who has not logged out; otherwise a
            // login-status toast is shown and nothing opens.
            PTUser ptUser = PT_LoginUtils.getUserInfo(context);
            if (ptUser == null) {
                T.showShort(context, context.getResources().getString(R.string.alarm_platform_login_status));
                return;
            }
            if (ptUser.isLogOut()) {
                T.showShort(context, context.getResources().getString(R.string.alarm_platform_login_status));
                return;
            }
            // Only the EXTRA_EXTRA key carries the JSON; every other key in the bundle is skipped.
            for (String key : bundle.keySet()) {
                if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                    String json = bundle.getString(key);
                    JSONObject obj;
                    try {
                        obj = new JSONObject(json);
                        Intent intent2 = new Intent();
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Without logTypeId, the return below leaves onReceive and no screen
                        // opens.
                        if (obj.has("logTypeId")) {
                            int logTypeId = obj.getInt("logTypeId");
                            // Type 30 builds an Alarm for the face alarm detail screen.
                            if (logTypeId == 30) {
                                Bundle bundle1 = new Bundle();
                                Alarm alarm = new Alarm();
                                alarm.setPosition(obj.optInt("isDutyLeader"));
                                // A non-empty status is parsed, so "2" gives 2, and an absent or
                                // empty status gives -1. A non-numeric status throws
                                // NumberFormatException, which is caught below, and no screen
                                // opens.
                                if (obj.has("status") && !obj.optString("status").equals("")) {
                                    alarm.setiAlarmStatus(Integer.parseInt(obj.optString("status")));
                                } else {
                                    alarm.setiAlarmStatus(-1);
                                }
                                // With logId, the alarm carries that id and the date. Without it,
                                // date, objId and eventType are all required, because getString
                                // throws JSONException when a key is missing.
                                if (obj.has("logId")) {
                                    String objId = obj.getString("logId");
                                    alarm.setId(objId);
                                    String date = obj.getString("date");
                                    alarm.setDtTime(date);
                                } else {
                                    String date = obj.getString("date");
                                    alarm.setDtTime(date);
                                    String objId = obj.getString("objId");
                                    alarm.setChannelId(objId);
                                    String eventType = obj.getString("eventType");
                                    alarm.setChannelCaption(eventType);
                                }
                                bundle1.putSerializable("alarm", alarm);
                                intent2.putExtras(bundle1);
                                intent2.setClass(context, MfrmFaceAlarmDetailsController.class);
                                context.startActivity(intent2);
                            } else if (logTypeId == 999) {
                                Bundle bundle1 = new Bundle();
                                intent2.setClass(context, YL_MfrmAlarmDetailsController.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                YlAlarm alarmInfo = new YlAlarm();
                                if (obj.has("alarmId")) {
                                    String alarmId = obj.getString("alarmId");
                                    alarmInfo.setId(alarmId);
                                }
                                if (obj.has("showInfo")) {
                                    String showInfo = obj.getString("showInfo");
                                    alarmInfo.setShowInfo(showInfo);
                                }
                                bundle1.putSerializable("AlarmInfo", alarmInfo);
                                final int FROM_ALARM = 1;
                                bundle1.putInt("From", FROM_ALARM);
                                intent2.putExtras(bundle1);
                                context.startActivity(intent2);
                            } else if (logTypeId == 1000) {
                                Bundle bundle1 = new Bundle();
                                intent2.setClass(context, AlarmCarManagerDetailController.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                CarAlarm carAlarm = new CarAlarm();
                                carAlarm.setPosition(obj.optInt("isDutyLeader"));
                                if (obj.has("alarmId")) {
                                    String alarmId = obj.getString("alarmId");
                                    carAlarm.setAlarmId(alarmId);
                                }
                                bundle1.putSerializable("carAlarm", carAlarm);
                                intent2.putExtras(bundle1);
                                context.startActivity(intent2);
                            } else if (logTypeId == 1001) {
                                Bundle bundle1 = new Bundle();
                                intent2.setClass(context, AlarmPersonManagerDetailController.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                YlAlarm alarmInfo = new YlAlarm();
                                alarmInfo.setId(obj.optString("alarmId"));
                                alarmInfo.setPosition(obj.optInt("isDutyLeader"));
                                bundle1.putSerializable("ylAlarm", alarmInfo);
                                intent2.putExtras(bundle1);
                                context.startActivity(intent2);
                            } else {
                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Bundle bundle1 = new Bundle();
                                Alarm alarm = new Alarm();
                                // date is required here, while the other text fields fall back to
                                // empty strings.
                                String date = obj.getString("date");
                                alarm.setDtTime(date);
                                String description = obj.optString("description");
                                alarm.setStrDescription(description);
                                alarm.setiAlarmTypeId(logTypeId);
                                String objId = obj.optString("objId");
                                alarm.setChannelId(objId);
                                alarm.setId(obj.optString("alarmId"));
                                String channelCaption = obj.optString("objCaption");
                                alarm.setChannelCaption(channelCaption);
                                // objTypeId must hold an integer. If it is absent, parseInt throws
                                // on the empty result, so no screen opens.
                                alarm.setObjTypeId(Integer.parseInt(obj.optString("objTypeId")));
                                String strAlarmType = obj.optString("logTypeCaption");
                                alarm.setStrAlarmType(strAlarmType);
                                alarm.setPosition(obj.optInt("isDutyLeader"));
                                if (obj.has("status") && !obj.optString("status").equals("")) {
                                    alarm.setiAlarmStatus(Integer.parseInt(obj.optString("status")));
                                } else {
                                    alarm.setiAlarmStatus(-1);
                                }
                                bundle1.putSerializable("alarm", alarm);
                                intent2.putExtras(bundle1);
                                intent2.setClass(context, MfrmAlarmDetailController.class);
                                context.startActivity(intent2);
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        // Any JSON or number error in the payload ends up here and leaves the
                        // notification without a screen.
                        e.printStackTrace();
                    }
                }
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        } else {
            // Actions not matched above are only logged.
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }
}
