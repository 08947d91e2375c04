/*
 * Persists device and video-collection settings in private SharedPreferences through static
 * get/save pairs. These cover a device id string, per-video-type camera data stored as JSON via
 * Gson, the selected video type, and a direction choice. Each save commits synchronously, so the
 * matching getter called afterwards sees the new value.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.mobile.support.common.po.VideoCollectionCameraData;

public class VC_DeviceUtils {
	/**
	 * 共享参数文件名
	 */
	public static final String FILE_NAME = "device_id";
	
	private static Gson gson = new Gson();
	
	/**
	 * 获取设备id
	 * 
	 */
	public static String getDeviceId(Context context){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// Returns null when no id has been saved yet.
		String deviceId = sp.getString("device_id", null);
		return deviceId;
	}
	
	/**
	 * 保存设备id
	 * @param context
	 * @param deviceId
	 */
	public static void saveDeviceId(Context context, String deviceId){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString("device_id", deviceId).commit();
	}
	
	/**
	 * 取视频采集信息
	 */
	public static VideoCollectionCameraData getVideoCollectionData(Context context,int videoType){
		SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
		// The video type number becomes the key, so type 5 is stored under the key "5"; each type
		// keeps its own JSON entry in the same file.
		VideoCollectionCameraData data =  gson.fromJson(sp.getString(videoType +"",""), VideoCollectionCameraData.class);
        return data;
	}
	
	/**
	 * 保存视频采集信息
	 */
	public static void saveVideoCollectionData(Context context,int videoType,VideoCollectionCameraData data){
		SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
		sp.edit().putString(videoType+"", gson.toJson(data)).commit();
	}
	
	/**
	 * 保存视频采集信息选中那个camera
	 */
	public static void saveVideoCollectionSelect(Context context,int videoType){
		SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
		// The selection shares the videoCollectionData file but sits under the key level, which
		// cannot collide with the numeric per-type keys.
		sp.edit().putInt("level", videoType).commit();
	}
	
	/**
	 * 取视频采集信息选中那个camera
	 */
	public static int getVideoCollectionSelect(Context context){
		SharedPreferences sp = context.getSharedPreferences("videoCollectionData", Context.MODE_PRIVATE);
		// Falls back to 2003 when nothing has been selected yet.
		int level = sp.getInt("level", 2003);
		return level;
	}
	
	/**
	 * 保存视频采集方向选择切换
	 */
	public static void saveVideoCollectionDirection(Context context,int choose){
		SharedPreferences sp = context.getSharedPreferences("videoCollectionDirection", Context.MODE_PRIVATE);
		sp.edit().putInt("choose", choose).commit();
	}
	
	/**
	 * 取视频采集方向选择切换
	 */
	public static int getVideoCollectionDirection(Context context){
		SharedPreferences sp = context.getSharedPreferences("videoCollectionDirection", Context.MODE_PRIVATE);
		// Defaults to 0 until a direction has been saved.
		int choose = sp.getInt("choose", 0);
		return choose;
	}
	
}
