// Replacement for the maker's native SDK facade's JNI entry (signatures only in this step).
package com.mobile.jni;

public class BusinessJNIAPI {
	private static BusinessJNIAPI instance;

	public static synchronized BusinessJNIAPI GetInstance() {
		if (instance == null) {
			instance = new BusinessJNIAPI();
		}
		return instance;
	}

	public String buss_get_host_info_by_qrcode(String qrcode) {
		return null;
	}

	public int buss_sdk_realplay_get_rx_bytes_per_sec(int playFd) {
		return -1;
	}
}
