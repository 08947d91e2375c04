/*
 * Static readers of phone identity: brand and model from Build, the wlan0 MAC from the network
 * interfaces, and the SIM serial and IMEI from TelephonyManager. The last three return an empty
 * string rather than failing.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Phone information sent to the platform.
 */
public class PhoneUtils {

	private PhoneUtils() {
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/** MAC address of wlan0, "" when unknown. */
	public static String getMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// Only the interface named wlan0 that has a hardware address is used; every other
				// interface is skipped.
				if (!"wlan0".equalsIgnoreCase(ni.getName()) || ni.getHardwareAddress() == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : ni.getHardwareAddress()) {
					// Each byte is written as two uppercase hex digits and the bytes are joined by
					// colons, as in 02:00:00:AB:CD:EF.
					sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** SIM card serial number (ICCID), "" when not readable. */
	public static String getICC(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String icc = tm == null ? null : tm.getSimSerialNumber();
			return icc == null ? "" : icc;
		} catch (Exception e) {
			// Any exception, such as a SecurityException when the phone state permission is
			// missing, yields an empty string.
			return "";
		}
	}

	/** Device IMEI, "" when not readable. */
	public static String getIMEINormale(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}
}
