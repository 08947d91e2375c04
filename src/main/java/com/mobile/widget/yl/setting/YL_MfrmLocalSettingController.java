/*
 * Drives a local settings screen: it loads a shared SystemConfig from BusinessController, shows
 * its values in the view, and writes each user change back by mutating that same object and saving
 * it whole. Sub-pages are opened with startActivityForResult using request codes 0, 1, 3 and 4,
 * and onActivityResult turns their result codes into concrete values. Platform registration is a
 * chain of HTTP calls: getDeviceId_2 fetches a product id, getRegisterYLURL fetches the register
 * address, registerYL registers and then starts GPS reporting once permission and the provider
 * allow it. Every response comes back through the OnResponseListener methods and is told apart by
 * its 'what' code.
 */
package com.mobile.widget.yl.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.gpssdkjni.GpsSendThread;
import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.common.vo.SystemConfig;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.GPSUtil;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_SystemConfigUtils;
import com.mobile.support.common.util.RegistCmsSeverUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.jpush.PT_JPushController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.umeng.socialize.net.utils.Base64;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the delegate of the settings view and as the listener for its own network
 * requests, so view clicks and HTTP callbacks all land on this activity.
 */
public class YL_MfrmLocalSettingController extends BaseController
        implements YL_MfrmLocalSettingView.MfrmLocalSettingViewDelegate,
        PT_YlMfrmLocalSettingView.PT_MfrmLocalSettingViewDelegate, OnResponseListener<String> {

    /**
     * Assigned in onCreateFunc to the same object as ptMainFarmSettingView, so calls through
     * either reference reach one view.
     */
    private YL_MfrmLocalSettingView mainFarmSettingView;
    PT_YlMfrmLocalSettingView ptMainFarmSettingView;

    /**
     * Filled by getSysData and shared by every setter below; when it stays null, those setters
     * return without saving anything.
     */
    private SystemConfig sysConfig = null;
    /**
     * Values read once from sysConfig in getSysData; downLoadPicture is later overwritten with the
     * return code of a save rather than the setting itself.
     */
    private int diskReservedSpace;
    private int screenshotsNumber;
    private int alarm_push;
    private int splitSnap;
    private int downLoadPicture;

    /**
     * These hold the return codes of BusinessController.setSystemConfig, where -1 means the save
     * failed; they start at -1 until a save is attempted.
     */
    private int setScreenshots = -1;
    private int setdiskReservedSpace = -1;
    private int setSplitSnap = -1;

    private boolean deviceListIncognito;

    /**
     * The 'what' codes passed to NetWorkServer.add; onSucceed and onFailed branch on them, so each
     * must stay distinct.
     */
    private static final int MODIFY_USER_PASSWORD_DATA = 1;

    private static final int GET_URL_DATA = 6;
    private final int GET_APP_DEVICE_ID = 5;
    private final String MODIFY_USER_PASSWORD_URL = "/Easy7/rest/user/modifyPassword";
    /**
     * Tag set on the password and register-URL requests so onDestroy can cancel them with one
     * cancelBySign call.
     */
    private Object cancelObject = new Object();

    SharedPreferences sharedPreferences;
    /**
     * Reused by each click handler that opens a sub-page; onClickExitLogin declares its own local
     * intent instead.
     */
    private Intent intent;

    PTUser ptUser;

    /**
     * Runs on every activity start, so the watermark overlay is added whenever the stored flag is
     * on; 25 is passed straight through to WaterMakerUtil.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean isShow = WaterMarkForModuleUtil.getWaterMaker(this);
        if (isShow) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before findViewById, or the view lookup returns null.
        setContentView(R.layout.yl_fragment_localsetting);
        ptMainFarmSettingView = (PT_YlMfrmLocalSettingView) findViewById(R.id.pt_mfrm_local_setting_view);
        ptMainFarmSettingView.setDelegate(this);
        //设备平台注册状态
        int ret_register_server = YL_DeviceUtils.getRegistServerState(getApplicationContext());
        // The stored registration state drives the device-id text; onClickExitLogin saves -1 and
        // registerYL shows 0 after a successful registration.
        ptMainFarmSettingView.setDeviceIdTxt(ret_register_server);
        mainFarmSettingView = ptMainFarmSettingView;
        // Must run before setPTJPushViewGone, which reads ptUser to decide whether to hide the
        // push section.
        getPTUserInfo();
        setPTJPushViewGone();
        // The stored selection is saved again through saveSelectData, which also puts its text on
        // the view.
        int selectLevel = YL_DeviceUtils.getVideoCollectionSelect(this);
        saveSelectData(selectLevel);
        int videoCollectionDirection = YL_DeviceUtils.getVideoCollectionDirection(this);
        ptMainFarmSettingView.setVideoCollectionDirectionTxt(videoCollectionDirection);
        // The same password check runs again in onResume, so the view reflects a pattern set or
        // cleared while another screen was on top.
        if (passwordIsSetting()) {
            mainFarmSettingView.initData(CommonMacro.HAS_PASSWORD);
        } else {
            mainFarmSettingView.initData(CommonMacro.NO_PASSWORD);
        }
        // Loaded last, after the view has been wired, because getSysData writes straight into the
        // view.
        getSysData();
    }

    /**
     * Persists the selection and updates the label in one step, so storage and view stay in step.
     */
    private void saveSelectData(int selectLevel) {
        YL_DeviceUtils.saveVideoCollectionSelect(this, selectLevel);
        ptMainFarmSettingView.setVideoCollectionSelectTxt(selectLevel);
    }

    /**
     * The push section is hidden when there is no logged-in user or the user has a null or empty
     * platform id.
     */
    private void setPTJPushViewGone() {
        if (ptUser == null || ptUser.getPlatformId() == null || "".equals(ptUser.getPlatformId())) {
            mainFarmSettingView.setPTJpushViewGone();
        }
    }

    /**
     * 是否正确设置手势密码
     */
    private boolean passwordIsSetting() {
        // Reads the "pattern" preferences file; any non-empty stored string counts as a set
        // password, and a missing key yields "" and so false.
        sharedPreferences = getSharedPreferences("pattern", Context.MODE_PRIVATE);
        String pattern = sharedPreferences.getString("pattern", "");
        if (pattern != null && !"".equals(pattern)) {
            return true;
        } else
            return false;
    }

    /**
     * Request code 1 pairs with the result codes 5 to 9 handled in onActivityResult.
     */
    @Override
    public void onClickDiskReservedSpace() {
        intent = new Intent();
        intent.setClass(this, YL_MfrmSettingDiskReservedSpaceController.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Request code 0 pairs with the result codes 1 to 4 handled in onActivityResult.
     */
    @Override
    public void onClickNumberOfScreenshots() {
        intent = new Intent();
        intent.setClass(this, YL_MfrmNumberOfScreenshotsController.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickLocalsettingPasswordButton() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the password state follows changes made on other screens.
        if (passwordIsSetting()) {
            mainFarmSettingView.initData(CommonMacro.HAS_PASSWORD);
        } else {
            mainFarmSettingView.initData(CommonMacro.NO_PASSWORD);
        }
        // Refreshes the area setting shown by the view each time the screen comes back.
        mainFarmSettingView.updateAreaSet();
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void onClickEditFavoriteGroup() {
        intent = new Intent(this, YL_MfrmAdvEditFavoriteGroupController.class);
        startActivity(intent);
    }

    @Override
    public void onClickAreaSet() {
    }

    /**
     * Tears down the session in order: unregisters push, stops the GPS thread, clears the saved
     * device id, register address and registration state, cleans up the device API, marks the
     * stored user as logged out, then opens the main route and finishes. A successful password
     * change also calls this.
     */
    @Override
    public void onClickExitLogin() {
        PT_JPushController.getInstance(this).unregisterJPush();
        GpsSendThread.getInstance().cancel();
        YL_DeviceUtils.saveDeviceId(getApplicationContext(), null);
        YL_DeviceUtils.saveRegisterAddress(getApplicationContext(), null);
        YL_DeviceUtils.saveRegistServerState(getApplicationContext(), -1);
        //退订设备获取列表
        NetDeviceAPI.GetInstance().NetDevice_CleanUp();
        // The "yl_main" route receives isFrom 3 in its extras, which is how the target screen
        // learns it was reached by logout.
        Intent intent = TRouter.getIntent(this, "yl_main");
        Bundle bundle = new Bundle();
        bundle.putInt("isFrom", 3);
        // The stored user is updated rather than deleted, so its details remain while the logout
        // flag is set.
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user != null) {
            user.setLogOut(true);
            PT_LoginUtils.saveUserInfo(YL_MfrmLocalSettingController.this, user);
        }
        YL_DeviceUtils.setLoginOff(this, true);
        intent.putExtras(bundle);
        // Turns the watermark flag off so onStart on later screens no longer adds the overlay.
        WaterMarkForModuleUtil.setWaterMaker(this, false);
        startActivity(intent);
        finish();
    }

    /**
     * Request code 3 pairs with result codes 2001 to 2003 in onActivityResult.
     */
    @Override
    public void onClickVideoCollectionSelect() {
        intent = new Intent();
        intent.setClass(this, YL_MfrmCollectionDefinitionController.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 4 pairs with result codes 0 and 1 in onActivityResult.
     */
    @Override
    public void onClickVideoCollectionDirectionSelect() {
        intent = new Intent();
        intent.setClass(this, YL_MfrmCollectionDirectionController.class);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Only 2001, 2002 and 2003 are accepted; any other value is neither saved nor shown.
     */
    private void saveVideoCollectionData(int selectType) {
        if (selectType == 2003 || selectType == 2002 || selectType == 2001) {
            YL_DeviceUtils.saveVideoCollectionSelect(this, selectType);
            ptMainFarmSettingView.setVideoCollectionSelectTxt(selectType);
        }
    }

    /**
     * Returns early when the sub-page sent no intent, so cancelled pages change nothing. The
     * system location settings screen is also started with request code 0, so its result enters
     * the first branch, but only result codes 1 to 4 act there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            L.e("data == null");
            return;
        }
        // The result code is the chosen screenshot count; for example result 3 reads
        // "screenshotsThree" for the label and saves 3 into the config.
        if (requestCode == 0) {
            String screenshotName;
            switch (resultCode) {
                case 1:
                    screenshotName = data.getStringExtra("screenshotsOne");
                    setScreenshotsData(1);
                    mainFarmSettingView.setScreenshotsNmber(screenshotName);
                    break;
                case 2:
                    screenshotName = data.getStringExtra("screenshotsTwo");
                    setScreenshotsData(2);
                    mainFarmSettingView.setScreenshotsNmber(screenshotName);
                    break;
                case 3:
                    screenshotName = data.getStringExtra("screenshotsThree");
                    setScreenshotsData(3);
                    mainFarmSettingView.setScreenshotsNmber(screenshotName);
                    break;
                case 4:
                    screenshotName = data.getStringExtra("screenshotsFour");
                    setScreenshotsData(4);
                    mainFarmSettingView.setScreenshotsNmber(screenshotName);
                    break;
            }

        }
        // Result codes 5 to 9 map to the sizes 50, 100, 200, 500 and 1024; for example result 7
        // saves 200 and shows the text from "diskReservedPaceThree".
        if (requestCode == 1) {
            String diskReservedPace;
            switch (resultCode) {
                case 5:
                    diskReservedPace = data.getStringExtra("diskReservedPaceOne");
                    setDiskReservedSpaceData(50);
                    mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 6:
                    diskReservedPace = data.getStringExtra("diskReservedPaceTwo");
                    setDiskReservedSpaceData(100);
                    mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 7:
                    diskReservedPace = data.getStringExtra("diskReservedPaceThree");
                    setDiskReservedSpaceData(200);
                    mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 8:
                    diskReservedPace = data.getStringExtra("diskReservedPaceFour");
                    setDiskReservedSpaceData(500);
                    mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
                    break;
                case 9:
                    diskReservedPace = data.getStringExtra("diskReservedPaceFive");
                    setDiskReservedSpaceData(1024);
                    mainFarmSettingView.setDiskReservedSpace(diskReservedPace);
                    break;
            }
        }
        // The result code equals the quality value and also serves as the extra's default;
        // saveVideoCollectionData then drops anything outside 2001 to 2003.
        if (requestCode == 3) {
            int videoCollection;
            switch (resultCode) {
                case 2001:
                    videoCollection = data.getIntExtra("VideoCollectionHD", 2001);
                    saveVideoCollectionData(videoCollection);
                    break;
                case 2002:
                    videoCollection = data.getIntExtra("VideoCollectionSD", 2002);
                    saveVideoCollectionData(videoCollection);
                    break;
                case 2003:
                    videoCollection = data.getIntExtra("VideoCollectionFD", 2003);
                    saveVideoCollectionData(videoCollection);
                    break;
            }
        }
        // Result 0 reads the portrait extra and 1 the landscape extra; each value is stored before
        // the label is updated.
        if (requestCode == 4) {
            int videoCollectionDirection;
            switch (resultCode) {
                case 0:
                    videoCollectionDirection = data.getIntExtra("VideoCollectionPortrait", 0);
                    YL_DeviceUtils.saveVideoCollectionDirection(this, videoCollectionDirection);
                    ptMainFarmSettingView.setVideoCollectionDirectionTxt(videoCollectionDirection);
                    break;
                case 1:
                    videoCollectionDirection = data.getIntExtra("VideoCollectionLandscape", 1);
                    YL_DeviceUtils.saveVideoCollectionDirection(this, videoCollectionDirection);
                    ptMainFarmSettingView.setVideoCollectionDirectionTxt(videoCollectionDirection);
                    break;
            }
        }
    }

    /**
     * Pulls the current config and maps it onto the view; when there is no config the view keeps
     * its defaults and sysConfig stays null.
     */
    private void getSysData() {
        sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null || "".equals(sysConfig)) {
            L.e("sysConfig == null");

            return;
        }
        diskReservedSpace = sysConfig.getDisk_reserved_space();
        screenshotsNumber = sysConfig.getScreenshots_number();

        alarm_push = sysConfig.getAlarm_push();
        splitSnap = sysConfig.getSplit_snap();
        downLoadPicture = sysConfig.getDownload_picture();

        // A zero count or size leaves the view's default text in place instead of showing "0".
        if (screenshotsNumber != 0) {
            mainFarmSettingView.setScreenshotsNmber(screenshotsNumber + "");
        }

        if (diskReservedSpace != 0) {
            mainFarmSettingView.setDiskReservedSpace(diskReservedSpace + "");
        }

        // Any nonzero value counts as on for these three switches.
        if (alarm_push == 0) {
            mainFarmSettingView.setAlarmMessageEnable(false);
        } else {
            mainFarmSettingView.setAlarmMessageEnable(true);
        }

        if (splitSnap == 0) {
            mainFarmSettingView.setSplitSnapEnable(false);
        } else {
            mainFarmSettingView.setSplitSnapEnable(true);
        }

        if (downLoadPicture == 0) {
            mainFarmSettingView.setDownLoadPictureState(false);
        } else {
            mainFarmSettingView.setDownLoadPictureState(true);
        }
        //本地读取配置并进行显示
        deviceListIncognito = PT_SystemConfigUtils.getIncognito(this);
        // Incognito state comes from local storage through PT_SystemConfigUtils, not from
        // sysConfig.
        if (!deviceListIncognito) {
            ptMainFarmSettingView.setDevTracelessState(false);
        } else {
            ptMainFarmSettingView.setDevTracelessState(true);
        }
    }

    /**
     * Mutates the shared sysConfig and then saves the whole object; on a -1 result a toast is
     * shown, but the in-memory value keeps the new count.
     */
    public void setScreenshotsData(int screenshotsData) {
        if (sysConfig == null) {
            return;
        }
        sysConfig.setScreenshots_number(screenshotsData);
        setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
        if (setScreenshots == -1) {
            T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
        }
    }

    /**
     * Takes the size already mapped in onActivityResult (50 to 1024) and saves it the same way as
     * the screenshot count.
     */
    public void setDiskReservedSpaceData(int sizeDiskReservedSpace) {
        if (sysConfig == null) {
            return;
        }
        sysConfig.setDisk_reserved_space(sizeDiskReservedSpace);
        setdiskReservedSpace = BusinessController.getInstance().setSystemConfig(sysConfig);
        if (setdiskReservedSpace == -1) {
            T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
        }
    }

    private void getPTUserInfo() {
        ptUser = PT_LoginUtils.getUserInfo(this);
    }

    /**
     * Stores 1 or 0 as the alarm push setting and records the save code in setScreenshots. Push is
     * then resumed or stopped even when sysConfig is null or the save returned -1.
     */
    @Override
    public void onClickAlarmMessageSwitch(Boolean enabledState) {
        int alarmPush = 0;
        if (enabledState) {
            alarmPush = 1;
        }
        if (sysConfig != null) {
            sysConfig.setAlarm_push(alarmPush);
            setScreenshots = BusinessController.getInstance().setSystemConfig(sysConfig);
            if (setScreenshots == -1) {
                T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
            }
        }
        if (enabledState) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.stopPush(this);
        }
    }

    /**
     * Returns true only when the config exists and the save did not return -1, reporting the
     * outcome to the calling view.
     */
    @Override
    public boolean onClickSplitSnap(Boolean splitSnapEnabledState) {
        int splitAlarmPush = 0;
        if (splitSnapEnabledState) {
            splitAlarmPush = 1;
        }
        if (sysConfig == null) {
            return false;
        }
        sysConfig.setSplit_snap(splitAlarmPush);
        setSplitSnap = BusinessController.getInstance().setSystemConfig(sysConfig);
        if (setSplitSnap == -1) {
            T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
            return false;
        }
        return true;
    }

    /**
     * After a failed save the view is set to the opposite of the requested state, so the switch
     * shows the previous value; the save code is stored in downLoadPicture.
     */
    @Override
    public void onClickDownLoadPicture(Boolean downLoadPictureEnable) {
        // 保存失败时返回 -1
        if (sysConfig == null) {
            return;
        }
        if (downLoadPictureEnable) {
            sysConfig.setDownload_picture(1);
            downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
            if (downLoadPicture == -1) {
                T.showShort(this, getResources().getString(R.string.device_vodeoplay_videoparamset_fail));
                mainFarmSettingView.setDownLoadPictureState(false);
            } else {
                mainFarmSettingView.setDownLoadPictureState(true);
            }
        } else {
            sysConfig.setDownload_picture(0);
            downLoadPicture = BusinessController.getInstance().setSystemConfig(sysConfig);
            if (downLoadPicture == -1) {
                T.showShort(this, getResources().getString(R.string.device_vodeoplay_videoparamset_fail));
                mainFarmSettingView.setDownLoadPictureState(true);
            } else {
                mainFarmSettingView.setDownLoadPictureState(false);
            }
        }
    }

    //修改平台登录密码
    @Override
    public void onClickModifyPassword(String oldpassword, String newpassword) {
        // The user is read fresh from storage, not from the ptUser field, so the request uses the
        // current platform address.
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        String urlModifyPassword = "http://" + user.getPtIp() + ":"
                + user.getPtPort() + MODIFY_USER_PASSWORD_URL;
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(urlModifyPassword);
        try {
            request.add("UserId", user.getUserId());
            // Both passwords are sent Base64-encoded by encodeData; the outcome arrives in
            // checkModifyPasswordResult.
            request.add("oldPassword", encodeData(oldpassword));
            request.add("newPassword", encodeData(newpassword));
            request.setCancelSign(cancelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCancelSign(cancelObject);
        // The request runs asynchronously; this listener's onStart and onFinish show and hide the
        // progress bar around it.
        netWork.add(MODIFY_USER_PASSWORD_DATA, request, this);
    }

    /**
     * Returns null for null input; otherwise Base64 of the bytes in the platform default charset,
     * for example "abc" becomes "YWJj".
     */
    public static String encodeData(String inputData) throws Exception {
        if (inputData == null) {
            return null;
        }
        return Base64.encodeBase64String(inputData.getBytes());
    }

    /**
     * Persists the incognito flag locally and mirrors it on the view in the same call.
     */
    @Override
    public void onClickSetDevTracelessSwitch(boolean tag) {
        if (tag) {
            PT_SystemConfigUtils.setIncognito(this, tag);
            ptMainFarmSettingView.setDevTracelessState(true);
        } else {
            PT_SystemConfigUtils.setIncognito(this, tag);
            ptMainFarmSettingView.setDevTracelessState(false);
        }
    }

    /**
     * Accepts a non-empty id only while a user is loaded; a null platform id passes, only an empty
     * one fails. The id is saved right away, while the register-URL fetch it starts completes
     * later.
     */
    @Override
    public boolean saveDeviceId(String deviceId) {
        if (deviceId != null && !"".equals(deviceId) && ptUser != null && !"".equals(ptUser.getPlatformId())) {
            // 获取平台对应的 url
            getRegisterYLURL(deviceId);
            YL_DeviceUtils.saveDeviceId(getApplicationContext(), deviceId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void registServer() {
        //进行服务器注册
        getDeviceId_2();
    }

    //从服务器获取 deviceIdTxt
    public void getDeviceId_2() {
        // Asks the platform for this app's product id; the response is parsed by
        // checkGetDeviceIdResult under GET_APP_DEVICE_ID.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        NetWorkServer netWork = NetWorkServer.getInstance();
        String getAppdeviceId = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/app/getProductId";
        Request<String> request = NoHttp.createStringRequest(getAppdeviceId);
        request.add("userId", ptUser.getUserId());
        netWork.add(GET_APP_DEVICE_ID, request, this);
    }

    /**
     * On success the view shows state 0 and GPS reporting starts; push registration runs whether
     * or not registration succeeded, using the ptUser loaded in onCreateFunc.
     */
    private void registerYL() {
        if (RegistCmsSeverUtils.registServer(this)) {
            ptMainFarmSettingView.setDeviceIdTxt(0);
            checkGPSPermission();
        } else {
            T.showShort(this, R.string.yl_regist_server_failed);
        }
        PT_JPushController.getInstance(this).registerJPush(ptUser.getPlatformId(), ptUser.getUserId());
    }

    /**
     * Request code 1 here must match the check in onRequestPermissionsResult. Below Android M the
     * permission is granted at install time, so processing continues directly.
     */
    public void checkGPSPermission() {
        if (GPSUtil.checkGPSPermission(this)) {
            disposeGPSRequest();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            else
                disposeGPSRequest();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a denial leaves GPS reporting off with no
        // message.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 定位权限获准后继续注册后的 GPS 上报（请求见 checkGPSPermission）
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            disposeGPSRequest();
        }
    }

    /**
     * Nothing happens on devices without GPS hardware. On API 23 and later, when the provider is
     * off, the location settings screen is opened and the thread is not started here; below 23 it
     * tries to switch GPS on and starts the thread only if that works.
     */
    private void disposeGPSRequest() {
        if (GPSUtil.hasGPSDevice(this)) {
            if (!GPSUtil.isGPSOPen(this)) {
                //没打开操作
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!GPSUtil.lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(callGPSSettingIntent, 0);
                    }
                } else {
                    boolean openGPS = GPSUtil.openGPS(this);
                    if (openGPS) {
                        startGpsServer();
                    }
                }
            }
            else {
                startGpsServer();
            }
        }
    }

    /**
     * Cancels any running send thread before handing it this context and starting it, so a repeat
     * registration restarts it instead of stacking threads.
     */
    public void startGpsServer() {
        GpsSendThread.getInstance().cancel();
        GpsSendThread.getInstance().setContext(this);
        GpsSendThread.getInstance().start();
    }

    //获取平台对应的注册地址
    public void getRegisterYLURL(String deviceId) {
        // Fetches the register server address for the given product id; the reply is parsed by
        // checkGetUrlResult under GET_URL_DATA.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        String getPublicTypeUrl = "http://"
                + ptUser.getPtIp() + ":" + ptUser.getPtPort()
                + "/Easy7/rest/gaMs/getSupInfo";
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(getPublicTypeUrl);
        try {
            request.add("productId", deviceId);
            request.setCancelSign(cancelObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCancelSign(cancelObject);
        netWork.add(GET_URL_DATA, request, this);
    }

    /**
     * Required by the base controller; device and media notifications are ignored on this screen.
     */
    @Override
    public void MessageNotify(int netDeviceClient, String deviceIp, int msg, int parm) {
    }

    @Override
    public void MainNotifyFun(int indexid, int msg, String mediaIp, int parm, Object mediaObject) {
    }

    /**
     * Cancels every pending request tagged with cancelObject so no callback reaches a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    /**
     * The request-start callback of OnResponseListener, separate from the lifecycle onStart; it
     * shows the progress bar for any request.
     */
    @Override
    public void onStart(int what) {
        ptMainFarmSettingView.circleProgressBarView.showProgressBar();
    }

    /**
     * Only HTTP 200 bodies are parsed; any other code shows a generic platform error whatever the
     * request was.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if (response.responseCode() == 200) {
            String jsonString = response.get();
            switch (what) {
                case GET_URL_DATA:
                    checkGetUrlResult(jsonString);
                    break;
                case MODIFY_USER_PASSWORD_DATA:
                    checkModifyPasswordResult(jsonString);
                    break;
                case GET_APP_DEVICE_ID:
                    checkGetDeviceIdResult(jsonString);
                    break;
            }
        } else {
            T.showShort(this, R.string.yl_platform_error);
        }
    }

    /**
     * Expects a body like {"ret":0,"content":"<id>"}; the id is saved and then used to fetch the
     * register address. When "ret" is missing, optInt yields 0, so the toast reads error code 0.
     */
    private void checkGetDeviceIdResult(String jsonString) {
        if (jsonString == null || "".equals(jsonString)) {
            T.showShort(this, R.string.main_get_app_device_id_failed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                String deviceId = jsonObject.getString("content");
                if (deviceId == null || "".equals(deviceId)) {
                    T.showShort(this, R.string.main_get_app_device_id_failed);
                    return;
                }
                YL_DeviceUtils.saveDeviceId(getApplicationContext(), deviceId);
                getRegisterYLURL(deviceId);
            } else {
                T.showShort(YL_MfrmLocalSettingController.this, getResources().getString(R.string.main_get_app_device_id_failed) + " " + getResources().getString(R.string.error_code) + jsonObject.optInt("ret"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, R.string.main_get_app_device_id_failed);
        }
    }

    /**
     * ret 0 reports success and logs out through onClickExitLogin; -60 shows the previous-password
     * message; any other ret shows nothing.
     */
    private void checkModifyPasswordResult(String jsonString) {
        if (jsonString == null || "".equals(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    T.showShort(this, R.string.setting_modify_password_success);
                    onClickExitLogin();
                } else if (ret == -60) {
                    T.showShort(this, R.string.device_remotesetting_presious_password);
                }
            } else {
                L.e("checkGetUrlResult error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"ret":0,"content":{"ip":...,"port":...}}; ip H and port 9000 save "H:9000" as the
     * register address before registerYL runs. If content, ip or port is missing, nothing is saved
     * or shown.
     */
    private void checkGetUrlResult(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            if (!jsonObject.has("ret")) {
                T.showShort(this, R.string.main_get_platform_data_error);
                return;
            }
            if (jsonObject.getInt("ret") == 0) {
                if (jsonObject.has("content")) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    if (jsonContent.has("ip") && jsonContent.has("port")) {
                        String registerIp = jsonContent.getString("ip");
                        int registerPort = jsonContent.getInt("port");
                        String address = registerIp + ":" + registerPort;
                        YL_DeviceUtils.saveRegisterAddress(getApplicationContext(), address);
                        //注册服务器
                        registerYL();
                    }
                }
            } else {
                T.showShort(YL_MfrmLocalSettingController.this, getResources().getString(R.string.main_get_platform_data_error) + " " + getResources().getString(R.string.error_code) + jsonObject.getInt("ret"));
            }
        } catch (Exception e) {
            T.showShort(this, R.string.main_get_platform_data_error);
            e.printStackTrace();
        }
    }

    /**
     * Transport errors are matched first and share messages across request types; only other
     * exceptions get a message chosen by the 'what' code.
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        if (response.getException() instanceof NetworkError) {// 网络不好
            T.showShort(this, R.string.network_error);
        } else if (response.getException() instanceof SocketTimeoutException) {// 请求超时
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (response.getException() instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (response.getException() instanceof ConnectException) {
            T.showShort(this, R.string.network_error);
        } else {
            if (what == GET_URL_DATA) {
                T.showShort(this, R.string.yl_get_register_url_error);
            }
            if (what == MODIFY_USER_PASSWORD_DATA) {
                T.showShort(this, R.string.setting_modify_password_error);
            }
            if (what == GET_APP_DEVICE_ID) {
                T.showShort(this, R.string.main_get_app_device_id_failed);
            }
        }
    }

    /**
     * Runs after every request, success or failure, so the progress bar shown in onStart is always
     * hidden.
     */
    @Override
    public void onFinish(int what) {
        ptMainFarmSettingView.circleProgressBarView.hideProgressBar();
    }
}
