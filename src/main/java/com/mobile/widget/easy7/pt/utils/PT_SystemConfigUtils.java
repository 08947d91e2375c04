package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  
 * @ClassName: PT_SystemConfigUtils 
 * @Description: 系统配置信息
 */
public class PT_SystemConfigUtils {
	/**
	 * Never assigned in this class, so it stays null; all methods are static.
	 */
	public static PT_SystemConfigUtils uniqueInstance = null;
	/**
	 * 获取隐私模式状态
	 * @Title: getIncognito
	 * @param context
	 * @return boolean
	 */
	public static boolean getIncognito(Context context) {
		SharedPreferences sp = context.getSharedPreferences("systemConfig", Context.MODE_PRIVATE);
		// Incognito is off until it is first set.
		return sp.getBoolean("device_list_incognito", false);
	}
	/**
	 * 设置隐私模式状态
	 * @Title: setIncognito
	 * @param context
	 * @param enable
	 * @return void
	 */
	public static void setIncognito(Context context, boolean enable) {
		SharedPreferences sp = context.getSharedPreferences("systemConfig", Context.MODE_PRIVATE);
		// commit() blocks until the value is written, so a read right after sees it.
		sp.edit().putBoolean("device_list_incognito", enable).commit();
	}
	
}
