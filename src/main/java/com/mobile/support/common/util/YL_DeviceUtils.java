/*
 * Reads and writes small app settings in private SharedPreferences files. Each value pair (device
 * id, register address, app id, server state, login-off flag, capture direction) has its own file
 * and key. Video capture parameters are stored as Gson JSON in the file "videoCollectionData", one
 * entry per bitrate key, next to the selected level. Every save uses a synchronous commit().
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.support.common.po.VideoCollectionCameraData;

public class YL_DeviceUtils {

    /**
     * A single Gson instance, shared by both the JSON read and the JSON write of capture
     * parameters.
     */
    private static Gson gson = new Gson();


    public static String getDeviceId(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "device_id", Context.MODE_PRIVATE);
        // Returns null when no id has been saved.
        String deviceId = sp.getString("device_id", null);
        return deviceId;
    }

    public static void saveDeviceId(Context context, String id) {
        SharedPreferences sp = context.getSharedPreferences(
                "device_id", Context.MODE_PRIVATE);
         sp.edit().putString("device_id", id).commit();
    }

    public static String getRegisterAddress(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "register_address", Context.MODE_PRIVATE);
        // Returns null when no address has been saved.
        String registerAddress = sp.getString("address", null);
        return registerAddress;
    }

    public static void saveRegisterAddress(Context context, String address) {
        SharedPreferences sp = context.getSharedPreferences(
                "register_address", Context.MODE_PRIVATE);
        sp.edit().putString("address", address).commit();
    }

    // 按档位读取以JSON保存的采集参数
    public static VideoCollectionCameraData getVideoCollectionData(Context context, int kbps) {

        SharedPreferences sp = context.getSharedPreferences(
                "videoCollectionData", Context.MODE_PRIVATE);
        // The entry key is the decimal text of kbps; for example, 2003 reads the key "2003". The
        // same key form is written by saveVideoCollectionData.
        VideoCollectionCameraData videoCollectionData = gson.fromJson(sp.getString(kbps+"", ""), VideoCollectionCameraData.class);
        return videoCollectionData;
    }

    public static void saveVideoCollectionData(Context context, int kbps, VideoCollectionCameraData VideoCollectionData) {
        SharedPreferences sp = context.getSharedPreferences(
                "videoCollectionData", Context.MODE_PRIVATE);
        // Replaces any earlier entry for the same kbps with the new JSON.
        sp.edit().putString(kbps+"", gson.toJson(VideoCollectionData)).commit();
    }


    public static void saveVideoCollectionSelect(Context context, int level) {
        SharedPreferences sp = context.getSharedPreferences(
                "videoCollectionData", Context.MODE_PRIVATE);
        // Stored in the same file as the per-bitrate JSON entries, under the non-numeric key
        // "level", so it never shares a key with them.
        sp.edit().putInt("level", level).commit();
    }

    public static int getVideoCollectionSelect(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "videoCollectionData", Context.MODE_PRIVATE);
        // Falls back to 2003 when no level has been saved.
        int  kbps = sp.getInt("level", 2003);
        return kbps;
    }

    public static void saveVideoCollectionDirection(Context context, int choose) {
        SharedPreferences sp = context.getSharedPreferences(
                "videoCollectionDirection", Context.MODE_PRIVATE);
        sp.edit().putInt("choose", choose).commit();
    }

    public static int getVideoCollectionDirection(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "videoCollectionDirection", Context.MODE_PRIVATE);
        // Falls back to 0 when no direction has been saved.
        int  choose = sp.getInt("choose", 0);
        return choose;
    }

    public static String getAppId(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "app_id", Context.MODE_PRIVATE);
        String appId = sp.getString("app_id", null);
        // Returns null when no app id has been saved.
        return appId;
    }

    public static void saveAppId(Context context, String appId) {
        SharedPreferences sp = context.getSharedPreferences(
                "app_id", Context.MODE_PRIVATE);
        sp.edit().putString("app_id", appId).commit();
    }

    public static int getRegistServerState(Context context) {

        SharedPreferences sp = context.getSharedPreferences(
                "server_state", Context.MODE_PRIVATE);
        // Falls back to -1 when no state has been saved.
        return sp.getInt("server_state", -1);

    }

    public static void saveRegistServerState(Context context, int serverState) {
        SharedPreferences sp = context.getSharedPreferences(
                "server_state", Context.MODE_PRIVATE);
        sp.edit().putInt("server_state", serverState).commit();
    }

    public static void setLoginOff(Context context, boolean loginOff) {
        // The flag lives in the shared "info" preferences file.
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        sp.edit().putBoolean("loginOff",loginOff).commit();
    }

    public static boolean getLoginOff(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Returns false when no value has been saved.
        return sp.getBoolean("loginOff",false);
    }
}
