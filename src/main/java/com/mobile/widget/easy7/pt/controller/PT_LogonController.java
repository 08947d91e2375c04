/*
 * Counts SDK logons so that callers opening the same device share one handle, keyed in a map by
 * the LogonParaMsInfo built from the current user and the channel. A logon reuses a live entry and
 * raises its count, or calls the SDK and stores the new fd only when that call succeeds.
 * logoffDeviceForVideo lowers the count and, at zero, schedules a logoff 10 seconds later that
 * happens only if nobody has logged on again meanwhile. Every map access holds the controller's
 * monitor, including the timer callback, and sharing depends on LogonParaMsInfo equality matching
 * separately built parameter objects.
 */
package com.mobile.widget.easy7.pt.controller;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.support.common.po.PTUser;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PT_LogonController {
	private static PT_LogonController instance;
	/**
	 * An entry exists only after a successful SDK logon and is removed by the delayed logoff or by
	 * logoffAllDevice.
	 */
	private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap = new HashMap<LogonParaMsInfo, PT_LogonController.LogonStatusHolder>();

	private PT_LogonController() {
	}

	public static PT_LogonController getInstance() {
		if (instance == null) {
			instance = new PT_LogonController();
		}
		return instance;
	}

	/**
	 * 连接设备
	 * 
	 * @param context
	 * @param detail
	 *            设备的详细信息
	 * @param module
	 * @return
	 */
	public synchronized int logonDevice(Context context, Channel detail, int module) {
		int fd = -1;
		PTUser user = PT_LoginUtils.getUserInfo(context);
		LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, detail);
		L.i("logonDevice module=" + module);
		// For module 132 the logon targets the NVR id when it is present, also used as the
		// superior id; otherwise the client superior id becomes the device id.
		if (module == 132) {
			if (detail.getNvrId() != null && !"".equals(detail.getNvrId())) { // 连接分组信息
				paraMs.dev_id = detail.getNvrId();
				paraMs.dev_sup_id = detail.getNvrId();
			} else { // 只有分组信息
				paraMs.dev_id = detail.getClientSupId();
			}
		} else {// 连接通道
			if (detail.getDevSupId() != null && !"".equals(detail.getDevSupId())) { // 连接分组信息
				paraMs.dev_sup_id = detail.getDevSupId();
			}
		}


		paraMs.module_s = module;
		paraMs.res_type = 1;
		LogonStatusHolder holder = logonStatusMap.get(paraMs);
		// A cached fd other than -1 means a live logon: the caller shares it and the count records
		// one more user. Example: three calls with equal parameters give one SDK logon and a count
		// of 3.
		if (holder != null && holder.fd != -1) {
			holder.count++;
			fd = holder.fd;
		} else {
			fd = BusinessController.getInstance().sdkLogonHostByType(paraMs.dev_id, 2, paraMs);
			// A failed logon returns -1 and caches nothing, so the next call tries the SDK again.
			if (fd == -1) {
				// 登陆失败
			} else {
				// 登陆成功
				holder = new LogonStatusHolder();
				holder.fd = fd;
				holder.count++;
				logonStatusMap.put(paraMs, holder);
			}
		}
		return fd;
	}

	public synchronized int logonDeviceForVideo(Context context, Channel detail) {
		int fd = -1;
		PTUser user = PT_LoginUtils.getUserInfo(context);
		LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, detail);
		// The module is fixed at 1 here and in logoffDeviceForVideo, so both build the same key
		// and share one entry.
		paraMs.module_s = 1;
		paraMs.res_type = 1;
		LogonStatusHolder holder = logonStatusMap.get(paraMs);

		if (holder != null && holder.fd != -1) {
			holder.count++;
			fd = holder.fd;
		} else {
			fd = BusinessController.getInstance().sdkLogonHostByType(paraMs.dev_id, 2, paraMs);
			if (fd == -1) {
				// 登陆失败
			} else {
				// 登陆成功
				holder = new LogonStatusHolder();
				holder.fd = fd;
				holder.count++;
				logonStatusMap.put(paraMs, holder);
			}
		}
		return fd;
	}

	public synchronized void logoffDeviceForVideo(Context context, Channel details) {
		PTUser user = PT_LoginUtils.getUserInfo(context);
		LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, details);
		paraMs.module_s = 1;
		paraMs.res_type = 1;

		LogonStatusHolder holder = logonStatusMap.get(paraMs);
		if (holder != null) {
			// Extra logoffs clamp the count at 0 instead of taking it negative. Example: a count
			// of 2 drops to 1 and nothing is scheduled; the next call drops it to 0 and starts the
			// timer.
			holder.count--;
			if (holder.count <= 0) {
				holder.count = 0;
				// Any earlier pending timer is cancelled, so only the newest 10 second window
				// applies.
				if (holder.timer != null) {
					holder.timer.cancel();
					holder.timer = null;
				}
				holder.timer = new Timer();
				holder.timer.schedule(new TimerTask() {

					@Override
					public void run() {

						synchronized (PT_LogonController.this) {
							// If a logon arrived during the delay, the count is above 0 and the
							// handle is kept; an fd of -1 means logoffAllDevice has already closed
							// it.
							if (holder.count == 0 && holder.fd != -1) {
								// 关闭
								BusinessController.getInstance().sdkLogoffHost(holder.fd);
								holder.fd = -1;
								// Cancelling from inside the task lets the timer's thread end once
								// this run returns.
								if (holder.timer != null) {
									holder.timer.cancel();
									holder.timer = null;
								}
								// This runs on the Timer thread and holds the same lock as the
								// other methods that use the HashMap.
								if (logonStatusMap.get(paraMs) == holder) {
									logonStatusMap.remove(paraMs);
								}
							}
						}
					}
				}, 10000);
			}
		}
	}

	/**
	 * 断开所有设备
	 */
	public synchronized void logoffAllDevice() {
		// Cancels pending timers and resets each fd to -1, so no later timer logs off again.
		for (LogonStatusHolder holder : logonStatusMap.values()) {
			if (holder.timer != null) {
				holder.timer.cancel();
				holder.timer = null;
			}
			if (holder.fd != -1) {
				BusinessController.getInstance().sdkLogoffHost(holder.fd);
				holder.fd = -1;
			}
		}
		// With the map cleared, later logons call the SDK afresh.
		logonStatusMap.clear();
	}

	/**
	 * fd is -1 when no logon is live, count is the number of outstanding users, and timer is the
	 * pending delayed logoff, if any.
	 */
	public class LogonStatusHolder {
		private int fd = -1;
		private int count;
		private Timer timer;
	}
}
