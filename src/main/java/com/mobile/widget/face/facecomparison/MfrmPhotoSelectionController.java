/*
 * Hosts a full-width photo chooser that hands a face-comparison image back to its caller. The view
 * reports cancel, take-photo and pick-from-gallery clicks through the delegate. Picking starts the
 * system image picker. Taking a photo first probes the camera and checks the runtime permission,
 * then calls CameraUtil.takePhoto. onActivityResult scales the chosen or captured image, saves it
 * under imgDir with the name built from the "tag" extra, sets a result code and finishes. The
 * camera permission is also requested at creation, and a grant from that request starts the camera
 * straight away.
 */
package com.mobile.widget.face.facecomparison;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.BitmapUtil;
import com.mobile.support.common.util.CameraUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.widget.face.R;
import com.mobile.wiget.util.L;

import java.io.FileNotFoundException;

public class MfrmPhotoSelectionController extends BaseController implements MfrmPhotoSelectionView.MfrmPhotoSelectionViewDalegate {

    private MfrmPhotoSelectionView mfrmPhotoSelectionView;
    private Camera mCamera;
    private static final int PHOTO_REQUEST_CAMERA = 1;  //打开摄像头拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;  //打开相册
    private final int CAMERA_PERMISSION_REQUEST = 11;  //摄像头权限
    /**
     * File name for the saved image; stays null when the caller passes no "tag" extra.
     */
    protected String imgPath = null;
    /**
     * Directory that saveBitmap writes imgPath into, for both gallery and camera results.
     */
    protected String imgDir = CommonMacro.TEMP_PATH;

    @Override
    protected void getBundleData() {
        // A tag of 3, for example, yields "target_pictrue_3.jpg", so each tag value gets its own
        // file.
        int tag = getIntent().getIntExtra("tag", -1);
        if (tag != -1) {
            imgPath = "target_pictrue_" + tag + ".jpg";
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_selection_controller);
        mfrmPhotoSelectionView = (MfrmPhotoSelectionView) findViewById(R.id.mfrmPhotoSelectionView);
        mfrmPhotoSelectionView.setDelegate(this);
        setViewStyle();

        requestCameraPermission();
    }

    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets the window width to the full display width (factor 1.0), so the chooser spans the
        // screen.
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

    @Override
    public void onClickCancel() {
        finish();
    }

    @Override
    public void onClickTakePicture() {
        // Frees any camera the field still holds before the probe below opens the device.
        releaseCamera();
        // If the probe cannot open the camera, the chooser closes with a toast. Otherwise the
        // photo starts only when permission is already granted; if not, the grant arrives later in
        // onRequestPermissionsResult.
        if (!cameraIsCanUse()) {
            T.showShort(this, R.string.can_not_take_photo);
            finish();
        } else if (requestCameraPermission()) {
            CameraUtil.takePhoto(MfrmPhotoSelectionController.this);
        }
    }

    private boolean requestCameraPermission() {
        // Returns true when the camera can be used now: always below API 23, and from API 23 only
        // if already granted. False means a request was just sent.
        boolean isRequest = true;
        if (Build.VERSION.SDK_INT > 22) { // android 6.0 及以上才需要动态请求相机权限
            int permissionCode = checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                isRequest = false;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            }
        }
        return isRequest;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // A grant starts the camera, whether the request came from creation or from the
            // take-photo click.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraUtil.takePhoto(MfrmPhotoSelectionController.this);
            } else {
                T.showShort(this, R.string.inspection_permission_camera_request);
            }
        } else {
            // Any other request code is treated as a permission failure.
            T.showShort(this, R.string.get_permission_failed);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 释放相机资源
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 相机是否可用
     */
    public boolean cameraIsCanUse() {
        // Opens the camera and writes back its own parameters as a test; any exception marks it
        // unusable. The local Camera shadows the field and is released here so the real capture
        // can open the device.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    @Override
    public void onClickSelectPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the child views do not consume closes the chooser.
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取图片路径
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                // Cancelling the picker or getting no data closes the chooser with a toast and
                // sets no result.
                if (resultCode == RESULT_CANCELED || data == null) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                    T.showShort(this, R.string.comparison_photo_cancel);
                    finish();
                    break;
                }

                ContentResolver cr = this.getContentResolver();
                Uri uri = data.getData();
                String path = UriToPathUtil.getImageAbsolutePath(getBaseContext(), uri);

                long fileSize = FileUtils.getFileSize(path);//文件大小
                // Size is compared in whole kilobytes: 6144 bytes gives 6 and is rejected with
                // errorCode 20, while 5119 bytes gives 4 and passes.
                if (fileSize / 1024 > 5) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 20);
                    intent.putExtras(bundle);
                    this.setResult(2, intent);
                    finish();
                    break;
                } else if (!path.toLowerCase().endsWith(".jpg") && !path.toLowerCase().endsWith(".jpeg") && !path.toLowerCase().endsWith(".png")) {//判断图片格式
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", 21);
                    intent.putExtras(bundle);
                    this.setResult(2, intent);
                    finish();
                    break;
                }


                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    // The divisor from reckonThumbnail shrinks both sides evenly toward a 480 by
                    // 800 box; a divisor of 2 turns 960x1600 into 480x800.
                    int size = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 480, 800);
                    bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / size, bitmap.getHeight() / size);

                    BitmapUtil.saveBitmap(imgDir, imgPath, true, bitmap);
                    // Success also uses result code 2, the same as the error returns above, so the
                    // caller tells them apart by the errorCode extra.
                    this.setResult(PHOTO_REQUEST_GALLERY);
                    finish();

                } catch (FileNotFoundException e) {
                    // If the stream cannot be opened, no result is set and the activity stays
                    // open.
                    e.printStackTrace();
                }
                break;
            case 12:
                // -1 is RESULT_OK. The captured file at CameraUtil.getPhotopath() is scaled and
                // saved the same way as a gallery image, with result code 1.
                if (resultCode == -1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(CameraUtil.getPhotopath());
                    int size = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 480, 800);
                    bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / size, bitmap.getHeight() / size);

                    BitmapUtil.saveBitmap(imgDir, imgPath, true, bitmap);
                    this.setResult(PHOTO_REQUEST_CAMERA);
                }
                // The chooser closes whether or not the capture succeeded; a cancelled capture
                // sets no result.
                finish();
                break;
            default:
                break;
        }
    }
}
