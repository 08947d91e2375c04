/*
 * Static helpers over the Android activity and package services: looking up a process name by pid,
 * reading the app's version name, and starting a service.
 */
package com.mobile.support.common.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mobile.keepaliveserver.WhiteService;

import java.util.List;

/**
 * Application information helpers.
 */
public class AppUtils {

	private AppUtils() {
	}

	/** Name of the process with the given pid. */
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A missing service or process list skips the search.
		List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		// When the list gives no match, Android 9 (API 28) and later can still name this app's own
		// process; any other pid yields null.
		return Build.VERSION.SDK_INT >= 28 && pid == android.os.Process.myPid() ? Application.getProcessName() : null;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Returns an empty string, not null, when the package is not found.
			return "";
		}
	}

	/** Starts the keep-alive service. */
	public static void startKeepAliveServer(Context context) {
		context.startService(new Intent(context, WhiteService.class));
	}
}
