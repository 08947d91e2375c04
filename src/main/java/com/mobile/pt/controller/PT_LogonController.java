/*
 * Keeps reference-counted SDK logons per key. Each logon call builds a LogonParaMsInfo key from
 * the stored user and the channel. If logonStatusMap holds a live handle for that key, the call
 * reuses it and raises its count; otherwise it logs on through BusinessController and stores a new
 * holder. logoffDeviceForVideo lowers the count, and at zero it schedules a logoff 10 s later,
 * which happens only if no logon raised the count in between. Every method and the timer task lock
 * this instance, so the map and holder fields change under one monitor.
 */
package com.mobile.pt.controller;

import android.content.Context;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PT_LogonController {
 
	private static PT_LogonController instance;
	/**
	 * Entries leave the map through the delayed logoff or logoffAllDevice; lookups find a holder
	 * only as far as LogonParaMsInfo equality matches keys built from equal fields.
	 */
	private Map<LogonParaMsInfo, LogonStatusHolder> logonStatusMap;
	
	private PT_LogonController(){
		logonStatusMap = new HashMap<LogonParaMsInfo, LogonStatusHolder>();
	}
	
	public static PT_LogonController getInstance(){
		if(instance == null){
			instance = new PT_LogonController();
		}
		return instance;
	}
	
	/**
	 * Returns the handle, or -1 when the SDK logon fails; a failure is not cached, so the next
	 * call tries again.
	 */
	public synchronized int logonDevice(Context ctx, Channel details, int module){
		PTUser user = PT_LoginUtils.getUserInfo(ctx);
		
		LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, details);
		
		int fd = -1;
		
		L.i("logonDevice module=" + module);
		
		// For module 132 the key's dev_id is replaced by the channel's getDevSupId value before
		// lookup and logon.
		if(module == 132){
			paraMs.dev_id = details.getDevSupId();
		}
		
		paraMs.module_s = module;
		paraMs.res_type = 1;
		
		LogonStatusHolder holder = logonStatusMap.get(paraMs);
		// For example, two calls with the same key: the first logs on and sets count to 1, the
		// second returns the same fd and sets count to 2.
		if(holder != null && holder.fd != -1){
			holder.count++;
			fd = holder.fd;
		}else{
			fd = BusinessController.getInstance().sdkLogonHostByType(paraMs.dev_id, 2, paraMs);
			if(fd == -1){
				fd = -1;
			}else{
				holder = new LogonStatusHolder();
				holder.fd = fd;
				holder.count++;
				logonStatusMap.put(paraMs, holder);
			}
		}
		
		return fd;
	}
	
	/**
	 * Works like logonDevice with module 1, so both methods share holders for equal keys.
	 */
	public synchronized int logonDeviceForVideo(Context ctx, Channel details){
		PTUser user = PT_LoginUtils.getUserInfo(ctx);
		
		LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, details);
		
		int fd = -1;
		
		paraMs.module_s = 1;
		paraMs.res_type = 1;
		
		LogonStatusHolder holder = logonStatusMap.get(paraMs);
		if(holder != null && holder.fd != -1){
			holder.count++;
			fd = holder.fd;
		}else{
			fd = BusinessController.getInstance().sdkLogonHostByType(paraMs.dev_id, 2, paraMs);
			if(fd == -1){
				fd = -1;
			}else{
				holder = new LogonStatusHolder();
				holder.fd = fd;
				holder.count++;
				logonStatusMap.put(paraMs, holder);
			}
		}
		
		return fd;
	}
	
	public synchronized void logoffDeviceForVideo(Context ctx, Channel details){
		PTUser user = PT_LoginUtils.getUserInfo(ctx);
		
		LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(user, details);
		paraMs.module_s = 1;
		paraMs.res_type = 1;
		
		LogonStatusHolder holder = logonStatusMap.get(paraMs);
		if(holder != null){
			holder.count--;
			// Clamping keeps an extra logoff from driving the count negative, so the next logon
			// counts from 1 again.
			if(holder.count <= 0){
				holder.count = 0;
				// Replacing any pending timer restarts the 10 s delay from this logoff.
				if(holder.timer != null){
					holder.timer.cancel();
					holder.timer = null;
				}
				holder.timer = new Timer();
				holder.timer.schedule(new TimerTask() {
					
					@Override
					public void run() {
						// Runs on the Timer thread, under the same lock as the other methods.
						synchronized (PT_LogonController.this) {
							// For example, a logoff at 0 s sets count to 0 and a logon at 4 s sets
							// it to 1; at 10 s the task sees 1 and keeps the handle.
							if(holder.count == 0 && holder.fd != -1){
								BusinessController.getInstance().sdkLogoffHost(holder.fd);
								holder.fd = -1;
								if(holder.timer != null){
									holder.timer.cancel();
									holder.timer = null;
								}
								
								// The entry is removed only while it still maps to this holder, so
								// a newer holder under an equal key stays.
								if(logonStatusMap.get(paraMs) == holder){
									logonStatusMap.remove(paraMs);
								}
							}
						}
					}
				}, 10*1000);//10s
			}
		}
	}
	
	/**
	 * Cancels pending delayed logoffs, logs off every live handle at once and empties the map.
	 */
	public synchronized void logoffAllDevice(){
		for(LogonStatusHolder holder:logonStatusMap.values()){
			if(holder.timer != null){
				holder.timer.cancel();
				holder.timer = null;
			}
			if(holder.fd != -1){
				BusinessController.getInstance().sdkLogoffHost(holder.fd);
				holder.fd = -1;
			}
		}
		logonStatusMap.clear();
	}
	
	public class LogonStatusHolder{
		
		private int fd;
		private Timer timer;
		private int count;
		
		public LogonStatusHolder(){
			fd = -1;
		}
	}
}
