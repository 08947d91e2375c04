package com.mobile.support.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap scaling, decoding and saving.
 */
public class BitmapUtil {

	private BitmapUtil() {
	}

	/** Scales the bitmap to newWidth x newHeight. */
	public static Bitmap PicZoom(Bitmap bitmap, int newWidth, int newHeight) {
		Matrix matrix = new Matrix();
		// Targets below 1 are raised to 1, so the scale is never 0 or negative. For example,
		// 400x300 scaled to 200x150 gives 0.5 on each axis.
		matrix.postScale((float) Math.max(newWidth, 1) / bitmap.getWidth(), (float) Math.max(newHeight, 1) / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** Whole factor (at least 1) that brings w x h within maxW x maxH. */
	public static int reckonThumbnail(int w, int h, int maxW, int maxH) {
		int size = 1;
		// A limit of 0 or less is ignored for its axis.
		if ((w > maxW && maxW > 0) || (h > maxH && maxH > 0)) {
			// Uses the larger ratio, rounded up. For example, 1000x500 into 300x300 gives
			// max(3.33, 1.67), which becomes 4.
			size = (int) Math.ceil(Math.max((double) w / maxW, (double) h / maxH));
		}
		return Math.max(size, 1);
	}

	/** Writes the bitmap as JPEG to dir/fileName; an existing file is replaced only when replace is true. */
	public static boolean saveBitmap(String dir, String fileName, boolean replace, Bitmap bitmap) {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		File file = new File(folder, fileName);
		// Also returns false when the folder cannot be created (checked above).
		if (file.exists() && !replace) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Bitmap byteToBitmap(byte[] data) {
		// Null or empty data gives null without calling the decoder.
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
