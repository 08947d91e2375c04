/*
 * Login form view that reports clicks to its delegate. initViews looks up the fields and the
 * progress bar in the inflated layout. addListener registers this view as click listener on the
 * login button and the advanced-config text. onClickListener turns a login click into onClickLogin
 * and a config click into onClickAdvancedConfiguration on a delegate that implements
 * MfrmLoginViewDelegate.
 */
package com.mobile.widget.pd.view.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.pd.R;

/**
 * pd login form: user name and password, login, and the link to the server settings.
 */
public class MfrmLoginView extends BaseView {

    private EditText userNameEdit;
    private EditText passwordEdit;
    private Button loginBtn;
    private TextView configTxt;
    /**
     * Public, so the owner can show or hide the spinner directly.
     */
    public CircleProgressBarView circleProgressBarView;

    public MfrmLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... objs) {
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_view, this);
    }

    @Override
    protected void initViews() {
        userNameEdit = (EditText) findViewById(R.id.edit_user_name);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        loginBtn = (Button) findViewById(R.id.btn_login);
        // The config link id comes from com.mobile.scps.R rather than this module's R, and
        // onClickListener compares against that same constant.
        configTxt = (TextView) findViewById(com.mobile.scps.R.id.txt_pd_advanced_config);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        loginBtn.setOnClickListener(this);
        configTxt.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are ignored when no delegate of the right type is set, instead of failing with a
        // ClassCastException.
        if (!(delegate instanceof MfrmLoginViewDelegate)) {
            return;
        }
        // The user name is trimmed but the password is passed as typed, so leading or trailing
        // spaces in a password are kept.
        if (v.getId() == R.id.btn_login) {
            ((MfrmLoginViewDelegate) delegate).onClickLogin(userNameEdit.getText().toString().trim(),
                    passwordEdit.getText().toString());
        } else if (v.getId() == com.mobile.scps.R.id.txt_pd_advanced_config) {
            ((MfrmLoginViewDelegate) delegate).onClickAdvancedConfiguration();
        }
    }

    public interface MfrmLoginViewDelegate {
        void onClickLogin(String userName, String password);

        void onClickAdvancedConfiguration();
    }
}
