/*
 * Six public int fields for a real-play request, including channel, stream type and decode type,
 * all starting at 0.
 */
package com.mobile.common.po;

public class RealPlayInfo {
	public int factory_index;
	public int m_count;
	public int m_iChannel;
	public int m_iDecode_type;
	public int m_iStream_type;
	public int m_lHwnd;
}
