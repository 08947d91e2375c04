/*
 * Shows and changes the per-channel alarm switches of one device, with four alarm types (movement,
 * lose, shelter and intelligent analysis). onCreateFunc first shows a default list built from the
 * Host's channels, then channelGetConfig starts an asynchronous read whose reply arrives in
 * MessageNotify. Each switch change in MfrmRemoteSettingAlarmConfigurationView reaches one of the
 * four setters, which stores the row position and starts a write task. MessageNotify matches each
 * reply by its task fd and, when a write fails, flips the stored entry back. Every request needs
 * the device's logon fd, and onDestroy stops any task still held.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.os.Bundle;
import android.util.Log;

import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the view's delegate, so back clicks and switch changes made in the list arrive here
 * with the group and child position of the changed row.
 */
public class MfrmRemoteSettingAlarmConfigurationController extends BaseController implements MfrmRemoteSettingAlarmConfigurationView.MfrmRemoteSettingAlarmConfigurationDelegate {
    private MfrmRemoteSettingAlarmConfigurationView alarmConfigurationView;
    private Host host;
    /**
     * Channel list taken from host; the setters index it by groupPosition and MessageNotify flips
     * AlarmEnable entries inside it, so its order must match the displayed groups.
     */
    private List<Channel> channelinfo;
    /**
     * Task handles, one per request type, where -1 means nothing is outstanding; MessageNotify
     * compares its fd against each to pick the branch, and a new request of the same type stops
     * the previous one first.
     */
    private int setMotionAlarmEnabledfd = -1;
    private int setLoseAlarmEnabledfd = -1;
    private int setCoverAlarmEnabledfd = -1;
    private int setSmartAlarmEnabledfd = -1;
    private int getChannelConfigFd = -1;
    //如果设置失败 根据groupPosition childPosition还原开关状态
    private int groupPosition;
    /**
     * Shared by all four setters, so a failed write reply reverts the row stored by the most
     * recent setter call, whichever alarm type that call was.
     */
    private int childPosition;

