/*
 * Drives the help and about screen. On creation it binds the view, flags a pending update from the
 * version record saved earlier, and asks the platform server for maintenance contact details,
 * using the host and port of the logged-in user. Two NoHttp requests share one queue and one
 * cancel sign, and their what codes tell them apart. Their replies land in onSucceed or onFailed,
 * which hand them to JSON parsers, while the same listener's start and finish hooks show and hide
 * the view's progress spinner. A manual version check saves the server's answer and, when the
 * remote version is higher, opens a dialog whose confirm button hands the package to the system
 * DownloadManager. A separate BusinessController task fetches a download link reported through
 * MessageNotify and renders it as a QR code image; onDestroy cancels pending requests and stops
 * that task.
 */
package com.mobile.widget.yl.about;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.AppVersionInfoUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.widget.AppVersionInfo;
import com.mobile.widget.yl.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is both the view's delegate for clicks and the listener for every NoHttp request it
 * queues, so one object receives both UI events and network replies.
 */
public class MfrmHelpAboutController extends BaseController implements MfrmHelpAboutView.MfrmHelpAboutViewDelegate, OnResponseListener<String> {
    private String TAG = "MfrmHelpAboutController";
    private int mfrmVersionCheckfd = -1;
    /**
     * Handle of the QR link task, where -1 means none is running; MessageNotify compares its fd
     * against this value to pick out that task's replies.
     */
    private int getDeviceQRCodefd = -1;
    /**
     * Version record, loaded from storage in getNewVersion and refilled from a server reply in
     * checkNewVersionResult.
     */
    private AppVersionInfo appVersionInfo = null;
    private RequestQueue queue;
    /**
     * Request codes passed as what to queue.add; onSucceed switches on them to choose the parser.
     */
    private static final int CHECK_NEW_VERSION = 1;
    private static final int GET_CONTACT_INFORMATION = 2;
    private String oldVersion;
    private String newVersion;
    /**
     * Package URL from the latest version reply; the dialog's confirm handler downloads from it
     * and takes its last path segment as the file name.
     */
    private String filePath;
    private String codePathStr;
    private final String CHECK_NEW_VERSION_UIL = "/Easy7/rest/app/queryAppVersion";
    private final String GET_CONTACT_INFORMATION_URL = "/Easy7/rest/systemInfo/getSystemInfo";
    /**
     * One cancel sign set on every queued request, so onDestroy can cancel them all with a single
     * call.
     */
    private Object cancelObject;

    public MfrmHelpAboutController() {
        cancelObject = new Object();
    }

    private MfrmHelpAboutView mfrmHelpAboutView;
    private String versionName;

    private PT_MfrmHelpAboutView pt_mfrmHelpAboutView;

    /*
    * @see com.mobile.support.common.base.BaseController#getBundleData()
    */
    @Override
    protected void getBundleData() {

    }

