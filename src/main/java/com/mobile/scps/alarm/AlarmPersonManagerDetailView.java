/*
 * Shows the details of one alarm and lets the user mark it handled or send police to it, passing
 * each action to a MfrmPerManageViewDelegate. The overrides setInflate, initViews and addListener
 * inflate the layout, look up its widgets and attach click handling. initData then fills the text
 * fields from a YlAlarm, and setDealState sets the status label and button states. Sending police
 * is a round trip: tapping the send row asks the delegate for candidates, the delegate answers
 * through showSendThePoliceDialog, and confirming in that dialog hands the selected Police list
 * back through sendThePolice.
 */
package com.mobile.scps.alarm;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.alarm.AlarmDetailPoliceAdapter;
import com.mobile.widget.yl.entity.YlAlarm;

import java.util.List;

public class AlarmPersonManagerDetailView extends BaseView implements AdapterView.OnItemClickListener {
    private RelativeLayout sendThePoliceRL;
    private ImageView imgBack, imgDeal, sendPoliceImg;
    public TextView alarmTime, alarmType, alarmAddress, alarmReceiveTime, alarmLongitude, alarmLatitude, alarmPerson, alarmDealState, alarmDealStateTxt, alarmContent;
    private ListView pliceListView;
    public CircleProgressBarView circleProgressBarView;
    /**
     * Built together with sendThePoliceDlg on the first showSendThePoliceDialog call and null
     * before it; it holds the police selection read on confirm.
     */
    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;
    private Dialog sendThePoliceDlg;
    /**
     * The alarm last passed to initData.
     */
    private YlAlarm ylAlarm;

    /**
     * Callbacks for this screen's actions; every click handler checks the delegate's type first,
     * so a delegate of any other type receives none of them.
     */
    public interface MfrmPerManageViewDelegate {
        public void onClickBack();

        public void onClickDeal();

        public void getSendPoliceList();

        public void sendThePolice(List<Police> policeList);
    }

