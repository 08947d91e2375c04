/*
 * Screen that loads and shows the details of one face alarm, then lets the user enlarge the image,
 * play back recorded video, dispatch the alarm to selected units, or mark it handled. Each user
 * action builds an HTTP request against the logged-in platform address and adds it to one NoHttp
 * queue under a numeric code; every reply returns to onSucceed or onFailed, which route on that
 * code, and onFinish hides the progress view. The detail reply is parsed into one of two data
 * shapes depending on the keys present. The alarm, user and queue fields are shared by every
 * request, so the user and queue must be set in onCreateFunc before any request runs.
 */
package com.mobile.widget.face;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.mobile.common.po.Alarm;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.alarm.MfrmFaceAlarmPlayBackController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸报警详细信息
 */

public class MfrmFaceAlarmDetailsController extends BaseController implements MfrmFaceAlarmDetailsView.MfrmFaceAlarmDetailsViewDelegate, OnResponseListener<String> {

    /**
     * Delegate target: the view reports clicks back to this controller and receives parsed data
     * from it.
     */
    private MfrmFaceAlarmDetailsView mfrmFaceAlarmDetailsView;
    /**
     * The alarm passed in the launching intent; replaced when a new intent arrives, and the source
     * of ids, channel and time for every request.
     */
    private Alarm alarm;
    /**
     * Read once at creation; null means not logged in, and every request method checks it first
     * and shows a toast instead of sending.
     */
    private PTUser ptUser;
    private RequestQueue queue;
    private Request<String> request;
    /**
     * Request codes passed to queue.add and handed back to the callbacks; they decide how each
     * reply is parsed and which failure toast is shown, so each must stay unique.
     */
    private static final int WHAT_ALARM_DETAIL = 12;
    private static final int UPDATE_ALARM_STATE = 13;
    private static final int GET_POLICE_LIST = 14;
    private static final int SEND_THE_POLICE = 15;

    @Override
    protected void onStart() {
        // A watermark overlay is added on each start, but only when the stored setting for this
        // module says so.
        super.onStart();
        boolean isWather = WaterMarkForModuleUtil.getWaterMaker(MfrmFaceAlarmDetailsController.this);
        if(isWather){
            new WaterMakerUtil(MfrmFaceAlarmDetailsController.this);
            WaterMakerUtil.addWaterMarkView(MfrmFaceAlarmDetailsController.this, 25);
        }

    }

    @Override
    protected void getBundleData() {
        // Reads the alarm serialized under the "alarm" extra; later requests dereference it
        // without a null check, so a launch without it fails on the first use.
        alarm = (Alarm) getIntent().getSerializableExtra("alarm");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The activity is reused for a newly delivered alarm: the field is replaced and the
        // details are fetched again with the user and queue from creation.
        alarm = (Alarm) intent.getSerializableExtra("alarm");
        getAlarmDetail(alarm);
    }

