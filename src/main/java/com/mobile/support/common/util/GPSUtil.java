/*
 * Static GPS helpers: permission and provider checks, an attempt to switch GPS on, and a fallback
 * position. The position is read from a JSON file under the app path, or else from the last known
 * fix. Each call that looks up the LocationManager stores it in the public static lm, so lm holds
 * whatever the most recent lookup returned.
 */
package com.mobile.support.common.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import com.mobile.support.common.common.CommonMacro;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

/**
 * GPS state helpers; lm is the LocationManager of the last check.
 */
public class GPSUtil {

	/** Configured position: {"latitude":..,"longitude":..} in APP_PATH/config/gps.json. */
	public static final String GPS_CONFIG_FILE = "config/gps.json";

	public static LocationManager lm;

	private GPSUtil() {
	}

	private static LocationManager manager(Context context) {
		// This overwrites lm on every call, with null if the service is unavailable.
		lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm;
	}

	public static boolean checkGPSPermission(Context context) {
		// Either the coarse or the fine location permission is enough.
		return PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PermissionChecker.PERMISSION_GRANTED
				|| PermissionChecker.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
				== PermissionChecker.PERMISSION_GRANTED;
	}

	public static boolean hasGPSDevice(Context context) {
		LocationManager m = manager(context);
		// The provider list must exist and contain the GPS provider.
		return m != null && m.getAllProviders() != null && m.getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	public static boolean isGPSOPen(Context context) {
		LocationManager m = manager(context);
		return m != null && m.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Turns the GPS provider on where the system allows it (before Android 6); true when it is on. */
	public static boolean openGPS(Context context) {
		try {
			// Any exception from writing the setting is printed and ignored, so the result only
			// reports whether the GPS provider is enabled afterwards.
			Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED,
					"+" + LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGPSOPen(context);
	}

	/**
	 * Fallback position {latitude, longitude}: the configured one if the config file gives it, else
	 * the phone's last known GPS/network fix; null when there is neither.
	 */
	public static double[] getGPSConfi(Context context) {
		File file = new File(CommonMacro.APP_PATH + GPS_CONFIG_FILE);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				// The buffer is sized to the whole file and filled by a single read of n bytes; a
				// negative n is clamped to an empty string, which then fails to parse.
				byte[] buf = new byte[(int) file.length()];
				int n = in.read(buf);
				in.close();
				JSONObject json = new JSONObject(new String(buf, 0, Math.max(n, 0), "UTF-8"));
				// Both keys must be present; otherwise, or on any read or parse error, the phone's
				// own fix is tried.
				if (json.has("latitude") && json.has("longitude")) {
					return new double[]{json.getDouble("latitude"), json.getDouble("longitude")};
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LocationManager m = manager(context);
		// Without a location permission, no last known fix is read.
		if (m == null || !checkGPSPermission(context)) {
			return null;
		}
		// The GPS fix comes first; the network fix is tried only when GPS gives none or throws.
		for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				Location location = m.getLastKnownLocation(provider);
				if (location != null) {
					return new double[]{location.getLatitude(), location.getLongitude()};
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
