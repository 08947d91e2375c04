// Replacement for the maker's native SDK facade: LAN device discovery (signatures only in this step).
package com.mobile.wiget.business;

public class NetAdminController {
	private static NetAdminController instance;
	private NetAdminControllerDelegate delegate;

	public interface NetAdminControllerDelegate {
		void FindServerNotifyFun(String fromIP, String Macaddr, String SubMask, String GateWay, String DeviceName,
				int HttpPort, int TCPPort, int SSLPort, int DeviceType, int RTSPPort, int Channelnum, String Devsn,
				String SystVer, String WebVer);
	}

	public static synchronized NetAdminController GetInstance() {
		if (instance == null) {
			instance = new NetAdminController();
		}
		return instance;
	}

	public void setDelegate(NetAdminControllerDelegate delegate) {
		this.delegate = delegate;
	}

	public void NetAdminStartup() {
	}

	public void NetAdminSetNotify() {
	}

	public void NetAdminSeekServers() {
	}
}
