// Replacement for the maker's face-check library (signatures only in this step).
package com.mobile.common.checkface;

public class CheckFaceAPI {
	private static CheckFaceAPI instance;

	public static synchronized CheckFaceAPI getInstance() {
		if (instance == null) {
			instance = new CheckFaceAPI();
		}
		return instance;
	}

	public int checkFace(byte[] pixels, int width, int height, String modelPath) {
		return 0;
	}
}
