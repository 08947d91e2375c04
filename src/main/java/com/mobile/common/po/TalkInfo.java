package com.mobile.common.po;

public class TalkInfo {
	public int factory_index;
	/**
	 * Flag-like ints rather than booleans; any value is accepted.
	 */
	public int m_blCapture;
	public int m_blPlay;
}
