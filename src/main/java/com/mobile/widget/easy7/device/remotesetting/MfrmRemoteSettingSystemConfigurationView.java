/*
 * Shows a device's remote system configuration screen: the current system time and time zone, rows
 * for choosing a time zone, synchronizing time, synchronizing time zone, self-test and restart,
 * and a back arrow. initViews binds the layout's children, and addListener sends all their clicks
 * to onClickListener, which turns each click into one call on the delegate held by BaseView, but
 * only when that delegate implements MfrmRemoteSettingSystemConfigurationViewDelegate. Self-test
 * and restart first ask for confirmation in a dialog. Values flow back in through setTimeZone and
 * setSystemTime, and iSHideByiCoonType can hide the self-test row.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;

/**
 * 设备远程配置系统配置（时区、时间等）
 */
public class MfrmRemoteSettingSystemConfigurationView extends BaseView{
    /**
     * 当前系统时间
     */
    private TextView txtRemoteSettingSystemTime;
    /**
     * 时区View
     */
    private RelativeLayout rlRemoteSettingTimeZone;
    /**
     *  当前时区
     */
    private TextView txtRemoteSettingTimeZone;

    /**
     * 时区箭头按钮
     */
    private ImageButton imgbtnRemoteSettingTimeZone;
    /**
     * 同步时间View
     */
    private RelativeLayout rlRemoteSettingSynchronizeTime;
    /**
     * 同步时区View
     */
    private RelativeLayout rlRemoteSettingSynchronizeTimeZone;
    /**
     * 自检View
     */
    private RelativeLayout rlRemoteSettingSelfTest;
    /**
     * 重启View
     */
    private RelativeLayout rlRemoteSettingRestart;

    /**
     * 返回箭头按钮
     */
    private ImageView imgRemoteSettingSystemConfigurationBack;
    /**
     * Two-argument constructor, so the view can be declared in an XML layout; it passes straight
     * to BaseView.
     */
    public MfrmRemoteSettingSystemConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children under this view, which is
        // why initViews can find them with this.findViewById.
        view = inflater.inflate(R.layout.activity_remote_setting_system_configuration_view, this);
    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void initViews() {
        // Each lookup expects the id to exist in the inflated layout; a missing id leaves the
        // field null, and addListener would then throw a NullPointerException.
        txtRemoteSettingSystemTime = (TextView)this.findViewById(R.id.txt_remote_setting_system_time);
        rlRemoteSettingTimeZone = (RelativeLayout)this.findViewById(R.id.rl_remote_setting_time_zone);
        txtRemoteSettingTimeZone = (TextView)this.findViewById(R.id.txt_remote_setting_time_zone);
        imgbtnRemoteSettingTimeZone = (ImageButton)this.findViewById(R.id.imgbtn_remote_setting_time_zone);
        rlRemoteSettingSynchronizeTime = (RelativeLayout)this.findViewById(R.id.rl_remote_setting_synchronize_time);
        rlRemoteSettingSynchronizeTimeZone = (RelativeLayout)this.findViewById(R.id.rl_remote_setting_synchronize_time_zone);
        rlRemoteSettingSelfTest = (RelativeLayout)this.findViewById(R.id.rl_remote_setting_self_test);
        rlRemoteSettingRestart = (RelativeLayout)this.findViewById(R.id.rl_remote_setting_restart);
        imgRemoteSettingSystemConfigurationBack = (ImageView)this.findViewById(R.id.img_remote_setting_system_configuration_back);
        // The progress bar is public, so code that holds this view can show and hide it while a
        // device request runs.
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        // Every listener is this view, so all clicks meet in onClickListener and are told apart by
        // view id. Both the time zone row and its arrow button are registered, so either one opens
        // time zone selection.
        rlRemoteSettingTimeZone.setOnClickListener(this);
        rlRemoteSettingSynchronizeTime.setOnClickListener(this);
        rlRemoteSettingSynchronizeTimeZone.setOnClickListener(this);
        rlRemoteSettingSelfTest.setOnClickListener(this);
        rlRemoteSettingRestart.setOnClickListener(this);
        imgbtnRemoteSettingTimeZone.setOnClickListener(this);
        imgRemoteSettingSystemConfigurationBack.setOnClickListener(this);
    }

    /**
     * Callbacks for the owner of this view; onClickSynchronize gets 1 from the synchronize-time
     * row and 2 from the synchronize-time-zone row.
     */
    public interface MfrmRemoteSettingSystemConfigurationViewDelegate{
        void onClickBack();
        void onClickTimeZone();
        void onClickSynchronize(int flag);
        void onClickSelfTest();
        void onClickRestart();
    }

    MfrmRemoteSettingSystemConfigurationViewDelegate delegate;

    public CircleProgressBarView circleProgressBarView;

    /**
     * When isP2p is false, INVISIBLE alone would still reserve the row's space, so the row also
     * gets screen-width, zero-height LinearLayout parameters to collapse it.
     */
    public void iSHideByiCoonType(boolean isP2p) {
        if(isP2p) {
            rlRemoteSettingSelfTest.setVisibility(View.VISIBLE);
        }
        else {
            rlRemoteSettingSelfTest.setVisibility(View.INVISIBLE);
            rlRemoteSettingSelfTest.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
                    0));
        }
    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        if (id == R.id.rl_remote_setting_time_zone || id == R.id.imgbtn_remote_setting_time_zone) {
            // The instanceof check makes the click a no-op when no delegate is set or the delegate
            // is of another type.
            if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
                ((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickTimeZone();
            }
        } else if (id == R.id.img_remote_setting_system_configuration_back) {
            if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
                ((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickBack();
            }
        } else if (id == R.id.rl_remote_setting_self_test) {
            // Self-test is confirmed first: only the positive button reaches the delegate, and the
            // negative button's null listener just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.remote_setting_whether_to_self_test));
            builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Qualified super is needed because, inside the anonymous listener, a bare
                    // super would refer to that listener's own superclass and not to BaseView.
                    if(MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate)MfrmRemoteSettingSystemConfigurationView.super.delegate).onClickSelfTest();
                    }
                }
            });
            builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
            builder.show();
        } else if (id == R.id.rl_remote_setting_restart) {
            // Restart uses the same confirm-then-delegate pattern as self-test.
            AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
            builder2.setMessage(context.getResources().getString(R.string.remote_setting_whether_to_restart));
            builder2.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(MfrmRemoteSettingSystemConfigurationView.super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
                        ((MfrmRemoteSettingSystemConfigurationViewDelegate)MfrmRemoteSettingSystemConfigurationView.super.delegate).onClickRestart();
                    }
                }
            });
            builder2.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
            builder2.show();
        } else if (id == R.id.rl_remote_setting_synchronize_time) {
            // Flag 1 means synchronize time.
            if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
                ((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickSynchronize(1);
            }
        } else if (id == R.id.rl_remote_setting_synchronize_time_zone) {
            // Flag 2 means synchronize time zone.
            if(super.delegate instanceof MfrmRemoteSettingSystemConfigurationViewDelegate){
                ((MfrmRemoteSettingSystemConfigurationViewDelegate)super.delegate).onClickSynchronize(2);
            }
        }
    }

    /**
     * 设置当前时区
     * @param country
     */
    public void setTimeZone(String country){
        // The string is shown as given, with no formatting.
        txtRemoteSettingTimeZone.setText(country);
    }

    /**
     * 设置当前系统时间
     * @param time
     */
    public void setSystemTime(String time){
        // The string is shown as given, with no formatting.
        txtRemoteSettingSystemTime.setText(time);
    }
}
