/*
 * Keeps a single AppVersionInfo as a Gson JSON string under the key "app_version_info" in the
 * private preferences file "app_version". The save and read methods share these two names, so a
 * value written by one is what the other returns.
 */
package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;

public class AppVersionInfoUtils {
    private static Gson gson = new Gson();

    public static AppVersionInfo getAppVersionInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);

        String appVerionJson = pref.getString("app_version_info", "");

        // When nothing has been saved, the empty default string makes Gson return null, so callers
        // must handle a null result.
        AppVersionInfo appVersionInfo = gson.fromJson(appVerionJson, AppVersionInfo.class);
        return appVersionInfo;
    }


    public static void saveAppVersionInfo(Context context, AppVersionInfo appVersionInfo) {
        SharedPreferences pref = context.getSharedPreferences("app_version", Context.MODE_PRIVATE);

        pref.edit().putString("app_version_info", gson.toJson(appVersionInfo)).commit();

    }


}