    @Override
    protected void getBundleData() {
        // The Host is read under the key "Host"; onCreateFunc and every request use host without a
        // null check, so the screen must be started with one.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            host = (Host) bundle.getSerializable("Host");
        }
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        setContentView(R.layout.activity_mfrmremote_settingalarmconfig_controller);
        channelinfo = host.getChannels();
        alarmConfigurationView = (MfrmRemoteSettingAlarmConfigurationView) findViewById(R.id.remotesetting_alarm_view);
        alarmConfigurationView.setDelegate(this);
        // Showing the default list first creates the view's adapter, which initData dereferences
        // below, and fills the screen while the read is pending.
        alarmConfigurationView.showAlarmGroup(AlarmEnableDecodeUtils.defaultIt(this, channelinfo));
        /**
         * 获取告警配置
         */
        if (!channelGetConfig())
        {
            // The read could not be started (no logon, or the task could not be created or
            // started), so the screen closes.
            L.e("MfrmRemoteSettingAlarmConfigurationController");
            onClickBack();
        }
        else
        {
            alarmConfigurationView.initData(host);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * 告警获取配置
     */
    private boolean channelGetConfig() {
        // Returns true only when the read task was created and started; its reply then comes to
        // MessageNotify with fd equal to getChannelConfigFd. Every false path after the progress
        // bar was shown hides it again.
        boolean flag = false;
        /**
         * 判断当前登录
         */
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        // A logon fd of -1 means the device has no logon, so nothing is sent and the method
        // returns false.
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (alarmConfigurationView.circleProgressBarView != null) {
                alarmConfigurationView.circleProgressBarView.showProgressBar();
            }
            /**
             * 请求参数
             */
            AlarmChannelInfo alarmChannelInfo = new AlarmChannelInfo();
            // The request carries one alarmEnabled slot per channel, e.g. a host with 4 channels
            // gives a 4-element array.
            alarmChannelInfo.alarmEnabled = new int[channelinfo.size()];
            // Stops a read still pending, such as one started by the retry in MessageNotify, so
            // only the newest fd is matched by replies.
            if (getChannelConfigFd != -1) {
                BusinessController.getInstance().stopTask(getChannelConfigFd);
                getChannelConfigFd = -1;
            }
            getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(logonFd, 0, 40, alarmChannelInfo, messageCallBack);
            if (getChannelConfigFd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                alarmConfigurationView.circleProgressBarView.hideProgressBar();
            } else {

                // Any non-zero result from startTask is treated as failure and leaves flag false.
                if (BusinessController.getInstance().startTask(getChannelConfigFd) != 0) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 移动告警设置
     */
    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // Positions are stored before any check, so they change even when alarmEnable is null or
        // no logon exists.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (alarmEnable == null) {
            L.e("alarmEnable == null");
        } else {
            int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
            if (logonFd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.showProgressBar();
                }
                // The device channel number is the channel's iNum plus one, e.g. iNum 0 is sent as
                // channel 1; groupPosition must be a valid index into channelinfo.
                int channelNumber = channelinfo.get(groupPosition).getiNum();
                channelNumber++;
                // A new movement write stops the previous pending one; the other types keep their
                // own fds, so writes of different types can be pending together.
                if (setMotionAlarmEnabledfd != -1) {
                    BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
                    setMotionAlarmEnabledfd = -1;
                }
                // All four setters send command 1 with the ConfigAlarmEnable built by the view;
                // only the fd field, the precheck and the failure message differ between them.
                setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channelNumber, 1, alarmEnable, messageCallBack);
                if (setMotionAlarmEnabledfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                } else {

                    if (BusinessController.getInstance().startTask(setMotionAlarmEnabledfd) != 0) {
                        Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                        alarmConfigurationView.circleProgressBarView.hideProgressBar();
                    }

                }

            }
        }
    }

    /**
     * 断网告警设置
     */
    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // A device whose type id equals IpCamera is refused locally: nothing is sent and the
        // stored positions are left as they were.
        if (host.getiDevTypeId() == (com.mobile.widget.easy7.common.macro.Enum.DevType.IpCamera.getValue())) {
            T.showShort(this, getResources().getString(R.string.remote_setting_alarm_configuation_ipc_no_support_setlosealarm));
        } else {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
            if (logonFd == -1) {
                T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            } else {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.showProgressBar();
                }
                int channelNumber = channelinfo.get(groupPosition).getiNum();
                channelNumber++;
                if (setLoseAlarmEnabledfd != -1) {
                    BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
                    setLoseAlarmEnabledfd = -1;
                }
                setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channelNumber, 1, alarmEnable, messageCallBack);
                if (setLoseAlarmEnabledfd == -1) {
                    T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                } else {
                    if (BusinessController.getInstance().startTask(setLoseAlarmEnabledfd) != 0) {
                        Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                        alarmConfigurationView.circleProgressBarView.hideProgressBar();
                    }
                }

            }
        }
    }

    /**
     * 遮挡告警设置
     */
    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // Same flow as changeMoveAlarmEnabled, but alarmEnable is passed to sdkSetconfigEx without
        // a null check.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (alarmConfigurationView.circleProgressBarView != null) {
                alarmConfigurationView.circleProgressBarView.showProgressBar();
            }
            int channelNumber = channelinfo.get(groupPosition).getiNum();
            channelNumber++;
            if (setCoverAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
                setCoverAlarmEnabledfd = -1;
            }
            setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channelNumber, 1, alarmEnable, messageCallBack);
            if (setCoverAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfail);
                alarmConfigurationView.circleProgressBarView.hideProgressBar();
            } else {
                if (BusinessController.getInstance().startTask(setCoverAlarmEnabledfd) != 0) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
            }
        }
    }

    /**
     * 智能分析告警设置
     */
    @Override
    public void intelligentAnalysis(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // Same flow as shelterAlarmEnabled, with its own fd field and failure message.
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        if (logonFd == -1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
        } else {
            if (alarmConfigurationView.circleProgressBarView != null) {
                alarmConfigurationView.circleProgressBarView.showProgressBar();
            }
            int channelNumber = channelinfo.get(groupPosition).getiNum();
            channelNumber++;
            if (setSmartAlarmEnabledfd != -1) {
                BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
                setSmartAlarmEnabledfd = -1;
            }
            setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channelNumber, 1, alarmEnable, messageCallBack);
            if (setSmartAlarmEnabledfd == -1) {
                T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
                alarmConfigurationView.circleProgressBarView.hideProgressBar();
            } else {
                if (BusinessController.getInstance().startTask(setSmartAlarmEnabledfd) != 0) {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
            }
        }
    }


    /**
     * Single reply callback for every task started here; a reply whose fd matches none of the five
     * stored fds is ignored. JSON errors, absent keys and bad casts are caught at the end and only
     * printed, so such a reply changes nothing beyond hiding the progress bar, which each branch
     * does before parsing.
     */
    @Override
    public void MessageNotify(int fd, String buf, int size, int user) {
        try {
            if (getChannelConfigFd == fd) {

                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");

                    // ret 0 marks a successful read; the switch states come from the alarm_enable
                    // array inside content.
                    if (ret == 0) {

                        JSONArray alarmEnable = jsonObject.getJSONObject("content").getJSONArray("alarm_enable");
                        // The decoded list is handed to the view; channelinfo itself is not
                        // reassigned here.
                        List<Channel> channels = AlarmEnableDecodeUtils.decode(host, getApplicationContext(), alarmEnable);
                        alarmConfigurationView.showAlarmGroup(channels);

                    } else {
                        // A read that returns a non-zero ret shows a message and closes the
                        // screen.
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_fail);
                        onClickBack();
                    }
                } else {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                    // An empty or null reply resends the read; its boolean result is ignored, and
                    // every further empty reply sends it again.
                    channelGetConfig();
                }

            } else if (setMotionAlarmEnabledfd == fd) {

                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // Only a failed write touches the list; on ret 0 the switch keeps the state
                    // the view already shows.
                    if (ret != 0) {
                        // -2 gets its own not-supported message; any other non-zero code gets the
                        // generic failure message.
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
                        } else {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
                        }
                        // Flips the entry at the stored positions back: 0 becomes 1 and any other
                        // value becomes 0, e.g. a switch turned on (1) returns to 0. This assumes
                        // the entry already holds the new value, and the cast requires that child
                        // to be an AlarmEnable.
                        if (((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).getEnable() == 0) {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(1);
                        } else {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(0);
                        }
                        // Redraws from channelinfo so the reverted switch is displayed.
                        alarmConfigurationView.showAlarmGroup(channelinfo);
                    }
                } else {
                    // An empty write reply is only logged; the switch is not reverted.
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }

            } else if (setLoseAlarmEnabledfd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
                        } else {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
                        }
                        if (((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).getEnable() == 0) {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(1);
                        } else {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(0);
                        }
                        alarmConfigurationView.showAlarmGroup(channelinfo);
                    }
                } else {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }

            } else if (setCoverAlarmEnabledfd == fd) {

                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }

                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    // Shelter writes have no -2 case: every non-zero code shows the same failure
                    // message before the revert.
                    if (ret != 0) {
                        T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfail);
                        if (((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).getEnable() == 0) {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(1);
                        } else {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(0);
                        }
                        alarmConfigurationView.showAlarmGroup(channelinfo);
                    }
                } else {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }

            } else if (setSmartAlarmEnabledfd == fd) {
                if (alarmConfigurationView.circleProgressBarView != null) {
                    alarmConfigurationView.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret != 0) {
                        if (ret == -2) {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
                        } else {
                            T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
                        }
                        if (((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).getEnable() == 0) {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(1);
                        } else {
                            ((AlarmEnable) channelinfo.get(groupPosition).getLists().get(childPosition)).setEnable(0);
                        }
                        alarmConfigurationView.showAlarmGroup(channelinfo);
                    }
                } else {
                    Log.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void MainNotifyFun(int fd, int type, String msg, int size, Object user) {

    }

    @Override
    protected void onDestroy() {
        // Stops each task whose fd is not -1 and resets that fd, covering the read and all four
        // writes.
        super.onDestroy();
        if (setLoseAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
            setLoseAlarmEnabledfd = -1;
        }
        if (setMotionAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
            setMotionAlarmEnabledfd = -1;
        }

        if (getChannelConfigFd != -1) {
            BusinessController.getInstance().stopTask(getChannelConfigFd);
            getChannelConfigFd = -1;
        }

        if (setSmartAlarmEnabledfd != -1) {
            BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
            setSmartAlarmEnabledfd = -1;
        }
        if (setCoverAlarmEnabledfd != -1)

        {
            BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
            setCoverAlarmEnabledfd = -1;
        }
    }
}
