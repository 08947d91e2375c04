/*
 * Serializable holder for an alarm type string plus two int settings, enable and type, read and
 * written through plain accessors with no validation.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlarmEnable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String alarmType;
	private int enable;
	private int type;

	public String getAlarmType() {
		return alarmType;
	}

	public int getEnable() {
		return enable;
	}

	public int getType() {
		return type;
	}

	public void setAlarmType(String alarmType) {
		this.alarmType = alarmType;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setType(int type) {
		this.type = type;
	}
}
