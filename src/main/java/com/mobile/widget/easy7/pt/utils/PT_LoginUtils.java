/*
 * Keeps the logged-in PTUser as a JSON string under the user_info key of the private user_login
 * preferences file, using one shared Gson instance for both directions. getUserInfo reads back
 * whatever the last saveUserInfo wrote.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.support.common.po.PTUser;

public class PT_LoginUtils {

	/**
	 * 共享参数文件名
	 */
	public static final String FILE_NAME = "user_login";

	private static Gson gson = new Gson();
	
	/**
	 * 获取登录的用户信息
	 * @param context
	 * @return
	 */
	public static PTUser getUserInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// When nothing has been saved yet, Gson is handed the empty default string.
		PTUser user = gson.fromJson(sp.getString("user_info", ""), PTUser.class);
		return user;
	}
	
	/**
	 * 保存登录用户信息
	 * @param context
	 * @param user
	 */
	public static void saveUserInfo(Context context, PTUser user){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a read right after sees the new user.
		sp.edit().putString("user_info", gson.toJson(user)).commit();
	}
}
