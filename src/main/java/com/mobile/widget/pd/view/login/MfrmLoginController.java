/*
 * Runs the login screen. The view reports a login tap, and the controller posts the credentials as
 * form fields through the NetWorkServer queue, with itself as the response listener. onStart shows
 * the spinner and onFinish hides it. onSucceed parses the JSON "ret" code: 0 saves the user with
 * auto-login, opens the main screen and closes this one; other codes show a toast. One User object
 * is kept across attempts.
 */
package com.mobile.widget.pd.view.login;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.T;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.common.User;
import com.mobile.widget.pd.util.LoginUtils;
import com.mobile.widget.pd.view.main.MfrmMainFragment;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmLoginController extends BaseController implements MfrmLoginView.MfrmLoginViewDelegate, OnResponseListener<String> {

    /**
     * Server "ret" codes that get their own toast in checkLoginResult; any other nonzero code
     * shows login_failed.
     */
    private static final int LOGIN_RET_USERNAME_ERROR = -11;                  // 用户名错误
    private static final int LOGIN_RET_PASSWORD_ERROR = -12;                  // 用户密码错误

    @Override
    protected void getBundleData() {
    }

    @Override
    public void MessageNotify(int notifyType, String revData, int nLen0, int nLen1) {
    }

    private MfrmLoginView mfrmLoginView;
    /**
     * Created on the first login tap and reused; onClickLogin fills it before each request, so
     * saveUserInfo sees the credentials that were sent.
     */
    private User user;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_controller);
        mfrmLoginView = (MfrmLoginView) findViewById(R.id.activity_login_view);
        mfrmLoginView.setDelegate(this);
    }

    @Override
    public void onClickLogin(String userName, String oldPwdString) {
        if (user == null) {
            user = new User();
        }
        user.setUserName(userName);
        user.setPassword(oldPwdString);
        NetWorkServer netWork = NetWorkServer.getInstance();
        String url = TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidServer/appLogin";
        Request<String> request = new StringRequest(url, RequestMethod.POST);
        request.add("userName", userName);
        request.add("password", oldPwdString);
        request.add("loginType", "1000");
        request.add("appType", "0");
        request.add("isActiveUser", "1");
        request.add("isLog", "1");
        // Request id 0; this controller receives the start, success, failure and finish callbacks.
        netWork.add(0, request, this);
    }

    @Override
    public void onClickAdvancedConfiguration() {
        // Opens the configuration screen with no extras; this screen stays underneath.
        Intent intent = new Intent();
        intent.setClass(this, MfrmLoginConfigController.class);
        startActivity(intent);
    }

    @Override
    public void onStart(int what) {
        // Paired with onFinish, which hides the spinner again.
        mfrmLoginView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A response that arrives with a status other than 200 is still reported as a network
        // error.
        if (response.responseCode() == 200) {
            String result = response.get();
            checkLoginResult(result);
        } else {
            T.showShort(this, R.string.network_error);
        }
    }

    private void checkLoginResult(String result) {
        // An empty or null body is only logged, with no toast. JSON without "ret" shows nothing,
        // and malformed JSON only prints a stack trace.
        if (result != null && !"".equals(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("ret")) {
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {  //成功
                        saveUserInfo(jsonObject);
                    } else if (ret == LOGIN_RET_USERNAME_ERROR) {
                        T.showShort(this, R.string.username_is_error);
                    } else if (ret == LOGIN_RET_PASSWORD_ERROR) {
                        T.showShort(this, R.string.password_is_error);
                    } else {
                        T.showShort(this, R.string.login_failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            L.e("result == null");
        }
    }

    /**
     * 保存用户信息,并前往主页面
     *
     * @param jsonObject
     * @throws JSONException
     */
    private void saveUserInfo(JSONObject jsonObject) throws JSONException {
        // "content" is optional; without it the user id keeps whatever the reused User already
        // held.
        if (jsonObject.has("content")) {
            user.setUserId(jsonObject.getString("content"));
        }
        user.setAutoLogon(true);
        LoginUtils.saveUserInfo(this, user);
        Intent intent = new Intent();
        intent.setClass(this, MfrmMainFragment.class);
        startActivity(intent);
        // Finishing removes the login screen, so Back from the main screen does not return to it.
        this.finish();
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        T.showShort(this, R.string.network_error);
    }

    @Override
    public void onFinish(int what) {
        // Hides the spinner that onStart showed, whatever the outcome of the request was.
        mfrmLoginView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void MainNotifyFun(int notifyType, int w, String szTxt, int l, Object obj) {
    }
}
