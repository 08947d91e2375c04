/*
 * Activity that shows the remote-setting menu for one Host, received under the "Host" extra. For a
 * non-DDNS host it shows the caption and asks the device for its alarm-push enable flag through
 * BusinessController. A DDNS host gets a reduced menu and no request. Each get or set request is a
 * task whose handle is kept in getAlarmPushEnablefd or setAlarmPushEnablefd, with -1 meaning none.
 * MessageNotify routes a JSON reply by matching its fd to those handles. Menu clicks from the view
 * open sub-screens, each passed the same Host, and onDestroy stops any task still held.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import org.json.JSONObject;

public class MfrmRemoteSettingMenuController extends BaseController implements MfrmRemoteSettingMenuView.MfrmRemoteSettingMenuViewDelegate {

    private MfrmRemoteSettingMenuView mfrmRemoteSettingMenuView;

    /**
     * Stays null until getBundleData finds it in the extras, and is replaced by onActivityResult
     * when the channel list returns one.
     */
    private Host host;

    /**
     * The value last sent in a set request; it is applied to the switch only when the device
     * replies with ret 0.
     */
    private int alarmPushEnable;
    /**
     * Task handles where -1 means no request is outstanding; MessageNotify ignores a reply whose
     * fd matches neither.
     */
    private int getAlarmPushEnablefd = -1;
    private int setAlarmPushEnablefd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_setting_menu_controller);
        mfrmRemoteSettingMenuView = (MfrmRemoteSettingMenuView) findViewById(R.id.remote_setting_menu_view);
        mfrmRemoteSettingMenuView.setDelegate(this);
        // A null host takes neither branch, so the view gets no title or data. A non-DDNS host
        // gets its title now and its switch state later, from the get reply.
        if(host!=null && host.getiConnType()!= Enum.ConnType.DDNS.getValue()){
            mfrmRemoteSettingMenuView.remotesettingMenuTxt(host);
            getAlarmPushEnable();
        }else if(host!=null && host.getiConnType()== Enum.ConnType.DDNS.getValue()){
            // Called with only the host; the view hides the alarm rows for DDNS, so it never reads
            // a second argument on this path.
            mfrmRemoteSettingMenuView.initData(host);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            host = (Host) bundle.getSerializable("Host");
        }
    }

    private void getAlarmPushEnable() {
        int fd = -1;
        // Without a logon handle for this host id no request can be made, so the user is told and
        // the progress bar is never shown.
        if ((fd = LogonController.getInstance().getLogonFd(host.getStrId())) == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        // Stopping the previous get task first means only one get reply can match
        // getAlarmPushEnablefd.
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }
        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        // The reply arrives later in MessageNotify under this handle; -1 means the task could not
        // be created.
        getAlarmPushEnablefd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 2, configAlarmEnable, messageCallBack);
        // Either a failed creation (-1) or a nonzero startTask result counts as failure: the bar
        // is hidden and a toast is shown, but the handle keeps its value.
        if (!(getAlarmPushEnablefd != -1 && BusinessController.getInstance().startTask(getAlarmPushEnablefd) == 0)) {
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
        }
    }

    @Override
    public void onClickAlarmPushEnable(int enable) {
        int fd = -1;
        if ((fd = LogonController.getInstance().getLogonFd(host.getStrId())) == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
            mfrmRemoteSettingMenuView.circleProgressBarView.showProgressBar();
        }
        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
        // Saved before sending, so the success reply can apply it to the switch.
        this.alarmPushEnable = enable;
        ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
        configAlarmEnable.setType(0);
        configAlarmEnable.setEnable(enable);
        // Creation and start failures are checked separately but handled the same way: a toast and
        // a hidden progress bar.
        setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 1, configAlarmEnable, messageCallBack);
        if (setAlarmPushEnablefd == -1) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_alarm_push_failed);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(setAlarmPushEnablefd) != 0) {
            T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_alarm_push_failed);
            mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClickSystemConfiguration() {
        // Every configuration handler below passes the same Host under "Host" to its own screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickRecordConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingRecordConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickNetworkConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingNetworkConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickAccountConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingUsersManageController.class);
        startActivity(intent);
    }

    @Override
    public void onClickAlarmConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingAlarmConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickPortAlarmConfiguration() {
        // A host that reports no alarm inputs (count zero or less) stays on this screen and a
        // toast is shown.
        if (host.getiAlarmInCount() <= 0) {
            T.showShort(this, getResources().getString(R.string.remote_setting_menu_device_is_offline_or_no_suppotr));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingPortAlarmConfigurationController.class);
        startActivity(intent);
    }

    @Override
    public void onClickChannelConfiguration() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        // Unlike the other entries, this one passes fromType 3 and waits for a result, so the
        // channel screen can hand back a Host.
        bundle.putInt("fromType",3);
        intent.putExtras(bundle);
        intent.setClass(this, MfrmRemoteSettingChanneiListController.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 0 that carries data replaces host; later clicks then pass the
        // new Host on.
        if (data != null && resultCode == 0) {
            host = (Host) data.getExtras().getSerializable("Host");
        }
    }

    public void MessageNotify(int fd, String buf, int len, int user) {
        try {
            // Routing by fd: the get reply sets the switch from the device's value, and the set
            // reply confirms the value this screen sent.
            if (fd == getAlarmPushEnablefd) {
                if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                // A null or empty buffer only hides the progress bar and shows no message.
                // Otherwise the reply is JSON whose int "ret" is 0 on success.
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // For example, a content of {"enabled":1} reaches the view's initData as
                        // (host, 1), which shows the switch as on.
                        int enable = jsonObject.getJSONObject("content").getInt("enabled");
                        mfrmRemoteSettingMenuView.initData(host,enable);
                    } else {
                        T.showShort(getApplicationContext(), R.string.remote_setting_menu_get_alarm_push_failed);
                    }
                }
            } else if (fd == setAlarmPushEnablefd) {
                if (mfrmRemoteSettingMenuView.circleProgressBarView != null) {
                    mfrmRemoteSettingMenuView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // Applies the value sent in onClickAlarmPushEnable, not a value read from
                        // the reply.
                        mfrmRemoteSettingMenuView.setAlarmPushEnableStatus(alarmPushEnable);
                    } else {
                        T.showShort(getApplicationContext(), R.string.remote_setting_menu_set_alarm_push_failed);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object userData) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any task still outstanding for this screen and resets its handle to -1.
        if (getAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(getAlarmPushEnablefd);
            getAlarmPushEnablefd = -1;
        }

        if (setAlarmPushEnablefd != -1) {
            BusinessController.getInstance().stopTask(setAlarmPushEnablefd);
            setAlarmPushEnablefd = -1;
        }
    }
}
