/*
 * Serializable holder of a storage_time, a type and an array of TaskSchedule entries. The array is
 * stored and returned by reference, so TaskSchedule.copy is the way to edit an entry without
 * changing the held one.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class ServerTimeRecordEnable implements Serializable {
	private static final long serialVersionUID = 1L;
	private int storage_time;
	private TaskSchedule[] time_record;
	private int type;

	public int getStorage_time() {
		return storage_time;
	}

	public TaskSchedule[] getTime_record() {
		return time_record;
	}

	public void setStorage_time(int storage_time) {
		this.storage_time = storage_time;
	}

	public void setTime_record(TaskSchedule[] time_record) {
		this.time_record = time_record;
	}

	public void setType(int type) {
		this.type = type;
	}
}
