/*
 * Bundles a long enable flag, a Client_DVR_TIME reference and a long time zone value, each written
 * only through its setter.
 */
package com.mobile.common.po;

public class ConfigDevTime {
	private long enable;
	private Client_DVR_TIME time;
	private long time_zone;

	public void setEnable(long enable) {
		this.enable = enable;
	}

	public void setTime(Client_DVR_TIME time) {
		this.time = time;
	}

	public void setTime_zone(long time_zone) {
		this.time_zone = time_zone;
	}
}
