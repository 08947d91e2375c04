/*
 * Toast wrappers: each method builds a toast with makeText and shows it at once, and the int
 * overloads take a string resource id.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class T {

	private T() {
	}

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
	public static void show(Context context, CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void show(Context context, int message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	/** Shows the message for about the given number of milliseconds, then cancels it. */
	public static void showToast(Context context, CharSequence message, long millis) {
		// More than 2000 ms picks the long toast, so the shown time can reach the delay; the
		// delayed cancel then cuts it off, so 2500 ms shows a long toast for about 2.5 s.
		final Toast toast = Toast.makeText(context, message, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		// The cancel is posted to the main looper and runs there after millis.
		new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, millis);
	}
}
