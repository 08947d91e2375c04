/*
 * Registers this device with the server address stored by YL_DeviceUtils, using the stored device
 * id and requiring a stored user with a platform ip. registServer validates device id, user ip,
 * address, split and numeric port in that order. It then starts NetDeviceAPI, registers, and saves
 * the returned code before deciding success.
 */
package com.mobile.support.common.util;

import android.content.Context;

import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.support.common.R;
import com.mobile.support.common.po.PTUser;
import com.mobile.wiget.util.L;

public class RegistCmsSeverUtils {
	
	public static boolean registServer(Context mContext){
		int ret=0;
		boolean isRegist = false;
		String deviceId = YL_DeviceUtils.getDeviceId(mContext);
		PTUser ptUser = PT_LoginUtils.getUserInfo(mContext);
		
		if(deviceId != null && !"".equals(deviceId)){
			
			if(ptUser == null || ptUser.getPtIp() == null || "".equals(ptUser.getPtIp())){
				L.e( "null == ptUser || null == ptUser.getPtIp()");
				return false;
			}
			
			String address = YL_DeviceUtils.getRegisterAddress(mContext);
			
			if(address == null){
				L.e("null == address");
				return false;
			}
			
			// An address without a colon, or with a port that is not a number, is rejected.
			String[] str =  address.split(":");
			if(str.length < 2){
				L.e("address has no port");
				return false;
			}
			// Extra colon-separated parts are ignored: "host:7000:x" uses "host" and 7000.
			String ip = str[0];
			String port = str[1];
					
			if(ip.equals("") || port.equals("")){
				L.e( "null == ip || null == port");
				return false;
			}
			int portNum;
			try {
				portNum = Integer.valueOf(port);
			} catch (NumberFormatException e) {
				L.e("port is not a number");
				return false;
			}
			NetDeviceAPI.GetInstance().NetDevice_StartUp();
			ret = NetDeviceAPI.GetInstance().NetDevice_SetRegistServer(ip,portNum,deviceId,"QQQQ","QQ");
			// The code is saved even when nonzero; only 0 counts as registered.
			YL_DeviceUtils.saveRegistServerState(mContext, ret);
			if( ret != 0){
				L.e( "NetDevice_SetRegistServer ret != 0");
				return false;
			}else{
				isRegist = true;
			}
		}else{
			// With no device id, the prompt resource goes to T.showShort and the result stays
			// false.
			T.showShort(mContext, R.string.yl_plese_input_device_id_first);
		}
		
		return isRegist;
	}
}
