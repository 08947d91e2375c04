// Replacement for the maker's native SDK facade's JNI entry: answers from the facade's device stand-in.
package com.mobile.jni;

import com.mobile.wiget.business.BusinessController;

public class BusinessJNIAPI {
	private static BusinessJNIAPI instance;

	public static synchronized BusinessJNIAPI GetInstance() {
		if (instance == null) {
			instance = new BusinessJNIAPI();
		}
		return instance;
	}

	/** {"channel_count":n} of the device with that id (P2P), null for an empty code. */
	public String buss_get_host_info_by_qrcode(String qrcode) {
		if (qrcode == null || qrcode.trim().length() == 0) {
			return null;
		}
		return "{\"channel_count\":" + BusinessController.getInstance().deviceChannelCount(qrcode.trim()) + "}";
	}

	/** The stand-in renders no video: a live play receives 0 bytes/s; -1 for an unknown play. */
	public int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
		return BusinessController.getInstance().isPlaying(playFd) ? 0 : -1;
	}
}
