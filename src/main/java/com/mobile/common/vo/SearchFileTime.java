/*
 * Serializable pair of Calendar values, a start and an end time. Each is stored and returned as
 * the same object the caller passed in, so callers share and can change it.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.Calendar;

public class SearchFileTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private Calendar endTime;
	private Calendar startTime;

	public Calendar getEndTime() {
		return endTime;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setEndTime(Calendar endTime) {
		this.endTime = endTime;
	}

	public void setStartTime(Calendar startTime) {
		this.startTime = startTime;
	}
}
