/*
 * Decodes a drawable in two passes: first only the bounds, then the pixels at a power-of-two
 * sample size chosen from the screen size.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a drawable resource down-sampled to the screen size.
 */
public class BitmapZipUtils {

	private BitmapZipUtils() {
	}

	public static Bitmap zip(Context context, int resId) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opts);
		int maxW = ScreenUtils.getScreenWidth(context), maxH = ScreenUtils.getScreenHeight(context);
		int size = 1;
		// The size doubles while one more halving still leaves a side at least screen size; a
		// 4000x3000 image on a 1080x1920 screen gives 2.
		while (maxW > 0 && maxH > 0 && (opts.outWidth / (size * 2) >= maxW || opts.outHeight / (size * 2) >= maxH)) {
			size *= 2;
		}
		opts.inSampleSize = size;
		opts.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel and drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opts);
	}
}
