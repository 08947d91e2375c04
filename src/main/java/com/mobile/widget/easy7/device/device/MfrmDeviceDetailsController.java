/*
 * Shows the details screen for one device and fills it from asynchronous device requests.
 * onCreateFunc binds the view, registers for notifications and, through getConnType, either shows
 * the cached kernel version for DDNS devices or starts the clock auto-adjust and device-version
 * queries for P2P devices. Each request returns a task handle that is stored in one of four fd
 * fields, where -1 means no task, and MessageNotify matches each incoming fd against these fields
 * to route the reply. A successful device-version reply leads into the latest-version check, and
 * its result decides whether tapping the version row opens the upgrade screen. Leaving through
 * onClickBack or onDestroy stops every pending task.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.DeviceVersion;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate, so the back, auto-time and version taps on the view arrive in the
 * onClick methods here.
 */
public class MfrmDeviceDetailsController extends BaseController implements MfrmDeviceDetailsView.MfrmDeviceDetailsDelegate {

    private String TAG = "MfrmDeviceDetails";
    private MfrmDeviceDetailsView deviceDetailsViewMfrm;
    public static final String CODE = "basics";
    public static final String BUNDLE_KEY = "channel";
    List<Channel> channels = new ArrayList<Channel>();
    List<TextView> texts = new ArrayList<TextView>();
    private boolean autoDvrTimeEnabled = false;// 设备自适应时间状态，默认为关
    private boolean isChannelNameOrHostChange = false;// 是否发生设备名变化、时钟自适应设置
    /**
     * getBundleData fills it from the "Host" extra. onCreateFunc and the request methods use it
     * without a null check, so it has to be set before onCreateFunc runs.
     */
    private Host host = null;// 从其他activity传过来的设备信息

    /**
     * Each of the four handles holds -1 while no task of its kind is live. Each is reset to -1
     * right after stopTaskEx, so the cleanup in onClickBack and onDestroy skips handles that are
     * already stopped.
     */
    private int getDvrTimeEnabledfd = -1;// 获取时钟自适应状态
    private int getDeviceVersionfd = -1;// 获取本地版本号
    private int getLatestVersionfd = -1;// 获取最新信息
    private int setDvrTimeEnabledfd = -1;// 设置时钟自适应状态

    /**
     * Stays true until a latest-version reply with update 1 arrives. So for DDNS devices, or when
     * the version check never runs, tapping the version row only shows the already-latest toast.
     */
    private boolean isLatestVersion = true;//是否是最新版本，默认为true
    /**
     * Filled in two steps: getLatestVersion copies the four type numbers from the device's version
     * object, and the latest-version reply then adds the update flag and the four version strings.
     */
    private DeviceVersion latestVersion = null;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        /** 设置布局 */
        this.setContentView(R.layout.activity_device_details_controller);

