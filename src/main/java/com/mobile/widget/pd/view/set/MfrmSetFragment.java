/*
 * Fragment for the settings screen, acting as the delegate for its settings view. Logging out
 * wipes the saved user name, password and id, turns off auto logon and saves that. It then opens
 * the login screen, closes the current activity and disconnects Bluetooth.
 */
package com.mobile.widget.pd.view.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.business.bluetooth.StandardBluetoothKit;
import com.mobile.widget.pd.common.User;
import com.mobile.widget.pd.util.LoginUtils;
import com.mobile.widget.pd.view.login.MfrmLoginController;

public class MfrmSetFragment extends BaseFragmentController implements MfrmSetView.MfrmSetViewDelegate {

    private View view;
    private MfrmSetView mfrmSetView;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_set_controller, container, false);

        mfrmSetView = (MfrmSetView) view.findViewById(R.id.mfrm_setview);
        mfrmSetView.setDelegate(this);
        return view;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onClickLogOut() {
        User user = LoginUtils.getUserInfo(context);
        // With no saved user, nothing is cleared and no navigation happens.
        if(user != null) {
            user.setUserName("");
            user.setPassword("");
            user.setUserId("");
            user.setAutoLogon(false);
            LoginUtils.saveUserInfo(context, user);
            jumpToLogonView();
        }
    }

    private void jumpToLogonView(){
        Intent intent = new Intent(context, MfrmLoginController.class);
        context.startActivity(intent);
        // Finishing the host activity takes the settings screen off the back stack, so going back
        // from login does not return here.
        getActivity().finish();
        //停止蓝牙
        StandardBluetoothKit.getInstance().disconnect();
    }

    @Override
    public void MessageNotify(int nCmdID, String message, int Extend, int Service) {

    }
}
