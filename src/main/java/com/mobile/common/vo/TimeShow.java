package com.mobile.common.vo;

import java.io.Serializable;

public class TimeShow implements Serializable {
	private static final long serialVersionUID = 1L;
	private int day;
	private int hour;
	private int milliSecond;
	private int minute;
	private int month;
	private int second;
	private int year;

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
