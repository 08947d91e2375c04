/*
 * Formats a Date with the given SimpleDateFormat pattern, using a new formatter for each call.
 */
package com.mobile.widget.pd.util.dateutil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
