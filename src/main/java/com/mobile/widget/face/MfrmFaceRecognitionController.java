/*
 * Lets the user pick a face photo by camera or gallery, crop it to a 480×480 square, choose target
 * libraries and a similarity percentage, then posts the photo to a face server and opens a result
 * screen with the matches. Control runs from the view's delegate callbacks through system intents
 * back into onActivityResult, and every photo path ends up at the single face.jpg returned by
 * getPhotopath, which is also the crop output. photoPath, photoUri and targetLibraries are the
 * shared state that onClickRecognition checks before building the request. The request queue is
 * created in onCreateViewFunc, feeds the NoHttp listener methods at the bottom, and is cancelled
 * and stopped in onDestroy.
 */
package com.mobile.widget.face;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.UriToPathUtil;
import com.mobile.wiget.util.L;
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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFaceRecognitionController extends BaseFragmentController implements
        MfrmFaceRecognitionView.MfrmFaceRecognitionDelegate, OnResponseListener<String> {
    /**
     * Request code passed to requestPermissions for the runtime camera permission prompt.
     */
    private final int CAMERA_PERMISSION_REQUEST = 11;
    private MfrmFaceRecognitionView mfrmFaceRecognitionView;

    private Camera mCamera;
    /**
     * Request codes that onActivityResult switches on; 0 is the target library selection screen.
     */
    private static final int ACTIVITY_RESULT_CODE_TO_LIBRARY = 0;
    private static final int ACTIVITY_REQUEST_CODE_CAMERA = 1;
    private static final int FACE_REQUEST_GALLERY = 2;
    private static final int ACTIVITY_REQUEST_CODE_CROP = 3;

    /**
     * Points at the shared face.jpg file; the camera writes there and the crop step reads and
     * writes the same URI.
     */
    private Uri photoUri = null;
    /**
     * An empty string means no photo is chosen; onClickRecognition and onClickClearPhoto both test
     * for it.
     */
    private String photoPath = "";
    /**
     * Stays null until the library screen returns a list; onClickRecognition requires at least one
     * entry.
     */
    private List<TargetLibrary> targetLibraries = null;

    /**
     * The "what" id the recognition request is queued under, matched in onStart, onSucceed and
     * onFailed.
     */
    private static final int QUERY_PCI_FOR_APP_WHAT = 0;

    /**
     * Cancel sign set on each request so onDestroy can cancel them all with one call.
     */
    private Object cancelObject = new Object();

    /**
     * Built in onCreateViewFunc, so no request can be queued before the view exists.
     */
    private RequestQueue queue;

    private FaceRecognitionFrameDelegate frameDelegate;
    private boolean isFromScps;

    public interface FaceRecognitionFrameDelegate {
        public void onClickTitleLeftIcon();
    }

    /**
     * Uses mfrmFaceRecognitionView, so it must be called after onCreateViewFunc or it throws a
     * NullPointerException. Only when isFromScps is true does it change the title, and only when
     * fromView is also 1 does it take frontPhotoPath as the current photo and show it; otherwise
     * photoPath is left as it was.
     */
    public void setFrameDelegate(FaceRecognitionFrameDelegate frameDelegate,
                                 boolean isFromScps,
                                 int fromView,
                                 String frontPhotoPath) {
        this.frameDelegate = frameDelegate;
        this.isFromScps = isFromScps;
        if (isFromScps) {
            mfrmFaceRecognitionView.setScpsTitleView();
            if (fromView == 1) {
                photoPath = frontPhotoPath;
                mfrmFaceRecognitionView.setImg(photoPath);
            }
        }
    }

    /**
     * Wires the view to this controller as its delegate, creates the request queue, and sets
     * photoUri to face.jpg; getPhotopath also creates the folder, so the camera has somewhere to
     * write.
     */
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.activity_face_recognition_controller, null);
        mfrmFaceRecognitionView = (MfrmFaceRecognitionView) view.findViewById(R.id.device_face_recognition_view);
        mfrmFaceRecognitionView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        // The return value is ignored; this only raises the system prompt early so a later camera
        // tap can find the permission granted.
        requestCameraPermission();
        File file = new File(MfrmFaceRecognitionController.getPhotopath());
        photoUri = Uri.fromFile(file);
        return view;
    }

    @Override
    protected void getBundleData() {

    }

    //拍照或从相册选择照片
    private void showGetPicDialog() {
        View v = LayoutInflater.from(this.getActivity()).inflate(R.layout.dlg_select_photo, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown first and its window content replaced afterwards, because
        // AlertDialog installs its own layout during show() and would overwrite a view set
        // earlier.
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(v);

        // Full width, anchored to the bottom, with a transparent window background, so only the
        // inflated layout is visible.
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setGravity(Gravity.BOTTOM);
        alertDialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //拍照
        TextView takePicTxt = (TextView) v.findViewById(R.id.txt_take_picture);
        takePicTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromSystemCamera();
                alertDialog.dismiss();
            }
        });
        // 从相册中选取
        TextView selectPictTxt = (TextView) v.findViewById(R.id.txt_select_picture);
        selectPictTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicFromSystemFile();
                alertDialog.dismiss();
            }
        });
        // 取消
        LinearLayout cancelLl = (LinearLayout) v.findViewById(R.id.ll_cancel);
        cancelLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * The picked image comes back in onActivityResult under FACE_REQUEST_GALLERY.
     */
    private void selectPicFromSystemFile() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    /**
     * Releases this controller's camera, then probes the device camera with cameraIsCanUse, then
     * checks permission. If the permission has to be requested, nothing is launched and the user
     * must tap again once it is granted.
     */
    private void selectPicFromSystemCamera() {
        //判断手机相机是否可用，是否有权限
        releaseCamera();
        if (!cameraIsCanUse()) {
            T.showShort(getActivity(), R.string.can_not_take_photo);
        } else if (requestCameraPermission()) {
            //启动相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera app writes the full image to face.jpg rather than
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CAMERA);
        }
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    //重新选择照片
    @Override
    public void onClickSystemFile() {
        // Opens the gallery directly, skipping the chooser dialog; the result goes through the
        // same FACE_REQUEST_GALLERY branch.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FACE_REQUEST_GALLERY);
    }

    // 点击上传图片
    @Override
    public void onClickSystemCamera() {
        // The chooser dialog opens only when the view's isFlag() returns false; otherwise the tap
        // does nothing.
        boolean isFlag = mfrmFaceRecognitionView.isFlag();
        if (isFlag == false) {
            showGetPicDialog();
        }
    }

    /**
     * Joins FACE_PICTURE_PATH and "face.jpg" with no separator, so the constant must end with one.
     * mkdirs runs on each call and its result is ignored; it returns false when the folder already
     * exists. Every new photo overwrites this one file.
     */
    public static String getPhotopath() {
        // 照片全路径
        String fileName = "";
        String photoPath = "";
        // 文件夹路径
        String pathUrl = CommonMacro.FACE_PICTURE_PATH;
        String imageName = "face.jpg";
        fileName = pathUrl + imageName;
        photoPath = fileName;
        File file = new File(pathUrl);
        file.mkdirs();
        return photoPath;
    }

    /**
     * Stops the preview before releasing, then clears the field so a second call does nothing.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Opens the default camera and writes its own parameters back as a usability test; any
     * exception, including the NullPointerException when Camera.open returns null on a device
     * without a back camera, gives false. The local mCamera shadows the field, so the field is
     * untouched. The camera is released whenever open succeeded, and a failing release still
     * returns the earlier result.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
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

    /**
     * Runtime permissions exist only above API 22, so older devices return true straight away. On
     * newer ones it returns true only if already granted; otherwise it starts the asynchronous
     * prompt and returns false without waiting for the answer.
     */
    private boolean requestCameraPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int permissionCode = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        CAMERA_PERMISSION_REQUEST);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onClickTargetLibrary() {
        // Sends the current selection, or an empty list if there is none, under "targetLibraries";
        // the chosen libraries come back under "list" with request code 0.
        Intent intent = new Intent(getActivity(), MfrmTargetLibrarySelectionController.class);
        Bundle bundle = new Bundle();
        if (targetLibraries == null)
            targetLibraries = new ArrayList<>();
        bundle.putSerializable("targetLibraries", (Serializable) targetLibraries);
        intent.putExtras(bundle);
        startActivityForResult(intent, ACTIVITY_RESULT_CODE_TO_LIBRARY);
    }

    @Override
    public void onClickRecognition(String simility) {
        PTUser ptUser = PT_LoginUtils.getUserInfo(getActivity());
        if (ptUser == null) {
            T.showShort(getActivity(), R.string.pt_not_login);
            return;
        }
        if (photoPath == null || "".equals(photoPath)) {
            T.showShort(getActivity(), R.string.please_select_photo);
            return;
        }

        File file = new File(photoPath);
        if (file == null || !file.exists()) {
            T.showShort(getActivity(), R.string.please_select_photo);
            return;
        }

        long fileSize = 0;
        fileSize = FileUtils.getFileSize(file.getAbsolutePath());
        // A zero-byte file, such as one left by a cancelled capture, counts as no photo.
        if (fileSize < 1) {
            T.showShort(getActivity(), R.string.please_select_photo);
            return;
        }

        if (targetLibraries == null || targetLibraries.size() <= 0) {
            T.showShort(getActivity(), R.string.please_select_targetlibrary);
            return;
        }

        if (simility == null || "".equals(simility)) {
            T.showShort(getActivity(), R.string.please_input_simility);
            return;
        } else if (simility.equals(".")) {
            T.showShort(getActivity(), R.string.input_simility_range);
            return;
        } else if (Double.valueOf(simility) > 100 || Double.valueOf(simility) < 50) {
            T.showShort(context, R.string.input_simility_range);
            return;
        }
        try {
            // A random UUID with its hyphens removed, giving 32 hex characters.
            String uuid = UUID.randomUUID().toString().replaceAll("-", "");
            String libraryId = getlibraryId(targetLibraries);
            String url = "";
            // APP_VERSION_NAME 1 sends to the platform address; any other value sends to the
            // separate face server address. analysisRecognitionResultData makes the same choice
            // for image paths.
            if (CommonMacro.APP_VERSION_NAME == 1) {
                url = "http://" + ptUser.getPtIp() + ":" +
                        ptUser.getPtPort() + "/FACSServer/rest/technicalFaces/queryPicForAPP";
            } else {
                url = "http://" + ptUser.getFaceIp() + ":" +
                        ptUser.getFacePort() + "/FACSServer/rest/technicalFaces/queryPicForAPP";
            }
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("libraryId", libraryId);
            request.add("uuid", uuid);
            request.add("file", file);
            // Turns the percentage into a fraction, so "85" is sent as 0.85.
            request.add("similar", Double.valueOf(simility) * 0.01);
            request.setCancelSign(cancelObject);
            // The request carries the file as multipart data, and this controller is its listener,
            // so the callbacks below receive it tagged QUERY_PCI_FOR_APP_WHAT.
            queue.add(QUERY_PCI_FOR_APP_WHAT, request, this);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(getActivity(), R.string.failed_to_recognize);
        }
    }

    /**
     * Joins the library ids with commas, so ids 3 and 7 give "3,7"; an empty list gives "".
     */
    private String getlibraryId(List<TargetLibrary> targetLibraries) {
        if (targetLibraries == null)
            return "";
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < targetLibraries.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(targetLibraries.get(i).getId());
        }

        return builder.toString();
    }

    @Override
    public void onClickClearPhoto() {
        if (!"".equals(photoPath)) {
            photoPath = "";
            mfrmFaceRecognitionView.setImg(photoPath);
            mfrmFaceRecognitionView.setVisibility(false);
        }
    }

    @Override
    public void onClickMenu() {
        if (frameDelegate != null)
            frameDelegate.onClickTitleLeftIcon();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTIVITY_RESULT_CODE_TO_LIBRARY:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read without a null check; only RESULT_OK results reach this line.
                    if (data.getSerializableExtra("list") != null) {
                        List<TargetLibrary> list =
                                (List<TargetLibrary>) data.getSerializableExtra("list");
                        // The returned list replaces the old selection as a whole, and its
                        // captions are shown comma-joined.
                        targetLibraries = list;
                        String strLibrary = getTargetLibrariesStr(targetLibraries);
                        mfrmFaceRecognitionView.setText(strLibrary);
                    }
                }
                break;
            case ACTIVITY_REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera has already written to face.jpg; the URI is rebuilt and cropped
                    // in place.
                    File file = new File(MfrmFaceRecognitionController.getPhotopath());
                    photoUri = Uri.fromFile(file);
                    if (photoUri != null) {
                        doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                    }
                }
                break;
            case FACE_REQUEST_GALLERY:
                // Only RESULT_CANCELED is skipped; any other result code is treated as a picked
                // image.
                if (resultCode == Activity.RESULT_CANCELED) {
                    L.e("resultCode == RESULT_CANCELED || data == null");
                } else {
                    Uri uri = data.getData();
                    // photoPath briefly holds the gallery file's own path; the crop branch
                    // replaces it with the path of face.jpg.
                    photoPath = UriToPathUtil.getImageAbsolutePath(getActivity(), uri);
                    File oldfile = new File(photoPath);
                    // Passes the bytes read from the picked file to FileUtils.saveFile with the
                    // face folder and the name face.jpg, so the crop works on the same file as a
                    // camera shot.
                    FileUtils.saveFile(FileUtils.readFile(oldfile),
                            CommonMacro.FACE_PICTURE_PATH, "face.jpg");
                    File file = new File(MfrmFaceRecognitionController.getPhotopath());
                    photoUri = Uri.fromFile(file);
                    doCropPhoto(photoUri, ACTIVITY_REQUEST_CODE_CROP);
                }
                break;
            case ACTIVITY_REQUEST_CODE_CROP:
                // resultCode is not checked here, so if cropping is cancelled, face.jpg still
                // holds the uncropped camera or gallery image, and it is shown and used. A missing
                // file hides the image and clears photoPath.
                if (photoUri != null) {
                    photoPath = UriToPathUtil.getImageAbsolutePath(getActivity(), photoUri);
                    boolean isFlag = FileUtils.isFileExists(photoPath);
                    if (isFlag == true) {
                        mfrmFaceRecognitionView.setImg(photoPath);
                    } else {
                        mfrmFaceRecognitionView.setVisibility(false);
                        photoPath = "";
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Same join as getlibraryId but with captions, so libraries "A" and "B" show as "A,B".
     */
    private String getTargetLibrariesStr(List<TargetLibrary> targetLibraries) {
        if (targetLibraries == null)
            return "";
        StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < targetLibraries.size(); i++) {
            if (i != 0) {
                builder.append(",");
            }
            builder.append(targetLibraries.get(i).getStrCaption());
        }

        return builder.toString();
    }

    /**
     * Asks for a 1:1 crop scaled to 480×480 JPEG, written back to the input URI. With return-data
     * false the cropper writes the result to that file instead of returning a bitmap in the
     * intent.
     */
    private void doCropPhoto(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);

        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case QUERY_PCI_FOR_APP_WHAT:
                mfrmFaceRecognitionView.circleProgressBarView.showProgressBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            if (!response.isSucceed()) {
                T.showShort(getActivity(), R.string.failed_to_recognize);
                return;
            }
            JSONObject jsonObject = new JSONObject(response.get().toString());
            if (jsonObject.has("ret")) {
                if (jsonObject.getInt("ret") == 0) {
                    switch (what) {
                        case QUERY_PCI_FOR_APP_WHAT:
                            if (jsonObject.has("content")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("content");
                                // getJSONArray throws rather than returning null, so the list
                                // reaching JumpToRecognitionResultView is never null.
                                List<RecognitionResult> list = analysisRecognitionResultData(jsonArray);
                                JumpToRecognitionResultView(list);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (jsonObject.getInt("ret") == -190) {
                    // server rejected the picture format
                    T.showShort(getActivity(), R.string.identification_picture_format);
                } else {
                    T.showShort(getActivity(), R.string.failed_to_recognize);
                }
            }
        } catch (JSONException e) {
            if (what == QUERY_PCI_FOR_APP_WHAT) {
                T.showShort(getActivity(), R.string.failed_to_recognize);
            }
            e.printStackTrace();
        }
    }

    /**
     * An empty match list only shows a toast; otherwise the results open in
     * MfrmRecognitionResultController under the key "list".
     */
    private void JumpToRecognitionResultView(List<RecognitionResult> list) {
        if (list.size() == 0) {
            T.showShort(getActivity(), R.string.identification_result_is_null);
        } else {
            Intent intent = new Intent(getActivity(), MfrmRecognitionResultController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", (Serializable) list);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private List<RecognitionResult> analysisRecognitionResultData(JSONArray jsonArray) {
        if (jsonArray == null)
            return null;
        List<RecognitionResult> list = new ArrayList<>();
        JSONObject jsonObject = null;
        PTUser ptUser = PT_LoginUtils.getUserInfo(getActivity());
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                RecognitionResult result = new RecognitionResult();
                jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("id")) {
                    result.setId(jsonObject.getString("id"));
                }
                if (jsonObject.has("path")) {
                    if (CommonMacro.APP_VERSION_NAME == 1) {
                        result.setPath("http://" +
                                ptUser.getPtIp() + ":" +
                                ptUser.getPtPort() +
                                jsonObject.getString("path"));
                    } else {
                        result.setPath("http://" +
                                ptUser.getFaceIp() + ":" +
                                ptUser.getFacePort() +
                                jsonObject.getString("path"));
                    }
                }
                if (jsonObject.has("sCaption")) {
                    result.setName(jsonObject.getString("sCaption"));
                }
                if (jsonObject.has("age")) {
                    result.setAge(jsonObject.getString("age"));
                }
                if (jsonObject.has("sCardId")) {
                    result.setCardId(jsonObject.getString("sCardId"));
                }
                if (jsonObject.has("birthday")) {
                    result.setBirthDay(jsonObject.getString("birthday"));
                }
                if (jsonObject.has("belongArea")) {
                    result.setAreaCaption(jsonObject.getString("belongArea"));
                }
                if (jsonObject.has("nativePlace")) {
                    result.setNativePlace(jsonObject.getString("nativePlace"));
                }
                if (jsonObject.has("score")) {
                    result.setsSimilar(jsonObject.getString("score"));
                }
                if (jsonObject.has("libCaption")) {
                    result.setLibCaption(jsonObject.getString("libCaption"));
                }
                if (jsonObject.has("libId")) {
                    result.setLibId(jsonObject.getString("libId"));
                }
                list.add(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(getActivity(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(getActivity(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(getActivity(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(getActivity(), R.string.network_error);
        } else {
            switch (what) {
                case QUERY_PCI_FOR_APP_WHAT:
                    T.showShort(getActivity(), R.string.failed_to_recognize);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmFaceRecognitionView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        queue.cancelBySign(cancelObject);
        queue.stop();
    }
}
