package com.mobile.support.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a picture file down-sampled to a thumbnail.
 */
public class ImageUtil {

	private ImageUtil() {
	}

	/**
	 * @param maxNumOfPixels largest pixel count wanted, -1 for no limit
	 * @param minSideLength  shortest side wanted, -1 for no limit
	 */
	public static Bitmap getBitmap(String fileName, int maxNumOfPixels, int minSideLength) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Bounds only. An unreadable file leaves the size at -1, so computeSampleSize returns 1.
		BitmapFactory.decodeFile(fileName, opts);
		opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, minSideLength, maxNumOfPixels);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(fileName, opts);
	}

	static int computeSampleSize(int w, int h, int minSideLength, int maxNumOfPixels) {
		if (w <= 0 || h <= 0) {
			return 1;
		}
		int size = 1;
		// Doubles while the next halving still has at least maxNumOfPixels pixels, or the current
		// size has more than four times that many. For example, 4000x3000 with a limit of
		// 1,000,000 stops at 2 (750,000 pixels at the next step).
		while ((maxNumOfPixels > 0 && (long) (w / (size * 2)) * (h / (size * 2)) >= maxNumOfPixels)
				|| (maxNumOfPixels > 0 && (long) (w / size) * (h / size) > maxNumOfPixels * 4L)) {
			// Never halves past the point where the shorter side would drop below minSideLength.
			if (minSideLength > 0 && Math.min(w, h) / (size * 2) < minSideLength) {
				break;
			}
			size *= 2;
		}
		return size;
	}
}
