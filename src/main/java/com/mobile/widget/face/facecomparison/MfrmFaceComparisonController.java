/*
 * Drives a two-photo face comparison screen. The view reports taps, and this controller launches a
 * photo picker for each slot, records the returned local file paths, checks both files and uploads
 * them in one multipart POST. The upload reply yields two server picture URLs, which feed a second
 * request. That reply holds a similarity score and per-face details, which go to a result activity
 * before both slots are cleared. Both requests share one queue, one cancel sign and one counter,
 * and the counter keeps the progress bar visible until every started request has finished.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.R;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MfrmFaceComparisonController extends BaseFragmentController implements
        MfrmFaceComparisonView.MfrmFaceComparisonViewDelegate, OnResponseListener<String> {

    private MfrmFaceComparisonView mfrmFaceComparisonView;

    private FaceComparisonFrameDelegate frameDelegate;

    private final int requestPhotoCode = 10;

    /**
     * Holds the most recently created controller. getInstance makes one only if none exists, and
     * onCreateViewFunc overwrites it with the instance whose view was built.
     */
    private static MfrmFaceComparisonController instance;

    private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    /**
     * Slot (0 or 1) chosen in the last onClickChoosePic. onActivityResult relies on it to decide
     * which path to fill, since the result is matched only by request code.
     */
    private int tag = -1;

    /**
     * Shared cancel sign set on every request, so onDestroy can cancel them all in one call.
     */
    private Object cancelObject = new Object();
    private RequestQueue queue;

    private static final int UPLOAD_PIC_WHAT = 20;
    private static final int QUERY_PIC_ATTR_INFO_WHAT = 22;

    /**
     * Local paths of the two chosen pictures. Empty means no picture, which onClickStartComparison
     * rejects, and resetData returns both to empty after a result is shown.
     */
    private String targetPic1Path = "";
    private String targetPic2Path = "";

    /**
     * Precondition: when isScps is true, this needs the view built by onCreateViewFunc, because
     * before that mfrmFaceComparisonView is still null.
     */
    public void setFrameDelegate(FaceComparisonFrameDelegate deleage, boolean isScps) {
        this.frameDelegate = deleage;
        if(isScps){
            mfrmFaceComparisonView.setScpsTitleView();
        }
    }

    public static MfrmFaceComparisonController getInstance() {
        if (null == instance) {
            instance = new MfrmFaceComparisonController();
        }
        return instance;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.activity_face_comparison_controller, null);

        this.mfrmFaceComparisonView = (MfrmFaceComparisonView) mView.findViewById(R.id.mfrmFaceComparisonView);
        this.mfrmFaceComparisonView.setDelegate(this);
        // A new queue is made each time the view is created, and onDestroy stops it.
        this.queue = NoHttp.newRequestQueue();
        instance = this;
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    public void MessageNotify(int what, String msg, int arg1, int arg2) {

    }

    @Override
    public void onClickStartComparison() {

        // Checks run in order and stop at the first failure with a toast: login, both paths set,
        // both files existing and non-empty, size, then extension.
        PTUser userInfo = PT_LoginUtils.getUserInfo(context);
        if(userInfo == null){
            T.showShort(context, R.string.pt_not_login);
            return;
        }
        if (targetPic1Path == null || "".equals(targetPic1Path)) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }
        if (targetPic2Path == null || "".equals(targetPic2Path)) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }

        File targetPicOne = new File(targetPic1Path);
        if (targetPicOne == null || !targetPicOne.exists() || FileUtils.getFileSize(targetPicOne.getAbsolutePath()) < 1) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }

        File targetPicTwo = new File(targetPic2Path);
        if (targetPicTwo == null || !targetPicTwo.exists() || FileUtils.getFileSize(targetPicTwo.getAbsolutePath()) < 1) {
            T.showShort(context, R.string.please_select_comparison_photo);
            return;
        }

        // The reported size divided by 1024 must not exceed 5. A size of 5120 gives 5 and passes,
        // while 6144 gives 6 and is rejected.
        if (FileUtils.getFileSize(targetPic1Path) / 1024 > 5) {
            T.showShort(context, R.string.comparison_photo_size);
            return;
        }

        if (FileUtils.getFileSize(targetPic2Path) / 1024 > 5) {
            T.showShort(context, R.string.comparison_photo_size);
            return;
        }

        // The extension test is case-insensitive: "IMG.JPG" passes, while "a.bmp" or a name
        // without an extension is rejected.
        if (targetPic1Path.toLowerCase().endsWith(".jpg") || targetPic1Path.toLowerCase().endsWith(".jpeg") || targetPic1Path.toLowerCase().endsWith(".png")) {

        } else {
            T.showShort(context, R.string.comparison_photo_format);
            return;
        }

        if (targetPic2Path.toLowerCase().endsWith(".jpg") || targetPic2Path.toLowerCase().endsWith(".jpeg") || targetPic2Path.toLowerCase().endsWith(".png")) {

        } else {
            T.showShort(context, R.string.comparison_photo_format);
            return;
        }
        try {
            String url_uploadMultiFile;
            // APP_VERSION_NAME 1 selects the logged-in user's Pt address and any other value
            // selects the face-server address. queryPicAttrInfo makes the same choice.
            if (CommonMacro.APP_VERSION_NAME == 1){
                url_uploadMultiFile = "http://" + userInfo.getPtIp() + ":" + userInfo.getPtPort() + "/FACSServer/rest/file/uploadsMultiFile";
            }else {
                url_uploadMultiFile = "http://" + userInfo.getFaceIp() + ":" + userInfo.getFacePort() + "/FACSServer/rest/file/uploadsMultiFile";
            }
            Request<String> request = NoHttp.createStringRequest(
                    url_uploadMultiFile, RequestMethod.POST);
            // The comma-joined local paths are URL-encoded into one field. The two files go as
            // separate parts with indexes 0 and 1, and onSucceed reads the reply's content entries
            // 0 and 1 in the same order.
            request.add("text", URLEncoder.encode(targetPic1Path + "," + targetPic2Path, "UTF-8"));
            request.add("oneToOnePicture_0", targetPicOne);
            request.add("oneToOnePicture_1", targetPicTwo);
            request.setCancelSign(cancelObject);
            queue.add(UPLOAD_PIC_WHAT, request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClickChoosePic(int tag) {
        // Stored for onActivityResult, which must know the slot when the picker returns.
        this.tag = tag;
        selectCarPhoto(tag);
    }

    /**
     * 选择对比图片
     */
    private void selectCarPhoto(int tag) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MfrmPhotoSelectionController.class);
        intent.putExtra("tag", tag);
        startActivityForResult(intent, requestPhotoCode);
    }

    @Override
    public void onClickMenu() {
        if (frameDelegate != null) {
            frameDelegate.onClickTitleLeftIcon();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than camera (1) or gallery (2) are ignored, as are tags other than 0
        // and 1.
        if (requestCode == requestPhotoCode) {
            switch (resultCode) {
                case PHOTO_REQUEST_CAMERA:// 调用相机拍照

                    if (tag == 0) {
                        // The path is fixed per slot: tag 1 gives TEMP_PATH +
                        // "target_pictrue_1.jpg". Because the same name is reused, the view
                        // reloads it without cache.
                        targetPic1Path = CommonMacro.TEMP_PATH + "target_pictrue_" + tag + ".jpg";
                        mfrmFaceComparisonView.setImgBitmap(targetPic1Path, tag);
                    } else if (tag == 1) {
                        targetPic2Path = CommonMacro.TEMP_PATH + "target_pictrue_" + tag + ".jpg";
                        mfrmFaceComparisonView.setImgBitmap(targetPic2Path, tag);
                    }

                    break;
                case PHOTO_REQUEST_GALLERY:// 直接从相册获取

                    // For the gallery, returned data means an error report: code 20 shows the size
                    // toast, 21 the format toast and any other code nothing. The slot's path is
                    // stored only when data is null.
                    if (data != null) {
                        int errorCode = data.getExtras().getInt("errorCode");
                        if (errorCode == 20) {
                            T.showShort(getActivity(), R.string.comparison_photo_size);
                        } else if (errorCode == 21) {
                            T.showShort(getActivity(), R.string.comparison_photo_format);
                        }
                    } else {

                        if (tag == 0) {
                            targetPic1Path = CommonMacro.TEMP_PATH + "target_pictrue_" + tag + ".jpg";
                            mfrmFaceComparisonView.setImgBitmap(targetPic1Path, tag);
                        } else if (tag == 1) {
                            targetPic2Path = CommonMacro.TEMP_PATH + "target_pictrue_" + tag + ".jpg";
                            mfrmFaceComparisonView.setImgBitmap(targetPic2Path, tag);
                        }

                    }

                    break;
            }
        }

    }

    /**
     * Server URLs of the two uploaded pictures. They keep their last value when a reply entry has
     * no picUrl.
     */
    private String webBackPic1 = "";
    private String webBackPic2 = "";

    @Override
    public void onStart(int what) {
        // Paired with the decrement in onFinish, so with overlapping requests the bar hides only
        // after the last one finishes.
        ++count;
        mfrmFaceComparisonView.circleProgressBarView.showProgressBar();
    }

    private int count = 0;

    @Override
    public void onSucceed(int what, Response<String> response) {

        try {
            if (!response.isSucceed()) {
                T.showShort(context, R.string.failed_to_recognize);
                return;
            }
            // The body is trimmed to its outermost braces before parsing. If that parse or any
            // later JSON read fails, control ends in the catch with a recognition-failed toast.
            JSONObject response_getString = new JSONObject(getWebBackResult(response.get().toString()));
            switch (what) {

                case UPLOAD_PIC_WHAT:

                    // A nonzero or missing ret, or a missing content, ends silently with no toast
                    // and no second request. Content needs at least two entries, and fewer throws
                    // into the catch.
                    if (response_getString.has("ret") && response_getString.getInt("ret") == 0) {
                        if (response_getString.has("content")) {
                            JSONArray jsonContent = response_getString.getJSONArray("content");
                            if (jsonContent.getJSONObject(0).has("picUrl")) {
                                webBackPic1 = jsonContent.getJSONObject(0).getString("picUrl");
                            }
                            if (jsonContent.getJSONObject(1).has("picUrl")) {
                                webBackPic2 = jsonContent.getJSONObject(1).getString("picUrl");
                            }
                            String finalString = URLEncoder.encode(webBackPic1 + "," + webBackPic2, "UTF-8");
                            queryPicAttrInfo(finalString);
                        }
                    }

                    break;
                case QUERY_PIC_ATTR_INFO_WHAT:

                    if (response_getString.has("ret")) {
                        if (response_getString.getInt("ret") == 0) {
                            if (response_getString.has("content")) {
                                JSONArray jsonContent = response_getString.getJSONArray("content");
                                List<ComparisonResult> list = new ArrayList<>();
                                // Entry 0 is a fraction scaled to a percentage with two decimals,
                                // so 0.8734 becomes "87.34%". Entries from index 1 on are mapped
                                // to ComparisonResult by Gson.
                                String result = new DecimalFormat("0.00").format(jsonContent.getDouble(0) * 100) + "%";
                                ComparisonResult comparisonResult = null;
                                for (int i = 1; i < jsonContent.length(); i++) {
                                    Gson gson = new Gson();
                                    comparisonResult = gson.fromJson(jsonContent.getJSONObject(i).toString(), ComparisonResult.class);
                                    list.add(comparisonResult);
                                }
                                justFaceComparisonResult(list, result);
                            }
                        } else if (response_getString.getInt("ret") == -190) {
                            T.showShort(context, R.string.identification_picture_format);
                        } else {
                            T.showShort(getActivity(), R.string.comparison_photo_failed);
                        }
                    }
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            T.showShort(context, R.string.failed_to_recognize);
            e.printStackTrace();
        }

    }

    /**
     * 截取返回内容中第一个'{'到最后一个'}'之间的JSON部分
     */
    private String getWebBackResult(String webBackResultTemp) {

        // These defaults make a body without braces fail: first stays at the length and last at
        // -1, so substring throws and onSucceed catches it. For example, 'cb({"ret":0});' yields
        // '{"ret":0}'.
        int first = webBackResultTemp.length();
        int last = -1;

        for (int i = 0; i < webBackResultTemp.length(); i++) {
            if (webBackResultTemp.charAt(i) == '{') {
                first = i;
                break;
            }

        }
        for (int i = webBackResultTemp.length() - 1; i >= 0; i--) {
            if (webBackResultTemp.charAt(i) == '}') {
                last = i;
                break;
            }
        }
        return webBackResultTemp.substring(first, last + 1);
    }

    @Override
    public void onFailed(int what, Response<String> response) {

        Exception exception = response.getException();
        // NetworkError and ConnectException share the generic network message. Anything unmatched,
        // including a null exception, gets the comparison-failed message.
        if (exception instanceof NetworkError) {

            T.showShort(getActivity().getApplicationContext(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {

            T.showShort(getActivity().getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {

            T.showShort(getActivity().getApplicationContext(), R.string.network_unknown_host_error);

        } else if (exception instanceof ConnectException) {

            T.showShort(getActivity().getApplicationContext(), R.string.network_error);
        } else {
            T.showShort(context, R.string.comparison_photo_failed);
        }
    }

    @Override
    public void onFinish(int what) {

        // Hides the progress bar only when no started request is still open.
        --count;
        if (count == 0) {
            mfrmFaceComparisonView.circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Login is checked again here, with the same toast as the start check. The request uses the
     * library's default method and carries the encoded URL pair as picPath.
     */
    private void queryPicAttrInfo(String finalString) {
        PTUser userInfo = PT_LoginUtils.getUserInfo(context);
        if(userInfo == null){
            T.showShort(context, R.string.pt_not_login);
            return;
        }
        String url_picAttrInfo;
        if (CommonMacro.APP_VERSION_NAME == 1){
            url_picAttrInfo = "http://" + userInfo.getPtIp() + ":" + userInfo.getPtPort() + "/FACSServer/rest/technicalFaces/queryPicAttrInfo";

        }else {
            url_picAttrInfo = "http://" + userInfo.getFaceIp() + ":" + userInfo.getFacePort() + "/FACSServer/rest/technicalFaces/queryPicAttrInfo";

        }
        Request<String> request2 = NoHttp.createStringRequest(
                url_picAttrInfo);
        request2.add("picPath", finalString);
        request2.setCancelSign(cancelObject);
        queue.add(QUERY_PIC_ATTR_INFO_WHAT, request2, this);
    }

    /**
     * Clears both slots before leaving, so the next comparison needs two new pictures. The list is
     * cast to Serializable so it fits the bundle.
     */
    private void justFaceComparisonResult(List<ComparisonResult> list, String result) {
        resetData();
        Intent intent = new Intent(getActivity(), FaceComparisonResultController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (Serializable) list);
        bundle.putString("similarity",
                result);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * 重置对比图
     */
    private void resetData() {
        targetPic1Path = "";
        targetPic2Path = "";
        mfrmFaceComparisonView.setImgBitmap(targetPic1Path, 0);
        mfrmFaceComparisonView.setImgBitmap(targetPic2Path, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request carrying the shared sign, then stops the queue created in
        // onCreateViewFunc.
        queue.cancelBySign(cancelObject);
        queue.stop();
    }

    /**
     * Implemented by the hosting frame to react to the title's left icon. onClickMenu forwards to
     * it only when it is set.
     */
    public interface FaceComparisonFrameDelegate {

        void onClickTitleLeftIcon();
    }
}