    public AlarmPersonManagerDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.alarm_permanager_detail_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Only the first argument is read, and it is cast to YlAlarm, so an argument of any other
        // type throws ClassCastException.
        if (data != null && data[0] != null) {
            ylAlarm = (YlAlarm) data[0];
            if (ylAlarm != null) {
                // The send-police row shows only when the alarm's position is 1; any other value
                // hides it.
                if (ylAlarm.getPosition() == 1) {
                    sendThePoliceRL.setVisibility(View.VISIBLE);
                } else {
                    sendThePoliceRL.setVisibility(View.GONE);
                }
                // Each field shows the no_data string when its value is the empty string,
                // otherwise the value itself. Each getter is expected to return non-null, since
                // equals is called on its result.
                if (ylAlarm.getAlarmTime().equals("")) {
                    alarmTime.setText(R.string.no_data);
                } else {
                    alarmTime.setText(ylAlarm.getAlarmTime());
                }
                if (ylAlarm.getNewestTime().equals("")) {
                    alarmReceiveTime.setText(R.string.no_data);
                } else {
                    alarmReceiveTime.setText(ylAlarm.getNewestTime());
                }
                if (ylAlarm.getAlarmType().equals("")) {
                    alarmType.setText(R.string.no_data);
                } else {
                    alarmType.setText(ylAlarm.getAlarmType());
                }
                if (ylAlarm.getAlarmContent().equals("")) {
                    alarmContent.setText(R.string.no_data);
                } else {
                    alarmContent.setText(ylAlarm.getAlarmContent());
                }
                if (ylAlarm.getPerLatitude().equals("")) {
                    alarmLatitude.setText(R.string.no_data);
                } else {
                    alarmLatitude.setText(ylAlarm.getPerLatitude());
                }
                if (ylAlarm.getPerLongtitude().equals("")) {
                    alarmLongitude.setText(R.string.no_data);
                } else {
                    alarmLongitude.setText(ylAlarm.getPerLongtitude());
                }
                if (ylAlarm.getAlarmPersonName().equals("")) {
                    alarmPerson.setText(R.string.no_data);
                } else {
                    alarmPerson.setText(ylAlarm.getAlarmPersonName());
                }
                if (ylAlarm.getCaseAddress().equals("")) {
                    alarmAddress.setText(R.string.no_data);
                } else {
                    alarmAddress.setText(ylAlarm.getCaseAddress());
                }
                // Runs after the fields are filled; for status "2" it also changes the send-police
                // row, overriding addListener's wiring.
                setDealState(ylAlarm.getStatus());
            }
        }
    }

    @Override
    protected void initViews() {
        alarmTime = (TextView) findViewById(R.id.txt_alarm_time);
        alarmReceiveTime = (TextView) findViewById(R.id.txt_alarm_receive_time);
        alarmType = (TextView) findViewById(R.id.txt_alarm_type);
        alarmAddress = (TextView) findViewById(R.id.txt_alarm_address);
        alarmContent = (TextView) findViewById(R.id.txt_alarm_content);
        alarmPerson = (TextView) findViewById(R.id.txt_alarm_preson);
        alarmLongitude = (TextView) findViewById(R.id.txt_alarm_longitude);
        alarmLatitude = (TextView) findViewById(R.id.txt_alarm_latitude);
        imgBack = (ImageView) findViewById(R.id.img_back);
        sendThePoliceRL = (RelativeLayout) findViewById(R.id.rl_send_the_police);
        alarmDealState = (TextView) findViewById(R.id.txt_alarm_detail_state);
        imgDeal = (ImageView) findViewById(R.id.img_alarm_detail_deal);
        sendPoliceImg = (ImageView) findViewById(R.id.img_send_the_police);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_alarm);
    }

    @Override
    protected void addListener() {
        // The send row's listener set here is removed again by setDealState when the status is
        // "2".
        imgBack.setOnClickListener(this);
        sendThePoliceRL.setOnClickListener(this);
        imgDeal.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Besides the three screen buttons, the dialog's cancel and confirm buttons arrive here,
        // because showSendThePoliceDialog registers this view as their listener.
        switch (v.getId()) {
            case R.id.img_back:
                if (delegate instanceof MfrmPerManageViewDelegate) {
                    ((MfrmPerManageViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_alarm_detail_deal:
                if (delegate instanceof MfrmPerManageViewDelegate) {
                    ((MfrmPerManageViewDelegate) delegate).onClickDeal();
                }
                break;
            case R.id.rl_send_the_police:
                if (delegate instanceof MfrmPerManageViewDelegate) {
                    ((MfrmPerManageViewDelegate) delegate).getSendPoliceList();
                }
                break;
            case R.id.txt_send_the_police_cancel:
                dismissSendThePoliceDialog();
                break;
            case R.id.txt_send_the_police_sure:
                // The adapter exists here, since the confirm button only exists once
                // showSendThePoliceDialog has built the dialog and adapter.
                List<Police> policeList = alarmDetailPoliceAdapter.getSelectPolice();
                // With nothing selected a toast asks for a selection and the dialog stays open.
                if (policeList == null || policeList.size() <= 0) {
                    T.showShort(context, R.string.yl_alarm_please_select_send_police);
                    return;
                }
                if (delegate != null) {
                    if (delegate instanceof MfrmPerManageViewDelegate) {
                        // The dialog is closed before the selection is handed to the delegate.
                        dismissSendThePoliceDialog();
                        ((MfrmPerManageViewDelegate) delegate).sendThePolice(policeList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the dialog was never built or is not showing.
     */
    public void dismissSendThePoliceDialog() {
        if (sendThePoliceDlg != null && sendThePoliceDlg.isShowing()) {
            sendThePoliceDlg.dismiss();
        }
    }

    /**
     * Stores the delegate in the field inherited from BaseView, where each click handler looks it
     * up at click time.
     */
    public void setDelegate(MfrmPerManageViewDelegate mfrmPerManageViewDelegate) {
        this.delegate = mfrmPerManageViewDelegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The first call builds the dialog, its list adapter and the two button listeners; later calls
     * reuse that dialog and only swap the adapter's data, which is a list of police groups. Either
     * way the dialog is then shown.
     */
    public void showSendThePoliceDialog(List<List<Police>> polices) {
        if (sendThePoliceDlg == null) {
            sendThePoliceDlg = new Dialog(context, R.style.dialog);
            sendThePoliceDlg.setContentView(R.layout.dialog_alarm_details_send_the_police);
            pliceListView = (ListView) sendThePoliceDlg.findViewById(R.id.lv_send_the_police);
            alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(context, polices);
            pliceListView.setAdapter(alarmDetailPoliceAdapter);
            TextView sendThePoliceCancelTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_cancel);
            TextView sendThePoliceSureTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_sure);
            sendThePoliceCancelTxt.setOnClickListener(this);
            sendThePoliceSureTxt.setOnClickListener(this);
        } else {
            alarmDetailPoliceAdapter.updataList(polices);
            alarmDetailPoliceAdapter.notifyDataSetChanged();
        }
        sendThePoliceDlg.show();
    }

    /**
     * Maps the alarm status string to the state label, the deal button's image and enabled state,
     * and for "2" the send row.
     */
    public void setDealState(String status) {
        if (status == null || status.equals("")) {
            alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
            imgDeal.setImageResource(R.drawable.alarm_deal_enable);
        } else {
            // The string is parsed as an integer. "2" marks the alarm handled: the deal button is
            // disabled, the send row loses its click listener and gets the other icon. "3" shows
            // the pushed state with the deal button enabled. Any other number, such as "1", shows
            // the received state, the same as null or empty.
            switch (Integer.valueOf(status)) {
                case 2:
                    alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_deal));
                    imgDeal.setImageResource(R.drawable.alarm_deal_unable);
                    imgDeal.setEnabled(false);
                    sendThePoliceRL.setOnClickListener(null);
                    sendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
                    break;
                case 3:
                    alarmDealState.setText(context.getResources().getString(R.string.alarm_detail_is_push));
                    imgDeal.setImageResource(R.drawable.alarm_deal_enable);
                    imgDeal.setEnabled(true);
                    break;
                default:
                    alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
                    imgDeal.setImageResource(R.drawable.alarm_deal_enable);
                    imgDeal.setEnabled(true);
                    break;
            }
        }
    }
}
