/*
 * Stores, reads and deletes one feedback string per alarm id in the private preferences file
 * "alarm_feedback_info". The key is the alarm id followed by "alarm_feedback", so id "42" maps to
 * "42alarm_feedback".
 */
package com.mobile.widget.yl.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class  AlarmFeedBackUtils{
	private static Gson gson = new Gson();
	
	
	/**
	 * 获取报警反馈信息
	 * @param context
	 */
	public static String getAlarmFeedBackInfo(Context context,String alarmId) {
		SharedPreferences pref = context.getSharedPreferences("alarm_feedback_info", Context.MODE_PRIVATE);
		// When no value is stored for this alarm, an empty string is returned, not null.
		String info = pref.getString(alarmId+"alarm_feedback","");
		return  info;
	}

  	public static void saveAlarmFeedBackInfo(Context context, String alarmId, String alarmFeedBack) {
		SharedPreferences pref = context.getSharedPreferences("alarm_feedback_info", Context.MODE_PRIVATE);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		pref.edit().putString(alarmId + "alarm_feedback", alarmFeedBack).commit();
	}
  	
  	/**
  	 * 删除报警反馈信息
  	 * @param context
  	 */
  	public static void deleteAlarmFeedBack(Context context,String alarmId){
		SharedPreferences pref = context.getSharedPreferences("alarm_feedback_info", Context.MODE_PRIVATE);
 		pref.edit().remove(alarmId + "alarm_feedback").commit();
  	}
}
