/*
 * Tailors the inherited alarm detail screen for the PT build. initPtView hides the video player,
 * snapshot and device rows. showAlarmInfo lets the base class render first, then overwrites the
 * type, channel and description texts from the inherited alarm and refreshes the state rows.
 * setAlarmState sets the deal-state and send-police rows from the alarm's position and status.
 */
package com.mobile.widget.easy7.pt.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmDetailView;

/**
 * PT报警详情 view
 *
 */
public class PT_MfrmAlarmDetailView extends MfrmAlarmDetailView {

    public PT_MfrmAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * PT不需要显示项
     */
    public void initPtView() {
        alarmVidioPlayRL.setVisibility(View.GONE);//视频播放器隐藏
        alarmPictureRL.setVisibility(View.GONE);//不显示 抓拍图片
        alarmDeviceNameRL.setVisibility(View.GONE);//不显示 设备信息
    }


    /**
     * 显示具体报警内容
     */
    @Override
    protected void showAlarmInfo() {
        super.showAlarmInfo();

        // Concatenating with "" turns a null field into the text "null" instead of passing null to
        // setText.
        alarmTypeText.setText("" + alarm.getStrAlarmType());
        alarmChannelText.setText("" + alarm.getChannelCaption());
        alarmDescriptiopnText.setText("" + alarm.getStrDescription());
        alarmDetailTopTxt.setText(getResources().getString(R.string.device_alarm_details));

        setAlarmState(alarm.getiAlarmStatus());
    }

    /**
     * 设置报警状态
     */
    public void setAlarmState(int iAlarmState) {

        // Position 1 shows the send-police row first, but any status other than 2 or 3 hides it
        // again below, whatever the position.
        if (alarm.getPosition() == 1) {
            alarmSendPoliceRl.setVisibility(VISIBLE);
        } else {
            alarmSendPoliceRl.setVisibility(GONE);
        }

        // Status 3 shows an enabled deal icon with the pushed text and the highlighted police
        // icon. Status 2 shows a disabled icon with the handled text and removes the police row's
        // click listener. Any other status, such as 1, hides both rows.
        if (iAlarmState == 3) {
            alarmDealStateRl.setVisibility(VISIBLE);
            //已推送
            alarmDealImg.setImageResource(R.drawable.alarm_deal_enable);
            alarmDealImg.setEnabled(true);
            alarmDealStateTxt.setText(R.string.alarm_has_push);
            //高亮
            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_the_police);
        } else if (iAlarmState == 2) {
            alarmDealStateRl.setVisibility(VISIBLE);
            //已处理
            alarmDealImg.setImageResource(R.drawable.alarm_deal_unable);
            alarmDealImg.setEnabled(false);
            alarmDealStateTxt.setText(R.string.alarm_has_deal);
            //不可点击
            alarmSendPoliceRl.setOnClickListener(null);
            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
        } else {
            alarmDealStateRl.setVisibility(GONE);
            alarmSendPoliceRl.setVisibility(GONE);
        }
    }
}
