/*
 * Singleton Java side of the NetDeviceAPI native library, which the static initialiser loads
 * before any instance or native call can exist. Every method except the accessor is native and
 * returns an int status. GpsSendThread calls NetClient_send_gps_data with a full NMEA sentence,
 * its length and 1, and logs any non-zero result as a failure. blHeader is a plain public flag
 * with no native counterpart shown.
 */
package com.mobile.common.gpssdkjni;

public class NetDeviceAPI
{
	
	public static NetDeviceAPI instance = null;

	static {
		System.loadLibrary("NetDeviceAPI");
	}
	/**
	 * 本身单例返回
	 * 
	 */
	public static NetDeviceAPI GetInstance()
	{
		if (instance == null)
		{
			instance = new NetDeviceAPI();
		}
		return instance;
	}
	
	
	public native int NetClient_SetNotifyFunction(Object openDevActivity);
	
	public native int SetAudioHandle(Object audioUtil, byte[] audio);
	
	public native int NetClient_audio_control(int gpsAlarm, int onOff);
	
	public native int NetClient_send_gps_data(String dataGPS, int sIZEpld, int gpsAlarm);
	
	public native int NetDevice_StartRecord(String path, VideoHeader videoHeader);
	
	public native int NetDevice_SendData(int draught, int dataPkt, int curTimeStamp, byte[] frameData, int dwDataSize);
	
	public native int NetDevice_SetVideoHeader(VideoHeader VideoHeader);
	
	public native int NetDevice_EndRecord();
	
	public native int NetDevice_SetRegistServer(String userid, int port, String deviceid, String datatime, String username);
	
	public native int NetDevice_EndTalk();
	
	public native int NetDevice_CleanUp();
	
	public native int NetDevice_StartUp();
	
	public native int InitSDK(String key);
	
	public boolean blHeader;
}
