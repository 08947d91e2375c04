/*
 * Checks whether a channel or a host holds a given authority code by scanning its authority list
 * for an exact match. A null object or an empty list counts as having no authority, and the first
 * match returns true.
 */
package com.mobile.widget.easy7.pt.utils;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * 
 * 
 * 权限工具类
 *
 */
public class PT_AuthUtils {

	public static boolean isHaveAuthority(Channel channel,int authority){
		
		if(channel == null||channel.getAuthority().size() == 0){
			return false;
		}
		
		List<Integer> list = channel.getAuthority();
		
		for(int k : list){
			if(k == authority)
				return true;
		}
		
		return false;
		
	}
	
	public static boolean isHostAuthority(Host host, int authority) {
		
		if (null == host) {
			L.e("host == null");
			return false;
		}
		
		// Unlike the channel check, this one also treats a null list as no authority, and it logs
		// which test failed.
		if(host.getAuthority() == null || host.getAuthority().size() == 0 ){
			L.e("host.getAuthority() == null || host.getAuthority().size() == 0");
			return false;
		}
		
		for(int k : host.getAuthority()){
			if(k == authority)
				return true;
		}
		
		return false;
	}
}
