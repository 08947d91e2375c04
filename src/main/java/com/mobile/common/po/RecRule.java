/*
 * Serializable rule with an enable value, a mode, and start_time and end_time ints.
 * TaskSchedule.copy reads all four through these getters to build independent copies. Nothing
 * checks that start_time precedes end_time.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class RecRule implements Serializable {
	private static final long serialVersionUID = 1L;
	private int end_time;
	private int mode;
	private int start_time;
	private int enable;

	public int getEnd_time() {
		return end_time;
	}

	public int getMode() {
		return mode;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnable() {
		return enable;
	}
}
