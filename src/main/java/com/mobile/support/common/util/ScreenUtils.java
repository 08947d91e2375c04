/*
 * Reads the screen width and height in pixels from the display metrics, and looks up the system
 * status_bar_height dimension.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helper.
 */
public class ScreenUtils {

	private ScreenUtils() {
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** Height of the status bar in pixels. */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// A resource id of 0 means the dimension was not found, so the height is 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
