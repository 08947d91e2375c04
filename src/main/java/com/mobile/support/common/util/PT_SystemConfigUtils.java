/*
 * Stores the device-list incognito flag under "device_list_incognito" in the private
 * "systemConfig" preferences; getIncognito returns false until setIncognito has written a value.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PT_SystemConfigUtils {

	public static PT_SystemConfigUtils uniqueInstance = null;
	
	public static boolean getIncognito(Context context) {
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences(
				"systemConfig", Context.MODE_PRIVATE);
		result = sp.getBoolean("device_list_incognito", false);
		return result;
	}

	public static void setIncognito(Context context, boolean bool) {
		SharedPreferences sp = context.getSharedPreferences(
				"systemConfig", Context.MODE_PRIVATE);
		sp.edit().putBoolean("device_list_incognito", bool).commit();
	}

}
