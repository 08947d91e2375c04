/*
 * Unlock screen that checks a drawn gesture against the pattern stored in the "pattern"
 * preferences. On a match it logs the saved platform user back in and then opens the main screen.
 * LockView calls onFinish with the drawn pattern, and a match leads to getPTUserInfo, which either
 * sends the user to the login screen or starts goToLogin, whose task handle is kept in ptLoginfd.
 * The login reply reaches MessageNotify through messageCallBack, which then saves the user and
 * opens the main screen, retries once through loginFacePlatform on code -26, or falls back to the
 * login screen. Every key press, Back included, is consumed, so the screen cannot be left by key.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.support.common.base.RegeisterUnlockBridge;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_PushUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * @category 手势解锁界面
 */
public class MfrmGesturePasswordUnLockActivity extends Activity implements LockView.CallBack, View.OnClickListener, MessageCallBackController.MessageCallBackControllerListener {
    /**
     * Login result code that triggers one retry through loginFacePlatform, as handled in
     * MessageNotify.
     */
    private static final int LOGIN_RET_FACE_PLATFORM_PARAM_ERROR = -26;// 人脸平台设备参数不对
    private LockView lockView;
    private TextView tvSettingGestureText, tvSettingGestureForget;
    /**
     * Re-read from preferences on every onFinish, so a pattern saved after this screen opened is
     * still used.
     */
    private String savedPattern;
    /**
     * The message what (0) and delay in milliseconds (200) used to clear the drawn pattern after
     * each attempt.
     */
    private int unLockStart = 0;
    private long unLockEnd = 200;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor mEditor;
    MessageCallBackController messageCallBack;
    PTUser ptUser;
    /**
     * Handle of the running platform login task, or -1 when there is none. MessageNotify ignores
     * replies from any other fd, and each new login stops the old task first.
     */
    private int ptLoginfd = -1;
    /**
     * Allows one face platform retry per goToLogin: goToLogin clears this flag and the first -26
     * reply sets it.
     */
    private boolean isFacePlatformRetried = false;
    /**
     * Static reference that onCreate sets to the newest instance of this screen.
     */
    public static Activity instance;
    /**
     * True only when the Intent extra "from" is exactly "RegeisterUnlockBridge"; the forget link
     * is then hidden.
     */
    private boolean isFromUnlockBridge = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Adds a watermark view on every start while the module's watermark switch is on.
        boolean waterMakerSwitch = WaterMarkForModuleUtil.getWaterMaker(this);
        if (waterMakerSwitch) {
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            waterMakerUtil.addWaterMarkView(this, 25);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_unlock);
        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // A missing extra, or any other value, leaves the flag false.
        isFromUnlockBridge = false;
        if (from != null) {
            if ("RegeisterUnlockBridge".equals(from)) {
                isFromUnlockBridge = true;
            }
        }
        instance = this;
        // initVew reads isFromUnlockBridge, so the flag must be set before this call.
        initVew();
        initOnClickListener();
        // Routes login replies to MessageNotify. It exists before any login, because logins start
        // only from onFinish.
        messageCallBack = new MessageCallBackController(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes the lifecycle on to the bridge, which is built along with this activity when the
        // field initialiser runs.
        this.bridge.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.bridge.onResume();
    }
    //判断是否锁屏的类
    private RegeisterUnlockBridge bridge = new RegeisterUnlockBridge(this);


    // 按钮的点击事件
    private void initOnClickListener() {
        lockView.setCallBack(this);
        tvSettingGestureForget.setOnClickListener(this);
    }

    private void initVew() {
        // This is the same preferences file and key that onFinish reads the saved pattern from.
        sharedPreferences = getSharedPreferences("pattern", Context.MODE_PRIVATE);
        mEditor = sharedPreferences.edit();
        // 控件找到
        lockView = (LockView) findViewById(R.id.lock_view);
        tvSettingGestureText = (TextView) findViewById(R.id.tv_setting_gesture_text);
        tvSettingGestureForget = (TextView) findViewById(R.id.tv_setting_gesture_forget);
        if (isFromUnlockBridge) {
            tvSettingGestureForget.setVisibility(View.GONE);
        }
    }


    /**
     * With no saved user it opens the login screen with no extras. A logged-out user opens the
     * login screen carrying the user under "ptUser". Any other user is logged in directly, and
     * this screen stays open until the reply arrives.
     */
    private void getPTUserInfo() {
        ptUser = PT_LoginUtils.getUserInfo(this);
        Intent jumpIntent = TRouter.getIntent(this, "yl_login");
        if (ptUser != null) {
            if (ptUser.isLogOut()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("ptUser", ptUser);
                jumpIntent.putExtras(bundle);
                startActivity(jumpIntent);
                finish();
            } else {
                goToLogin(ptUser);
            }
        } else {
            startActivity(jumpIntent);
            finish();
        }
    }

