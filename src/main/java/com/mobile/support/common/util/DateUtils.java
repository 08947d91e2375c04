package com.mobile.support.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing and formatting.
 */
public class DateUtils {

	/** Days a collection record counts as recent (see isEffectiveDate). */
	public static final int EFFECTIVE_DAYS = 30;

	private DateUtils() {
	}

	/** Parses text with the pattern; null when it does not match. */
	public static Date parse(String text, String pattern) {
		try {
			// A new formatter is built for each call, as a SimpleDateFormat is not safe to share
			// across threads.
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** Formats millis with the pattern, in UTC when utc is true, else in local time. */
	public static String stringFromData(long millis, String pattern, boolean utc) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		if (utc) {
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		}
		return format.format(new Date(millis));
	}

	/** True when a "yyyy-MM-dd HH:mm:ss" time lies within the last EFFECTIVE_DAYS days. */
	public static boolean isEffectiveDate(String time) {
		if (time == null) {
			return false;
		}
		// Text longer than 19 characters is cut at the seconds, so a trailing fraction such as
		// ".0" is dropped.
		Date date = parse(time.length() > 19 ? time.substring(0, 19) : time, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			return false;
		}
		Calendar begin = Calendar.getInstance();
		// The window starts exactly EFFECTIVE_DAYS days before the current moment.
		begin.add(Calendar.DAY_OF_MONTH, -EFFECTIVE_DAYS);
		// Both ends are inclusive. A time in the future does not count as effective.
		return !date.before(begin.getTime()) && !date.after(new Date());
	}
}
