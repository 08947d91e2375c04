// Replacement for the maker's face-check library: judges whether a BGR photo can hold a face
// (size, model file present, enough contrast). It keeps no registry of faces, so it never answers 2.
package com.mobile.common.checkface;

import java.io.File;

public class CheckFaceAPI {
	private static CheckFaceAPI instance;
	private static final int MIN_SIDE = 64;

	public static synchronized CheckFaceAPI getInstance() {
		if (instance == null) {
			instance = new CheckFaceAPI();
		}
		return instance;
	}

	/** 0 unusable photo, 1 usable. */
	public int checkFace(byte[] bgr, int width, int height, String modelPath) {
		if (bgr == null || width < MIN_SIDE || height < MIN_SIDE || bgr.length < width * height * 3
				|| modelPath == null || !new File(modelPath).isFile()) {
			return 0;
		}
		long sum = 0, sq = 0;
		int n = width * height;
		for (int i = 0; i < n; i++) {
			int y = ((bgr[i * 3] & 0xff) * 29 + (bgr[i * 3 + 1] & 0xff) * 150 + (bgr[i * 3 + 2] & 0xff) * 77) >> 8;
			sum += y;
			sq += (long) y * y;
		}
		double mean = (double) sum / n, variance = (double) sq / n - mean * mean;
		// a flat picture (blank, covered lens) has no face to find
		return variance > 100 ? 1 : 0;
	}
}