    private void goToLogin(PTUser ptUser) {
        // Each new login re-arms the single face platform retry.
        isFacePlatformRetried = false;
        // Stops any earlier login task, so only the newest task's replies are handled.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTask(ptLoginfd);
            ptLoginfd = -1;
        }
        String userName = ptUser.getUserName();
        try {
            // The name is URL-encoded twice. For example, "a b" becomes "a+b" and then "a%2Bb".
            userName = URLEncoder.encode(userName, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String ptType = "Easy7";
        // A -1 handle means no task was created. Only a valid handle is started, and a non-zero
        // startTask result is only logged.
        ptLoginfd = BusinessController.getInstance().ptLogin(userName, ptUser.getPassword(), "admin", 0, 0, 1, "sysType", "userMac", "computerName", ptUser.getPtIp(), ptUser.getPtPort(), ptType, messageCallBack);
        if (ptLoginfd == -1) {
            L.e("ptLoginfd == -1");
        } else {
            if (0 != (BusinessController.getInstance().startTask(ptLoginfd))) {
                L.e("!startTask");
            }
        }
    }

    /***
     * 登录到人脸平台（3.0人脸平台设备）
     */
    private void loginFacePlatform(PTUser ptUser) {
        // Matches goToLogin except that 20 replaces 0 as the fifth ptLogin argument and
        // isFacePlatformRetried is left as set. A second -26 reply therefore falls through to the
        // login screen.
        if (ptLoginfd != -1) {
            BusinessController.getInstance().stopTask(ptLoginfd);
            ptLoginfd = -1;
        }
        String userName = ptUser.getUserName();
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String ptType = "Easy7";
        ptLoginfd = BusinessController.getInstance().ptLogin(userName, ptUser.getPassword(), "admin", 0, 20, 1, "sysType", "userMac", "computerName", ptUser.getPtIp(), ptUser.getPtPort(), ptType, messageCallBack);
        if (ptLoginfd == -1) {
            L.e("ptLoginfd == -1");
        } else {
            if (0 != (BusinessController.getInstance().startTask(ptLoginfd))) {
                L.e("!startTask");
            }
        }

    }

    // 回调函数
    @Override
    public void onFinish(String password) {
        // Null here means no pattern has ever been saved.
        savedPattern = sharedPreferences.getString("pattern", null);
        // Patterns under 3 characters are rejected before any comparison; a 2-point pattern only
        // shows the error.
        if (password.length() < 3) {
            lockView.setError();
            Toast.makeText(this, this.getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
        } else {
            if (null != savedPattern) {// 以前设置过
                // A pattern saved before digests were kept is still plain text, so it matches as such.
                if (savedPattern.equals(MfrmSettingGesturePasswordLockActivity.digest(password)) || savedPattern.equals(password)) {// 密码正确
                    // On a match the login flow starts; getPTUserInfo or the login reply finishes
                    // this screen later.
                    getPTUserInfo();
                } else {
                    // A mismatch turns the hint text to the error colour and shows a toast; the
                    // pattern is cleared below like every other outcome.
                    tvSettingGestureText.setTextColor(this.getResources().getColor(R.color.setting_gesture_rederror));
                    Toast.makeText(this, this.getResources().getString(R.string.setting_gesture_password_erropasswordtip), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.setting_gesture_password_ussetpassword), Toast.LENGTH_SHORT).show();
            }
        }
        // Runs after every outcome and clears the drawn pattern 200 ms later. The callback returns
        // false, so the message counts as not handled.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                lockView.resetView();
                return false;
            }
        });
        handler.sendEmptyMessageDelayed(unLockStart, unLockEnd);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, so Back and every other key are swallowed and the unlock
        // screen cannot be dismissed by key.
        if (keyCode == event.KEYCODE_BACK) {
            return true;
        } else {
            return true;
        }
    }

    // 按钮的点击方法
    @Override
    public void onClick(View v) {
        // Only the forget link builds an Intent. It opens the login screen marked
        // FROM_GESTUREPASSWORD and finishes this screen.
        Intent jumpIntent = null;
        int id = v.getId();
        if (id == R.id.tv_setting_gesture_forget) {
            jumpIntent = TRouter.getIntent(this, "yl_login");
            jumpIntent.putExtra("FROM", "FROM_GESTUREPASSWORD");
            finish();
        }
        startActivity(jumpIntent);
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {
        try {
            // Replies from any fd other than the current login task are ignored, and a null or
            // empty buffer is only logged.
            if (ptLoginfd == fd) {
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A missing "ret" or a buffer that is not JSON is caught at the end and
                    // printed, and the screen stays as it is.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // On success, "content" becomes the user id and the current local time in
                        // yyyy-MM-dd HH:mm:ss format becomes the last login time.
                        ptUser.setUserId(jsonObject.getString("content"));
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String lastLoginTime = format.format(new Date());
                        ptUser.setLastLoginTime(lastLoginTime);
                        ptUser.setLogOut(false);
                        if (jsonObject.has("platformId")) {
                            ptUser.setPlatformId(jsonObject.getString("platformId"));
                        }
                        if (jsonObject.has("platformType")) {
                            ptUser.setPlatformType(jsonObject.getInt("platformType"));
                        } else {
                            ptUser.setPlatformType(-1);
                        }
                        // The updated user is saved before the main screen opens, and the
                        // keep-alive service starts only when push is enabled.
                        PT_LoginUtils.saveUserInfo(this, ptUser);
                        if (PT_PushUtils.getPushOpenStatus()) {
                            AppUtils.startKeepAliveServer(InitApplication.getInstance());
                        }
                        Intent intent = TRouter.getIntent(this, "yl_main");
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromType", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if (ret == LOGIN_RET_FACE_PLATFORM_PARAM_ERROR && !isFacePlatformRetried) {// 人脸平台参数不对再登录一次
                        isFacePlatformRetried = true;
                        loginFacePlatform(ptUser);
                    } else {
                        // Any other failure returns to the login screen with the current user
                        // attached.
                        Intent jumpIntent = TRouter.getIntent(this, "yl_login");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ptUser", ptUser);
                        jumpIntent.putExtras(bundle);
                        startActivity(jumpIntent);
                        finish();
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
