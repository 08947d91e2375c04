/*
 * Drives a screen for collecting one person's record. It shares one CollectionPersonInfo with
 * CollectionPeopleView, seeds it with the current location at creation, and fills photo slots from
 * results sent back by a photo selection screen. When a front photo arrives, a background thread
 * converts it to BGR bytes, copies a face model asset to app storage and runs the face check,
 * storing the code in checkResult, which the save and tip handlers then consult. Save posts a
 * multipart form over a NoHttp queue, and entering a name plus ID card starts a lookup whose first
 * match's name is compared with the typed one. Both requests report back through the
 * OnResponseListener callbacks, told apart by their what codes.
 */
package com.mobile.scps.collection.collectionPeople;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mobile.common.checkface.CheckFaceAPI;
import com.mobile.scps.R;
import com.mobile.scps.alarm.MfrmPriviceCarPicActivity;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.BaidDuLocation;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the view's delegate for clicks and as the listener for every queued request, so
 * network results arrive on the same object that holds the form state.
 */
public class CollectionPeopleController extends BaseController implements OnResponseListener<String>, CollectionPeopleView.CollectionPeopleViewDelegate {

    private CollectionPeopleView collectionPeopleView;
    private RequestQueue queue;
    /**
     * Tag put on the save request and passed to NetWorkServer.cancelBySign in onDestroy; the
     * lookup request in getPersonInfo does not carry it.
     */
    private Object cancelObject = new Object();
    private PTUser user;
    /**
     * Created empty in onCreateFunc and handed to the view through setDataInfo; onClickSave and
     * showPic later read their fields from this same object.
     */
    private CollectionPersonInfo collectionPersonInfo;

    ///获取人员信息请求
    private static final int GET_PEOPLE_INFO = 15;

