/*
 * Stores enable as a boxed Long widened from the int setter, so getEnable returns null until
 * setEnable has been called.
 */
package com.mobile.common.po;

public class ConfigAlarmEnable {
	private Long enable;
	private int type;

	public Long getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = Long.valueOf(enable);
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