    /**
     * 获取告警详细信息
     */
    private void getAlarmDetail(Alarm alarm) {
        // Stops before touching the view, so a logged-out user gets only a toast and no progress
        // spinner.
        if (ptUser == null) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_not_login);
            return;
        }
        String id = alarm.getId();
        // Clears what the previous alarm left on screen before the new reply arrives.
        mfrmFaceAlarmDetailsView.resetState();
        mfrmFaceAlarmDetailsView.showProgressView(true);
        //获取告警页面详细信息
        if (null == id || "".equals(id)) {
            // Without an alarm id, the log entry is looked up by channel, time and event type; the
            // event type is taken from the channel caption, which must hold an integer string
            // because Integer.valueOf throws otherwise.
            String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/log/queryInfoByparam";
            request = NoHttp.createStringRequest(url);
            request.add("devId", alarm.getChannelId());
            request.add("time", alarm.getDtTime());
            request.add("eventType", Integer.valueOf(alarm.getChannelCaption()).intValue());
        } else {
            // With an id, the entry is fetched directly by that id.
            String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/log/queryLogById";
            request = NoHttp.createStringRequest(url);
            request.add("id", id);
        }
        // The reply comes back to onSucceed or onFailed under WHAT_ALARM_DETAIL.
        queue.add(WHAT_ALARM_DETAIL, request, this);
    }

    /**
     * Order matters: the queue and the user must exist before getAlarmDetail runs, because it
     * reads both.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_alarmdetail_controller);
        mfrmFaceAlarmDetailsView = (MfrmFaceAlarmDetailsView) findViewById(R.id.device_face_alarm_alarmdetail_view);
        mfrmFaceAlarmDetailsView.setDelegate(this);
        // Detail view is fixed to portrait; only enlarging the image unlocks rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        queue = NoHttp.newRequestQueue();
        ptUser = PT_LoginUtils.getUserInfo(this);
        // The view shows the intent's alarm fields at once, and the network reply fills in the
        // rest later.
        mfrmFaceAlarmDetailsView.initData(alarm);
        getAlarmDetail(alarm);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * While the image is enlarged the screen follows the sensor so it can turn to landscape;
     * closing the image locks it back to portrait.
     */
    @Override
    public void setImgBackground(boolean isOpenBg) {
        mfrmFaceAlarmDetailsView.setImgBackground(isOpenBg);
        if (isOpenBg) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens video playback for the alarm's channel at the alarm time, passed as the "strId" and
     * "time" extras.
     */
    @Override
    public void onClckAlarmRemotePlay() {
        Intent i = new Intent();
        i.putExtra("strId", alarm.getChannelId());
        i.putExtra("time", alarm.getDtTime());
        i.setClass(MfrmFaceAlarmDetailsController.this, MfrmFaceAlarmPlayBackController.class);
        startActivity(i);
    }

    /**
     * Asks the platform for online hosts of this user; the reply is split into rows of three and
     * shown in a selection dialog.
     */
    @Override
    public void onClickSendPoliceList() {
        if (ptUser == null) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_not_login);
            return;
        }
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId";
        Request<String> request = new StringRequest(url);
        request.add("currentUserId", ptUser.getUserId());
        request.add("typeId", 6);
        queue.add(GET_POLICE_LIST, request, this);
        mfrmFaceAlarmDetailsView.showProgressView(true);
    }

    /**
     * Called from that dialog with the chosen entries; an empty or null choice is only logged and
     * nothing is sent.
     */
    @Override
    public void onClickSendPolice(List<Police> listPolice) {

        if (listPolice == null || listPolice.size() <= 0) {
            L.e("policeList == null || policeList.size() <= 0");
            return;
        }
        if (ptUser == null) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_not_login);
            return;
        }
        // Joins product ids with commas and no trailing separator; ids "a", "b", "c" give "a,b,c".
        String productIds = "";
        for (int i = 0; i < listPolice.size(); i++) {
            Police police = listPolice.get(i);
            if (i == 0) {
                productIds += police.getProductId();
            } else {
                productIds += ("," + police.getProductId());
            }
        }
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/app/disposedAlarm";
        Request<String> request = new StringRequest(url);
        request.add("productIds", productIds);
        // A null time or description is sent as an empty string rather than omitted.
        if (alarm.getDtTime() == null) {
            request.add("date", "");
        } else {
            request.add("date", alarm.getDtTime());
        }
        if (alarm.getStrDescription() == null) {
            request.add("description", "");
        } else {
            request.add("description", alarm.getStrDescription());
        }
        request.add("objTypeId", alarm.getObjTypeId());
        request.add("status", alarm.getiAlarmStatus());
        // Alarm type is a fixed value here, while status and object type come from the alarm.
        request.add("alarmType", "40");
        request.add("alarmId", alarm.getId());
        queue.add(SEND_THE_POLICE, request, this);
        mfrmFaceAlarmDetailsView.showProgressView(true);
    }

    /**
     * Marks the alarm handled by sending status 2; the view and the stored state change only after
     * the server confirms.
     */
    @Override
    public void onClickUpdateFaceState() {
        if (ptUser == null) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_not_login);
            return;
        }
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/app/updateIntelligentAlarmStatus";
        Request<String> request = new StringRequest(url);
        request.add("alarmId",alarm.getId());
        request.add("status", 2);
        queue.add(UPDATE_ALARM_STATE, request, this);
        mfrmFaceAlarmDetailsView.showProgressView(true);
    }

    /**
     * Goes full screen when the new configuration looks like landscape, including the case where
     * the screen is wider than it is tall.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //屏幕实现沉浸式体验
        if (newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE ||
                (ScreenUtils.getScreenWidth(MfrmFaceAlarmDetailsController.this) > ScreenUtils.getScreenHeight(MfrmFaceAlarmDetailsController.this))) {
            // Below API 20 the window fullscreen flag is used; newer versions hide the status bar
            // through the decor view's system UI flags.
            if (Build.VERSION.SDK_INT < 20) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                View decorView = getWindow().getDecorView();
                // 全屏
                int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //显示状态栏
            View decorView = getWindow().getDecorView();
            // Back in portrait the system bars are shown again.
            int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void MainNotifyFun(int functionID, int iResult, String message, int nValue, Object ob) {

    }

    @Override
    public void MessageNotify(int cmdId, String strMsg, int nWparam, int nLparam) {

    }

    /**
     * Pending requests are cancelled and the queue stopped so no callback reaches a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        queue.cancelAll();
        queue.stop();
    }


    /**
     * Not used; the progress view is shown by each request method instead.
     */
    @Override
    public void onStart(int what) {

    }

    /**
     * Any exception while parsing, including JSON errors or a null field during the path rewrite,
     * falls to the catch block and gets the same failure toast as a network failure.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            String result = response.get();
            JSONObject jsonObject = new JSONObject(result);
            if (what == WHAT_ALARM_DETAIL) {
                if (jsonObject.getInt("ret") == 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("content");
                    if (jsonArray.length() > 0) {
                        // Both flags are reset for every entry, so after the loop they reflect
                        // only the last entry, while the object that gets built comes from the
                        // first one.
                        boolean isOldInterface = false;//区分新老接口标志
                        boolean isUseImgUrl = false;//区分图片协议标志
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jona = jsonArray.getJSONObject(i);
                            if (jona.has("targetData")) {
                                isOldInterface = true;
                            } else {
                                isOldInterface = false;
                            }
                            if (jona.has("platFormType") && jona.optInt("platFormType") == 1) {
                                isUseImgUrl = true;
                            } else {
                                isUseImgUrl = false;
                            }
                        }
                        // Entries with a targetData key are parsed as FaceAlarmInfo and need their
                        // image paths turned into full URLs.
                        if (isOldInterface) {//老接口
                            FaceAlarmInfo faceAlarmInfo = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), FaceAlarmInfo.class);
                            PTUser ptUser = PT_LoginUtils.getUserInfo(MfrmFaceAlarmDetailsController.this);
                            // platFormType 1 means images are served by the platform host;
                            // otherwise by the face server host and port from the login info.
                            if (isUseImgUrl) {
                                faceAlarmInfo.setBigpath("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + faceAlarmInfo.getBigpath());
                                faceAlarmInfo.setPath("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + faceAlarmInfo.getPath());
                                for (FaceAlarmInfoData data : faceAlarmInfo.getTargetData()) {
                                    data.setRegistpath("http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + data.getRegistpath());
                                }
                            } else {
                                faceAlarmInfo.setBigpath("http://" + ptUser.getFaceIp() + ":" + ptUser.getFacePort() + faceAlarmInfo.getBigpath());
                                faceAlarmInfo.setPath("http://" + ptUser.getFaceIp() + ":" + ptUser.getFacePort() + faceAlarmInfo.getPath());
                                for (FaceAlarmInfoData data : faceAlarmInfo.getTargetData()) {
                                    data.setRegistpath("http://" + ptUser.getFaceIp() + ":" + ptUser.getFacePort() + data.getRegistpath());
                                }
                            }
                            mfrmFaceAlarmDetailsView.updateInfo(faceAlarmInfo, isOldInterface);
                        } else {//统一接口
                            // Entries without targetData are parsed as FaceTemp and passed on
                            // without path changes.
                            FaceTemp faceTemp = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), FaceTemp.class);
                            mfrmFaceAlarmDetailsView.updateOtherInfo(faceTemp, isOldInterface);
                        }
                    }
                } else {
                    // A non-zero ret for the detail request closes the screen, since there is
                    // nothing to show.
                    T.showShort(MfrmFaceAlarmDetailsController.this, R.string.get_alarm_details_failed);
                    finish();
                }
            } else if (what == GET_POLICE_LIST) {
                // A missing ret key counts as failure, the same as a non-zero value.
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    List<Police> listPolice = analysisPoliceListJson(jsonObject);
                    mfrmFaceAlarmDetailsView.showSendThePoliceDialog(changePoliceList(listPolice));
                } else {
                    T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_get_police_list_error);
                }
            } else if (what == SEND_THE_POLICE) {
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_send_police_success);
                } else {
                    T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_send_police_failed);
                }
            } else if (what == UPDATE_ALARM_STATE) {
                if (jsonObject.has("ret") && jsonObject.optInt("ret") == 0) {
                    // On success the view shows state 2 and the same value is saved locally.
                    mfrmFaceAlarmDetailsView.setAlarmState(2);
                    PT_LoginUtils.saveAlarmDealInfo(MfrmFaceAlarmDetailsController.this, 2);
                } else {
                    T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_deal_update_failed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The detail request closes the screen on a parse error; the other requests only show
            // a toast.
            if (what == WHAT_ALARM_DETAIL) {
                T.showShort(MfrmFaceAlarmDetailsController.this, R.string.get_alarm_details_failed);
                finish();
            } else if (what == GET_POLICE_LIST) {
                T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_get_police_list_error);
            } else if (what == SEND_THE_POLICE) {
                T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_send_police_failed);
            } else if (what == UPDATE_ALARM_STATE) {
                T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_deal_update_failed);
            }
        }
    }

    /**
     * Back first closes an enlarged image and restores portrait; only when no image is enlarged
     * does it fall through to the normal back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mfrmFaceAlarmDetailsView.getOpenGroundState()) {
                mfrmFaceAlarmDetailsView.setImgBackground(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mfrmFaceAlarmDetailsView.setGroundState(false);
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Mirrors the catch block of onSucceed: a failed detail request closes the screen, and the
     * others only show a toast.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == WHAT_ALARM_DETAIL) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.get_alarm_details_failed);
            finish();
        } else if (what == GET_POLICE_LIST) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_get_police_list_error);
        } else if (what == SEND_THE_POLICE) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_send_police_failed);
        } else if (what == UPDATE_ALARM_STATE) {
            T.showShort(MfrmFaceAlarmDetailsController.this, R.string.yl_alarm_deal_update_failed);
        }
    }

    /**
     * Runs once for each request after success or failure, so the spinner goes away either way.
     */
    @Override
    public void onFinish(int what) {
        mfrmFaceAlarmDetailsView.showProgressView(false);
    }

    /**
     * Returns null when the object is null, has no content key, or a JSON error occurs; an empty
     * content array gives an empty list.
     */
    private List<Police> analysisPoliceListJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        List<Police> listPolice = null;
        try {
            if (jsonObject.has("content") && jsonObject.getJSONArray("content") != null) {
                listPolice = new ArrayList<>();
                JSONArray contentArray = jsonObject.getJSONArray("content");
                for (int i = 0; i < contentArray.length(); i++) {
                    JSONObject contentObject = contentArray.getJSONObject(i);
                    Police police = new Police();
                    // opt readers are used, so missing keys give 0 for ints and an empty string
                    // for strings instead of throwing.
                    police.setAppType(contentObject.optInt("appType"));
                    police.setCameraNum(contentObject.optInt("cameraNum"));
                    police.setCaption(contentObject.optString("caption"));
                    police.setCode(contentObject.optString("code"));
                    police.setId(contentObject.optString("id"));
                    police.setIp(contentObject.optString("ip"));
                    police.setParentCaption(contentObject.optString("parentCaption"));
                    police.setParentId(contentObject.optString("parentId"));
                    police.setPassword(contentObject.optString("password"));
                    police.setPort(contentObject.optString("port"));
                    police.setProductId(contentObject.optString("productId"));
                    police.setType(contentObject.optString("type"));
                    police.setTypeId(contentObject.optString("typeId"));
                    police.setUsername(contentObject.optString("username"));
                    listPolice.add(police);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listPolice = null;
        }
        return listPolice;
    }

    /**
     * Splits the list into rows of three for the dialog; 7 entries give total = 7/3 + 1 = 3 rows
     * holding items 0-2, 3-5 and 6. A null or empty list returns null.
     */
    private List<List<Police>> changePoliceList(List<Police> list) {
        List<List<Police>> lists = null;
        if (list == null || list.size() <= 0) {
            return null;
        }
        lists = new ArrayList<>();
        int total = (list.size()%3)>0?(list.size()/3+1):list.size()/3;
        for (int i = 0; i < total; i++) {
            List<Police> listPolice = new ArrayList<>();
            // Each bound check skips indexes past the end, so only the last row can hold fewer
            // than three.
            if((i*3)<list.size()){
                listPolice.add(list.get(i*3));
            }
            if((i*3+1)<list.size()){
                listPolice.add(list.get(i*3+1));
            }
            if((i*3+2)<list.size()){
                listPolice.add(list.get(i*3+2));
            }
            lists.add(listPolice);

        }

        return lists;
    }
}
