// Replacement for the maker's native SDK facade: LAN device discovery. The device stand-in has no LAN; a seek
// reports the P2P devices its model knows (on a worker thread, as the real search does).
package com.mobile.wiget.business;

public class NetAdminController {
	private static NetAdminController instance;
	private volatile NetAdminControllerDelegate delegate;
	private volatile boolean started;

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
		started = true;
	}

	/** Replies go to the delegate set last; kept for the SDK's call order (startup, notify, seek). */
	public void NetAdminSetNotify() {
		started = true;
	}

	public void NetAdminSeekServers() {
		if (!started) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				NetAdminControllerDelegate d = delegate;
				for (DeviceModel.Device dev : BusinessController.getInstance().devices().devices()) {
					if (d != null && dev.p2p) {
						d.FindServerNotifyFun("", "", "", "", dev.id, 80, 0, 0, 4, 554, dev.channels, "ID" + dev.id, "", "");
					}
				}
			}
		}, "net-admin-seek").start();
	}
}
