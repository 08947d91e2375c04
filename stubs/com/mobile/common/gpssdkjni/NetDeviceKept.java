// Stand-in read-back (no part of the maker's SDK): what the NetDeviceAPI stand-in (stubs/native/NetDeviceAPI.c)
// kept of the calls since this start, and a platform command handed to its notify target, as the native side does.
package com.mobile.common.gpssdkjni;

public class NetDeviceKept {
	static {
		System.loadLibrary("NetDeviceAPI");
	}

	/** The last registration: ip, port, device id, time, user; null when none. */
	public static native String[] registration();

	/** The GPS sentences sent, one after another. */
	public static native String gpsSentences();

	/** The bytes sent with NetDevice_SendData of the data type. */
	public static native long bytesSent(int type);

	/** Calls NetDeviceMainNotify(json) on the notify target; -1 when there is none. */
	public static native int command(String json);
}
