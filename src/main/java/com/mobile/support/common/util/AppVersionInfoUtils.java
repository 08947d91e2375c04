/*
 * Saves one AppVersionInfo as JSON under app_version_info in the private app_version preferences
 * and reads it back through one shared Gson instance.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.support.common.widget.AppVersionInfo;

/**
 * APP版本信息工具类
 *
 */

public class AppVersionInfoUtils {
    private static  Gson gson=new Gson();

    public static AppVersionInfo getAppVersionInfo(Context context){
        SharedPreferences prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        String data = prefs.getString("app_version_info", "");
        // When nothing has been saved the stored string is empty, and Gson returns null for empty
        // input, so callers get null.
        return gson.fromJson(data,AppVersionInfo.class);
    }

    public static void saveAppVersionInfo(Context context,AppVersionInfo appVersionInfo){
        SharedPreferences prefs = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread.
        prefs.edit().putString("app_version_info", gson.toJson(appVersionInfo)).commit();
    }
}
