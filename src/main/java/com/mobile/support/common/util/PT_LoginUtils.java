/*
 * Keeps login-related values in private SharedPreferences. The user is stored as Gson JSON in
 * "user_login", the alarm state int in "state", page info and the log-off flag together in "info",
 * and a detail flag in "isDetail". Each getter pairs with the setter that uses the same file and
 * key. Every setter writes with commit, which writes synchronously before returning.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.support.common.po.PTUser;

public class PT_LoginUtils {

	/**
	 * One shared Gson serves both directions, so a saved PTUser reads back through the same
	 * mapping.
	 */
	private static Gson gson = new Gson();

	public static PTUser getUserInfo(Context mContext) {
		SharedPreferences preferences = mContext.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		// With nothing stored, the default "" makes Gson return null, which is why callers check
		// the result for null.
		String userStr = preferences.getString("user_info", "");
		PTUser loginResponse = gson.fromJson(userStr, PTUser.class);
		return loginResponse;
	}

	public static void saveUserInfo(Context mContext, PTUser response) {
		SharedPreferences preferences = mContext.getSharedPreferences("user_login", Context.MODE_PRIVATE);
		// Gson writes a null response as the text "null", which reads back as null.
		preferences.edit().putString("user_info", gson.toJson(response)).commit();
	}

	public static void saveAlarmDealInfo(Context mContext, int state){
		SharedPreferences preferences = mContext.getSharedPreferences("state", Context.MODE_PRIVATE);
	    preferences.edit().putInt("state", state).commit();
	}
	
	public static void savePageInfo(Context mContext, String state){
		SharedPreferences preferences =mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
		preferences.edit().putString("pageInfo", state).commit();
	}
	
	public static String getPageInfo(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences("info",Context.MODE_PRIVATE);
		return preferences.getString("pageInfo","");
	}
	
	// 设置是否退出登录
	public static void setLoginOff(Context mContext,boolean isLogin){
		SharedPreferences preferences = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("loginOff", isLogin).commit();
	}
	
	public static boolean getLoginOff(Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences("info", Context.MODE_PRIVATE);
		return preferences.getBoolean("loginOff", false);
	}

	public static int getAlarmState(Context mContext){
		SharedPreferences sp = mContext.getSharedPreferences("state", Context.MODE_PRIVATE);
	    // An unset alarm state reads as 0.
	    return sp.getInt("state", 0);
	}
	
	public static boolean isEasyDetail(Context context) {
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("isDetail", Context.MODE_PRIVATE);
		result = sp.getBoolean("isDetail", false);
		return result;
	}
	
	public static void setDetail(Context context, boolean bool){
		SharedPreferences sp = context.getSharedPreferences("isDetail", Context.MODE_PRIVATE);
		sp.edit().putBoolean("isDetail", bool).commit();
	}

}
