/*
 * Turns an image Uri into a file-system path. A file Uri, or one with no scheme, gives its path
 * part directly. Any other Uri is queried through the content resolver for its media data column,
 * reading the first row. Returns null on null input, an empty result, a missing column or any
 * error.
 */
package com.mobile.support.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a picture Uri (file:// or a media content:// Uri).
 */
public class UriToPathUtil {

	private UriToPathUtil() {
	}

	public static String getImageAbsolutePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally also releases the cursor when the try block returns the path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
