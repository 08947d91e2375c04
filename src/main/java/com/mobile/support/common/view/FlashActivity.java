/*
 * Shows a full-screen splash page, then decides whether a saved user can log in automatically. The
 * activity reports the outcome through its result and finishes. A one-shot Timer fires after 1.5 s
 * and posts a message to a Handler on the main thread, which starts the permission check. Once all
 * permissions are granted, the saved user is loaded. If it exists and is not logged out, a login
 * task is started, and the reply carrying that task's fd arrives in MessageNotify. On success the
 * updated user is saved and returned with result 15; every other outcome returns result 14.
 */
package com.mobile.support.common.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PermissionUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FlashActivity extends BaseController {
    /**
     * Created in onCreate on the main thread, so handleMessage runs there even though the timer
     * fires on its own thread.
     */
    private MyHandler myHandler;
    private Timer timer;
    private MyTimerTask task;
    /**
     * The message code that links MyTimerTask to MyHandler.
     */
    private int WHAT = 1;
    /**
     * Replaced on each check by the list that PermissionUtil.checkFirst returns, so later rounds
     * request only what it still reports.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private TextView pageInfo;
    private PTUser ptUser;
    /**
     * The fd of the pending login task; -1 means none. It is set by doAutoLogin and matched in
     * MessageNotify.
     */
    private int ptLoginfd = -1;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flash);
        myHandler = new MyHandler();
        timer = new Timer();
        task = new MyTimerTask();
        // Runs once after 1500 ms; the permission check and login start only then.
        timer.schedule(task, 1500);

        pageInfo = findViewById(R.id.txt_page_info);
        String pageInfo_pre = PT_LoginUtils.getPageInfo(this);
        // A null or empty saved page text falls back to the string resource.
        if (pageInfo_pre != null && !"".equals(pageInfo_pre)) {
            pageInfo.setText(pageInfo_pre);
        } else {
            pageInfo.setText(getResources().getString(R.string.company_info));
        }
        // An optional "resId" extra replaces the splash image background; -1 means the extra is
        // absent.
        int resId = getIntent().getIntExtra("resId", -1);
        if (resId != -1) {
            findViewById(R.id.img_flash_view).setBackgroundResource(resId);
        }


    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

    }

    // 启动页屏蔽所有按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void MainNotifyFun(int nType, int nCmd, String strData, int fd, Object o) {

    }

    @Override
    public void MessageNotify(int fd, String buf, int msgLength, int user) {
        // Only replies for the current login task are handled; any other fd is ignored.
        if (ptLoginfd == fd) {
            try {
                // An empty reply sends the saved user back with result 14.
                if (buf == null || "".equals(buf)) {
                    L.e("MessageNotify buf == null");
                    jump2LoginController(ptUser);
                    return;
                }
                JSONObject object = new JSONObject(buf);
                // A reply without "ret", or with malformed JSON, throws into the catch below.
                int ret = object.getInt("ret");
                if (ret == 0) {
                    // On success, "content" holds the user id.
                    String userId = object.getString("content");
                    ptUser.setUserId(userId);
                    // The last login time is stored as local time text in the pattern yyyy-MM-dd
                    // HH:mm:ss.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currentTime = format.format(new Date());
                    ptUser.setLastLoginTime(currentTime);
                    ptUser.setLogOut(false);
                    if (object.has("platformId")) {
                        ptUser.setPlatformId(object.getString("platformId"));
                    }
                    if (object.has("cms_id")) {
                        ptUser.setCmsId(object.getString("cms_id"));
                    }
                    if (object.has("cms_port")) {
                        ptUser.setCmsPort(object.getInt("cms_port"));
                    }
                    if (object.has("new_platform")) {
                        ptUser.setPlatformVersion(object.getInt("new_platform"));
                    }
                    // Each of the first six characters is parsed as a digit: 0 gives false, any
                    // other digit gives true. For example, "101000" becomes true, false, true,
                    // false, false, false. A shorter or non-numeric value throws, and the catch
                    // returns result 14 with no user.
                    if (object.has("deployingProjectStatus")) {  //共6位标志
                        String resultNums = object.optString("deployingProjectStatus");
                        Boolean[] projectStatuss=new Boolean[6];
                        if (Integer.parseInt(resultNums.substring(0, 1)) == 0) {
                            projectStatuss[0] = false;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }else{
                            projectStatuss[0] = true;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }
                        if (Integer.parseInt(resultNums.substring(1, 2)) == 0) {
                            projectStatuss[1] = false;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }else{
                            projectStatuss[1] = true;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }
                        if (Integer.parseInt(resultNums.substring(2, 3)) == 0) {
                            projectStatuss[2] = false;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }else{
                            projectStatuss[2] = true;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }
                        if (Integer.parseInt(resultNums.substring(3, 4)) == 0) {
                            projectStatuss[3] = false;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }else{
                            projectStatuss[3] = true;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }
                        if (Integer.parseInt(resultNums.substring(4, 5)) == 0) {
                            projectStatuss[4] = false;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }else{
                            projectStatuss[4] = true;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }
                        if (Integer.parseInt(resultNums.substring(5, 6)) == 0) {
                            projectStatuss[5] = false;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        } else {
                            projectStatuss[5] = true;
                            ptUser.setDeployingProjectStatus(projectStatuss);
                        }

                    }
                    // A missing rfidIp or faceIp is set to an empty string, so a value from the
                    // stored user is not kept. A missing port keeps its stored value.
                    if (object.has("rfidIp")) {
                        ptUser.setRfidIP(object.optString("rfidIp"));
                    }else {
                        ptUser.setRfidIP("");
                    }
                    if (object.has("faceIp")) {
                        ptUser.setFaceIp(object.optString("faceIp"));
                    }else {
                        ptUser.setFaceIp("");
                    }
                    if (object.has("rfidPort")) {
                        ptUser.setRfidPort(object.optInt("rfidPort"));
                    }
                    if (object.has("facePort")) {
                        ptUser.setFacePort(object.optInt("facePort"));
                    }
                    // Saved before finishing, so the next launch loads the updated user with
                    // logOut set to false.
                    PT_LoginUtils.saveUserInfo(this, ptUser);
                    jump2MainPreviewController(ptUser);
                } else {
                    // A non-zero "ret" returns the saved user with result 14.
                    jump2LoginController(ptUser);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure returns result 14 with a null user.
                jump2LoginController(null);
            }

        }
    }

    private void checkPermissions() {
        permissions = PermissionUtil.checkFirst(this, permissions);
        // An empty array means nothing is left to request, so the login check starts at once.
        if (permissions.length == 0) {
            doLoginCheck();
        } else {
            PermissionUtil.request(this, permissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.Result result = PermissionUtil.dealResult(this, permissions, grantResults);
        // When the user refused with "don't ask again", the activity finishes without calling
        // setResult.
        if (result.notAskAgain) {
            finish();
        } else if (result.permissions.length == 0) {
            doLoginCheck();
        } else {
            // Permissions are still missing, so the check runs again and requests them again.
            checkPermissions();
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT) {
                checkPermissions();
            }
        }
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and only hands off to the main thread through the handler.
            FlashActivity.this.myHandler.sendEmptyMessage(WHAT);
        }
    }

    private void doLoginCheck() {
        ptUser = PT_LoginUtils.getUserInfo(this);
        // No saved user, or a user marked as logged out, goes straight to result 14.
        if (ptUser == null || ptUser.isLogOut()) {
            jump2LoginController(ptUser);
        } else {
            // True means only that the login task started; the outcome comes later in
            // MessageNotify.
            boolean resp = doAutoLogin(ptUser);
            if (!resp) {
                jump2LoginController(ptUser);
            }
        }
    }

    private boolean doAutoLogin(PTUser ptUser) {
        // Any earlier task is stopped first, so only one login is pending and a late reply from it
        // no longer matches ptLoginfd.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTask(ptLoginfd);
            ptLoginfd = -1;
        }
        String language = "sysType";
        String usrMac = "userMac";
        String localName = "computerName";
        String ptType = "Easy7";
        // Name, password, address and port come from the saved user; the other arguments are fixed
        // literals.
        ptLoginfd = BusinessController.getInstance().ptLogin(ptUser.getUserName(), ptUser.getPassword(),
                "admin", 0, 0,
                1, language, usrMac, localName,
                ptUser.getPtIp(), ptUser.getPtPort(), ptType, messageCallBack);
        if (ptLoginfd == -1) {
            L.e("ptLoginfd == -1");
            return false;
        }
        int startResult = BusinessController.getInstance().startTask(ptLoginfd);
        // A non-zero startTask result counts as failure, and doLoginCheck then returns result 14.
        if (startResult != 0) {
            L.e("!startTask");
            return false;
        }
        return true;
    }

    private void jump2LoginController(PTUser ptUser) {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PTUser", ptUser);
        mIntent.putExtras(bundle);
        // Result code 14 returns the given user, which may be null, under the key "PTUser". The
        // caller tells the outcomes apart by the code.
        setResult(14, mIntent);
        finish();
    }

    private void jump2MainPreviewController(PTUser ptUser) {
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PTUser", ptUser);
        mIntent.putExtras(bundle);
        // Result code 15 is used only after a successful login reply. It carries the updated user
        // under the same "PTUser" key.
        setResult(15, mIntent);
        finish();
    }
}
