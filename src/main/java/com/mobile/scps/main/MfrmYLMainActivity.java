/*
 * Runs the app's main tabbed screen and its startup conversation with the platform server.
 * onCreate builds four bottom tabs, whose fragments are created lazily by setSelect and then
 * hidden or shown. It also queues several NoHttp requests, each tagged with an integer code;
 * onStart, onSucceed, onFailed and onFinish branch on that code to update the home tab, saved
 * settings and toasts. A chain of requests follows from a successful device-id reply: save the id,
 * fetch the registration address, register, start GPS sending and Baidu location, and register
 * push. Sign-in state is shared through the static CommonMacro.SIGN_QUERY_BYSERVER flag, which
 * every sign-related path sets before calling tabHome.changeSignStatus. Any callback that touches
 * tabHome relies on onCreate having already created it through setSelect(0).
 */
package com.mobile.scps.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.scps.GuideActivity;
import com.mobile.scps.R;
import com.mobile.scps.alarm.AlarmManagerFragmentController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.BaidDuLocation;
import com.mobile.support.common.util.GPSUtil;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PhoneUtils;
import com.mobile.support.common.util.RegistCmsSeverUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.easy7.common.util.AppVersionInfoUtils;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.main.MfrmAppUpdateController;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.widget.yl.cameramap.YL_MfrmCameraMapController;
import com.mobile.widget.yl.crossrecord.YL_MfrmCrossRecordController;
import com.mobile.widget.yl.jpush.PT_JPushController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.mobile.yl.entity.SignType;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class MfrmYLMainActivity extends FragmentActivity implements
        View.OnClickListener, OnResponseListener<String> {
    /**
     * Request identifiers: each is passed as the what argument when a request is queued, and the
     * callbacks match on it to choose a handler, so every value must stay distinct from the
     * others.
     */
    private final int QUERY_SIGN_STATE = 1;// 请求签到状态
    private final int SIGN = 2;// 签到
    private final int CHECK_NEW_VERSION = 3;
    private static final int SEND_CHOOSE_TO_PT = 4;
    private final int GET_APP_DEVICE_ID = 5;
    private static final int GET_URL_DATA = 6;
    /**
     * Compared with the "isFrom" intent extra rather than with a request code, so sharing the
     * value 1 with QUERY_SIGN_STATE causes no clash.
     */
    private static final int IS_FROM_LOGIN = 1; // 从登录界面过来的
    private final int GET_SIGN_TYPES = 7;
    private static final int GET_PALTFORM_WATER_MARK = 8;
    private static final int GET_PAGE_INFO = 9;
    private final int UPLOAD_PHONE_INFO = 10;
    private final String CHECK_NEW_VERSION_UIL = "/Easy7/rest/app/queryAppVersion";

    private String newVersion;
    private String filePath;
    private String updateContent;
    private String currentVersion;


    /**
     * Cancelled and cleared together in onDestroy, but only when timer is non-null; each tick of
     * the task re-queries sign state.
     */
    private MyTimerTask task;
    private Timer timer;

    private ImageView mImgHome;
    private ImageView mImgCrosspass;
    private ImageView mImgAlarm;
    private ImageView mImgCameraMap;

    private LinearLayout mTabHome;
    private LinearLayout mTabCrosspass;
    private LinearLayout mTabAlarm;
    private LinearLayout mTabCameraMap;

    // 底部四个tab对应的fragment
    private Fragment tabCrosspass;
    /**
     * Each tab fragment stays null until setSelect first opens its tab, and after that it is
     * reused through show and hide, never recreated.
     */
    private Fragment tabAlarm;
    public MfrmYLHomeController tabHome;
    private Fragment tabCameraMap;
    /**
     * 当前页面从0开始，默认为首页
     */

    private static int currentPage = -1;
    /**
     * Static handle set in onCreate and cleared in onDestroy only when it still points at the
     * instance being destroyed, so a newer instance keeps its registration.
     */
    private static MfrmYLMainActivity instanceActivity;

    private AudioManager audioManager;

    /**
     * currentPage is static, so it outlives this instance; it is -1 before any onCreate, and
     * onCreate sets it to 0.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        MfrmYLMainActivity.currentPage = currentPage;
    }

    // //////////////////////////////////////////////////////////
    // 一次退出、双击退出
    private long lastCall_ACTION_BACT_Time = 0L;
    /**
     * Two back presses no more than 2000 ms apart exit the app; lastCall_ACTION_BACT_Time records
     * the first press.
     */
    private final long DOUBLE_CLICK_TIME_DELAY = 2000L;

    private RequestQueue queue; // 请求队列

    // ////////////////////////手机当前位置////////////
    private LocationClient mLocationClient;
    /**
     * Holds a task handle, where -1 means no task; onDestroy stops a held task and resets it to
     * -1.
     */
    private int serverInfofd = -1;

    // 重新发起签到
    private String signStatus = "";//点击出去的状态

    /**
     * Plain holder behind setDealState and getDealState; nothing in this class reads it.
     */
    private int dealState;
    /**
     * Both stay 0.0 until the first location fix arrives in onLocationChanged, and sign requests
     * send them as they are.
     */
    private double latitude, longitude;

    public boolean isEasy7Detail = false;

    /**
     * Inflates the layout without a title bar, wires up the tabs, and opens tab 0 before reading
     * the launch extras. Startup requests depend on those extras. With no extras, it asks for page
     * info, device id and watermark state. With extras whose "isFrom" equals IS_FROM_LOGIN, it
     * sends the same three plus the phone-info upload. With any other "isFrom" value, for example
     * 0, none of these four is sent, although the version check at the end still runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yl_main);
        instanceActivity = this;


        // 初始化控件
        initView();
        // 初始化事件
        initEvents();
        // 初始化选项的状态
        currentPage = 0;
        queue = NoHttp.newRequestQueue();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Creates tabHome through case 0, which must happen before tabHome.setListener below and
        // before any request callback touches the home tab.
        setSelect(currentPage);
        // 初始化视图

        if (extras != null) {
            int isLogin = extras.getInt("isFrom");
            if (isLogin == IS_FROM_LOGIN) {
                getPageInfo();
                getDeviceId_2();
                getWaterMaskState();
                uploadPhoneInfo();
            }
        } else {
            getPageInfo();
            getDeviceId_2();
            getWaterMaskState();
        }

        tabHome.setListener(this);

        // 根据保存的水印状态显示或清除水印
        boolean waterMarker = WaterMarkForModuleUtil.getWaterMaker(this);
        if (waterMarker) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        } else {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // 版本更新
        getSoftwareNewVersion();
    }

    /**
     * Posts device details and the current address to the platform's login-log endpoint under
     * UPLOAD_PHONE_INFO; onCreate calls it only when the launch came from login. The address comes
     * from the BaidDuLocation singleton and holds whatever that object last stored. The reply is
     * checked in checkUploadPhoneInfo.
     */
    public void uploadPhoneInfo() {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        String ip = ptUser.getPtIp() + ":" + ptUser.getPtPort();
        String fatherUrl = "http://" + ip + "/Easy7/rest/deviceLoginLog/devLogInfo";
        Request<String> mRequest = NoHttp
                .createStringRequest(fatherUrl);
        String phoneBrand = PhoneUtils.getPhoneBrand(); // 手机制造商
        String phoneModel = PhoneUtils.getPhoneModel(); // 手机型号,包括版本号
        String mac = PhoneUtils.getMacAddress();
        String phoneCC = PhoneUtils.getICC(this);
        String phoneIMEI = PhoneUtils.getIMEINormale(this);
        String locationAddr = BaidDuLocation.getInstance().getAddress(); // 地址信息

        mRequest.add("SOperationUserId", ptUser.getUserId());
        mRequest.add("SDevBrand", phoneBrand);// 手机品牌
        mRequest.add("SDevModel", phoneModel);// 手机型号 + 版本号
        // The OS field joins "Android" directly to the release string, for example "Android9".
        mRequest.add("SDevOs", "Android" + Build.VERSION.RELEASE);// OS版本
        mRequest.add("SMac", mac);// mac地址
        mRequest.add("SIccid", phoneCC);// SIM卡ICCID
        mRequest.add("SImei", phoneIMEI);// 手机imei
        mRequest.add("SLogSite", locationAddr);// 手机位置

        queue.add(UPLOAD_PHONE_INFO, mRequest, this);

    }


    /**
     * Asks the getSystemInfo endpoint for the watermark setting. getPageInfo calls the same URL
     * with a different systemId, so only the request code tells their replies apart in onSucceed.
     * When no user is stored it only logs, with no toast.
     */
    private void getWaterMaskState() {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            L.e("ptUser == null");
            return;
        }
        String ip = ptUser.getPtIp() + ":" + ptUser.getPtPort();
        String fatherUrl = "http://" + ip + "/Easy7/rest/systemInfo/getSystemInfo";

        NoHttp.createStringRequest(fatherUrl);
        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);
        mRequest.add("systemId", "app_water_mark_config");

        queue.add(GET_PALTFORM_WATER_MARK, mRequest, this);
    }

    /**
     * Fetches the start-page setting from getSystemInfo; onSucceed saves the returned sParam
     * string as it is through PT_LoginUtils.savePageInfo.
     */
    private void getPageInfo() {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            L.e("ptUser == null");
            return;
        }
        String ip = ptUser.getPtIp() + ":" + ptUser.getPtPort();
        String fatherUrl = "http://" + ip + "/Easy7/rest/systemInfo/getSystemInfo";

        NoHttp.createStringRequest(fatherUrl);
        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);
        mRequest.add("systemId", "app_start_page_title");

        queue.add(GET_PAGE_INFO, mRequest, this);
    }

    /**
     * Begins the registration chain by asking the platform for this user's product id under
     * GET_APP_DEVICE_ID. A good reply saves the id, requests the registration address and queries
     * sign state.
     */
    public void getDeviceId_2() {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        String ip = ptUser.getPtIp() + ":" + ptUser.getPtPort();
        String fatherUrl = "http://" + ip + "/Easy7/rest/app/getProductId";

        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);
        mRequest.add("userId", ptUser.getUserId());

        queue.add(GET_APP_DEVICE_ID, mRequest, this);
    }


    /**
     * Returns the activity that onCreate registered, so other code can reach the live main screen.
     */
    public static MfrmYLMainActivity getInstanceActivity() {
        if (instanceActivity == null) {
            instanceActivity = new MfrmYLMainActivity();
        }
        return instanceActivity;
    }

    /**
     * ///////////////////手机当前位子///////////////
     */
    void getBaiduLoaction() {
        // Each call creates a new LocationClient and stores it in mLocationClient. onDestroy stops
        // the client held there at that time.
        mLocationClient = new LocationClient(this);
        // 设置定位监听
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                onLocationChanged(bdLocation);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        });

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Asks for fixes in Baidu's bd09ll coordinates; onLocationChanged then shifts them back
        // before storing.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        // With a 5000 ms span the client reports a fix about every five seconds until it is
        // stopped, so latitude and longitude keep being refreshed.
        option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(false);// 返回的定位结果不包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头 的方向
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    /**
     * Request code 1 matches the permission request made in checkGPSPermission. Only one
     * permission is requested there, so only grantResults[0] is checked. A denial or an empty
     * result does nothing here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        //用户如果开了权限 就执行相应操作
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            disposeGPSRequest();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the extras of the newest launch, such
        // as "from", and not the ones the activity was first started with.
        setIntent(intent); // 把新的intent传递给原始的intent
    }

    /**
     * Asks for the child types of one fixed parent id, and the home tab shows a progress spinner
     * while the request runs. checkGetSignTypes turns the reply into rows for the selection
     * dialog.
     */
    public void getSignTypes() {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        String ip = ptUser.getPtIp() + ":" + ptUser.getPtPort();
        String fatherUrl = "http://" + ip
                + "/Easy7/rest/type/getTypesByParentId";

        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);
        mRequest.add("parentId", "16ee9a6c-1f1b-44d0-a232-00e153af2c56");

        queue.add(GET_SIGN_TYPES, mRequest, this);

    }

    /**
     * 监听定位
     */
    public void onLocationChanged(BDLocation location) {
        // The received point is passed to the converter as if it were GPS input, and the
        // converter's forward shift is then applied in reverse: stored value = received minus
        // (converted minus received). For example, a received latitude of 30.000 that converts to
        // 30.003 is stored as 60.000 minus 30.003, which is 29.997. A null location leaves the
        // previous values unchanged.
        if (location != null) {
            double bd09Latitude = location.getLatitude();
            double bd09longitude = location.getLongitude();

            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng sourceLatLng = new LatLng(bd09Latitude, bd09longitude);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();

            latitude = bd09Latitude * 2 - desLatLng.latitude;
            longitude = bd09longitude * 2 - desLatLng.longitude;

            L.d("bdLatitude : " + bd09Latitude + ", bdLongitude : "
                            + bd09longitude + ", latitude : " + latitude
                            + ", longitude : " + longitude
            );

        }

    }

    /**
     * Every tab container sends its clicks to onClick, which maps the view id to a tab index.
     */
    private void initEvents() {
        mTabHome.setOnClickListener(this);
        mTabCrosspass.setOnClickListener(this);
        mTabAlarm.setOnClickListener(this);
        mTabCameraMap.setOnClickListener(this);
    }

    /**
     * Finds the four tab containers and their icons; setSelect and resetImg rely on every one of
     * them being non-null.
     */
    private void initView() {
        mTabHome = (LinearLayout) findViewById(R.id.ll_tab_home);
        mTabCrosspass = (LinearLayout) findViewById(R.id.ll_tab_crosspass);
        mTabAlarm = (LinearLayout) findViewById(R.id.ll_tab_alarmmanage);
        mTabCameraMap = (LinearLayout) findViewById(R.id.ll_tab_camera_map);

        mImgHome = (ImageView) findViewById(R.id.img_tab_home);
        mImgCrosspass = (ImageView) findViewById(R.id.img_tab_crosspass);
        mImgAlarm = (ImageView) findViewById(R.id.img_tab_alarmmanage);
        mImgCameraMap = (ImageView) findViewById(R.id.img_tab_camera_map);

    }

    public void setDealState(int state) {
        this.dealState = state;
    }

    public int getDealState() {
        return dealState;
    }

    /**
     * Queries the server's sign state for this user and device, sending the current coordinates. A
     * missing user shows a toast, while a missing device id only logs. The device id is therefore
     * required first, which is why the GET_APP_DEVICE_ID handler calls this again once an id is
     * saved. onResume and the timer task also call it.
     */
    public void getSignState() {
        PTUser mPtUser = PT_LoginUtils.getUserInfo(this);
        if (mPtUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        String deviceId = YL_DeviceUtils.getDeviceId(this);
        if (deviceId == null || "".equals(deviceId)) {
            L.e("getSignState >>>> deviceId == null");
            return;
        }

        String ip = mPtUser.getPtIp() + ":" + mPtUser.getPtPort();
        String fatherUrl = "http://" + ip
                + "/Easy7/rest/sign/queryTimingSignInfo";

        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);
        mRequest.add("signUser", mPtUser.getUserName());
        mRequest.add("longtitude", longitude);// 个人经度
        mRequest.add("latitude", latitude);// 个人纬度
        mRequest.add("appId", deviceId);

        queue.add(QUERY_SIGN_STATE, mRequest, this);

    }

    /**
     * With permission already granted it goes straight to the GPS setup. Otherwise, on API 23 and
     * above (SDK_INT > 22), it requests coarse location with code 1 and continues in
     * onRequestPermissionsResult. Below 23, permissions come from the manifest, so it continues
     * directly.
     */
    public void checkGPSPermission() {
        boolean checkGPSPermission = GPSUtil.checkGPSPermission(this);
        if (checkGPSPermission) {
            disposeGPSRequest();
        } else {
            if (Build.VERSION.SDK_INT > 22) {
                //6.0系统申请权限
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                disposeGPSRequest();
            }
        }
    }

    /**
     * 处理GPS设备
     */
    private void disposeGPSRequest() {
        // Does nothing on a device without GPS hardware. If GPS is on, sending starts at once. On
        // API 23 and above with GPS off, it opens the system location settings screen, and nothing
        // here starts sending when the user comes back. Below 23 it tries to switch GPS on and
        // starts sending only if that succeeds.
        if (GPSUtil.hasGPSDevice(this)) {
            if (GPSUtil.isGPSOPen(this)) {
                startGpsServer();
            } else {
                if (Build.VERSION.SDK_INT >= 23) {
                    //6.0之后
                    if (!GPSUtil.lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivityForResult(intent, 0);
                    }
                } else {
                    if (GPSUtil.openGPS(this)) {
                        startGpsServer();
                    }
                }
            }
        }
    }

    /**
     * The GPS sender is a shared singleton, so it is cancelled before the context is set and it is
     * started again; calling this twice restarts the sender instead of adding a second one.
     */
    public void startGpsServer() {
        // 停止当前的GPS发送线程
        GpsSendThread.getInstance().cancel();
        GpsSendThread.getInstance().setContext(this);
        // 启动GPS发送线程
        GpsSendThread.getInstance().start();
    }

    /**
     * Sends a sign-in with signStatus fixed at 1 and the chosen type code. It keeps the display
     * label in the signStatus field, and the SIGN success handler shows that label on the home
     * tab. Both a missing user and a missing device id stop it before the field is changed.
     */
    public void onClickSign(int scode, String status) {
        PTUser mPtUser = PT_LoginUtils.getUserInfo(this);
        if (mPtUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }

        String deviceId = YL_DeviceUtils.getDeviceId(this);
        if (deviceId == null || "".equals(deviceId)) {
            T.showShort(this, R.string.yl_plese_input_device_id_first);
            return;
        }

        signStatus = status;

        String ip = mPtUser.getPtIp() + ":" + mPtUser.getPtPort();
        String fatherUrl = "http://" + ip
                + "/Easy7/rest/sign/updateSignInfo";

        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);
        mRequest.add("signUser", mPtUser.getUserName());
        mRequest.add("longtitude", longitude);// 个人经度
        mRequest.add("latitude", latitude);// 个人纬度
        mRequest.add("signStatus", 1);// 1为签到

        mRequest.add("signType", scode);// 签到点类型

        queue.add(SIGN, mRequest, this);
    }

    /**
     * 监测是否需要更新
     */
    private void getSoftwareNewVersion() {
        // Checks connectivity before anything else. When offline it shows the version-check
        // failure toast and sends nothing. The request has no parameters, and onSucceed handles
        // the reply under CHECK_NEW_VERSION.
        if (!NetUtils.isConnected(this)) {
            T.showLong(this, R.string.mainframe_helpabout_versioncheckfail);
            return;
        }

        PTUser mPtUser = PT_LoginUtils.getUserInfo(this);
        if (mPtUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        String ip = mPtUser.getPtIp() + ":"
                + mPtUser.getPtPort();
        String fatherUrl = "http://" + ip + CHECK_NEW_VERSION_UIL;

        Request<String> mRequest = NoHttp.createStringRequest(fatherUrl);

        queue.add(CHECK_NEW_VERSION, mRequest, this);
    }

    /**
     * Returning true consumes the key; ret false passes the event on to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first event of a held key counts, so auto-repeat from a long press is
                // not taken as a double press. Repeats leave ret false and fall through to the
                // default handling.
                if ((event.getRepeatCount() == 0)) {
                    // A second press within 2000 ms of the last recorded one starts the exit.
                    // Otherwise a toast asks for confirmation and the time is recorded, so presses
                    // at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show the
                    // toast again.
                    if ((System.currentTimeMillis() - lastCall_ACTION_BACT_Time) <= DOUBLE_CLICK_TIME_DELAY) {
                        ExitApp();
                        return false;
                    } else {
                        Toast toast = Toast
                                .makeText(
                                        getApplicationContext(),
                                        getApplicationContext()
                                                .getResources()
                                                .getString(
                                                        R.string.mainframe_whethertoquit),
                                        Toast.LENGTH_SHORT);
                        toast.show();
                        lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                    }

                    ret = true;
                }
            }
            break;
            // Volume keys always adjust the media stream, whatever stream the system would
            // otherwise pick, and the event is consumed.
            case KeyEvent.KEYCODE_VOLUME_UP: //调用音频管理器对象控制音量的调节，AudioManager.ADJUST_RAISE表示音量增大一级，AudioManager.FLAG_SHOW_UI表示调节音量时显示系统音量调节框
                //音量+
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                ret = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //音量-
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                ret = true;
                break;
            default:
                break;
        }

        return ret ? true : super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Ends the whole process 500 ms after being called, from a background Timer thread, which
     * leaves time for the back-press handling to return first.
     */
    private void ExitApp() {
        Timer timer = new Timer();
        TimerTask ExitTask = new TimerTask() {

            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        timer.schedule(ExitTask, 500);
    }

    /**
     * The tab indices match the cases in setSelect: 0 home, 1 cross records, 2 alarms, 3 camera
     * map.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tab_home:
                setSelect(0);
                break;
            case R.id.ll_tab_crosspass:
                setSelect(1);
                break;
            case R.id.ll_tab_alarmmanage:
                setSelect(2);
                break;
            case R.id.ll_tab_camera_map:
                setSelect(3);
                break;
            default:
                break;

        }

    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param i 选中的tab页序号
     */
    public void setSelect(int i) {

        // 重置图标为灰色
        resetImg();
        // 开启一个Fragment事务
        FragmentManager fm = getFragmentManager();

        // Each tab change resets every icon to gray and hides every fragment created so far, so
        // exactly one tab shows after the switch.
        FragmentTransaction transaction = fm.beginTransaction();
        // 先隐藏所有的fragment，防止重叠

        hideFragment(transaction);

        // A tab opened for the first time is added to frame_content; later visits only show the
        // existing fragment, which keeps its state. An index outside 0 to 3 matches no case and
        // leaves every tab hidden and gray, yet it is still saved as currentPage.
        switch (i) {
            case 0:
                if (tabHome == null) {
                    tabHome = new MfrmYLHomeController();
                    transaction.add(R.id.frame_content, tabHome);
                } else {
                    transaction.show(tabHome);
                }
                mImgHome.setImageResource(R.drawable.main_bottom_home_press);
                break;
            case 1:
                if (tabCrosspass == null) {
                    tabCrosspass = new YL_MfrmCrossRecordController();
                    transaction.add(R.id.frame_content, tabCrosspass);
                } else {
                    transaction.show(tabCrosspass);
                }
                mImgCrosspass.setImageResource(R.drawable.main_bottom_car_press);
                break;
            case 2:
                if (tabAlarm == null) {
                    tabAlarm = new AlarmManagerFragmentController();
                    transaction.add(R.id.frame_content, tabAlarm);
                } else {
                    transaction.show(tabAlarm);
                }

                mImgAlarm
                        .setImageResource(R.drawable.main_bottom_alarm_press);
                break;
            case 3:
                if (tabCameraMap == null) {
                    tabCameraMap = new YL_MfrmCameraMapController();
                    transaction.add(R.id.frame_content, tabCameraMap);
                } else {
                    transaction.show(tabCameraMap);
                }
                mImgCameraMap.setImageResource(R.drawable.main_bottom_map_press);
                break;
        }

        setCurrentPage(i);
        // commitAllowingStateLoss lets the change go through even after state has been saved, as
        // can happen when onResume re-selects tab 3, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments already created are hidden, since the ones still null were never added to the
     * transaction.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (tabHome != null) {
            transaction.hide(tabHome);
        }
        if (tabCrosspass != null) {
            transaction.hide(tabCrosspass);
        }
        if (tabAlarm != null) {
            transaction.hide(tabAlarm);
        }
        if (tabCameraMap != null) {
            transaction.hide(tabCameraMap);
        }
    }

    /**
     * Sets the normal, gray icon on all four tabs; setSelect then sets the pressed icon on the
     * chosen one.
     */
    private void resetImg() {
        mImgHome.setImageResource(R.drawable.main_bottom_home_normal);
        mImgCrosspass.setImageResource(R.drawable.main_bottom_car_normal);
        mImgAlarm.setImageResource(R.drawable.main_bottom_alarm_normal);

        mImgCameraMap.setImageResource(R.drawable.main_bottom_map_normal);
    }

    /**
     * Runs as each queued request starts. Only SIGN and GET_SIGN_TYPES show the home tab's
     * progress spinner; onFinish hides it for these two and for QUERY_SIGN_STATE.
     */
    @Override
    public void onStart(int what) {
        switch (what) {
            case QUERY_SIGN_STATE:
                break;
            case SIGN:
                tabHome.showCircleProgressBarView();
                break;
            case GET_SIGN_TYPES:
                tabHome.showCircleProgressBarView();
                break;
            case GET_URL_DATA:
                break;
            case SEND_CHOOSE_TO_PT:
                break;
            default:
                break;
        }
    }

    /**
     * On ret 0, signType values 1 to 4 choose a specific label and set the shared flag to true.
     * Any other value, including 0 when content is missing, shows the generic sign label and sets
     * the flag to false. A missing or nonzero ret sets the flag to false and shows a toast with
     * the code, where a missing ret reads as 0. getInt throws if ret is present but not numeric,
     * and the exception goes back to onSucceed's catch.
     */
    private void analyzeGetSignStatus(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("ret")
                && jsonObject.getInt("ret") == 0) {
            JSONObject jsonContent = jsonObject.optJSONObject("content");
            String signStatus = "";
            int type = jsonContent == null ? 0 : jsonContent.optInt("signType");// 签到点类型
            switch (type) {
                case 1:
                    signStatus = getResources().getString(R.string.yl_sign_go_to_countryside);
                    break;
                case 2:
                    signStatus = getResources().getString(R.string.yl_sign_traveling);
                    break;
                case 3:
                    signStatus = getResources().getString(R.string.yl_sign_duty);
                    break;
                case 4:
                    signStatus = getResources().getString(R.string.yl_sign_other);
                    break;
                default:
                    signStatus = getResources().getString(R.string.yl_sign);
                    tabHome.setSignStatusTxt(signStatus);
                    CommonMacro.SIGN_QUERY_BYSERVER = false;
                    tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
                    return;
            }
            tabHome.setSignStatusTxt(signStatus);
            CommonMacro.SIGN_QUERY_BYSERVER = true;
            tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
        } else {
            CommonMacro.SIGN_QUERY_BYSERVER = false;
            tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
            T.showShort(
                    this,
                    getResources().getString(R.string.yl_getsignin_failed)
                            + " "
                            + getResources().getString(R.string.error_code)
                            + jsonObject.optInt("ret"));
        }
    }

    /**
     * Dispatches each successful transport reply by request code. JSON errors not caught inside a
     * branch reach the shared catch at the end.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            if (what == QUERY_SIGN_STATE) {
                String result = response.get();
                analyzeGetSignStatus(result);
            } else if (what == CHECK_NEW_VERSION) {
                // When NoHttp reports failure, only a toast is shown and no version info is saved.
                if (!response.isSucceed()) {
                    T.showShort(this, R.string.mainframe_helpabout_versioncheckfail);
                } else {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if (!jsonObject.has("ret") || jsonObject.getInt("ret") != 0) {
                        T.showShort(this, R.string.mainframe_helpabout_versioncheckfail);
                        return;
                    }

                    // getJSONObject throws when content is missing or is not an object, so that
                    // case ends in the outer catch with the version-check failure toast.
                    JSONObject jsonContent = jsonObject
                            .getJSONObject("content");
                    if (jsonContent == null) {
                        L.e("jsonObject == null");
                        return;
                    }

                    AppVersionInfo appVersionInfo = AppVersionInfoUtils
                            .getAppVersionInfo(this);
                    if (appVersionInfo == null
                            || appVersionInfo.getIgnoreUpdateVersion() == null) {
                        appVersionInfo = new AppVersionInfo();
                        appVersionInfo.setIgnoreUpdateVersion("1.0.0.0");
                    }

                    newVersion = jsonContent.getString("appVersion");
                    filePath = jsonContent.getString("appPath");
                    updateContent = jsonContent.getString("description");

                    appVersionInfo.setNewVersion(newVersion);
                    appVersionInfo.setFilePath(filePath);
                    currentVersion = getSoftwareVersion();
                    appVersionInfo.setCurrentVersion(currentVersion);
                    appVersionInfo.setUpdateContent(updateContent);

                    // The fetched version, download path and description are saved before the
                    // comparison, and the update screen reads them from there.
                    AppVersionInfoUtils.saveAppVersionInfo(this,
                            appVersionInfo);

                    if (isNewVersion(currentVersion, newVersion)
                            && isNewVersion(
                            appVersionInfo.getIgnoreUpdateVersion(),
                            newVersion)) {
                        Intent appUpdateIntent = new Intent(this,
                                MfrmAppUpdateController.class);
                        startActivity(appUpdateIntent);
                    }

                }
            } else if (what == SEND_CHOOSE_TO_PT) {

            } else if (what == GET_APP_DEVICE_ID) {
                // On failure the registration state is saved as -1, so later code can see that
                // registration did not get a device id.
                if (!response.isSucceed()) {
                    T.showShort(this, getResources().getString(R.string.main_get_app_device_id_failed));
                    YL_DeviceUtils.saveRegistServerState(getApplicationContext(), -1);
                } else {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    if (!jsonObject.has("ret") || jsonObject.getInt("ret") != 0) {
                        YL_DeviceUtils.saveRegistServerState(getApplicationContext(), -1);

                        T.showShort(this, getResources().getString(R.string.main_get_app_device_id_failed) + " " +
                                getResources().getString(R.string.error_code) + jsonObject.optInt("ret"));
                        return;
                    }

                    // An empty id shows a toast and stops without saving it or starting the chain;
                    // a non-empty id is saved before the two dependent requests that read it.
                    String deviceId = jsonObject.getString("content");
                    if (deviceId == null || "".equals(deviceId)) {
                        T.showShort(this, getResources().getString(R.string.main_get_app_device_id_failed));
                        return;
                    }

                    YL_DeviceUtils.saveDeviceId(getApplicationContext(), deviceId);
                    getRegisterYLURL(deviceId);
                    getSignState();//拿到deviceId 可以掉接口了
                }
            } else if (what == GET_URL_DATA) {
                String result = response.get();
                checkGetUrlResult(result);
            } else if (what == GET_SIGN_TYPES) {
                String result = response.get();
                checkGetSignTypes(result);
            } else if (what == SIGN) {
                // This branch has its own catch, so malformed SIGN replies reset the flag here and
                // never reach the outer handler.
                if (!response.isSucceed()) {

                    T.showShort(this, getResources().getString(R.string.yl_signin_failed));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        if (jsonObject.has("ret")
                                && jsonObject.getInt("ret") == 0) {
                            // Shows the label that onClickSign stored when this sign-in was sent.
                            tabHome.setSignStatusTxt(signStatus);
                            T.showShort(this, getResources().getString(R.string.yl_sign_success));
                            CommonMacro.SIGN_QUERY_BYSERVER = true;
                            tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
                        } else {
                            CommonMacro.SIGN_QUERY_BYSERVER = false;
                            tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
                            T.showShort(this, getResources().getString(R.string.yl_signin_failed)
                                    + " "
                                    + getResources().getString(R.string.error_code)
                                    + jsonObject.optInt("ret"));
                        }
                    } catch (JSONException e) {
                        T.showShort(this, getResources().getString(R.string.yl_signin_failed));
                        CommonMacro.SIGN_QUERY_BYSERVER = false;
                        tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
                        e.printStackTrace();
                    }
                }
            } else if (what == GET_PALTFORM_WATER_MARK) {
                try{
                    // Only an HTTP 200 reply is parsed; any other status leaves the saved
                    // watermark choice and the view unchanged.
                    if (response.responseCode() == 404) {
                        return;
                    } else if (response.responseCode() != 200) {
                        return;
                    }
                    JSONObject jsonObj = new JSONObject(response.get());
                    int ret = jsonObj.optInt("ret");
                    if (ret != 0) {
                        return;
                    }
                    JSONObject content = jsonObj.optJSONObject("content");
                    if (content == null) {
                        L.e("content == null");
                        return;
                    }
                    // optString returns an empty string rather than null when sParam is absent.
                    // Parsing "" then throws, and the local catch keeps the current watermark.
                    String param = content.optString("sParam");

                    if (param == null) {
                        L.e("param == null");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(param);
                    int waterMarker = jsonObject.optInt("watermark");
                    // Any nonzero watermark value turns the watermark on and saves that choice; 0
                    // or a missing key turns it off.
                    if(waterMarker != 0){
                        WaterMarkForModuleUtil.setWaterMaker(this,true);
                        new WaterMakerUtil(this);
                        WaterMakerUtil.addWaterMarkView(this, 25);
                    }else{
                        WaterMarkForModuleUtil.setWaterMaker(this,false);
                        new WaterMakerUtil(this);
                        WaterMakerUtil.clearWaterMarkView(this);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            } else if (what == GET_PAGE_INFO) {
                // Only HTTP 200 replies are read, and a nonzero ret or missing content leaves the
                // stored page info as it was.
                if (response.responseCode() == 200) {
                    JSONObject jsonObj = new JSONObject(response.get());
                    int ret = jsonObj.optInt("ret");
                    if (ret != 0) {
                        return;
                    }
                    JSONObject content = jsonObj.optJSONObject("content");
                    if (content == null) {
                        L.e("content == null");
                        return;
                    }
                    String param = content.optString("sParam");
                    PT_LoginUtils.savePageInfo(this, param);
                }
            } else if (what == UPLOAD_PHONE_INFO) {
                String result = response.get();
                checkUploadPhoneInfo(result);
            }
        } catch (JSONException e) {
            // The version, device-id and upload codes show their own toast and return.
            // QUERY_SIGN_STATE, SIGN and any unlisted code, such as GET_PAGE_INFO, fall through,
            // so the sign flag is set to false and pushed to the home tab.
            if (what == QUERY_SIGN_STATE) {
                T.showShort(this, R.string.yl_getsignin_failed);
            } else if (what == SIGN) {
                T.showShort(this, R.string.yl_signin_failed);
            } else if (what == CHECK_NEW_VERSION) {
                T.showShort(this,
                        getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
                return;
            } else if (what == GET_APP_DEVICE_ID) {
                T.showShort(this,
                        getResources().getString(R.string.main_get_app_device_id_failed));
                return;
            } else if (what == UPLOAD_PHONE_INFO) {
                T.showShort(this,
                        getResources().getString(R.string.scps_upload_phone_info_error));
                return;
            }

            CommonMacro.SIGN_QUERY_BYSERVER = false;
            tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
            e.printStackTrace();
        }

    }

    /**
     * A missing ret reads as 0 through optInt and counts as success. A nonzero ret or unparsable
     * text shows the upload-failure toast.
     */
    private void checkUploadPhoneInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int ret = jsonObject.optInt("ret");
            if (ret != 0) {
                T.showShort(this, R.string.scps_upload_phone_info_error);
                return;
            }
        } catch (Exception e) {
            T.showShort(this, R.string.scps_upload_phone_info_error);
            e.printStackTrace();
        }
    }

    /**
     * A missing ret shows a toast. ret 0 without content returns silently. Each array element
     * becomes a SignType, with only the fields that are present copied and the rest left at their
     * defaults. The list is then grouped into rows of three for the home tab's dialog. A nonzero
     * ret shows a toast with the code.
     */
    private void checkGetSignTypes(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.has("ret")) {
                T.showShort(this, R.string.yl_sign_get_select_type_failed);
                return;
            }
            if (jsonObject.getInt("ret") == 0) {
                if (!jsonObject.has("content"))
                    return;
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                List<SignType> signTypeList = new ArrayList<SignType>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    SignType signType = new SignType();
                    if (jsonObject2.has("caption")) {
                        signType.setCaption(jsonObject2.optString("caption"));
                    }
                    if (jsonObject2.has("icode")) {
                        signType.setIcode(jsonObject2.optString("icode"));
                    }
                    if (jsonObject2.has("id")) {
                        signType.setId(jsonObject2.optString("id"));
                    }
                    if (jsonObject2.has("parentid")) {
                        signType.setParentId(jsonObject2.optString("parentid"));
                    }
                    if (jsonObject2.has("scode")) {
                        signType.setScode(jsonObject2.optString("scode"));
                    }
                    if (jsonObject2.has("sequence")) {
                        signType.setSequence(jsonObject2.optString("sequence"));
                    }
                    signTypeList.add(signType);
                }
                tabHome.showSignTypesDlg(changeSignTypeList(signTypeList));
            } else {
                T.showShort(this,
                        getResources().getString(
                                R.string.yl_sign_get_select_type_failed)
                                + " "
                                + getResources().getString(
                                R.string.error_code)
                                + jsonObject.getInt("ret"));
            }
        } catch (Exception e) {
            T.showShort(this, R.string.yl_sign_get_select_type_failed);
            e.printStackTrace();
        }
    }

    /**
     * 拼装成多行三列的list
     */
    private List<List<SignType>> changeSignTypeList(
            List<SignType> signTypeList) {
        // Returns null for a null or empty list, so the dialog receives null in that case.
        List<List<SignType>> policeLists = null;
        if (signTypeList != null && signTypeList.size() > 0) {
            policeLists = new ArrayList<>();
            // Rounds the row count up. Seven items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows: [0,1,2],
            // [3,4,5] and [6]. Six items give exactly 2 full rows.
            int lineSize = signTypeList.size() % 3 > 0 ? signTypeList.size()
                    / 3 + 1 : signTypeList.size() / 3;
            for (int line = 0; line < lineSize; line++) {
                List<SignType> policeList1 = new ArrayList<>();
                if (line * 3 < signTypeList.size())
                    policeList1.add(signTypeList.get(line * 3));
                if (line * 3 + 1 < signTypeList.size())
                    policeList1.add(signTypeList.get(line * 3 + 1));
                if (line * 3 + 2 < signTypeList.size())
                    policeList1.add(signTypeList.get(line * 3 + 2));
                policeLists.add(policeList1);
            }
        }
        return policeLists;
    }

    /**
     * SEND_CHOOSE_TO_PT failures show nothing. Network, timeout, unknown-host and connect errors
     * show one generic toast and leave the sign flag as it is. Other errors show a per-request
     * toast. QUERY_SIGN_STATE, SIGN and unlisted codes then also reset the flag to false on the
     * home tab.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (what == SEND_CHOOSE_TO_PT) {

        } else {
            Exception exception = response.getException();
            if (exception instanceof NetworkError) {// 网络不好
                T.showShort(this, R.string.network_error);
            } else if (exception instanceof SocketTimeoutException) {// 请求超时
                T.showShort(this, R.string.network_socket_timeout_error);
            } else if (exception instanceof UnKnownHostError) {// 服务器地址错误
                T.showShort(this, R.string.network_unknown_host_error);
            } else if (exception instanceof ConnectException) {// 连接超时
                T.showShort(this, R.string.network_error);
            } else {
                if (what == QUERY_SIGN_STATE) {
                    T.showShort(this, R.string.yl_getsignin_failed);
                } else if (what == SIGN) {
                    T.showShort(this, R.string.yl_signin_failed);
                } else if (what == CHECK_NEW_VERSION) {
                    T.showShort(this, R.string.mainframe_helpabout_versioncheckfail);
                    return;
                } else if (what == GET_APP_DEVICE_ID) {
                    T.showShort(this, R.string.main_get_app_device_id_failed);
                    return;
                } else if (what == GET_URL_DATA) {
                    T.showShort(this, R.string.main_get_platform_data_error);
                    return;
                } else if (what == UPLOAD_PHONE_INFO) {
                    T.showShort(this, R.string.scps_upload_phone_info_error);
                    return;
                }

                CommonMacro.SIGN_QUERY_BYSERVER = false;
                tabHome.changeSignStatus(CommonMacro.SIGN_QUERY_BYSERVER);
            }
        }
    }

    /**
     * Hides the spinner for the sign-related codes whether the request succeeded or failed, since
     * this runs after either callback.
     */
    @Override
    public void onFinish(int what) {
        switch (what) {
            case QUERY_SIGN_STATE:
                tabHome.hidecCircleProgressBarView();
                break;
            case SIGN:
                tabHome.hidecCircleProgressBarView();
                break;
            case GET_SIGN_TYPES:
                tabHome.hidecCircleProgressBarView();
                break;
            case GET_URL_DATA:
                break;
            case SEND_CHOOSE_TO_PT:
                break;
            default:
                break;
        }
    }

    private void checkGetUrlResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (!jsonObject.has("ret")) {
                T.showShort(this, R.string.main_get_platform_data_error);
                return;
            }
            if (jsonObject.getInt("ret") == 0) {
                if (!jsonObject.has("content"))
                    return;
                JSONObject jsonContent = jsonObject.getJSONObject("content");
                if (jsonContent.has("ip") && jsonContent.has("port")) {
                    String registerIp = jsonContent.getString("ip");
                    int registerPort = jsonContent.getInt("port");
                    String registerAddress = registerIp + ":" + registerPort;
                    YL_DeviceUtils.saveRegisterAddress(getApplicationContext(),
                            registerAddress);

                    if (RegistCmsSeverUtils.registServer(this))
                        checkGPSPermission();//云梯设备GPS信号打开

                    getBaiduLoaction();

                    PTUser ptUser = PT_LoginUtils.getUserInfo(this);
                    // 注册推送
                    PT_JPushController.getInstance(this).registerJPush(ptUser.getPlatformId(), ptUser.getUserId());
                }

            } else {
                T.showShort(this,
                        getResources().getString(
                                R.string.main_get_platform_data_error)
                                + " "
                                + getResources().getString(
                                R.string.error_code)
                                + jsonObject.getInt("ret"));
            }
        } catch (Exception e) {
            T.showShort(this, R.string.main_get_platform_data_error);
            e.printStackTrace();
        }
    }

    /**
     * Uses the shared NetWorkServer queue rather than this activity's queue, but the reply still
     * comes back to this activity's callbacks under GET_URL_DATA.
     */
    public void getRegisterYLURL(String deviceId) {
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        String ip = ptUser.getPtIp() + ":" + ptUser.getPtPort();
        String getPublicTypeUrl = "http://" + ip + "/Easy7/rest/gaMs/getSupInfo";

        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> mRequest = new StringRequest(getPublicTypeUrl);

        try {
            mRequest.add("productId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        netWork.add(GET_URL_DATA, mRequest, this);

    }

    /**
     * Compares dotted versions part by part as integers, and the first part that differs decides
     * the result. "1.2.3" against "1.3.0" is newer, because 3 > 2 at the second part. Equal
     * versions, null input and versions with different part counts, such as "1.2" against "1.2.0",
     * all return false. A part that is not a number throws before isNew can be set for that part,
     * so the result is false.
     */
    private boolean isNewVersion(String currentVersion, String newVersion) {
        boolean isNew = false;
        if (currentVersion == null || newVersion == null) {
            return isNew;
        }
        String[] oldVerArray = currentVersion.split("\\.");
        String[] newVerArray = newVersion.split("\\.");
        if (oldVerArray.length != newVerArray.length) {
            return isNew;
        }
        try {
            for (int i = 0; i < newVerArray.length; i++) {
                if (Integer.parseInt(newVerArray[i]) > Integer
                        .parseInt(oldVerArray[i])) {
                    isNew = true;
                    break;
                } else if (Integer.parseInt(newVerArray[i]) < Integer
                        .parseInt(oldVerArray[i])) {
                    isNew = false;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            L.e("version parse error");
        }
        return isNew;
    }

    /**
     * ////////////////限时时间获取签到状态////////////
     */
    private class MyTimerTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, where each tick re-queries sign state.
         */
        @Override
        public void run() {
            getSignState();
        }
    }

    /**
     * Releases what this screen started: any running task, the timer, the GPS sender singleton and
     * the current location client. The static instance is cleared last, and only when it still
     * points at this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serverInfofd != -1) {
            BusinessController.getInstance().stopTaskEx(serverInfofd);
            serverInfofd = -1;
        }
        if (timer != null) {
            timer.cancel();
            task.cancel();
            timer = null;
            task = null;
        }
        GpsSendThread.getInstance().cancel();
        if (mLocationClient != null)
            mLocationClient.stop();
        if (instanceActivity == this)
            instanceActivity = null;
    }

    /**
     * Supplies the installed version name that isNewVersion compares with the server's version.
     */
    private String getSoftwareVersion() {
        String versionName = AppUtils.getVersionName(this);
        return versionName;
    }

    /**
     * Returns the corrected latitude from onLocationChanged, or 0.0 before the first fix.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Runs on every return to the screen. It re-selects the camera map tab when that tab is
     * current, then refreshes sign state. If the stored user is marked as logged out, it saves the
     * user, hands it to the guide screen with isExitLogin set to 1, and finishes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (currentPage == 3)
            setSelect(currentPage);
        getSignState();
        PTUser ptUser = PT_LoginUtils.getUserInfo(MfrmYLMainActivity.this);
        if (ptUser != null && ptUser.isLogOut()) {//云梯登录流程
            Intent intent = new Intent();
            if (ptUser != null) {
                PT_LoginUtils.saveUserInfo(this, ptUser);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PTUser", ptUser);
                bundle.putInt("isExitLogin", 1);
                intent.putExtras(bundle);
            }
            intent.setClass(MfrmYLMainActivity.this, GuideActivity.class);

            startActivity(intent);
            finish();
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The "from" extra is removed before sendChooseToPt is called, so a value of 101
                // triggers the call once per delivered intent and not again on later resumes.
                int from = bundle.getInt("from");
                if (from == 101) {
                    bundle.clear();//清除掉之前带过来的 "from"
                    getIntent().removeExtra("from");
                    sendChooseToPt();
                }
            }
        }
    }


    /**
     * Yl_Main页面有需要到太平洋 太平洋需要知道当前视频选取情况
     */
    private void sendChooseToPt() {
        // Posts one form field, param, which holds a JSON string with state 2 and the stored app
        // id. Replies come back under SEND_CHOOSE_TO_PT, and neither callback acts on them.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        String appId = YL_DeviceUtils.getAppId(this);
        String getPublicTypeUrl = "http://" + ptUser.getPtIp()
                + ":" + ptUser.getPtPort() + "/Easy7/rest/app/requestCallBack";

        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("state", 2);
            mJsonObject.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> mRequest = new StringRequest(getPublicTypeUrl);
        mRequest.add("param", mJsonObject.toString());
        netWork.add(SEND_CHOOSE_TO_PT, mRequest, this);
    }

}
