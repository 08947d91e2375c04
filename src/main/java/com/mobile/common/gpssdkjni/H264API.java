/*
 * Singleton wrapper that loads the H264Android native library when the class initialises;
 * CompressBegin returns a long, which CompressBuffer and CompressEnd take as param.
 */
package com.mobile.common.gpssdkjni;

public class H264API
{

	public static H264API instance = null;

	static {
		System.loadLibrary("H264Android");
	}
	/**
	 * 本身单例返回
	 * 
	 */
	public static H264API GetInstance()
	{
		if (instance == null)
		{
			instance = new H264API();
		}
		return instance;
	}

	public native long CompressBegin(int width, int height, int fps, int frameBitRate);

	public native int CompressBuffer(long param, int type, byte[] inputBuf, int inputLen, byte[] outputBuf,
			int[] retLen);

	public native int CompressEnd(long param);

}
