/*
 * Saves and loads a single User as Gson JSON under one key of a private preferences file.
 */
package com.mobile.widget.pd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.widget.pd.common.User;

public class LoginUtils {

	private static Gson gson = new Gson();

	/** null while no user has been saved. */
	public static User getUserInfo(Context mContext) {
		// The file name and key must match saveUserInfo, or a saved user is never found.
		SharedPreferences preferences = mContext.getSharedPreferences("pd_user_login", Context.MODE_PRIVATE);
		return gson.fromJson(preferences.getString("user_info", ""), User.class);
	}

	public static void saveUserInfo(Context mContext, User user) {
		SharedPreferences preferences = mContext.getSharedPreferences("pd_user_login", Context.MODE_PRIVATE);
		// commit writes before it returns, so a getUserInfo call right after sees the new user.
		preferences.edit().putString("user_info", gson.toJson(user)).commit();
	}
}
