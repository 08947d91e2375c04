/*
 * Public fields for one hard-play request: device id, channel, file name, start and stop
 * Client_DVR_TIME values, and several int type codes. The time fields start null.
 */
package com.mobile.common.po;

public class HardPlayInfo {
	public String deviceId;
	public int factory_index;
	public String filename;
	public int m_iAlarmType;
	public int m_iChannel;
	public int m_iDecodeType;
	public int m_iRetransmit;
	public Client_DVR_TIME m_iStarttime;
	public Client_DVR_TIME m_iStoptime;
	public int m_iStreamType;
	public int m_iType;
	public int m_iVideoQuality;
}
