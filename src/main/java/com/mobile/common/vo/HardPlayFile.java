/*
 * Serializable file entry with size, channel, type, file name, and separate start and stop date
 * and time strings.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class HardPlayFile implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * m_iSize is the only private field with a getter. Channel, type and file name are set through
	 * setters and remain part of the serialized form.
	 */
	private int m_iSize;
	private int m_iChannel;
	private int m_iType;
	/**
	 * The four date and time strings are public and also have setters, so they can be assigned
	 * either way. Nothing ties a date string to its time string or parses them.
	 */
	public String m_strStartDate;
	public String m_strStartTime;
	public String m_strStopDate;
	public String m_strStopTime;
	private String m_strfilename;

	public int getM_iSize() {
		return m_iSize;
	}

	public void setM_iChannel(int m_iChannel) {
		this.m_iChannel = m_iChannel;
	}

	public void setM_iSize(int m_iSize) {
		this.m_iSize = m_iSize;
	}

	public void setM_iType(int m_iType) {
		this.m_iType = m_iType;
	}

	public void setM_strStartDate(String m_strStartDate) {
		this.m_strStartDate = m_strStartDate;
	}

	public void setM_strStartTime(String m_strStartTime) {
		this.m_strStartTime = m_strStartTime;
	}

	public void setM_strStopDate(String m_strStopDate) {
		this.m_strStopDate = m_strStopDate;
	}

	public void setM_strStopTime(String m_strStopTime) {
		this.m_strStopTime = m_strStopTime;
	}

	public void setM_strfilename(String m_strfilename) {
		this.m_strfilename = m_strfilename;
	}
}
