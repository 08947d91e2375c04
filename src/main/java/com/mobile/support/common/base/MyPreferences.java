/*
 * Both methods use one private preferences file, so a key reads false until setIsGuided stores
 * true for it, and no code here sets it back.
 */
package com.mobile.support.common.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which screens have shown their first-run guide.
 */
public class MyPreferences {

	private static final String PREFS = "guide";

	private MyPreferences() {
	}

	public static void setIsGuided(Context context, String key) {
		// commit writes synchronously, so the flag is stored before the call returns.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
	}

	public static boolean activityIsGuided(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}
}
