/*
 * Custom view for the remote-setting menu: a title, one row for each configuration area, an
 * alarm-push switch image and a progress bar. Clicks on the rows, the back image and the switch
 * are forwarded to a delegate that implements MfrmRemoteSettingMenuViewDelegate; with a delegate
 * of any other type, clicks do nothing. alarmPushEnable holds the value to request on the next
 * tap, which is the inverse of the state on screen.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;

public class MfrmRemoteSettingMenuView extends BaseView {
    private RelativeLayout systemConfigurationRl;
    private RelativeLayout recordConfigurationRl;
    private RelativeLayout networkmConfigurationRl;
    private RelativeLayout accountConfigurationRl;
    private RelativeLayout alarmConfigurationRl;
    private RelativeLayout portAlarmConfigurationRl;
    private RelativeLayout channelConfigurationRl;
    private RelativeLayout alarmPushRl;

    /**
     * Public so the controller can show and hide it around device requests.
     */
    public CircleProgressBarView circleProgressBarView;

    private TextView remotesettingMenuTitleTxt;
    private ImageView backImg;
    private ImageView alarmPushImgView;
    /**
     * Holds the value the next switch tap will request, not the current state;
     * setAlarmPushEnableStatus keeps it inverted.
     */
    private int alarmPushEnable;

    public MfrmRemoteSettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_remote_setting_menu_view, this);
    }

    @Override
    public void initData(Object... t) {
        // Expects t[0] to be a Host. A DDNS host loses the three alarm rows and t[1] is never
        // read. Callers for any other host must pass (host, enable) so that t[1] exists.
        if (t[0] != null) {
            Host host = (Host) t[0];
            remotesettingMenuTitleTxt.setText(host.getStrCaption());
            if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
                alarmConfigurationRl.setVisibility(View.GONE);
                portAlarmConfigurationRl.setVisibility(View.GONE);
                alarmPushRl.setVisibility(View.GONE);
            } else if (t[1] != null) {
                // Unboxes the Integer flag that the controller passes as the second argument.
                alarmPushEnable = (int) t[1];
                setAlarmPushEnableStatus(alarmPushEnable);
            }
        }
    }

    /**
     * Sets only the title and leaves the switch untouched until the get reply arrives.
     */
    public void remotesettingMenuTxt(Host host) {
        if (host != null) {
            remotesettingMenuTitleTxt.setText(host.getStrCaption());
        }
    }

    @Override
    protected void initViews() {
        systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);
        recordConfigurationRl = (RelativeLayout) findViewById(R.id.rl_record_configuration);
        networkmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_network_configuration);
        accountConfigurationRl = (RelativeLayout) findViewById(R.id.rl_account_configuration);
        alarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_alarm_configuration);
        channelConfigurationRl = (RelativeLayout) findViewById(R.id.rl_channel_configuration);
        portAlarmConfigurationRl = (RelativeLayout) findViewById(R.id.rl_port_alarm_configuration);
        alarmPushRl = (RelativeLayout) findViewById(R.id.rl_alarm_push);

        backImg = (ImageView) findViewById(R.id.img_remote_setting_menu_back);
        alarmPushImgView = (ImageView) findViewById(R.id.imgview_alarm_push);

        remotesettingMenuTitleTxt = (TextView) findViewById(R.id.txt_remote_setting_menu_title);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        systemConfigurationRl.setOnClickListener(this);
        recordConfigurationRl.setOnClickListener(this);
        networkmConfigurationRl.setOnClickListener(this);
        accountConfigurationRl.setOnClickListener(this);
        alarmConfigurationRl.setOnClickListener(this);
        channelConfigurationRl.setOnClickListener(this);
        portAlarmConfigurationRl.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // The alarm push row itself gets no listener; only its image is tappable.
        alarmPushImgView.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each id maps to one delegate method, and an id with no match is ignored.
        int id = v.getId();
        if (id == R.id.rl_system_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickSystemConfiguration();
            }
        } else if (id == R.id.rl_record_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickRecordConfiguration();
            }
        } else if (id == R.id.rl_network_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickNetworkConfiguration();
            }
        } else if (id == R.id.rl_account_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAccountConfiguration();
            }
        } else if (id == R.id.rl_alarm_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmConfiguration();
            }
        } else if (id == R.id.rl_channel_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickChannelConfiguration();
            }
        } else if (id == R.id.img_remote_setting_menu_back) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.rl_port_alarm_configuration) {
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickPortAlarmConfiguration();
            }
        } else if (id == R.id.imgview_alarm_push) {
            // Passes the stored inverse, so the delegate receives the state to switch to.
            if (delegate instanceof MfrmRemoteSettingMenuViewDelegate) {
                ((MfrmRemoteSettingMenuViewDelegate) delegate).onClickAlarmPushEnable(alarmPushEnable);
            }
        }
    }


    /**
     * Shows enable and stores its inverse for the next tap. Example: enable 0 shows turn_off and
     * stores 1, so a tap asks the controller to set 1; any nonzero value shows turn_on and stores
     * 0.
     */
    public void setAlarmPushEnableStatus(int enable) {
        if (enable == 0) {
            alarmPushEnable = 1;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_off);
        } else {
            alarmPushEnable = 0;
            alarmPushImgView.setBackgroundResource(R.drawable.turn_on);
        }
    }

    /**
     * Implemented by MfrmRemoteSettingMenuController, with one method for each tappable element.
     */
    public interface MfrmRemoteSettingMenuViewDelegate {
        void onClickSystemConfiguration();

        void onClickRecordConfiguration();

        void onClickNetworkConfiguration();

        void onClickAccountConfiguration();

        void onClickAlarmConfiguration();

        void onClickPortAlarmConfiguration();

        void onClickChannelConfiguration();

        void onClickBack();

        /**
         * The argument is the value to request, already the inverse of what is shown.
         */
        void onClickAlarmPushEnable(int alarmPushEnable);
    }
}