    // 表示采集新增
    private final int UPDATE_COLLECT_PEOPLE_INFO = 1;



    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the watermark setting is checked each time the screen comes to
        // the front.
        boolean bShowWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        ///开启水印
        if (bShowWaterMark) {
            WaterMakerUtil watermaker = new WaterMakerUtil(this);
            watermaker.addWaterMarkView(this,25);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_collection_people_controller);
        collectionPeopleView = (CollectionPeopleView)findViewById(R.id.collectionPeopleView);
        collectionPeopleView.setDelegate(this);
        // Queue running up to three requests at once, shared by the save and the lookup; onDestroy
        // stops it.
        queue = NoHttp.newRequestQueue(3);
        // Read once here; onClickSave only logs and does nothing when it is null, while
        // getPersonInfo reads the login again for itself.
        user = PT_LoginUtils.getUserInfo(this);
        collectionPersonInfo = new CollectionPersonInfo();
        collectionPeopleView.setDataInfo(collectionPersonInfo);
        // Location is read once from the shared locator when the screen is created, so later
        // movement does not change the saved coordinates; the doubles are narrowed to float before
        // storing.
        double latitude = BaidDuLocation.getInstance().getLatitude();
        double lon = BaidDuLocation.getInstance().getLongitude();
        String address = BaidDuLocation.getInstance().getAddress();
        collectionPersonInfo.setfLatitude((float) latitude);
        collectionPersonInfo.setfLongitude((float) lon);
        collectionPersonInfo.setsCollectAddress(address);
        collectionPeopleView.setAddress(address);
    }

    @Override
    public void MainNotifyFun(int iType, int status, String data, int arg1, Object arg2) {

    }

    @Override
    public void MessageNotify(int nWarnLinkId, String keyName, int ntype, int charid) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSave() {
        if(user == null) {
            L.e("ptUser == null");
        }else {
            // checkResult starts at 0, the same value as CHECK_FRONT_PIC_RESULT_ONE, so saving is
            // refused with the first error tip until a front photo check returns a code other than
            // 0 or 2.
            if(checkResult == ((int)CHECK_FRONT_PIC_RESULT_ONE)) {
                T.showShort(getApplicationContext(), R.string.scps_pic_tip_error_one);
            }else if(checkResult == ((int)CHECK_FRONT_PIC_RESULT_THREE)) {
                T.showShort(getApplicationContext(), R.string.scps_pic_tip_error_two);
            }else {
                String url = "http://"+ user.getPtIp()+":"+ user.getPtPort()+"/Easy7/rest/collectionPersonInfo/add";
                Request<String> request = new StringRequest(url, RequestMethod.POST);
                // These fields are sent unconditionally; the optional text and picture fields
                // below are added only when non-empty.
                request.add("sName", collectionPersonInfo.getsName());
                request.add("iAge", collectionPersonInfo.getiAge());
                request.add("iSex", collectionPersonInfo.getiSex());
                request.add("sIdentityCard", collectionPersonInfo.getsIdentityCard());
                request.add("sPhoneNum", collectionPersonInfo.getsPhoneNun());
                request.add("iCollectCategory", collectionPersonInfo.getiCollectCategory());
                request.add("iIncomeSituation", collectionPersonInfo.getiIncomeSituation());
                if(!TextUtils.isEmpty(collectionPersonInfo.getFrontPicUrl())) {
                    // Photos go up as file parts named picFront, picLeft and picRight, which is
                    // why multipart form mode is switched on before queuing.
                    request.add("picFront", new File(collectionPersonInfo.getFrontPicUrl()));
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getLeftPicUrl())) {
                    request.add("picLeft", new File(collectionPersonInfo.getLeftPicUrl()));
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getRightPicUrl())) {
                    request.add("picRight", new File(collectionPersonInfo.getRightPicUrl()));
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsAddress())) {
                    request.add("sAddress", collectionPersonInfo.getsAddress());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsReasonHere())) {
                    request.add("sReasonsHere", collectionPersonInfo.getsReasonHere());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsFingerCode())) {
                    request.add("sFingerCode", collectionPersonInfo.getsFingerCode());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsDnaCode())) {
                    request.add("SDnaCode", collectionPersonInfo.getsDnaCode());
                }
                request.add("sCollectAddress", collectionPersonInfo.getsCollectAddress());
                request.add("fLatitude", collectionPersonInfo.getfLatitude());
                request.add("fLongitude", collectionPersonInfo.getfLongitude());
                // The collecting user's id comes from the login record, not from the form.
                request.add("sCollectPersonId", user.getUserId());
                // Social account codes are gathered into one JSON object; for example, only a QQ
                // code of 123 gives {"collectionQQ":"123"}. With none set, sVirtualIdentity is
                // left out entirely.
                Map<String, String> map = new HashMap<String, String>();
                if(!TextUtils.isEmpty(collectionPersonInfo.getsWeChatCode())) {
                    map.put("collectionWeChat", collectionPersonInfo.getsWeChatCode());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsQQCode())) {
                    map.put("collectionQQ", collectionPersonInfo.getsQQCode());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsWeiBoCode())) {
                    map.put("collectionWeibo", collectionPersonInfo.getsWeiBoCode());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getSvVibratoCode())) {
                    map.put("collectionVibrato", collectionPersonInfo.getSvVibratoCode());
                }
                if(!TextUtils.isEmpty(collectionPersonInfo.getsQuickWorkerCode())) {
                    map.put("collectionQuickWorker", collectionPersonInfo.getsQuickWorkerCode());
                }
                if(map.size() != 0) {
                    Gson gson = new Gson();
                    String text = gson.toJson(map);
                    request.add("sVirtualIdentity",text);
                }
                request.setMultipartFormEnable(true);
                // Tagged so onDestroy can cancel the upload if the screen closes while it is in
                // flight.
                request.setCancelSign(cancelObject);
                // Progress and outcome are handled in onStart(int), onSucceed, onFailed and
                // onFinish under UPDATE_COLLECT_PEOPLE_INFO.
                queue.add(UPDATE_COLLECT_PEOPLE_INFO, request, this);
            }
        }

    }

    @Override
    public void onClickCatchNoPic(int id) {
        Bundle bundle = new Bundle();
        // Opens the picker with request code 0; onActivityResult expects picture and type extras
        // in the reply and tells camera from gallery by the result code, not by this request code.
        Intent intent = new Intent(this, PhotoSelectionController.class);
        bundle.putInt("type",id);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickCatchHasPic(int position) {
        showPic(position);
    }

    @Override
    public void onClickTip() {
        // The explanatory dialog appears only for the two failing check codes, so after a passing
        // front photo the tip does nothing.
        if((checkResult == CHECK_FRONT_PIC_RESULT_ONE) || (checkResult == CHECK_FRONT_PIC_RESULT_THREE ))
        {
            showDialog();
        }
    }

    /**
     * Set by checkPeopleInfo before each lookup and read when the lookup answers in
     * analyzeGetPersonInfo.
     */
    private String currentName;
    private String currentIdCard;

    /**
     * Starts a lookup only when both name and ID card are filled in, keeping the name so the reply
     * can be compared with it.
     */
    @Override
    public void checkPeopleInfo(String name, String idCard) {
        ///获取人员信息
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCard)) {
            currentName = name;
            currentIdCard = idCard;
            getPersonInfo(idCard);
        }
    }

    ///获取指定的人员信息进行比较，如果名字不一样，显示提示信息，如果一样，什么也不显示
    public void getPersonInfo(String idCard) {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
        } else {
            // Searches by ID card alone and asks for the first page of up to ten matches; only the
            // first match is examined afterwards.
            String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/collectionPersonInfo/oneClickQuery";
            Request<String> request = NoHttp.createStringRequest(url);
            request.add("keyword",idCard);
            request.add("pageSize", 10);
            request.add("currentPage", 1);
            request.add("userId", "admin");
            // Not tagged with cancelObject, so only queue.cancelAll in onDestroy removes it.
            queue.add(GET_PEOPLE_INFO, request, this);
        }
    }

    public void showDialog() {
        View weiChatView = LayoutInflater.from(this).inflate(R.layout.dlg_tip_info, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Showing first lets AlertDialog build its own layout, which the setContentView below then
        // replaces; in the other order the custom view would be overwritten.
        alertDialog.show();
        // Clearing this flag lets views inside the custom content take soft keyboard input.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alertDialog.getWindow().setContentView(weiChatView);
        // Width fixed at 286 dp converted to pixels for this screen's density; height wraps the
        // content.
        int pixelCount = DensityUtil.dip2px(this,286);
        alertDialog.getWindow().setLayout(pixelCount, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView btnYes = (TextView) weiChatView.findViewById(R.id.text_sure);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // With outside touches ignored, the dialog closes through the confirm text or the back
        // key.
        alertDialog.setCanceledOnTouchOutside(false);
    }


    /**
     * Builds the viewer's list from the non-empty photo paths in front, left, right order, then
     * maps the tapped slot to its index in that compacted list. Example: front empty, left and
     * right set, position 2 finds the right path at index 1; an empty slot gives -1, clamped to 0.
     * position must be 0 to 2 or the slots lookup throws.
     */
    private void showPic(int position) {
        ArrayList<String> picList = new ArrayList<>();
        if(!TextUtils.isEmpty(collectionPersonInfo.getFrontPicUrl())) {
            picList.add(collectionPersonInfo.getFrontPicUrl());
        }
        if(!TextUtils.isEmpty(collectionPersonInfo.getLeftPicUrl())) {
            picList.add(collectionPersonInfo.getLeftPicUrl());
        }
        if(!TextUtils.isEmpty(collectionPersonInfo.getRightPicUrl())) {
            picList.add(collectionPersonInfo.getRightPicUrl());
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("list", picList);
        String[] slots = {collectionPersonInfo.getFrontPicUrl(), collectionPersonInfo.getLeftPicUrl(), collectionPersonInfo.getRightPicUrl()};
        intent.putExtra("position", Math.max(0, picList.indexOf(slots[position])));
        intent.setClass(this, MfrmPriviceCarPicActivity.class);

        startActivity(intent);
        // Cross-fade replaces the default activity transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onStart(int what) {
        // Only the save shows the screen progress bar, but onFinish hides it after every request,
        // the lookup included.
        switch (what) {
            case UPDATE_COLLECT_PEOPLE_INFO:
                collectionPeopleView.circleProgressBarView.showProgressBar();
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        switch (what) {
            case UPDATE_COLLECT_PEOPLE_INFO:
                try
                {
                    // Success needs HTTP 200, a ret of 0 and a non-empty content string; a reply
                    // without ret shows no message at all.
                    int code = response.responseCode();
                    if(code == 200) {
                        String result = response.get();
                        JSONObject info = new JSONObject(result);
                        if(info.has("ret")) {
                            int ret = info.getInt("ret");
                            if(ret == 0) {
                                if(info.has("content")) {
                                    String content = info.getString("content");
                                    if(!TextUtils.isEmpty(content)) {
                                        Bundle bundle = new Bundle();
                                        Intent intent = new Intent(CollectionPeopleController.this,CollectionPeopleShowController.class);
                                        // The server's content string is passed on as sRecord with
                                        // type 0, and this screen closes so that back does not
                                        // return to the filled form.
                                        bundle.putString("sRecord", content);
                                        bundle.putInt("type",0);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }else {
                                // Error code -20091 has its own message; every other non-zero ret
                                // gets the generic failure text.
                                if(ret == -20091) {
                                    T.showShort(this, R.string.scps_collection_update_failed_tip);
                                }else {
                                    T.showShort(this, R.string.scps_collection_update_failed);
                                }
                            }
                        }
                    }else {
                        T.showShort(this, R.string.scps_collection_update_failed);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    T.showShort(this, R.string.scps_collection_update_failed);
                }
                break;
            case GET_PEOPLE_INFO:
                // Lookup replies other than 200 are dropped without a message, and onFailed also
                // ignores lookup failures.
                int code = response.responseCode();
                if(code == 200) {
                    String result = response.get();
                    analyzeGetPersonInfo(result);
                }
                break;

        }
    }

    /**
     * Shows a warning only when the first matching record's SName differs from the typed name; no
     * match, a non-zero ret or unparsable JSON shows nothing. currentName must be set beforehand,
     * as checkPeopleInfo does.
     */
    private void analyzeGetPersonInfo(String result) {
        if(TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
        }else {
            try{
                JSONObject info = new JSONObject(result);
                if(info != null) {
                    int ret = info.optInt("ret");
                    if(ret == 0){
                        ///正确,返回并处理
                        JSONArray jsonArray = info.optJSONArray("content");
                        ///只判断姓名是不是一致
                        if(jsonArray != null && jsonArray.length()>0) {
                            JSONObject object = jsonArray.getJSONObject(0);
                            if(object != null) {
                                String name = object.optString("SName");
                                // String.equals is exact and case-sensitive, so names that differ
                                // only in spacing or letter case still trigger the warning.
                                if(!currentName.equals(name)) {
                                    T.showShort(this,getResources().getString(R.string.scps_collection_tip) + name + getResources().getString(R.string.scps_collection_exception_tip));
                                }
                            }
                        }
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();;
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if(what == UPDATE_COLLECT_PEOPLE_INFO) {
            T.showShort(this, R.string.scps_collection_update_failed);
        }

    }

    @Override
    public void onFinish(int what) {
        // Called after success or failure of either request, so the bar is hidden even for the
        // lookup, which never showed it.
        collectionPeopleView.circleProgressBarView.hideProgressBar();
    }

    /**
     * Last face check code, written on the check thread and read on the UI thread by save, tip and
     * the result display; 0 serves both as the default and as the not-a-valid-photo code.
     */
    private int checkResult;
    private static final int CHECK_FRONT_PIC_RESULT_ONE = 0; ///照片不合理
    private static final int CHECK_FRONT_PIC_RESULT_TWO = 1; ///照片合理
    private static final int CHECK_FRONT_PIC_RESULT_THREE = 2; ///照片整脸存在注册人


    /**
     * Compared against the result code in onActivityResult, not the request code.
     */
    private static final int PHOTO_REQUEST_CAMERA = 1;                // 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;               // 从相册中选择
    ///图片回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches do the same work; only slot type 0 starts the face check, and its spinner
        // stays until the check thread posts back.
        switch (resultCode) {
            case PHOTO_REQUEST_CAMERA:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String strPath = bundle.getString("picture");
                    int type = bundle.getInt("type");
                    // The slot image is updated before the check runs, so a photo that later fails
                    // the check still appears in the form.
                    collectionPeopleView.updatePic(type, strPath);
                    if(type == 0) {
                        ///开启加载中动画
                        collectionPeopleView.circleCollectionCatchPicFront.showProgressBar();
                        ///检测是不是人脸
                        CheckFacePic(strPath);
                    }
                }
                break;
            case PHOTO_REQUEST_GALLERY:
                if (data != null)
                {
                    Bundle bundle = data.getExtras();
                    String strPath = bundle.getString("picture");
                    int type = bundle.getInt("type");
                    collectionPeopleView.updatePic(type, strPath);
                    if(type == 0) {
                        ///开启加载中动画
                        collectionPeopleView.circleCollectionCatchPicFront.showProgressBar();
                        ///检测是不是人脸
                        CheckFacePic(strPath);
                    }
                }
                break;
        }
    }

    ///模型文件从资源中读取并复制到应用目录后检测
    private void CheckFacePic(String strPath) {
        // Paths are final so the worker thread below can read them; an empty path returns before
        // any thread starts, leaving checkResult unchanged.
        final String APP_PATH;
        final String CHECK_FACE_PATH;
        if(!TextUtils.isEmpty(strPath))
        {
            APP_PATH = getExternalFilesDir(null).getAbsolutePath() + "/";
            CHECK_FACE_PATH = APP_PATH + "CheckFace/";
        }else{
            return;
        }

        // Decoding, the model copy and the face check run off the UI thread; only the result
        // display is posted back through runOnUiThread.
        Thread thread = new Thread() {
            public void run() {
                super.run();
                byte[] pixels = null;
                int width = 0;
                int height = 0;
                // mkdir creates only the last level; getExternalFilesDir above has already created
                // its parent.
                File path = new File(CHECK_FACE_PATH);
                if(!path.exists())
                {
                    path.mkdir();
                }
                AssetManager assetManager = CollectionPeopleController.this.getResources().getAssets();
                InputStream inputStream;
                String checkFaceAlgPath = "";
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 stores each pixel in four bytes, which getPixelsBGR relies on when
                    // it steps through the buffer in fours.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = BitmapFactory.decodeFile(strPath, options);
                    // A failed decode jumps to the catch with pixels still null, so the check
                    // below is skipped and the result stays 0.
                    if (bitmap == null) throw new IOException("decode failed: " + strPath);
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                    pixels = new byte[width * height * 3 / 2];
                    pixels = getPixelsBGR(bitmap);
                    // The model is copied from assets into app storage on every check because
                    // checkFace takes a file path rather than a stream.
                    inputStream = assetManager.open("TdAlgo_Model_FaceSnap_V1.0.bin");
                    if(inputStream !=null)
                    {
                        Log.d("","It worked!");
                    }
                    byte[] bufferModelFile = new byte[inputStream.available()];
                    inputStream.read(bufferModelFile); ///读取
                    File modelfile = new File(CHECK_FACE_PATH+"/TdAlgo_Model_FaceSnap_V1.0.bin");
                    if(!modelfile.exists())
                    {
                        modelfile.createNewFile();
                    }
                    checkFaceAlgPath = modelfile.getAbsolutePath();
                    FileOutputStream fos = new FileOutputStream(modelfile);
                    fos.write(bufferModelFile);
                }catch (IOException e) {
                    e.printStackTrace();
                }catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                // If pixels is null, checkResult becomes 0 and the UI shows the not-a-valid-photo
                // outcome with its tip.
                int check = 0;
                if(pixels != null)
                {
                    check = CheckFaceAPI.getInstance().checkFace(pixels, width, height, checkFaceAlgPath);
                }
                checkResult = check;
                // A code other than 0, 1 or 2 hides the spinner without changing the result
                // display or showing a tip.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        collectionPeopleView.circleCollectionCatchPicFront.hideProgressBar();
                        if(checkResult == CHECK_FRONT_PIC_RESULT_TWO) {
                            ///照片合理
                            collectionPeopleView.showCollectionFrontPicResult(true);
                        }else if(checkResult == CHECK_FRONT_PIC_RESULT_ONE) {
                            ///照片不合理
                            collectionPeopleView.showCollectionFrontPicResult(false);
                            T.showShort(getApplicationContext(), R.string.scps_pic_tip_error_one);
                        }else if(checkResult == CHECK_FRONT_PIC_RESULT_THREE) {
                            ///照片存在注册者
                            collectionPeopleView.showCollectionFrontPicResult(false);
                            T.showShort(getApplicationContext(), R.string.scps_pic_tip_error_two);
                        }
                    }
                });
            }

        };
        thread.start();

    }

    /**
     * Repacks the bitmap into three bytes per pixel and drops the fourth. For ARGB_8888,
     * copyPixelsToBuffer writes R, G, B, A for each pixel, so the loop swaps bytes 0 and 2 and
     * skips byte 3. Example: a 2 by 1 bitmap gives 8 bytes in and 6 bytes out.
     */
    public byte[] getPixelsBGR(Bitmap image) {
        // calculate how many bytes our image consists of
        int bytes = image.getByteCount();
        // Create a new buffer
        ByteBuffer buffer = ByteBuffer.allocate(bytes);
        // Move the byte data to the buffer
        image.copyPixelsToBuffer(buffer);
        // Get the underlying array containing the data.
        byte[] temp = buffer.array();
        // Allocate for 3 byte BGR
        byte[] pixels = new byte[(temp.length / 4) * 3];
        // Step i reads source bytes 4i to 4i+2 and writes output bytes 3i to 3i+2.
        for (int i = 0; i < temp.length / 4; i++) {
            pixels[i * 3] = temp[i * 4 + 2];         // Copy B
            pixels[i * 3 + 1] = temp[i * 4 + 1];     // Copy G
            pixels[i * 3 + 2] = temp[i * 4 ];        // Copy R
        }
        return pixels;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the tagged save first, then drops everything still queued and stops the queue's
        // worker threads.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        queue.cancelAll();
        queue.stop();
    }
}
