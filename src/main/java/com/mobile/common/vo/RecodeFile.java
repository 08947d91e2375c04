/*
 * Serializable entry for one recorded file. It holds ids, a file name, a save path, an image
 * string, separate start and end date and time strings, a type code, an index and a select flag.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class RecodeFile implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * index is set by callers and not checked against anything here.
	 */
	private int index;
	/**
	 * select is read through getSelect rather than the isSelect form that FavouriteGroup and
	 * UserManagementParam use.
	 */
	private boolean select;
	private String strChannelId;
	/**
	 * The four date and time strings are held separately. Nothing parses them or checks that the
	 * end follows the start.
	 */
	private String strEndDate;
	private String strEndTime;
	private String strFileName;
	private String strId;
	private String strImage;
	/**
	 * strSavePath and strImage are strings stored as given, with no check that they name anything.
	 */
	private String strSavePath;
	private String strStartDate;
	private String strStartTime;
	/**
	 * iFileType starts at 0 and accepts any int.
	 */
	private int iFileType;

	public int getIndex() {
		return index;
	}

	public boolean getSelect() {
		return select;
	}

	public String getStrChannelId() {
		return strChannelId;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public String getStrId() {
		return strId;
	}

	public String getStrImage() {
		return strImage;
	}

	public String getStrSavePath() {
		return strSavePath;
	}

	public String getStrStartDate() {
		return strStartDate;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public int getiFileType() {
		return iFileType;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public void setiFileType(int iFileType) {
		this.iFileType = iFileType;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public void setStrSavePath(String strSavePath) {
		this.strSavePath = strSavePath;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public void setStrEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public void setStrChannelId(String strChannelId) {
		this.strChannelId = strChannelId;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
