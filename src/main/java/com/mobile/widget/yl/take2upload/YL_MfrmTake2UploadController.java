/*
 * Lets the user attach at most one picture and one video, from the camera, a recording activity or
 * the media store, preview them, and upload each one as its own POST request. The chosen file
 * paths and their timestamps are held in fields: activity results fill them, and the delete
 * callbacks clear them. uploadCount counts the requests still running and uploadFailed notes any
 * failure, so the loading view closes and a single summary toast appears only after the last
 * request finishes. The protected show, preview and getRemark hooks let a subclass reuse this flow
 * with a different screen and remark.
 */
package com.mobile.widget.yl.take2upload;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.CameraUtil;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.util.YL_Values;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍摄回传：拍照或从相册选一张图片、录像或选一段视频，预览后上传到平台
 * （/Easy7/rest/imageServer/uploadResourceFile，与视频采集的上传相同）。
 */
public class YL_MfrmTake2UploadController extends BaseController implements
        YL_MfrmTake2UploadView.MfrmTake2UploadViewDelegate, OnResponseListener<String> {

    /**
     * Request codes for the media pickers and the recorder; onActivityResult tells results apart
     * by these and by the camera code from CameraUtil.
     */
    private static final int REQUEST_PICK_PICTURE = 13;
    private static final int REQUEST_RECORD = 14;
    private static final int REQUEST_PICK_VIDEO = 15;
    /** 上传的文件类型：0 图片，1 视频（也用作请求的 what） */
    private static final int FILE_PICTURE = 0;
    private static final int FILE_VIDEO = 1;

    private YL_MfrmTake2UploadView take2UploadView;
    protected String picturePath;
    protected String videoPath;
    /**
     * The time a file was chosen, not when it was captured; it is sent as the upload's startTime.
     */
    private String pictureTime;
    private String videoTime;
    private RequestQueue queue;
    /**
     * Requests still in flight; while it is above zero, a further upload tap is ignored.
     */
    private int uploadCount = 0;
    /**
     * Reset when each upload batch starts, and set by any failed or rejected request in that
     * batch.
     */
    private boolean uploadFailed = false;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        initView();
        queue = NoHttp.newRequestQueue();
    }

    protected void initView() {
        setContentView(R.layout.yl_fragment_take2upload_controller);
        take2UploadView = (YL_MfrmTake2UploadView) findViewById(R.id.yl_take2upload_view);
        take2UploadView.setDelegate(this);
    }

    // ---- 界面操作（告警拍摄回传界面覆盖这些方法） ----
    protected void showLoading(boolean show) {
        take2UploadView.showLoadingView(show);
    }

    protected void showPicture(String path) {
        if (path == null) {
            take2UploadView.setPictureImageDefault();
        } else {
            take2UploadView.setPictureImage(path);
        }
    }

    protected void showVideo(String path) {
        if (path == null) {
            take2UploadView.setVideoImageDefault();
        } else {
            take2UploadView.setVideoImage(path);
        }
    }

    protected void previewPicture(boolean show) {
        if (show) {
            take2UploadView.showImagePreview(picturePath);
        } else {
            take2UploadView.hideImagePreivew();
        }
    }

    protected void previewVideo(boolean show) {
        if (show) {
            take2UploadView.showVideoPreview(videoPath);
        } else {
            take2UploadView.hideVideoPreview();
        }
    }

    protected boolean isPreviewPicture() {
        return take2UploadView.isShowImage();
    }

    protected boolean isPreviewVideo() {
        return take2UploadView.isShowVideo();
    }

    protected void hideChooseDialog() {
        take2UploadView.hideDialog();
    }

    /** 上传参数中的备注，告警拍摄回传填告警编号 */
    protected String getRemark() {
        return "";
    }

    // ---- 界面回调 ----
    @Override
    public boolean isHaveFile(int chooseType) {
        // chooseType 1 means the picture and any other value the video; a path whose file no
        // longer exists on disk counts as no file.
        String path = chooseType == 1 ? picturePath : videoPath;
        return path != null && new File(path).exists();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPictureDelete() {
        picturePath = null;
        showPicture(null);
    }

    @Override
    public void onClickVideoDelete() {
        videoPath = null;
        showVideo(null);
    }

    @Override
    public void onClickPicture(int type) {
        // type -1 previews the file already chosen, 1 captures a new one, and any other value
        // picks one from the media store.
        if (type == -1) {
            previewPicture(true);
            return;
        }
        hideChooseDialog();
        if (type == 1) {
            CameraUtil.takePhoto(this);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PICTURE);
        }
    }

    @Override
    public void onClickVideo(int type) {
        if (type == -1) {
            previewVideo(true);
            return;
        }
        hideChooseDialog();
        if (type == 1) {
            // The recording activity returns the file path in the "path" extra, which
            // onActivityResult reads.
            startActivityForResult(new Intent(this, YL_MfrmRecordController.class), REQUEST_RECORD);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_VIDEO);
        }
    }

    @Override
    public void onClickImagePreview() {
        previewPicture(false);
    }

    @Override
    public void onClickVideoPreview() {
        previewVideo(false);
    }

    @Override
    public void onPlayCompletion() {
        previewVideo(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results keep the current selection.
        if (resultCode != RESULT_OK) {
            return;
        }
        // One timestamp serves both branches and is stored only if a usable path was found.
        String now = new SimpleDateFormat(YL_Values.FORMAT_DATE2).format(new Date());
        if (requestCode == CameraUtil.ACTIVITY_REQUEST_CODE_CAMERA || requestCode == REQUEST_PICK_PICTURE) {
            // A camera shot is read from the path CameraUtil kept; a picked image comes back as a
            // Uri and is resolved by getPath.
            String path = requestCode == REQUEST_PICK_PICTURE ? getPath(data) : CameraUtil.getPhotopath();
            // If no file path can be resolved, the earlier selection stays in place.
            if (path != null) {
                picturePath = path;
                pictureTime = now;
                showPicture(path);
            }
        } else if (requestCode == REQUEST_RECORD || requestCode == REQUEST_PICK_VIDEO) {
            String path = requestCode == REQUEST_RECORD ? (data == null ? null : data.getStringExtra("path")) : getPath(data);
            if (path != null) {
                videoPath = path;
                videoTime = now;
                showVideo(path);
            }
        }
    }

    /** 相册/视频库返回的 Uri 对应的文件路径 */
    private String getPath(Intent data) {
        // A file Uri already holds the path. Other Uris are looked up in the DATA column, and null
        // is returned when the query fails or returns no row. The cursor is closed in every case.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onClickUpload() {
        if (picturePath == null && videoPath == null) {
            T.showShort(this, R.string.yl_plz_take);
            return;
        }
        // Prevents a second batch while requests are pending, which would double-count
        // uploadCount.
        if (uploadCount > 0) {
            return;
        }
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        String deviceId = YL_DeviceUtils.getDeviceId(this);
        if (deviceId == null || "".equals(deviceId)) {
            T.showShort(this, R.string.main_get_app_device_id_failed);
            return;
        }
        // Both files may be sent in one batch; each upload call adds one to uploadCount.
        uploadFailed = false;
        String url = YL_Values.HTTP + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/imageServer/uploadResourceFile";
        if (picturePath != null) {
            upload(url, deviceId, FILE_PICTURE, picturePath, pictureTime);
        }
        if (videoPath != null) {
            upload(url, deviceId, FILE_VIDEO, videoPath, videoTime);
        }
    }

    private void upload(String url, String deviceId, int fileType, String path, String startTime) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 1);
            // Only pictures are sent with compression requested; the size is the file length in
            // bytes, which is 0 for a file that no longer exists.
            json.put("isCompress", fileType == FILE_PICTURE ? "true" : "false");
            json.put("compressionRatio", 0.1);
            json.put("isDeleteImage", "true");
            json.put("url", "/rest/resourceFromPhone/addPhoneResource");
            JSONObject param = new JSONObject();
            param.put("productId", deviceId);
            param.put("fileType", fileType);
            param.put("remark", getRemark());
            param.put("num", 0);
            param.put("size", new File(path).length());
            param.put("startTime", startTime);
            json.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("json", json.toString());
        // The multipart part name matches the file type: "pic" for pictures and "video" for
        // videos.
        request.add(fileType == FILE_PICTURE ? "pic" : "video", new File(path));
        uploadCount++;
        // The file type is the request's "what" value, so onSucceed knows which selection to
        // clear.
        queue.add(fileType, request, this);
    }

    @Override
    public void onStart(int what) {
        // Runs for each request, so with two uploads the loading view is shown twice, which is
        // harmless.
        showLoading(true);
    }

    /** ret 与 content.platformRet.ret 都为 0 才算上传成功；成功的文件从界面移除 */
    @Override
    public void onSucceed(int what, Response<String> response) {
        boolean ok = false;
        try {
            JSONObject json = new JSONObject(response.get());
            JSONObject content = json.optJSONObject("content");
            JSONObject platformRet = content == null ? null : content.optJSONObject("platformRet");
            // A reply like {"ret":0,"content":{"platformRet":{"ret":1}}} counts as a failure, as
            // does any reply without content or platformRet.
            ok = json.optInt("ret", -1) == 0 && platformRet != null && platformRet.optInt("ret", -1) == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!ok) {
            uploadFailed = true;
        } else if (what == FILE_PICTURE) {
            // A file that uploaded is removed from the screen, so tapping upload again resends
            // only the file that failed.
            onClickPictureDelete();
        } else {
            onClickVideoDelete();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        uploadFailed = true;
    }

    @Override
    public void onFinish(int what) {
        // With both files sent the count starts at 2. The first file to finish leaves 1 and shows
        // nothing; the second leaves 0, hides the loading view and shows one toast for the whole
        // batch.
        uploadCount--;
        if (uploadCount <= 0) {
            uploadCount = 0;
            showLoading(false);
            T.showShort(this, uploadFailed ? R.string.yl_upload_fail : R.string.yl_upload_success);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先关闭预览
        if (keyCode == KeyEvent.KEYCODE_BACK && isPreviewPicture()) {
            previewPicture(false);
            return true;
        }
        // After the picture preview, an open video preview is closed next, before Back can leave
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPreviewVideo()) {
            previewVideo(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels uploads still in the queue and stops its threads, so no callback reaches the
        // destroyed activity.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
    }

    @Override
    public void MessageNotify(int arg1, String arg2, int arg3, int arg4) {
    }

    @Override
    public void MainNotifyFun(int wParam, int lParam, String wStringParam, int user_id, Object user_param) {
    }
}
