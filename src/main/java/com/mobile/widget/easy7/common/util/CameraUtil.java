/*
 * Starts the system camera through an image-capture intent and tells it which file to write the
 * photo to. The request code that is passed is also returned, so the caller can match it in
 * onActivityResult. takePhoto always writes to the same fixed file under CommonMacro.PICTURE_PATH,
 * so each capture replaces the previous one; takePhotoAndSave uses a path the caller supplies.
 */
package com.mobile.widget.easy7.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.mobile.support.common.common.CommonMacro;

import java.io.File;

/*
 * 照相机工具类
 */

public class CameraUtil {
    public static final int ACTIVITY_REQUEST_CODE_CAMERA = 12;

    /**
     * 调用相机拍照，并自动保存图片
     */
    public static int takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 图片高清
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        File out = new File(getPhotopath());
        Uri uri = Uri.fromFile(out);
        // 拍照成功后，图片存入路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);

        // The returned code is the constant passed to startActivityForResult; the photo itself
        // arrives only in the file given as EXTRA_OUTPUT.
        return ACTIVITY_REQUEST_CODE_CAMERA;
    }

    /**
     * 获取保存照片的路径
     */
    public static String getPhotopath() {
        String pathUrl = CommonMacro.PICTURE_PATH;
        String imageName = "imageUpload.jpg";
        File file = new File(pathUrl);
        // The directory is created on each call, and an existing one is left as it is.
        file.mkdirs();// 创建文件夹
        // The name is appended with no separator, so PICTURE_PATH must already end with one for
        // the file to land inside the created directory.
        pathUrl = pathUrl + imageName;
        return pathUrl;
    }

    /**
     * 调用相机拍照，并保存图片到指定路径
     */
    public static int takePhotoAndSave(Activity activity, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Unlike takePhoto, no quality extra is set and the parent directory of path is not
        // created here.
        Uri uri = Uri.fromFile(new File(path));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
        return ACTIVITY_REQUEST_CODE_CAMERA;
    }

}
