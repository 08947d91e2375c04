/*
 * Public fields for one file: device and card ids, channel, type codes, size, and start and end
 * Client_DVR_TIME values that start null.
 */
package com.mobile.common.vo;

import com.mobile.common.po.Client_DVR_TIME;

public class FileInfo {
	public String cardNum;
	public int ch;
	public int dataType;
	public String devId;
	public Client_DVR_TIME endTime;
	public String fileName;
	public int fileType;
	public int size;
	public Client_DVR_TIME startTime;
}
