/*
 * Converts between dp and pixels using the display density, adding 0.5 before the int cast to
 * round; 10dp at density 1.5 gives 15px.
 */
package com.mobile.support.common.util;

import android.content.Context;

/**
 * dp / px conversion.
 */
public class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
