/*
 * Fragment screen that lists the hosts LogonController reports as online and lets the user pick
 * one for remote setting. onCreateViewFunc inflates the layout, makes this controller the view's
 * delegate and loads the host list into the view. When the view calls skipToHostDetail, the chosen
 * Host is serialized into an Intent under the key "Host" and the remote-setting menu activity is
 * started.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;

import java.util.List;

public class MfrmRemoteSettingController extends BaseFragmentController implements MfrmRemoteSettingView.MfrmRemoteSettingViewDelegate {

    private MfrmRemoteSettingView mfrmRemoteSettingView;

    private List<Host> hosts;

    @Override
    protected void getBundleData() {

    }

    public void MessageNotify(int fd, String buf, int len, int user) {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remotesetting_setting_controller, null);
        mfrmRemoteSettingView = (MfrmRemoteSettingView) view.findViewById(R.id.remotesetting_settingview);
        // The delegate must be set before the view can report a host selection back through
        // skipToHostDetail.
        mfrmRemoteSettingView.setDelegate(this);
        initData();
        return view;
    }

    private void initData() {
        // The list is fetched only here, when the view is created, and kept in hosts.
        hosts = LogonController.getInstance().getOnlineHostList();
        mfrmRemoteSettingView.showHosts(hosts);
    }

    @Override
    public void skipToHostDetail(Host host) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The menu activity reads this same "Host" key in its getBundleData.
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmRemoteSettingMenuController.class);
        startActivity(intent);
    }
}
