/*
 * Lists a device's alarm input ports and, when one is picked, opens the enable setting for that
 * port. getBundleData reads the Host extra; onCreateFunc builds the port indices from the host's
 * alarm input count, gives them to the view, and then gives the view the host. No SDK tasks are
 * started, so both notify callbacks are empty.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程设置：端口告警类
 */
public class MfrmRemoteSettingPortAlarmConfigurationController extends BaseController implements
        MfrmRemoteSettingPortAlarmConfigurationView.MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
    private MfrmRemoteSettingPortAlarmConfigurationView portAlarmConfigurationView;
    private Host host;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remotesetting_device_port_alarm_controller);
        portAlarmConfigurationView = (MfrmRemoteSettingPortAlarmConfigurationView) findViewById(R.id.remotesetting_device_port_alarm_view);
        portAlarmConfigurationView.setDelegate(this);

        // Reads host, so getBundleData must already have set it; the port list is handed to the
        // view before initData receives the host.
        getPortAlarmData();
        portAlarmConfigurationView.initData(host);
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(null != bundle && !"".equals(bundle)){
            host = (Host) bundle.getSerializable("Host");
        }
    }

    private void getPortAlarmData(){
        List<Integer>  portNumlist = new ArrayList<>();
        // Indices are zero-based: an alarm input count of 4 gives 0, 1, 2 and 3, and a count of 0
        // gives an empty list.
        for(int i=0;i<host.getiAlarmInCount();i++){
            portNumlist.add(i);
        }
        portAlarmConfigurationView.initListView(portNumlist);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MessageNotify(int msg, String arg1, int arg2, int arg3) {

    }

    @Override
    public void MainNotifyFun(int msg, int arg1, String args2, int seq, Object obj) {

    }

    @Override
    public void onClickPortAlarmName(int portNum) {
        // Passes the same Host and the zero-based port index under "PortNum" to the enable setting
        // screen.
        Intent it = new Intent();
        it.setClass(this, MfrmRemoteSettingPortAlarmEnableSet.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putInt("PortNum",portNum);
        it.putExtras(bundle);
        startActivity(it);
    }
}
