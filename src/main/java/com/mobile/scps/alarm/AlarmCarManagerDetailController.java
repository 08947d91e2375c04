/*
 * Shows the full record of one car alarm passed in by the launching screen, lets the user mark it
 * as dealt with, and lets the user dispatch it to online devices picked from a dialog. All four
 * server calls go through one NoHttp queue, each tagged with a request code. The shared onSucceed
 * and onFailed callbacks branch on that code, while onStart and onFinish show and hide the view's
 * progress bar around every call. The view reaches this controller through its delegate methods
 * for back, deal, police-list fetch, dispatch and picture taps. carAlarm comes from getBundleData
 * and every request reads its alarm id, so it must be set before any request runs.
 */
package com.mobile.scps.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mobile.scps.R;
import com.mobile.scps.entity.CarAlarm;
import com.mobile.scps.main.MfrmYLMainActivity;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmCarManagerDetailController extends BaseController
        implements AlarmCarManagerDetailView.MfrmAlarmCarManageViewDelegate, OnResponseListener<String> {
    /**
     * The detail view that renders the alarm; it calls back into this controller as its delegate.
     */
    private AlarmCarManagerDetailView alarmCarManagerDetailView;
    /**
     * Request codes passed as the what argument to queue.add and handed back to every callback,
     * which is the only way responses are told apart.
     */
    private static final int GET_ALARM_INFO = 100;
    private static final int UPDATE_ALARM_STATE = 101;

    private static final int GET_POLICE_LIST = 102;
    private static final int SEND_THE_POLICE = 103;
    /**
     * Created in onCreateFunc with a thread pool of three, and cancelled and stopped in onDestroy.
     */
    private RequestQueue queue;
    /**
     * Reloaded from the login store before each request; when it is null the request is not sent.
     */
    private PTUser user;
    /**
     * Read from the intent extras and then overwritten field by field by the detail response; its
     * id and time feed the later requests.
     */
    private CarAlarm carAlarm;

    /**
     * Stays 0 until a successful status update sets it to 2; the back key passes it to the main
     * activity.
     */
    private int dealState;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry a Serializable CarAlarm under the key "carAlarm"; any
        // other type fails the cast.
        carAlarm = (CarAlarm) bundle.getSerializable("carAlarm");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.alarm_carmanager_detail_controller);
        // The stored watermark flag decides between adding the overlay, with the argument 25, and
        // clearing one; both branches construct WaterMakerUtil before making the static call.
        boolean hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        } else {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }

        alarmCarManagerDetailView = (AlarmCarManagerDetailView) findViewById(R.id.alarmCarManagerdetailView);
        alarmCarManagerDetailView.setDelegate(this);
        // The queue must exist before getAlarmDetailInfo enqueues the first request on the next
        // line.
        queue = NoHttp.newRequestQueue(3);
        getAlarmDetailInfo();
    }

    private void getAlarmDetailInfo() {
        String deviceId = YL_DeviceUtils.getDeviceId(getApplicationContext());
        // With no device id, only a toast is shown and no request is sent, so the view keeps
        // whatever data it was built with.
        if (deviceId == null || "".equals(deviceId)) {
            T.showShort(this, R.string.yl_plese_input_device_id_first);
        } else {
            user = PT_LoginUtils.getUserInfo(this);
            if (user != null) {
                // Each request URL is plain http to the platform ip and port stored with the
                // logged-in user; the same pattern is repeated in every call below.
                String url = "http://" + user.getPtIp() + ":" + user.getPtPort()
                        + "/Easy7/rest/gaAlarm/queryAlarmDetailInfo";
                Request<String> request = new StringRequest(url);
                request.add("queryType", 50);
                request.add("alarmId", carAlarm.getAlarmId());
                request.add("userId", user.getUserId());
                // The reply comes back to onSucceed or onFailed under GET_ALARM_INFO.
                queue.add(GET_ALARM_INFO, request, this);
            }
        }
    }

    /**
     * Sends status 2 for this alarm; unlike getSendPoliceList, nothing tells the user when no one
     * is logged in.
     */
    private void updateAlarmState() {
        user = PT_LoginUtils.getUserInfo(this);
        if (user != null) {
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort()
                    + "/Easy7/rest/app/updateCarAlarmStatus";
            Request<String> request = new StringRequest(url);
            request.add("alarmId", carAlarm.getAlarmId());
            request.add("status", 2);
            queue.add(UPDATE_ALARM_STATE, request, this);
        }
    }

    @Override
    public void MainNotifyFun(int nNetChanSerial, int dwCommand, String lpData, int dwData, Object obj) {

    }

    /*
     * (non Javadoc)
     * @see com.mobile.support.common.base.BaseController#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued and running requests first, then stops the queue's worker threads.
        queue.cancelAll();
        queue.stop();
    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void setBackground(float paramFloat) {
        // The alpha is applied to the window's own attributes, and exactly 1.0 clears flag 2 while
        // any other value adds it. The attributes are written back last so the new alpha takes
        // effect.
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.alpha = paramFloat;
        if (paramFloat == 1.0F) {
            getWindow().clearFlags(2);
        } else {
            getWindow().addFlags(2);
        }

        getWindow().setAttributes(localLayoutParams);

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        boolean isBool = true;
        switch (paramInt) {
        case KeyEvent.KEYCODE_BACK:
            // Back first closes an enlarged picture if the view is showing one and consumes the
            // key; only a later back leaves the screen.
            if (alarmCarManagerDetailView.getImageViewShow()) {
                alarmCarManagerDetailView.setImgBackground();
                return true;
            }
            // Hands the main activity 0, or 2 after a successful update, before closing.
            MfrmYLMainActivity.getInstanceActivity().setDealState(dealState);
            finish();
            break;
        default:
            // Every key other than back gets the default handling.
            isBool = super.onKeyDown(paramInt, paramKeyEvent);
        }

        return isBool;
    }

    @Override
    public void onClickDeal() {
        updateAlarmState();

    }

    @Override
    public void getSendPoliceList() {
        // Asks for the online devices of the current user; a successful reply is grouped into rows
        // of three and shown in a dialog.
        user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            T.showShort(this, R.string.yl_not_login);
        } else {
            String url = "http://" + user.getPtIp() + ":" + user.getPtPort()
                    + "/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId";
            Request<String> request = new StringRequest(url);
            request.add("currentUserId", user.getUserId());
            // 警情设备类型id
            request.add("typeId", 6);
            queue.add(GET_POLICE_LIST, request, this);
        }
    }

    @Override
    public void sendThePolice(List<Police> policeList) {
        // Joins the product ids with commas and no trailing comma, e.g. ids A, B and C give
        // "A,B,C". A null or empty list is only logged, and no request is sent.
        String productIds = "";
        if (policeList == null || policeList.size() <= 0) {
            L.e("policeList == null || policeList.size() <= 0");
            return;
        }

        user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            T.showShort(this, R.string.yl_not_login);
        } else {
            for (int i = 0; i < policeList.size(); i++) {
                Police police = policeList.get(i);
                if (i == 0) {
                    productIds += police.getProductId();
                } else {
                    productIds += ("," + police.getProductId());
                }
            }

            String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/app/disposedAlarm";
            Request<String> request = new StringRequest(url);
            request.add("productIds", productIds);
            request.add("alarmId", carAlarm.getAlarmId());
            request.add("alarmType", "50");
            // The date sent is the alarm time, which the detail response has already replaced with
            // the server's value.
            request.add("date", carAlarm.getAlarmTime());
            queue.add(SEND_THE_POLICE, request, this);

        }
    }

    @Override
    public void onClickPicItem(List<String> list, int positon) {
        Intent intent = new Intent();
        // The cast needs the list to really be an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
        intent.putExtra("position", positon);
        intent.setClass(this, MfrmPriviceCarPicActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart(int what) {
        // Runs for every queued request; onFinish hides the bar again, whatever the outcome.
        alarmCarManagerDetailView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A response that reports no success gets a toast chosen by request code; only a failed
        // detail request also closes the screen, since there is nothing to show.
        if (!response.isSucceed()) {
            if (what == GET_ALARM_INFO) {
                T.showShort(this, R.string.yl_alarm_get_info_failed);
                finish();
            } else if (what == UPDATE_ALARM_STATE) {
                T.showShort(this, R.string.yl_alarm_deal_update_failed);
            } else if (what == GET_POLICE_LIST) {
                T.showShort(this, R.string.yl_alarm_get_police_list_error);
            } else if (what == SEND_THE_POLICE) {
                T.showShort(this, R.string.yl_alarm_send_police_failed);
            }

        } else {
            JSONObject objson = null;
            try {
                // A malformed body, or a typed getter on a bad field, throws into the catch below,
                // which gives the same per-request message.
                objson = new JSONObject(response.get().toString());
                switch (what) {
                case GET_ALARM_INFO:
                    if (objson == null) {
                        T.showShort(this, R.string.yl_alarm_get_info_failed);
                        finish();
                        return;
                    } else if (objson.has("ret") && objson.getInt("ret") == 0) {
                        JSONObject jsonconnent = objson.optJSONObject("content");
                        // If content or alarmContent is missing, nothing happens: there is no
                        // toast, the screen stays open and the view is not refreshed.
                        if (null != jsonconnent) {
                            JSONObject json = jsonconnent.optJSONObject("alarmContent");
                            if (null != json) {
                                // Picture URLs are taken from carImage1 to carImage8 in order, and
                                // optString gives "" for a missing key so absent images are
                                // skipped. For example, only carImage1 and carImage3 present give
                                // a two-item list.
                                List<String> picList = new ArrayList<String>();
                                // 设置数据
                                carAlarm.setAlarmTime(json.optString("alarmTime"));
                                carAlarm.setAlarmDealState(json.optString("alarmStatus"));
                                carAlarm.setAlarmCarNum(json.optString("carNum"));
                                carAlarm.setAlarmType(json.optString("alarmType"));
                                // The server's alarm id replaces the one from the intent, so later
                                // update and dispatch calls use it.
                                carAlarm.setAlarmId(json.optString("alarmId"));
                                if (json.optString("carImage1") != null && !json.optString("carImage1").equals("")) {
                                    picList.add(json.optString("carImage1"));
                                }
                                if (json.optString("carImage2") != null && !json.optString("carImage2").equals("")) {
                                    picList.add(json.optString("carImage2"));
                                }
                                if (json.optString("carImage3") != null && !json.optString("carImage3").equals("")) {
                                    picList.add(json.optString("carImage3"));
                                }
                                if (json.optString("carImage4") != null && !json.optString("carImage4").equals("")) {
                                    picList.add(json.optString("carImage4"));
                                }
                                if (json.optString("carImage5") != null && !json.optString("carImage5").equals("")) {
                                    picList.add(json.optString("carImage5"));
                                }
                                if (json.optString("carImage6") != null && !json.optString("carImage6").equals("")) {
                                    picList.add(json.optString("carImage6"));
                                }
                                if (json.optString("carImage7") != null && !json.optString("carImage7").equals("")) {
                                    picList.add(json.optString("carImage7"));
                                }
                                if (json.optString("carImage8") != null && !json.optString("carImage8").equals("")) {
                                    picList.add(json.optString("carImage8"));
                                }
                                carAlarm.setListPic(picList);
                                // 刷新界面
                                alarmCarManagerDetailView.initData(carAlarm);
                            }
                        }
                    } else {
                        // A missing or non-zero ret closes the screen, as a failed request does.
                        T.showShort(this, R.string.yl_alarm_get_info_failed);
                        finish();
                    }
                    break;
                case UPDATE_ALARM_STATE:
                    if (objson == null) {
                        T.showShort(this, R.string.yl_alarm_deal_update_failed);
                        return;
                    } else if (objson.has("ret") && objson.optInt("ret") == 0) {
                        // On success the view is marked dealt, dealState becomes 2, and the main
                        // activity is told now and again when back is pressed.
                        alarmCarManagerDetailView.setDealState();
                        dealState = 2;
                        MfrmYLMainActivity.getInstanceActivity().setDealState(2);
                    } else {
                        T.showShort(this, R.string.yl_alarm_deal_update_failed);
                    }
                    break;
                case GET_POLICE_LIST:
                    if (objson == null) {
                        T.showShort(this, R.string.yl_alarm_get_police_list_error);
                        return;
                    } else if (objson.has("ret") && objson.optInt("ret") == 0) {
                        // A reply whose content is missing or not an array parses to null, and
                        // gets the empty-list toast rather than the error toast.
                        List<Police> policeList = analysisPoliceListJson(objson);
                        if (policeList == null || policeList.size() < 1) {
                            T.showShort(this, R.string.yl_alarm_get_police_list_null);
                        } else {
                            // The dialog receives the devices grouped into rows of three.
                            alarmCarManagerDetailView.showSendThePoliceDialog(changePoliceList(policeList));
                        }
                    } else {
                        T.showShort(this, R.string.yl_alarm_get_police_list_error);
                    }
                    break;
                case SEND_THE_POLICE:
                    if (objson == null) {
                        T.showShort(this, R.string.yl_alarm_send_police_failed);
                        return;
                    } else if (objson.has("ret") && objson.optInt("ret") == 0) {
                        T.showShort(this, R.string.yl_alarm_send_police_success);
                    } else {
                        T.showShort(this, getResources().getString(R.string.yl_alarm_send_police_failed));
                    }
                    break;
                default:
                    // An unknown request code is ignored.
                    return;

                }

            } catch (JSONException e1) {
                // Parse failures give the same messages as the non-success branch, and a failed
                // detail parse again closes the screen.
                if (what == GET_ALARM_INFO) {
                    T.showShort(this, R.string.yl_alarm_get_info_failed);
                    finish();
                } else if (what == UPDATE_ALARM_STATE) {
                    T.showShort(this, R.string.yl_alarm_deal_update_failed);
                } else if (what == GET_POLICE_LIST) {
                    T.showShort(this, R.string.yl_alarm_get_police_list_error);
                } else if (what == SEND_THE_POLICE) {
                    T.showShort(this, R.string.yl_alarm_send_police_failed);
                }
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Network, timeout, unknown-host and connection errors show one generic toast whatever the
        // request, and in those cases the detail screen is not closed. Any other exception gets a
        // per-request message, and a failed detail request then closes the screen.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(getApplicationContext(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(getApplicationContext(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(getApplicationContext(), R.string.network_error);
        } else {

            if (what == GET_ALARM_INFO) {
                T.show(this, getResources().getString(R.string.yl_alarm_get_info_failed), 0);
                finish();
            } else if (what == UPDATE_ALARM_STATE) {
                T.show(this, getResources().getString(R.string.yl_alarm_deal_update_failed), 0);
            } else if (what == GET_POLICE_LIST) {
                T.showShort(this, R.string.yl_alarm_get_police_list_error);
            } else if (what == SEND_THE_POLICE) {
                T.showShort(this, R.string.yl_alarm_send_police_failed);
            }

        }

    }

    @Override
    public void onFinish(int what) {
        alarmCarManagerDetailView.circleProgressBarView.hideProgressBar();
    }

    /**
     * Maps each element of the content array to a Police, field by field; optInt and optString
     * give 0 or "" for missing keys. If content is not an array, or any element is not an object,
     * the whole result is null.
     */
    private List<Police> analysisPoliceListJson(JSONObject policeListJsonObejct) {
        if (policeListJsonObejct == null) {
            return null;
        }

        List<Police> policeList = null;
        try {
            if (!policeListJsonObejct.has("content") || policeListJsonObejct.getJSONArray("content") == null) {
                return null;
            }

            policeList = new ArrayList<Police>();
            JSONArray policeJsonArray = policeListJsonObejct.getJSONArray("content");
            for (int i = 0; i < policeJsonArray.length(); i++) {
                JSONObject policeJson = policeJsonArray.getJSONObject(i);
                Police police = new Police();
                policeList.add(police);
                police.setAppType(policeJson.optInt("appType"));
                police.setCameraNum(policeJson.optInt("cameraNum"));
                police.setCaption(policeJson.optString("caption"));
                police.setCode(policeJson.optString("code"));
                police.setId(policeJson.optString("id"));
                police.setIp(policeJson.optString("ip"));
                police.setParentCaption(policeJson.optString("parentCaption"));
                police.setParentId(policeJson.optString("parentId"));
                police.setPassword(policeJson.optString("password"));
                police.setPort(policeJson.optString("port"));
                police.setProductId(policeJson.optString("productId"));
                police.setType(policeJson.optString("type"));
                police.setTypeId(policeJson.optString("typeId"));
                police.setUsername(policeJson.optString("username"));
            }
        } catch (JSONException e) {
            policeList = null;
            e.printStackTrace();
        }

        return policeList;
    }

    /**
     * Splits the devices into rows of at most three for the dialog; a null or empty list returns
     * null.
     */
    private List<List<Police>> changePoliceList(List<Police> policeList) {
        if (policeList == null || policeList.size() <= 0) {
            return null;
        }

        List<List<Police>> listPolices = new ArrayList<List<Police>>();
        // The row count is the size divided by three, rounded up. For example, 7 devices give 7 %
        // 3 = 1, so 7 / 3 + 1 = 3 rows, while 6 give 2 rows.
        int count = (policeList.size() % 3) > 0 ? (policeList.size() / 3 + 1) : policeList.size() / 3;
        for (int i = 0; i < count; i++) {
            List<Police> polices = new ArrayList<Police>();
            listPolices.add(polices);
            // The index checks stop the last row short, so 7 devices give rows [0,1,2], [3,4,5]
            // and [6].
            if ((i * 3) < policeList.size()) {
                polices.add(policeList.get(i * 3));
            }

            if (((i * 3) + 1) < policeList.size()) {
                polices.add(policeList.get(i * 3 + 1));
            }

            if (((i * 3) + 2) < policeList.size()) {
                polices.add(policeList.get(i * 3 + 2));
            }
        }

        return listPolices;
    }
}
