/*
 * Stores small device and registration settings in app-private SharedPreferences files: a device
 * id, a register address, an app id, a register server state, per-resource camera data saved as
 * Gson JSON, and two integer choices. Each getter opens its named file and returns a default when
 * the key is absent. Each setter writes one key with commit(), which writes synchronously before
 * returning. Getters and setters pair up only through matching file names and key strings, so a
 * change to a name or key in one method must be made in its partner too.
 */
package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.support.common.po.VideoCollectionCameraData;

public class YL_DeviceUtils {
    /**
     * One Gson instance is shared by every call, both to serialise VideoCollectionCameraData in
     * saveVideoCollectionData and to parse it back in getVideoCollectionData.
     */
    private static Gson gson = new Gson();

    /**
     * 获取保存的deviceId
     *
     * @param mContext
     * @return String 返回类型
     */
    public static String getDeviceId(Context mContext) {
        SharedPreferences devicePreferences = mContext.getSharedPreferences("device_id",
                Context.MODE_PRIVATE);
        // Returns null until saveDeviceId has stored a value.
        String deviceId = devicePreferences.getString("device_id", null);
        return deviceId;
    }

    /**
     * 保存设备id
     */
    public static void saveDeviceId(Context mContext, String deviceId) {
        SharedPreferences devicePreferences = mContext.getSharedPreferences("device_id",
                Context.MODE_PRIVATE);
        devicePreferences.edit().putString("device_id", deviceId).commit();
    }

    /**
     * 获取保存的注册地址
     *
     * @param mContext
     * @return String 返回类型
     */
    public static String getRegisterAddress(Context mContext) {
        SharedPreferences addressPreferences = mContext.getSharedPreferences("register_address",
                Context.MODE_PRIVATE);
        // Note the key here is "address", not the file name, unlike the device id and app id
        // entries.
        String registerAddress = addressPreferences.getString("address", null);
        return registerAddress;
    }

    /**
     * 保存注册地址
     */
    public static void saveRegisterAddress(Context mContext, String address) {
        SharedPreferences addressPreferences = mContext.getSharedPreferences("register_address",
                Context.MODE_PRIVATE);
        addressPreferences.edit().putString("address", address).commit();
    }

    /**
     * 获取视频采集设备信息
     *
     * @param mContext
     * @return VideoCollectionCameraData 返回类型，未保存时为null
     */

    public static VideoCollectionCameraData getVideoCollectionData(Context mContext, int resourceID) {
        SharedPreferences videoCollectionCameraPreferences = mContext.getSharedPreferences("videoCollectionData",
                Context.MODE_PRIVATE);

        // The key is the resource id written as decimal text, so resourceID 7 reads the entry
        // stored under "7" in the same file that also holds the "level" integer.
        VideoCollectionCameraData videoCollectionData = gson.fromJson(videoCollectionCameraPreferences.getString("" + resourceID,
                ""), VideoCollectionCameraData.class);

        return videoCollectionData;
    }

    public static void saveVideoCollectionData(Context mContext, int resourceID, VideoCollectionCameraData videoCollectionCameraData) {
        SharedPreferences videoCollectionCameraPreferences = mContext.getSharedPreferences("videoCollectionData",
                Context.MODE_PRIVATE);
        // Uses the same decimal-text key as getVideoCollectionData, so a save for resource 7 is
        // read back by a get for resource 7.
        videoCollectionCameraPreferences.edit().putString("" + resourceID, gson.toJson(videoCollectionCameraData)).commit();
    }

    /**
     * 保存视频采集的选择
     */
    public static void saveVideoCollectionSelect(Context mContext, int resourceID) {
        SharedPreferences videoCollectionCameraPreferences = mContext.getSharedPreferences("videoCollectionData",
                Context.MODE_PRIVATE);
        // The resourceID argument is stored under the non-numeric key "level", so it cannot
        // collide with the per-resource JSON entries that share this file.
        videoCollectionCameraPreferences.edit().putInt("level", resourceID).commit();
    }

    public static int getVideoCollectionSelect(Context mContext) {
        SharedPreferences videoCollectionCameraPreferences = mContext.getSharedPreferences("videoCollectionData",
                Context.MODE_PRIVATE);
        // 2003 is returned when no selection has been saved.
        return videoCollectionCameraPreferences.getInt("level", 2003);
    }

    public static void saveVideoCollectionDirection(Context mContext, int flag) {
        SharedPreferences videoCollectionCameraPreferences = mContext.getSharedPreferences("videoCollectionDirection",
                Context.MODE_PRIVATE);
        videoCollectionCameraPreferences.edit().putInt("choose", flag).commit();
    }

    public static int getVideoCollectionDirection(Context mContext) {
        SharedPreferences videoCollectionCameraPreferences = mContext.getSharedPreferences("videoCollectionDirection",
                Context.MODE_PRIVATE);
        // This lives in its own file, separate from videoCollectionData; 0 is returned when
        // nothing has been saved.
        return videoCollectionCameraPreferences.getInt("choose", 0);
    }

    public static String getAppId(Context mContext) {
        SharedPreferences appIdPreferences = mContext.getSharedPreferences("app_id",
                Context.MODE_PRIVATE);
        String appId = appIdPreferences.getString("app_id", null);
        return appId;
    }

    /**
     * 保存appId
     */
    public static void saveAppId(Context mContext, String appId) {
        SharedPreferences appIdPreferences = mContext.getSharedPreferences("app_id",
                Context.MODE_PRIVATE);
        appIdPreferences.edit().putString("app_id", appId).commit();
    }

    public static int getRegistServerState(Context mContext) {
        SharedPreferences registServerStatePreferences = mContext.getSharedPreferences("server_state",
                Context.MODE_PRIVATE);
        // -1 is returned when no state has been saved.
        int registerState = registServerStatePreferences.getInt("server_state", -1);
        return registerState;
    }

    /**
     * 保存注册服务器状态
     */
    public static void saveRegistServerState(Context mContext, int ServerState) {
        SharedPreferences registServerStatePreferences = mContext.getSharedPreferences("server_state",
                Context.MODE_PRIVATE);
        registServerStatePreferences.edit().putInt("server_state", ServerState).commit();
    }


}
