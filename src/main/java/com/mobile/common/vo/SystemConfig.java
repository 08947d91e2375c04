/*
 * Serializable set of five integer system settings: alarm push, reserved disk space, picture
 * download, screenshot count and split snap. Each is read and written through a getter and setter
 * named after the field.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class SystemConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private int alarm_push;
	private int disk_reserved_space;
	private int download_picture;
	private int screenshots_number;
	/**
	 * Unlike the other four fields this one is public, so code can change it directly as well as
	 * through setSplit_snap.
	 */
	public int split_snap;

	public int getAlarm_push() {
		return alarm_push;
	}

	public int getDisk_reserved_space() {
		return disk_reserved_space;
	}

	public int getDownload_picture() {
		return download_picture;
	}

	public int getScreenshots_number() {
		return screenshots_number;
	}

	public int getSplit_snap() {
		return split_snap;
	}

	public void setAlarm_push(int alarm_push) {
		this.alarm_push = alarm_push;
	}

	public void setDisk_reserved_space(int disk_reserved_space) {
		this.disk_reserved_space = disk_reserved_space;
	}

	public void setDownload_picture(int download_picture) {
		this.download_picture = download_picture;
	}

	public void setScreenshots_number(int screenshots_number) {
		this.screenshots_number = screenshots_number;
	}

	public void setSplit_snap(int split_snap) {
		this.split_snap = split_snap;
	}
}