    /*
    * @see com.mobile.support.common.base.BaseController#onStart()
    */
    @Override
    protected void onStart() {
        super.onStart();
        // The watermark overlay is added only when the module setting for it is on.
        boolean iShowWaterMaker = WaterMarkForModuleUtil.getWaterMaker(this);
        if(iShowWaterMaker){
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this,25);
        }
    }

    /*
    * @see com.mobile.support.common.base.BaseController#onCreateFunc(android.os.Bundle)
    */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.yl_fragment_helpabout_controller);
        // The layout's view is cast to the PT subclass, and calls then go through the base-typed
        // field that holds the same object.
        pt_mfrmHelpAboutView = (PT_MfrmHelpAboutView) findViewById(R.id.pt_helpaboutview);
        mfrmHelpAboutView = pt_mfrmHelpAboutView;
        // getNewVersion can run before the queue exists because it only reads stored data;
        // getContactInformation must come after the queue is created, since it adds a request to
        // it.
        getNewVersion();
        queue = NoHttp.newRequestQueue();
        mfrmHelpAboutView.setDelegate(this);
        getContactInformation();
    }

    /**
     * 获取系统信息
     */
    private void getSysData() {
        //获取二维码图片
        getQRCodePic();
        //获取版本号
        getSoftwareVersion();
        //获取检查新版本结果
        getNewVersion();
    }

    /**
     * 获取联系人信息
     */
    private void getContactInformation() {
        // With no connection nothing is sent, and the version-check failure text is shown instead.
        if (!NetUtils.isConnected(this)) {
            T.showLong(this, R.string.mainframe_helpabout_versioncheckfail);
        } else {
            PTUser user = PT_LoginUtils.getUserInfo(this);
            if (user == null) {
                T.showShort(this, R.string.yl_not_login);
            } else {
                String uri = "http://" + user.getPtIp() + ":" + user.getPtPort() + GET_CONTACT_INFORMATION_URL;
                Request<String> request = NoHttp.createStringRequest(uri);
                request.setCancelSign(cancelObject);
                // systemId selects which system-info record the server returns; the reply is
                // parsed in checkGetContactInformationResult.
                request.add("systemId", "maintenance_personnel_information");
                // Queued under GET_CONTACT_INFORMATION with this as listener, so the reply comes
                // back through onSucceed or onFailed.
                queue.add(GET_CONTACT_INFORMATION, request, this);
            }
        }
    }

    /**
     * 版本检测结果
     */
    private void getNewVersion() {
        // Reads the record saved by an earlier checkNewVersionResult; when none exists, the view's
        // update flag is left untouched.
        appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
        if (appVersionInfo == null) {
            L.e("appVersionInfo == null");
        } else {
            //当前的版本和新版本的号有不同
            if (isNewVersion(appVersionInfo.getCurrentVersion(), appVersionInfo.getNewVersion())) {
                // The flag is true only when the stored new version is strictly higher, as judged
                // by isNewVersion.
                mfrmHelpAboutView.getSoftwareNewVersion(true);
            } else {
                mfrmHelpAboutView.getSoftwareNewVersion(false);
            }
        }
    }

    /**
     * 获取软件二维码图片
     */
    private void getQRCodePic() {
        // Offline, a QR code is rendered at once from a fixed fallback link rather than waiting
        // for the server.
        if (!NetUtils.isConnected(this)) {
            //如果无网络，获取默认二维码
            String content = "http://download.example:7000/app/download.jsp";
            codePathStr = setQrCode(content);
            mfrmHelpAboutView.getQRCodePic(codePathStr);
        } else {
            //如果网络为wifi网络和移动网络
            //网络请求，联网获取
            if (getDeviceQRCodefd != -1) {
                BusinessController.getInstance().stopTask(getDeviceQRCodefd);
                getDeviceQRCodefd = -1;
            }

            //加载图片加载圈
            mfrmHelpAboutView.circleProgressBarView.showProgressBar();
            int systemType = 0;
            int version = 0;
            // Returns a task handle or -1 when the task could not be created; the reply is matched
            // in MessageNotify by comparing its fd with this handle.
            getDeviceQRCodefd = BusinessController.getInstance()
                    .getDownLoadurl(systemType, version, messageCallBack);

            if (getDeviceQRCodefd == -1) {
                if (mfrmHelpAboutView.circleProgressBarView != null) {
                    mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                }
                T.showShort(this, getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
            } else {
                // The task is created and started in two steps; a nonzero start result only hides
                // the spinner and logs, and the handle stays set.
                int iRet = BusinessController.getInstance().startTask(getDeviceQRCodefd);
                if (iRet != 0) {
                    if (mfrmHelpAboutView.circleProgressBarView != null) {
                        mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                    }
                    Log.e(TAG, "starTask != 0");
                }
            }
        }
    }

    /**
     * 获取App版本号
     */
    private void getSoftwareVersion() {
        //获取软件版本号
        versionName = AppUtils.getVersionName(this);
        // Shows the installed version name, not the server's.
        mfrmHelpAboutView.initData(versionName);
    }

    /**
     * 判断是否有新版本更新
     *
     * @param oldVersion 旧版本
     * @param newVersion 新版本
     * @return boolean
     */
    private boolean isNewVersion(String oldVersion, String newVersion) {
        // Compares the dot-separated parts left to right as integers and stops at the first part
        // that differs. For example, old 1.2.10 against new 1.3.0 finds 3 > 2 at index 1 and gives
        // true, and new 1.10 against old 1.9 is also true because 10 > 9 numerically. Equal
        // versions, part counts that differ (1.2 against 1.2.1), a null argument, or a non-numeric
        // part reached before any difference all give false.
        boolean isNew = false;
        if (oldVersion != null && newVersion != null) {
            String[] oldVerArray = oldVersion.split("\\.");
            String[] newVerArray = newVersion.split("\\.");
            if (oldVerArray.length == newVerArray.length) {
                try {
                    for (int i = 0; i < newVerArray.length; i++) {
                        if (Integer.parseInt(newVerArray[i]) > Integer.parseInt(oldVerArray[i])) {
                            isNew = true;
                            break;
                        } else if (Integer.parseInt(newVerArray[i]) < Integer.parseInt(oldVerArray[i])) {
                            break;
                        }
                    }
                } catch (NumberFormatException e) {
                    L.e("version parse error");
                }
            }
        }
        return isNew;
    }

    /**
     * 置顶dialog
     */
    private void alertDialog(String param) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.alertdialog_versioncheck_content, null);

        TextView textView = (TextView) view.findViewById(R.id.txt_helpabout_versioncheck_params);
        // The text is the confirm prompt, then the new version in parentheses, a line break, and
        // the server's description.
        textView.setText(getResources().getText(R.string.mainframe_helpabout_sure_update_versions)
                + "(" + newVersion + ")\n" + param);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // The custom view is set on the window after show(), once the dialog has installed its own
        // layout, so it replaces that layout.
        alertDialog.getWindow().setContentView(view);

        TextView yesRL = (TextView) view.findViewById(R.id.rl_helpabout_versioncheck_yes);
        // Both buttons share one listener type holding the dialog, and it branches on the clicked
        // view's id.
        yesRL.setOnClickListener(new DialogOnClickListener(alertDialog));
        TextView noRL = (TextView) view.findViewById(R.id.rl_helpabout_versioncheck_no);
        noRL.setOnClickListener(new DialogOnClickListener(alertDialog));
        //调整AlertDialog的宽度适应物理分辨率
        int screenWidth = DensityUtil.dip2px(this, 286);
        // 286dp is converted to pixels for this screen's density, for example 572px at density
        // 2.0.
        alertDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 新版本检查网络请求结果,联网检测新版本
     *
     * @param result 新版本检测请求结果
     */
    private void checkNewVersionResult(String result) {
        // A null or empty reply is ignored and no message is shown.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // ret must be present and equal to 0; any other value shows the check-failed
                // toast.
                if (object.has("ret") && object.getInt("ret") == 0) {
                    JSONObject contentObject = object.getJSONObject("content");
                    if (contentObject != null) {
                        // Nothing saved yet (no earlier check): the reply starts a new record.
                        if (appVersionInfo == null) {
                            appVersionInfo = new AppVersionInfo();
                        }
                        // getString throws when a key is missing, which lands in the catch below
                        // and shows the failure toast.
                        newVersion = contentObject.getString("appVersion");
                        filePath = contentObject.getString("appPath");
                        String updateContent = contentObject.getString("description");
                        appVersionInfo.setNewVersion(newVersion);
                        appVersionInfo.setFilePath(filePath);
                        // The current version comes from the installed package rather than the
                        // stored record before saving.
                        oldVersion = AppUtils.getVersionName(this);
                        appVersionInfo.setCurrentVersion(oldVersion);
                        appVersionInfo.setUpdateContent(updateContent);
                        // Saved before the comparison, so getNewVersion on a later start can flag
                        // the update without a new request.
                        AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);

                        //当前的版本和新版本的号有不同
                        if (isNewVersion(oldVersion, newVersion)) {
                            // A higher remote version opens the download dialog; otherwise a short
                            // toast is shown.
                            alertDialog(updateContent);
                        } else {
                            T.showShort(this, getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
                        }
                    }
                } else {
                    T.showShort(this, getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
                }
            } catch (JSONException e) {
                T.showShort(this, getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
                e.printStackTrace();
            }
        }
    }

    /**
     * 联系人信息网络请求结果
     *
     * @param result 联系人信息请求结果
     */
    private void checkGetContactInformationResult(String result) {
        if (result != null && !"".equals(result)) {
            try {
                JSONObject jsonResult = new JSONObject(result);
                // optInt yields 0 when ret is missing, so a reply without ret takes the success
                // path.
                int ret = jsonResult.optInt("ret");
                if (ret == 0) {
                    JSONObject jsonContent = jsonResult.getJSONObject("content");
                    String sParam = jsonContent.optString("sParam");
                    // sParam holds a JSON object encoded as a string, so it is parsed a second
                    // time; bad JSON there is caught and only printed.
                    JSONObject jsonParam = new JSONObject(sParam);
                    String contactName = jsonParam.optString("username");
                    String contactInformation = jsonParam.optString("tel");
                    // "".endsWith(s) is true only when s is empty, so the view is updated only
                    // when both the name and the phone are non-empty.
                    if ("".endsWith(contactName) || "".endsWith(contactInformation)) {
                    } else {
                        mfrmHelpAboutView.setContactInformation(contactName, contactInformation);
                    }

                } else {
                    // The server's code is appended to the message text, for example the message
                    // followed by 3.
                    T.showShort(this, getResources().getString(R.string.help_contact_name_error) + ret);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called as each queued request begins; it shares the spinner with the QR task.
     */
    @Override
    public void onStart(int what) {
        if (mfrmHelpAboutView.circleProgressBarView != null) {
            mfrmHelpAboutView.circleProgressBarView.showProgressBar();
        }
    }

    /**
     * 联网请求成功时处理返回的数据
     *
     * @param what     请求标志
     * @param response 请求返回数据
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        // A status other than 200 shows the generic network toast, whichever request it was.
        if (response.responseCode() == 200) {
            String result = response.get().toString();
            switch (what) {
                //新版本检查网络请求结果
                case CHECK_NEW_VERSION:
                    // Only the version check also tests isSucceed; the contact reply is parsed on
                    // the status code alone.
                    if (!response.isSucceed()) {
                        T.showShort(this, R.string.mainframe_helpabout_versioncheckfail);
                    } else {
                        checkNewVersionResult(result);
                    }
                    break;
                case GET_CONTACT_INFORMATION:
                    checkGetContactInformationResult(result);
                    break;
            }
        } else {
            T.showShort(this, R.string.network_error);
        }
    }

    /**
     * 联网单个数据请求失败时的返回错误信息
     *
     * @param what     请求标志
     * @param response 请求返回数据
     */
    @Override
    public void onFailed(int what, Response<String> response) {
        // Failures map to toasts by exception type. NetworkError and ConnectException share one
        // message, and anything else shows the version-check failure text, even for the contact
        // request.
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
            T.showShort(this, R.string.mainframe_helpabout_versioncheckfail);
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after onSucceed or onFailed, so the spinner hides on either outcome.
        if (mfrmHelpAboutView.circleProgressBarView != null) {
            mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 设置二维码
     *
     * @param qrcode 软件下载地址
     */
    private String setQrCode(String qrcode) {
        String qrcode_path;
        // Returns the image path on success, or null for an empty link or a nonzero result from
        // the QR maker; every call writes to the same qrcode.bmp path.
        if (qrcode == null || "".equals(qrcode)) {
            L.e("qrcode == null");
            qrcode_path = null;
        } else {
            qrcode_path = CommonMacro.QRCODE_IMAGE_PATH + "qrcode.bmp";
            int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrcode, qrcode_path);
            if (iRet != 0) {
                L.e("sdkMakeQrcodePicture iRet != 0");
                qrcode_path = null;
            }
        }
        return qrcode_path;
    }

    /**
     * 点击"意见反馈"触发的事件
     *
     * @see MfrmHelpAboutViewDelegate#onClickFeedBack()
     */
    @Override
    public void onClickFeedBack() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmFeedBackController.class);
        startActivity(intent);
    }

    /**
     * 点击"版本检查"触发的事件
     *
     * @see MfrmHelpAboutViewDelegate#onClickNewVersion()
     */
    @Override
    public void onClickNewVersion() {
        // Same guards as getContactInformation: being offline or having no logged-in user means no
        // request is sent.
        if (!NetUtils.isConnected(this)) {
            T.showLong(this, R.string.mainframe_helpabout_versioncheckfail);
        } else {
            PTUser user = PT_LoginUtils.getUserInfo(this);
            if (user == null) {
                T.showShort(this, R.string.yl_not_login);
            } else {
                String uri ="http://" + user.getPtIp() + ":" + user.getPtPort() + CHECK_NEW_VERSION_UIL;
                Request<String> request = NoHttp.createStringRequest(uri);
                request.setCancelSign(cancelObject);
                // No parameters are added; the reply reaches checkNewVersionResult through
                // onSucceed.
                queue.add(CHECK_NEW_VERSION, request, this);
            }
        }
    }

    /**
     * 监听AlertDialog的监听事件
     */
    private class DialogOnClickListener implements View.OnClickListener {
        /**
         * The dialog this listener closes after a choice.
         */
        private AlertDialog view;

        public DialogOnClickListener(AlertDialog view) {
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_helpabout_versioncheck_yes) {
                // Confirming clears the view's new-version flag before the download is queued.
                mfrmHelpAboutView.getSoftwareNewVersion(false);
                //开始网络下载
                DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(filePath);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                String folderName = Environment.DIRECTORY_DOWNLOADS;
                File folder = new File(folderName);
                if (!folder.exists() || !folder.isDirectory()) {
                    folder.mkdirs();
                }

                // The file name is the last segment after "/", so a path ending in /files/app.apk
                // yields app.apk.
                String[] strings = filePath.split("/");
                request.setDestinationInExternalPublicDir(folderName, strings[strings.length - 1]);
                request.setDescription(getResources().getString(R.string.widget_yl_app_name) + getResources().getString(R.string.mainframe_helpabout_new_versions_download));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                request.allowScanningByMediaScanner();
                request.setVisibleInDownloadsUi(true);
                //判断设置中心是否禁用了DownloadManager或者禁用它的下载功能
                int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
                // If the system download provider is disabled in any of these three ways, only a
                // toast is shown and the dialog stays open.
                if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                    T.showShort(getApplicationContext(), getResources().getString(R.string.mainframe_helpabout_auto_update));
                } else {
                    // enqueue returns the download id, which is stored under "refernece" in the
                    // downloadcomplete preferences; commit writes it synchronously before the
                    // dialog closes.
                    long refernece = dManager.enqueue(request);
                    SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", 0);
                    sPreferences.edit().putLong("refernece", refernece).commit();
                    view.dismiss();
                }
            } else if (v.getId() == R.id.rl_helpabout_versioncheck_no) {
                // Declining sets the flag back to true, so the view still marks an update as
                // available.
                mfrmHelpAboutView.getSoftwareNewVersion(true);
                view.dismiss();
            }
        }
    }

    /**
     * 点击"返回"触发的事件
     *
     * @see MfrmHelpAboutViewDelegate#onClickBack()
     */
    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 点击"帮助说明"触发的事件
     *
     * @see MfrmHelpAboutViewDelegate#onClickGetHelpContent()
     */
    @Override
    public void onClickGetHelpContent() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmHelpController.class);
        startActivity(intent);
    }

    /**
     * 处理获取软件下载地址的回调，生成并显示二维码
     *
     * @see BaseController#MessageNotify(int, String, int, int)
     */
    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {
        // Every exception, JSON ones included, is caught and printed, so a bad reply cannot escape
        // the callback.
        try {
            // Replies that carry other handles are ignored.
            if (getDeviceQRCodefd == fd) {
                if (mfrmHelpAboutView.circleProgressBarView != null) {
                    // The spinner hides as soon as this task replies, even when the body is empty.
                    mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
                }
                if (buf == null || buf.equals("")) {
                    L.e("buf == null ");
                } else {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // A ret of 0 means content holds the download link to encode; any other ret
                    // falls back to the same fixed link used offline.
                    if (ret == 0) {
                        String content = jsonObject.getString("content");
                        codePathStr = setQrCode(content);
                        mfrmHelpAboutView.getQRCodePic(codePathStr);
                    } else {
                        String content = "http://download.example:7000/app/download.jsp";
                        codePathStr = setQrCode(content);
                        mfrmHelpAboutView.getQRCodePic(codePathStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int len, Object user) {

    }

    /**
     * 活动销毁时的事件
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // In-flight requests are cancelled through the shared sign, and then the queue is stopped.
        queue.cancelBySign(cancelObject);
        queue.stop();
        if (getDeviceQRCodefd != -1) {
            // The QR task is stopped with stopTaskEx, unlike stopTask in getQRCodePic, and the
            // handle is reset to -1 afterwards.
            BusinessController.getInstance().stopTaskEx(getDeviceQRCodefd);
            getDeviceQRCodefd = -1;
        }
    }
}
