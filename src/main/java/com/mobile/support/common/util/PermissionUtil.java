/*
 * Runtime permission flow: checkFirst filters out the permissions already granted, request asks
 * for the rest under REQUEST_CODE, and dealResult turns the grant results from the activity's
 * callback into a Result.
 */
package com.mobile.support.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper.
 */
public class PermissionUtil {

	/**
	 * This is the request code passed to requestPermissions, which the activity's result callback
	 * can match.
	 */
	public static final int REQUEST_CODE = 100;

	/** Result of a permission request. */
	public static class Result {
		/** The user refused a permission and chose not to be asked again. */
		public boolean notAskAgain;
		/** Permissions still refused. */
		public String[] permissions;
	}

	private PermissionUtil() {
	}

	/** Returns those of the permissions not yet granted. */
	public static String[] checkFirst(Activity activity, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String p : permissions) {
			if (PermissionChecker.checkSelfPermission(activity, p) != PermissionChecker.PERMISSION_GRANTED) {
				missing.add(p);
			}
		}
		// The array is empty when every permission is already granted.
		return missing.toArray(new String[missing.size()]);
	}

	public static void request(Activity activity, String[] permissions) {
		if (Build.VERSION.SDK_INT >= 23) {
			// Below API 23 nothing is requested, since permissions there are granted at install.
			activity.requestPermissions(permissions, REQUEST_CODE);
		}
	}

	public static Result dealResult(Activity activity, String[] permissions, int[] grantResults) {
		Result result = new Result();
		List<String> denied = new ArrayList<String>();
		// The loop stops at the shorter array, so extra entries in either one are ignored.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				denied.add(permissions[i]);
				// A denied permission whose rationale should not be shown counts as never ask
				// again; one such permission sets the flag for the whole result.
				if (Build.VERSION.SDK_INT >= 23 && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
					result.notAskAgain = true;
				}
			}
		}
		result.permissions = denied.toArray(new String[denied.size()]);
		return result;
	}
}
