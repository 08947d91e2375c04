/*
 * Launches the system camera so it writes a full-size photo to a file URI: either the fixed
 * imageUpload.jpg under CommonMacro.PICTURE_PATH or a path the caller supplies. Both methods
 * return request code 12, which the activity's onActivityResult can use to recognize the capture.
 */
package com.mobile.support.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.mobile.support.common.common.CommonMacro;

import java.io.File;

public class CameraUtil {
	public static final int ACTIVITY_REQUEST_CODE_CAMERA = 12;

	/**
	 * 打开照相
	 * 不返回图片
	 */
	public static int takePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

        // The same file name is used on every call, so each capture overwrites the previous one.
        File file = new File(getPhotopath());
        Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
		activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
		return ACTIVITY_REQUEST_CODE_CAMERA;
	}
    public static String getPhotopath() {
        String sPath = CommonMacro.PICTURE_PATH;
        String sFileName = "imageUpload" + ".jpg";
        File imagePath = new File(sPath);
        imagePath.mkdirs();
        // The directory path and the file name are joined directly, so PICTURE_PATH must end with
        // a separator.
        return sPath + sFileName;
    }

    public static int takePhotoAndSave(Activity activity,String path) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(path);
        Uri uri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri); 
		activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
		return ACTIVITY_REQUEST_CODE_CAMERA;
	}

}