        deviceDetailsViewMfrm = (MfrmDeviceDetailsView) this.findViewById(R.id.deviceDetailsViewMfrm);
        deviceDetailsViewMfrm.setDelegate(this);
        BusinessController.getInstance().setMainNotifyListener(this);
        // Fills the name, id and type labels before getConnType decides which rows stay visible.
        deviceDetailsViewMfrm.setHost(host);
        // Created before any request is issued, since getLatestVersion writes into it as soon as a
        // device-version reply arrives.
        latestVersion = new DeviceVersion();
        getConnType();
    }

    /**
     * Reads the device the caller passed under the "Host" key. If the intent is null, the error is
     * logged and host stays null.
     */
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
        } else {
            host = (Host) intent.getSerializableExtra("Host");
        }
    }


    /**
     * Stops all four pending tasks before closing, so no reply is routed after the screen ends. It
     * is also called internally to leave the screen when the logon handle is missing or the
     * auto-time read fails.
     */
    @Override
    public void onClickBack() {
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }

        // When a change has been flagged, result 0 is set and the screen closes.
        if (isChannelNameOrHostChange) {
            setResult(0);
            finish();
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClickDeviceName() {
        // Packs the device together with a Mainframe value of 1 and starts the activity with
        // request code 1.
        final Bundle mBundle = new Bundle();
        mBundle.putSerializable("Host", host);// 设备
        mBundle.putInt("Mainframe", 1);//外层：0 通道：1
        Intent intent = new Intent();
        intent.putExtras(mBundle);
        this.startActivityForResult(intent, 1);
    }

    /**
     * Asks the device to set clock auto-adjust to the opposite of the last known state; the local
     * flag flips only when the reply reports ret 0. Example: with autoDvrTimeEnabled false, enable
     * 1 is sent, and a ret 0 reply makes the flag true and shows the turn_on image.
     */
    @Override
    public void onClickAutoTimeImgBtn() {
        // A handle of -1 means the device has no logon, so only a toast is shown and nothing is
        // sent.
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            T.showShort(this,
                    getResources().getText(R.string.device_detail_cannotSet));

        } else {
            ConfigDevTime dvrTime = new ConfigDevTime();
            if (!autoDvrTimeEnabled) {
                dvrTime.setEnable(1);
            } else {
                dvrTime.setEnable(0);
            }
            deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
            setDvrTimeEnabledfd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 6, dvrTime, messageCallBack);
            // -1 means the request could not be created, and a nonzero startTask result means it
            // was created but not started. Both paths hide the progress bar here, because
            // otherwise only the reply branch in MessageNotify hides it.
            if (setDvrTimeEnabledfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            } else if (0 != BusinessController.getInstance().startTask(setDvrTimeEnabledfd)) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.device_set_auto_time_fail));
            }
        }
    }

    /**
     * Opens MfrmDeviceVersionController only when the latest-version check has found an update and
     * the device still has a logon handle.
     */
    @Override
    public void onClickDeviceVersion() {
        if (isLatestVersion){
            T.showShort(this, getResources().getString(R.string.device_detail_already_latest_version));
        }else{
            int fd = LogonController.getInstance().getLogonFd(host.getStrId());
            if (fd == -1) {
                T.showShort(this,
                        getResources().getText(R.string.device_detail_cannot_get_info));
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Host", host); // 要传的值
                intent.putExtras(bundle);
                intent.setClass(deviceDetailsViewMfrm.getContext(), MfrmDeviceVersionController.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Called from MessageNotify with the content object of a successful device-version reply. It
     * sends the device's kernel, ie, web_gui and ui types and versions to haveNewVersion, and that
     * reply arrives in the getLatestVersionfd branch.
     */
    public void getLatestVersion(JSONObject versionobj) {//1--内层  2--ie  3--外层  4--区分界面
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            T.showShort(this, getResources().getString(R.string.device_detail_login_failed));
            this.onClickBack();// 返回上一级
        } else {
            // Any earlier check is stopped first, so only the newest handle can match a reply.
            if (getLatestVersionfd != -1) {
                BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
                getLatestVersionfd = -1;
            }
            // If a key is missing, the JSONException leaves getLatestVersionfd at -1, because it
            // was reset above or was never set. In that case the failure toast below appears,
            // though latestVersion may already be partly filled.
            try {
                latestVersion.setDev_type(versionobj.getInt("devtype"));
                latestVersion.setIeType(versionobj.getInt("ietype"));
                latestVersion.setWgType(versionobj.getInt("wgtype"));
                latestVersion.setUiType(versionobj.getInt("uitype"));
                getLatestVersionfd = BusinessController.getInstance().haveNewVersion(
                        versionobj.getInt("devtype"),           // 版本类型名称.MajorType
                        versionobj.getString("version"),        // 内核版本号
                        versionobj.getInt("ietype"),            // internet_explorer(ie)版本类型名称
                        versionobj.getString("ie_version"),     // ie版本号
                        versionobj.getInt("wgtype"),            // web_gui版本类型名称
                        versionobj.getString("wg_version"),     // web_gui版本号
                        versionobj.getInt("uitype"),            // ui版本类型名称
                        versionobj.getString("ui_version"),     // ui版本号
                        messageCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (getLatestVersionfd == -1) {
                T.showShort(this, getResources().getText(R.string.device_get_version_fail));
            } else if (0 != BusinessController.getInstance().startTask(getLatestVersionfd)) {
                Log.e(TAG, "!startTask");
            }
        }
    }

    /**
     * Description: 获取设备时钟自适应开关状态
     */
    private void getAutoTime() {
        // Reads the current clock auto-adjust state. The reply's content.enabled value sets
        // autoDvrTimeEnabled and the button image in MessageNotify.
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());

        if (fd == -1) {
            T.showShort(this,
                    getResources().getText(R.string.device_detail_cannot_get_info));
        } else {
            // Stops any earlier read so the stored handle always belongs to the newest request.
            if (getDvrTimeEnabledfd != -1) {
                BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
                getDvrTimeEnabledfd = -1;
            }
            deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
            ConfigDevTime dvrTime = new ConfigDevTime();
            getDvrTimeEnabledfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 7, dvrTime, messageCallBack);
            if (getDvrTimeEnabledfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            } else if (0 != BusinessController.getInstance().startTask(getDvrTimeEnabledfd)) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.device_get_auto_time_fail));
            }
        }
    }

    /**
     * Description:获取设备类型
     */
    private void getP2PDeviceType() {
        // Requests the device's version record. The reply shows the version string and may start
        // getLatestVersion; a missing logon handle closes the screen through onClickBack.
        int fd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (fd == -1) {
            T.showShort(this, getResources().getText(R.string.device_detail_cannot_get_info));
            this.onClickBack();// 返回上一级
        } else {
            if (getDeviceVersionfd != -1) {
                BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
                getDeviceVersionfd = -1;
            }
            deviceDetailsViewMfrm.circleProgressBarView.showProgressBar();
            DeviceVersion getDeviceVersion = new DeviceVersion();
            getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 12, getDeviceVersion, messageCallBack);
            if (getDeviceVersionfd == -1) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getString(R.string.device_get_version_fail));
            } else if (0 != BusinessController.getInstance().startTask(getDeviceVersionfd)) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.device_get_version_fail));
            }
        }
    }

    /**
     * For DDNS devices the version comes from the host that LogonController has cached under this
     * id, not from a device request. Any null along the way is logged and leaves the version text
     * unchanged.
     */
    private void getDDNSDeviceType() {
        if (this.host == null) {
            L.e("this.host == null");
            return;
        }
        Host hostTem = LogonController.getInstance().getHostById(this.host.getStrId());
        if (hostTem == null) {
            L.e("hostTem == null");
            return;
        }

        String ddnsVersion = hostTem.getStrKernelVersion();
        if (ddnsVersion == null) {
            L.e("ddnsVersion == null");
            return;
        }

        deviceDetailsViewMfrm.setDeviceInfo(ddnsVersion);
    }

    /**
     * Only the DDNS connection type takes the cached path. Every other type value is treated as
     * P2P and starts two requests, the auto-time read first and then the version read.
     */
    private void getConnType() {
        if (host.getiConnType() == ConnType.DDNS.getValue()) { // DDNS
            //隐藏设备id，时钟自适应和版本更新检测
            this.deviceDetailsViewMfrm.setDDNSDisaper();
            this.getDDNSDeviceType();
        } else { // P2P
            this.getAutoTime();
            this.getP2PDeviceType();
        }
    }

    /**
     * Routes each reply by comparing fd with the four stored handles, and an fd that matches none
     * is ignored. Each matched reply hides the progress bar and uses its content only when buff is
     * a JSON object whose ret is 0; a malformed reply throws JSONException, which is printed and
     * then dropped.
     */
    @Override
    public void MessageNotify(int fd, String buff, int len, int user) {
        try {
            if (getDeviceVersionfd == fd) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (null != buff && !"".equals(buff)) {
                    JSONObject jsonObject = new JSONObject(buff);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject versionobj = (JSONObject) jsonObject.get("content");
                        deviceDetailsViewMfrm.setDeviceInfo(versionobj.getString("version"));
                        // The latest-version check runs only when none of the three sub-component
                        // types is -1. Example: ietype 2, wgtype 3 and uitype -1 skip the check,
                        // so isLatestVersion stays true.
                        if ((versionobj.getInt("ietype") != -1) && (versionobj.getInt("wgtype") != -1) && (versionobj.getInt("uitype") != -1)) {
                            getLatestVersion(versionobj);
                        }
                    }

                } else {
                    Log.e(TAG, "MessageNotify buf == null");
                }
            } else if (getLatestVersionfd == fd) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (null != buff && !"".equals(buff)) {
                    JSONObject jsonObject = new JSONObject(buff);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject versionobj = (JSONObject) jsonObject.get("content");
                        // update 1 means a newer version exists; any other value counts as already
                        // latest.
                        int update = versionobj.getInt("update");
                        if (update == 1) {
                            latestVersion.setUpdate(true);//有新版本
                            isLatestVersion = false;
                            deviceDetailsViewMfrm.setDeviceUpdateTrue();
                        } else {
                            latestVersion.setUpdate(false);//没有新版本
                            isLatestVersion = true;
                            deviceDetailsViewMfrm.setDeviceUpdateFalse();
                        }
                        // The latest-version reply names the kernel version kernel_version, while
                        // the device-version reply names it version.
                        latestVersion.setVersion(versionobj.getString("kernel_version"));         //内核版本号
                        latestVersion.setIeVersion(versionobj.getString("ie_version"));           //ie版本号
                        latestVersion.setWgVersion(versionobj.getString("wg_version"));           //web_gui版本号
                        latestVersion.setUiVersion(versionobj.getString("ui_version"));           //ui版本号
                    }
                } else {
                    Log.e(TAG, "MessageNotify buf == null");
                }
            } else if (getDvrTimeEnabledfd == fd) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (null != buff && !"".equals(buff)) {
                    JSONObject jsonObject = new JSONObject(buff);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject getDvrTime = (JSONObject) jsonObject.get("content");
                        int enableInt = getDvrTime.getInt("enabled");
                        if (enableInt == 1) {
                            autoDvrTimeEnabled = true;
                            deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                        } else {
                            autoDvrTimeEnabled = false;
                            deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                        }
                    } else {
                        // A failed read is treated as fatal for this screen: a toast is shown and
                        // onClickBack closes it.
                        T.showShort(MfrmDeviceDetailsController.this, getResources().getString(R.string.device_get_auto_time_fail));
                        L.e("feedback ret !=0");
                        MfrmDeviceDetailsController.this.onClickBack();//返回上一级
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }

            } else if (setDvrTimeEnabledfd == fd) {
                if (deviceDetailsViewMfrm.circleProgressBarView != null) {
                    deviceDetailsViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (null != buff && !"".equals(buff)) {
                    JSONObject jsonObject = new JSONObject(buff);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // A successful set flips the cached state instead of reading it back,
                        // which matches the enable value that onClickAutoTimeImgBtn sent.
                        autoDvrTimeEnabled = autoDvrTimeEnabled ? false : true;
                        deviceDetailsViewMfrm.setAutoTimeImgBtn(autoDvrTimeEnabled);
                    } else {
                        T.showShort(MfrmDeviceDetailsController.this, getResources().getText(R.string.device_set_auto_time_fail));
                    }
                } else {
                    Log.e(TAG, "MessageNotify buf == null");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the listener interface; every notification that arrives here is ignored.
     */
    @Override
    public void MainNotifyFun(int nMsg, int nParam1, String nParam2,
                              int nParam3, Object lpUserParam) {
    }

    /**
     * Stops any task still live, as onClickBack does, for when the screen is destroyed without the
     * back tap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDvrTimeEnabledfd);
            getDvrTimeEnabledfd = -1;
        }
        if (getDeviceVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
            getDeviceVersionfd = -1;
        }
        if (getLatestVersionfd != -1) {
            BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
            getLatestVersionfd = -1;
        }
        if (setDvrTimeEnabledfd != -1) {
            BusinessController.getInstance().stopTaskEx(setDvrTimeEnabledfd);
            setDvrTimeEnabledfd = -1;
        }
    }
}
