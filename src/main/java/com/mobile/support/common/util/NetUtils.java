/*
 * Reads the active network from ConnectivityManager; isConnected and getAPNType share that lookup,
 * and any connected type that is not wifi, not only cellular, is reported as mobile.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state helper.
 */
public class NetUtils {

	public static final int NETTYPE_NONE = 0;
	public static final int NETTYPE_MOBILE = 1;
	public static final int NETTYPE_WIFI = 2;

	private NetUtils() {
	}

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service gives null, which both callers treat as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 0 no network, 1 mobile, 2 wifi. */
	public static int getAPNType(Context context) {
		NetworkInfo info = activeInfo(context);
		if (info == null || !info.isConnected()) {
			return NETTYPE_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
	}
}
