/*
 * Builds Channel and LogonParaMsInfo objects from parsed device data and the logged-in PTUser. The
 * two details mappers copy PT_DeviceDetails fields onto a Channel and its Host and take the client
 * supervisor id and ip from the user stored through PT_LoginUtils. formatDevices does a lighter
 * mapping of PT_Device. formatParaMsFromDetailsList turns a finished Channel plus the user into
 * logon parameters. The static context is only stored and read back; the format methods use the
 * context passed to them.
 */
package com.mobile.support.common.util;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.wiget.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

public class PT_LogonFormatUtils {

	/**
	 * Static, so the last setContext call wins for every caller.
	 */
	private static Context context = null;

	public static void setContext(Context con) {
		context = con;
	}

	public static Context getContext() {
		return context;
	}

	// 单个设备参数，格式化为LogonParaMsInfo
	public static LogonParaMsInfo formatParaMsFromDetailsList(
			PTUser model, Channel info) {
		LogonParaMsInfo logonParaMsInfo = null;
		// Returns null when either argument is null; info's host is dereferenced without a check,
		// so info must carry one.
		if (model == null) {
			return logonParaMsInfo;
		}
		logonParaMsInfo = new LogonParaMsInfo();

		if (info == null) {
			return null;
		}

		logonParaMsInfo.dev_id = info.getHost().getStrId();
		logonParaMsInfo.dev_sup_id = info.getDevSupId();
		// Supervisor id and port come from the user, while the supervisor ip comes from the
		// channel.
		logonParaMsInfo.client_sup_id = model.getCmsId();
		logonParaMsInfo.client_sup_ip = info.getClientSupIp();
		logonParaMsInfo.client_sup_port =model.getCmsPort();

		return logonParaMsInfo;
	}

	public static List<Channel> formatDetailsToChannels(Context context,
			List<PT_DeviceDetails> detailsList) {
		int indexCount = 0;
		List<Channel> channels = new ArrayList<Channel>();

		// Null or empty input gives null, not an empty list.
		if (detailsList == null || detailsList.size() < 1) {
			return null;
		}

		// Indexes are assigned 0, 1, 2 and so on in list order, restarting at 0 on each call;
		// every host is marked as a platform connection.
		for (PT_DeviceDetails item : detailsList) {
			Channel channel = new Channel();

			// setHost
			Host host = new Host();
			host.setStrId(item.getHost_Id());
			host.setStrCaption(item.getHost_Caption());
			host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
			channel.setHost(host);

			// strcaption
			channel.setStrCaption(item.getCaption());

			// inum
			channel.setiNum(item.getCh());

			// strid
			channel.setStrId(item.getId());

			// clientSupId
			channel.setClientSupId(item.getSub_Id());

			// When a context is given and a stored user exists, the client supervisor id from the
			// stored user replaces the sub id set just above.
			if (context != null) {
				PTUser loginRespModel = PT_LoginUtils
						.getUserInfo(context);
				if (loginRespModel != null) {
					channel.setClientSupId(loginRespModel.getCmsId());
					channel.setClientSupIp(loginRespModel.getPtTrueIp());
				}
			}

			// clientSupPort
			channel.setClientSupPort(item.getSub_Port());

			// devSupId
			channel.setDevSupId(item.getHost_ParentId());

			// index
			channel.setIndex(indexCount++);
			// The list holds the same object, so authority set after adding still shows in the
			// result.
			channels.add(channel);

			channel.setAuthority(item.getAuthority());
		}

		return channels;
	}

	/**
	 * Maps one non-null item like formatDetailsToChannels but sets no index and never uses the sub
	 * id: without a context or a stored user, clientSupId and clientSupIp stay unset.
	 */
	public static Channel formatDetailToChannel(Context context,
												PT_DeviceDetails item) {
		Channel channel = new Channel();
		// setHost
		Host host = new Host();
		host.setStrId(item.getHost_Id());
		host.setStrCaption(item.getHost_Caption());
		host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
		channel.setHost(host);

		// strcaption
		channel.setStrCaption(item.getCaption());

		// inum
		channel.setiNum(item.getCh());

		// strid
		channel.setStrId(item.getId());

		// clientSupId

		if (context != null) {
			PTUser loginRespModel = PT_LoginUtils
					.getUserInfo(context);
			if (loginRespModel != null) {
				channel.setClientSupId(loginRespModel.getCmsId());
				channel.setClientSupIp(loginRespModel.getPtTrueIp());
			}
		}

		// clientSupPort
		channel.setClientSupPort(item.getSub_Port());

		// devSupId
		channel.setDevSupId(item.getHost_ParentId());

		channel.setAuthority(item.getAuthority());

		return channel;
	}

	public static List<Channel> formatDevices(List<PT_Device> detailsList) {
		// PT_Device -> Channel
		int indexCount = 0;
		List<Channel> channels = new ArrayList<Channel>();

		// Same null-for-empty rule; only caption, objId as id, and index are filled, with no host.
		if (detailsList == null || detailsList.size() < 1) {
			return null;
		}

		for (PT_Device item : detailsList) {
			Channel channel = new Channel();

			// strcaption
			channel.setStrCaption(item.getCaption());

			// strid
			channel.setStrId(item.getObjId());

			// index
			channel.setIndex(indexCount++);
			channels.add(channel);
		}

		return channels;
	}
}
