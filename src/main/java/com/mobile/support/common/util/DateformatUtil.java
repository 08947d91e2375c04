package com.mobile.support.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds with a pattern.
 */
public class DateformatUtil {

	private DateformatUtil() {
	}

	public static String format(long millis, String pattern) {
		// Uses the device's default locale and time zone.
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}
