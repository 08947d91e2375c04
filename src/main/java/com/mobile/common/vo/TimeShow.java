/*
 * Serializable snapshot of the clock, taken once in the constructor and split into fields from
 * year to millisecond. There are no setters, so the values stay as captured.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

public class TimeShow implements Serializable {
	private static final long serialVersionUID = 1L;
	private int day;
	private int hour;
	private int milliSecond;
	private int minute;
	private int month;
	private int second;
	private int year;

	/** The current time; the month counts from 0, as Calendar's does. */
	public TimeShow() {
		// A single Calendar feeds every field so they all describe the same instant. Reading the
		// clock once per field could mix values from either side of a second or day boundary.
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY gives 0-23, not a 12-hour value.
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);
		milliSecond = c.get(Calendar.MILLISECOND);
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMilliSecond() {
		return milliSecond;
	}

	public int getMinute() {
		return minute;
	}

	public int getMonth() {
		return month;
	}

	public int getSecond() {
		return second;
	}

	public int getYear() {
		return year;
	}
}
