/*
 * Converts platform device records into Channel objects and builds media-server login parameters
 * from a Channel. The channel converters give each Channel a new Host marked with the PLATFORM
 * connection type and copy the ids, captions and channel numbers. When a Context is given, they
 * take the client server id and IP from the user saved by PT_LoginUtils.
 * formatParaMsFromDetailsList later reads those fields back.
 */
package com.mobile.widget.easy7.pt.utils;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.wiget.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

public class PT_LogonFormatUtils {

	/**
	 * Held statically for other callers; the converters below take their own Context parameter
	 * instead.
	 */
	private static Context context;
	
	public  static void setContext(Context context) {
		PT_LogonFormatUtils.context = context;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Returns null if either argument is null. Device ids come from the channel and its host, the
	 * client server id and port from the user, and the IP from the channel.
	 */
	public static LogonParaMsInfo formatParaMsFromDetailsList(PTUser serverInfo,
			Channel channel) {

		if (serverInfo == null)
			return null;

		LogonParaMsInfo msInfo = new LogonParaMsInfo();

		if (channel == null)
			return null;

		msInfo.dev_id = channel.getHost().getStrId();
		msInfo.dev_sup_id = channel.getDevSupId();
		msInfo.client_sup_id = serverInfo.getCmsId();

		msInfo.client_sup_ip = channel.getClientSupIp();
		msInfo.client_sup_port = serverInfo.getCmsPort();

		return msInfo;
	}
	
    
    

	public static List<Channel> formatDetailsToChannels(Context context,
			List<PT_DeviceDetails> details) {

		List<Channel> channelList = new ArrayList<Channel>();
		// A null or empty list yields null rather than an empty list, so callers must check for
		// null.
		if (details != null && details.size() >= 1) {

			int i = 0;
			for (PT_DeviceDetails d : details) {
				Channel channel = new Channel();

				Host host = new Host();
				host.setStrId(d.getHost_Id());
				host.setStrCaption(d.getHost_Caption());
				host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());

				channel.setHost(host);
				channel.setStrCaption(d.getCaption());
				channel.setiNum(d.getCh());
				channel.setStrId(d.getId());

				// The detail's sub id is kept when no context or no saved user is given; otherwise it
				// is replaced by the saved user's CMS id.
				channel.setClientSupId(d.getSub_Id());
				if (context != null) {
					// Reads the saved user once per detail.
					PTUser serverInfo = PT_LoginUtils.getUserInfo(context);
					if (serverInfo != null) {
						channel.setClientSupId(serverInfo.getCmsId());
						channel.setClientSupIp(serverInfo.getPtTrueIp());
					}
				}

				channel.setClientSupPort(d.getSub_Port());

				channel.setDevSupId(d.getHost_ParentId());
				// Index is the position in the input list, so the third detail gets index 2.
				channel.setIndex(i++);
				channelList.add(channel);
				channel.setAuthority(d.getAuthority());
			}

		} else
			return null;

		return channelList;
	}

	/**
	 * Single-detail form of the list converter. It sets no index, and the client server id and IP
	 * come only from the saved user, never from the detail's sub id.
	 */
	public static Channel formatDetailToChannel(Context context,
			PT_DeviceDetails detail) {

		Channel channel = new Channel();

		Host host = new Host();
		host.setStrId(detail.getHost_Id());
		host.setStrCaption(detail.getHost_Caption());
		host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());

		channel.setHost(host);
		channel.setStrCaption(detail.getCaption());
		channel.setiNum(detail.getCh());
		channel.setStrId(detail.getId());

		if (context != null) {
			PTUser serverInfo = PT_LoginUtils.getUserInfo(context);
			if (serverInfo != null) {
				channel.setClientSupId(serverInfo.getCmsId());
				channel.setClientSupIp(serverInfo.getPtTrueIp());
			}
		}

		channel.setClientSupPort(detail.getSub_Port());

		channel.setDevSupId(detail.getHost_ParentId());
		channel.setAuthority(detail.getAuthority());

		return channel;
	}

	/**
	 * Builds bare channels with only a caption, an object id and a list position, and no host or
	 * server fields. A null or empty list returns null.
	 */
	public static List<Channel> formatDevices(List<PT_Device> details) {

		List<Channel> channelList = new ArrayList<Channel>();
		if (details != null && details.size() >= 1) {

			int i = 0;
			for (PT_Device d : details) {
				Channel channel = new Channel();

				channel.setStrCaption(d.getCaption());
				channel.setStrId(d.getObjId());
				channel.setIndex(i++);
				channelList.add(channel);
			}

		} else
			return null;

		return channelList;
	}
}
