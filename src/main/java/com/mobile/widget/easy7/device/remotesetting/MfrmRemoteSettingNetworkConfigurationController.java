/*
 * Loads a device's IP filter list through the remote-setting SDK, shows it in the network
 * configuration view, and writes the edited list back. getBundleData reads the Host extra and
 * looks up the login handle. onCreateFunc hands an empty list to the view and starts an
 * asynchronous get task. Replies arrive in MessageNotify, which matches the fd against the get and
 * save task handles; a successful get fills the shared list through getJsonContent. A save comes
 * from the view's onClickSave, which builds a ConfigBlackwhite from the list and filter type and
 * starts a set task. Each handle is -1 while no task is pending, and onDestroy stops whichever
 * task is still open.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.os.Bundle;

import com.mobile.common.po.ConfigBlackwhite;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程设置：网络配置
 *
 */
public class MfrmRemoteSettingNetworkConfigurationController extends BaseController implements
        MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate {
    private MfrmRemoteSettingNetworkConfigurationView mfrmRemoteSettingNetworkConfigurationView;
    /**
     * The same list object is passed to the view in onCreateFunc, so entries appended in
     * getJsonContent appear in the view's adapter, and the view's edits are what onClickSave
     * receives.
     */
    private List<RemoteSettingNetwork> list;
    /**
     * Source of the device id used for the login lookup and of the device type checked before a
     * save.
     */
    private Host host;
    /**
     * Login handle from LogonController for this host; -1 blocks both reading and saving.
     */
    private int logonfd = -1;
    // 保存远程设置网络功能
    private int saveConfigBlackwhitefd = -1;
    // 获取远程设置网络功能
    private int getConfigBlackwhitefd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view must have its list before getRemoteSettingNetworkInfo starts the task, because
        // a reply fills that list.
        setContentView(R.layout.activity_remote_setting_network_configuration_controller);
        mfrmRemoteSettingNetworkConfigurationView = (MfrmRemoteSettingNetworkConfigurationView) findViewById(R.id.remote_setting_network_configuration_view);
        mfrmRemoteSettingNetworkConfigurationView.setDelegate(this);
        list = new ArrayList<RemoteSettingNetwork>();
        mfrmRemoteSettingNetworkConfigurationView.initData(list);

        getRemoteSettingNetworkInfo();
    }

    /**
     * 描述：获取远程设置网络配置功能信息
     */
    private void getRemoteSettingNetworkInfo() {
        // Relies on getBundleData having already set logonfd; without a login the page has nothing
        // to edit, so it closes right away.
        if (logonfd == -1) {
            // 无法远程设置
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }

        // 停止之前的任务（比如前面任务没有结束）
        if (-1 != getConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
            getConfigBlackwhitefd = -1;
        }

        // 显示ProgressBar
        mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();

        //回调回来的类
        ConfigBlackwhite blackwhite = new ConfigBlackwhite();

        // Asynchronous read. The reply comes back as a JSON string to MessageNotify under the
        // handle stored here, not in blackwhite.
        getConfigBlackwhitefd = BusinessController.getInstance().sdkGetConfigEx(
                logonfd, 0, 39, blackwhite,
                messageCallBack);
        if (getConfigBlackwhitefd != -1) {
            // A nonzero return from startTask counts as failure; like a -1 handle, it hides the
            // progress bar, shows a message and closes the screen.
            if (0 != BusinessController.getInstance().startTask(getConfigBlackwhitefd)) {
                if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
                            .hideProgressBar();
                }
                L.e("!startTask");

                T.showShort(this, getResources().getString(
                        R.string.remote_setting_get_param_failed));
                onClickBack();
            }
        } else {
            if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
                mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
            }

            T.showShort(this, getResources().getString(
                    R.string.remote_setting_get_param_failed));
            onClickBack();
        }
    }

    @Override
    protected void getBundleData() {
        // If there are no extras, host and logonfd stay unset, and getRemoteSettingNetworkInfo
        // then closes the screen.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            host = (Host) bundle.getSerializable("Host");

            // The login handle is found by the host's string id, so the device must already be
            // logged in for this screen to work.
            logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        }
    }

    @Override
    public void onClickSave(List<RemoteSettingNetwork> list, int type) {
        // Called from the view with its own list and current filter type (0, 1 or 2); a null list
        // does nothing.
        if (null != list) {
            if (logonfd == -1) {
                // 无法远程设置
                T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
                return;
            }

            // Refuses to send an empty white list to an IP camera. For example, type 2 with zero
            // entries on an IpCamera is rejected, while type 1 or 0 with zero entries is sent with
            // only the filter type set.
            if (0 == list.size()
                    && host.getiDevTypeId() == com.mobile.widget.easy7.common.macro.Enum.DevType.IpCamera.getValue()
                    && type == 2) {
                T.showShort(
                        this,
                        getResources()
                                .getString(
                                        R.string.remote_setting_network_configuration_ipc_no_support_white_list_is_null));

                return;
            }

            // 停止之前的任务（比如前面任务没有结束）
            if (-1 != saveConfigBlackwhitefd) {
                BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
                saveConfigBlackwhitefd = -1;
            }

            // 显示ProgressBar
            mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();

            //回调回来的类
            final ConfigBlackwhite blackwhite = new ConfigBlackwhite();
            // The filter type is always sent, but the IP count and array only when there are
            // entries. For example, two entries give ip_num 2 and a two-element filter_ip in list
            // order.
            blackwhite.setFilter_type(type);
            if (list.size() > 0) {
                blackwhite.setIp_num(list.size());
                String filter_ip[] = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    filter_ip[i] = list.get(i).getIp();
                }
                blackwhite.setFilter_ip(filter_ip);
            }
            // Asynchronous write. Its reply is handled in the saveConfigBlackwhitefd branch of
            // MessageNotify.
            saveConfigBlackwhitefd = BusinessController.getInstance().sdkSetconfigEx(
                    logonfd, 0, 38, blackwhite,
                    messageCallBack);
            // Unlike the read path, a failed save leaves the screen open so the user can try
            // again.
            if (saveConfigBlackwhitefd != -1) {
                if (0 != BusinessController.getInstance().startTask(
                        saveConfigBlackwhitefd)) {
                    if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
                        mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
                                .hideProgressBar();
                        T.showShort(
                                this,
                                getResources()
                                        .getString(
                                                R.string.remote_setting_network_configuration_save_failed));
                    }
                    L.e("!startTask");
                }
            } else {
                if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
                            .hideProgressBar();
                    T.showShort(
                            this,
                            getResources().getString(
                                    R.string.remote_setting_network_configuration_save_failed));
                }
            }
        }
    }

    /**
     * 描述：解析json数据
     *
     * @param object
     */
    private void getJsonContent(JSONObject object) {
        // Expects the "content" object of a get reply, holding "filtertype" and a "filterip" array
        // of strings. Each IP is appended to the shared list as an unselected entry with that
        // type, and the view is then switched to that type. For example, filtertype 1 with two IPs
        // adds two entries and selects the black list button.
        if (null != object && !"".equals(object)) {
            //回调回来的类
            ConfigBlackwhite blackwhite = new ConfigBlackwhite();
            try {
                blackwhite.setFilter_type(object.getInt("filtertype"));
                // A missing key throws JSONException. Entries appended before the failure stay in
                // the list, but the view is not switched.
                JSONArray jsonArray = object.getJSONArray("filterip");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-string element throws ClassCastException; that is not caught here but
                    // in MessageNotify's outer catch.
                    String ip = (String) jsonArray.get(i);

                    RemoteSettingNetwork network = new RemoteSettingNetwork();
                    network.setIp(ip);
                    network.setType(object.getInt("filtertype"));
                    network.setSelect(false);
                    list.add(network);
                }
                // updateListViewType also retags every entry, clears selection and refreshes the
                // adapter, so the new entries become visible only at this point.
                mfrmRemoteSettingNetworkConfigurationView.updateListViewType(object
                        .getInt("filtertype"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MessageNotify(final int fd, String msg, int msgid, int err) {
        try {
            // In both branches the progress bar is hidden before msg is examined, so an empty
            // reply still clears it.
            if (fd == saveConfigBlackwhitefd) {
                if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
                            .hideProgressBar();
                }
                if (null != msg && !"".equals(msg)) {
                    JSONObject object = new JSONObject(msg);
                    // ret 0 means the device accepted the change; any other value is reported as a
                    // failed save.
                    int ret = object.getInt("ret");

                    if (ret == 0) {
                        T.showShort(
                                this,
                                getResources()
                                        .getString(
                                                R.string.remote_setting_network_configuration_save_successed));
                    } else {
                        T.showShort(
                                this,
                                getResources()
                                        .getString(
                                                R.string.remote_setting_network_configuration_save_failed));
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            } else if (fd == getConfigBlackwhitefd) {
                if (null != mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView) {
                    mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView
                            .hideProgressBar();
                }
                if (null != msg && !"".equals(msg)) {
                    JSONObject object = new JSONObject(msg);

                    int ret = object.getInt("ret");
                    // On a failed read the screen closes, as it does when the read could not be
                    // started.
                    if (ret == 0) {
                        JSONObject json = object.getJSONObject("content");
                        getJsonContent(json);
                    } else {
                        // 获取失败
                        T.showShort(this,
                                getResources()
                                        .getString(R.string.remote_setting_get_param_failed));
                        onClickBack();
                    }
                } else {
                    L.e("MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void MainNotifyFun(int msg, int arg1, String args2, int seq, Object obj) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops any task still pending when the screen is destroyed, so the SDK does not keep
        // running work for a closed page.
        if (-1 != getConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
            getConfigBlackwhitefd = -1;
        }

        if (-1 != saveConfigBlackwhitefd) {
            BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
            saveConfigBlackwhitefd = -1;
        }
    }
}
