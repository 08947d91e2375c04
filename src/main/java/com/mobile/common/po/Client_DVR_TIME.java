/*
 * Date and time held in seven int fields. It can be built from text, printed back in the same
 * pattern, or turned into a Calendar. The millisecond field exists, but the string constructor
 * never fills it, the printer omits it, and toCalendar ignores it.
 */
package com.mobile.common.po;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 设备时间 (年月日时分秒毫秒)
 */
public class Client_DVR_TIME implements Serializable {
	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int millisecond;

	public Client_DVR_TIME() {
	}

	/**
	 * @param time "yyyy-MM-dd HH:mm:ss" (any non-digit separators)
	 */
	public Client_DVR_TIME(String time) {
		// Splits on runs of non-digits, so the six digit groups of a "yyyy-MM-dd HH:mm:ss" string
		// land in order. If there are fewer than six groups, the rest stay 0, and extra groups are
		// ignored. An empty string, or one that starts with a separator, gives an empty first
		// part, and parseInt then throws.
		String[] p = time.trim().split("\\D+");
		int[] v = new int[6];
		for (int i = 0; i < p.length && i < 6; i++) {
			v[i] = Integer.parseInt(p[i]);
		}
		year = v[0];
		month = v[1];
		day = v[2];
		hour = v[3];
		minute = v[4];
		second = v[5];
	}

	public String client_DVR_TIME_To_String() {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
	}

	public Calendar toCalendar() {
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1. Milliseconds are reset because
		// getInstance starts from the current moment.
		c.set(year, month - 1, day, hour, minute, second);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
