/*
 * Shows the detail of one vehicle alarm: initData fills the time, plate, type and handling state
 * from a CarAlarm and passes its picture URLs to a grid backed by AlarmDetailPicAdapter. User
 * actions are not handled here but forwarded to a MfrmAlarmCarManageViewDelegate held in the
 * inherited delegate field: back, handle, picture taps and the send-police row. The send-police
 * flow has two steps. A row tap asks the delegate for a police list, and the delegate answers
 * through showSendThePoliceDialog. The dialog's confirm button then hands the selected Police
 * entries back through sendThePolice. setDealState applies the same handled look as state 2
 * without reloading the alarm.
 */
package com.mobile.scps.alarm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.scps.entity.CarAlarm;
import com.mobile.support.common.alarm.AlarmDetailPoliceAdapter;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.T;

import java.util.List;

public class AlarmCarManagerDetailView extends BaseView implements ZoomImageView.ZoomImageViewDelegate,
        AlarmDetailPicAdapter.DetailPicDelegate
{
    /**
     * Callbacks the host supplies through setDelegate; each click case in onClickListener checks
     * that the delegate is this type before calling, so with a null or other delegate those clicks
     * do nothing.
     */
    public interface MfrmAlarmCarManageViewDelegate
    {
        void onClickBack();

        void onClickDeal();

        void setBackground(float f);

        /**
         * Receives the alarm's full picture list plus the tapped index, not the single URL that
         * was tapped.
         */
        void onClickPicItem(List<String> urlList, int position);

        void getSendPoliceList();

        /**
         * Receives only a non-empty selection from the dialog, and only after the dialog has been
         * dismissed.
         */
        void sendThePolice(List<Police> selectPoliceLis);
    }

    public TextView alarmTime;

    public TextView alarmCarNum;

    public TextView alarmDealState;

    public TextView alarmType;

    private GridView gridView;

    private AlarmDetailPicAdapter alarmDetailPicAdapter;

    private ListView pliceListView;

    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;

    private ImageView imgBack;

    private RelativeLayout alarmPicLl;

    private ZoomImageView image;

    private ImageView alarmDealImg;

    public CircleProgressBarView circleProgressBarView;

    private RelativeLayout sendThePoliceRL;

    private ImageView alarmSendPoliceImg;

    /**
     * Built on the first showSendThePoliceDialog call and reused afterwards; it is null until
     * then, which dismissSendThePoliceDialog tolerates.
     */
    private Dialog sendThePoliceDlg;


    /**
     * Alarm from the last initData; onClickItem reads its picture list, so picture taps rely on
     * initData having run with a non-null alarm.
     */
    private CarAlarm carAlarm;

    public AlarmCarManagerDetailView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.alarm_carmanager_detail_view, this);
    }

    @Override
    public void initData(Object... data)
    {
        // Only data[0] is read. An empty array would throw here. A null time, plate or type is
        // shown as the no-data text.
        if (data != null && data[0] != null)
        {
            carAlarm = (CarAlarm) data[0];
            // Position 1 is the only value that shows the send-police row; any other value hides
            // it.
            if (carAlarm.getPosition() == 1)
            {
                sendThePoliceRL.setVisibility(VISIBLE);
            } else
            {
                sendThePoliceRL.setVisibility(GONE);
            }
            if (carAlarm.getAlarmTime() == null || carAlarm.getAlarmTime().equals(""))
            {
                alarmTime.setText(R.string.no_data);
            } else
            {
                alarmTime.setText(carAlarm.getAlarmTime());
            }
            if (carAlarm.getAlarmCarNum() == null || carAlarm.getAlarmCarNum().equals(""))
            {
                alarmCarNum.setText(R.string.no_data);
            } else
            {
                alarmCarNum.setText(carAlarm.getAlarmCarNum());
            }
            if (carAlarm.getAlarmType() == null || carAlarm.getAlarmType().equals(""))
            {
                alarmType.setText(R.string.no_data);
            } else
            {
                alarmType.setText(carAlarm.getAlarmType());
            }
            alarmDealImg.setVisibility(VISIBLE);
            // An empty state counts as not yet received and gets the same text as the default
            // case, but unlike the switch branches it leaves the image's enabled flag as it was.
            if (carAlarm.getAlarmDealState() == null || carAlarm.getAlarmDealState().equals(""))
            {
                alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
                alarmDealImg.setImageResource(R.drawable.alarm_deal_enable);
            } else
            {
                // The state must be a decimal integer string; anything else, such as "abc", makes
                // Integer.valueOf throw NumberFormatException. For example "2" takes the handled
                // branch, "3" the pushed one, and "1" or "7" fall to default.
                switch (Integer.valueOf(carAlarm.getAlarmDealState()))
                {
                    case 3:
                        alarmDealState.setText(context.getResources().getString(R.string.alarm_detail_is_push));
                        alarmDealImg.setImageResource(R.drawable.alarm_deal_enable);
                        alarmDealImg.setEnabled(true);
                        break;
                    // Handled: the deal button is disabled and the send-police row loses its click
                    // listener, so neither action can be started again from this screen;
                    // setDealState repeats these steps.
                    case 2:
                        alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_deal));
                        alarmDealImg.setImageResource(R.drawable.alarm_deal_unable);
                        alarmDealImg.setEnabled(false);
                        sendThePoliceRL.setOnClickListener(null);
                        alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
                        break;
                    default:
                        alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_is_receive_police));
                        alarmDealImg.setImageResource(R.drawable.alarm_deal_enable);
                        alarmDealImg.setEnabled(true);
                        break;
                }
            }
            // A null picture list hides the picture area instead of creating an adapter.
            updateDetailPicGridview(carAlarm.getListPic());
        }

    }

    /**
     * Puts the screen in the handled state with the same five steps as case 2 in initData, without
     * needing a new CarAlarm.
     */
    public void setDealState()
    {
        alarmDealState.setText(context.getResources().getString(R.string.yl_alarm_deal));
        alarmDealImg.setImageResource(R.drawable.alarm_deal_unable);
        alarmDealImg.setEnabled(false);
        sendThePoliceRL.setOnClickListener(null);
        alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
    }

    @Override
    protected void initViews()
    {
        alarmTime = (TextView) findViewById(R.id.txt_alarm_time);
        alarmCarNum = (TextView) findViewById(R.id.txt_alarm_carnum);
        alarmDealState = (TextView) findViewById(R.id.txt_alarm_detail_state);
        alarmType = (TextView) findViewById(R.id.txt_alarm_type);
        gridView = (GridView) findViewById(R.id.detail_pic_gridview);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        alarmPicLl = (RelativeLayout) findViewById(R.id.ll_detail_pic);
        image = (ZoomImageView) findViewById(R.id.show_big_image);
        // Registers this view so the zoom image's single tap arrives in onClickSingle.
        image.setDelegate(this);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_alarm);
        alarmDealImg = (ImageView) findViewById(R.id.img_alarm_detail_deal);
        sendThePoliceRL = (RelativeLayout) findViewById(R.id.rl_send_the_police);
        alarmSendPoliceImg = (ImageView) findViewById(R.id.img_send_the_police);
    }

    /**
     * The adapter is created on the first non-null list and reused after that; update swaps its
     * list and notifyDataSetChanged makes the grid redraw. The delegate is set on every call, so
     * picture taps reach onClickItem whichever branch ran.
     */
    public void updateDetailPicGridview(List<String> detailPicList)
    {
        if (detailPicList == null)
        {
            alarmPicLl.setVisibility(GONE);
        } else
        {
            alarmPicLl.setVisibility(VISIBLE);

            if (null == alarmDetailPicAdapter)
            {
                alarmDetailPicAdapter = new AlarmDetailPicAdapter(context, detailPicList);
                gridView.setAdapter(alarmDetailPicAdapter);
            } else
            {
                alarmDetailPicAdapter.update(detailPicList);
            }
            alarmDetailPicAdapter.setDelegate(this);
            alarmDetailPicAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stored in the inherited field as a plain reference; the click handlers cast it back only
     * after an instanceof check.
     */
    public void setDelegate(MfrmAlarmCarManageViewDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    protected void addListener()
    {
        imgBack.setOnClickListener(this);
        image.setOnClickListener(this);
        alarmDealImg.setOnClickListener(this);
        // This row listener is removed again by initData state 2 or by setDealState; the dialog
        // buttons get their listeners in showSendThePoliceDialog instead.
        sendThePoliceRL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v)
    {
        switch (v.getId())
        {
            case R.id.img_back:
                if (delegate instanceof MfrmAlarmCarManageViewDelegate)
                {
                    ((MfrmAlarmCarManageViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_alarm_detail_deal:
                if (delegate instanceof MfrmAlarmCarManageViewDelegate)
                {
                    ((MfrmAlarmCarManageViewDelegate) delegate).onClickDeal();
                }
                break;
            case R.id.rl_send_the_police:
                if (delegate instanceof MfrmAlarmCarManageViewDelegate)
                {
                    ((MfrmAlarmCarManageViewDelegate) delegate).getSendPoliceList();
                }
                break;
            // The cancel and sure ids belong to the dialog layout; they reach this switch only
            // after showSendThePoliceDialog has set this view as their listener.
            case R.id.txt_send_the_police_cancel:
                dismissSendThePoliceDialog();
                break;
            case R.id.txt_send_the_police_sure:
                // alarmDetailPoliceAdapter is non-null here because the sure button gets its
                // listener only after the adapter is created in the same block.
                List<Police> dataList = alarmDetailPoliceAdapter.getSelectPolice();
                if (dataList != null && dataList.size() > 0)
                {
                    if (delegate != null && delegate instanceof MfrmAlarmCarManageViewDelegate)
                    {
                        // The dialog is dismissed before the callback, and only when a delegate of
                        // the right type exists; with no such delegate it stays open.
                        dismissSendThePoliceDialog();
                        ((MfrmAlarmCarManageViewDelegate) delegate).sendThePolice(dataList);
                    }
                } else
                {
                    // A null or empty selection keeps the dialog open and shows a short prompt to
                    // choose police.
                    T.showShort(context, R.string.yl_alarm_please_select_send_police);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickSingle()
    {
        image.setVisibility(View.GONE);
        image.setBackgroundColor(Color.TRANSPARENT);
    }

    public boolean getImageViewShow()
    {
        // True only while the enlarged image is visible.
        return image.getVisibility() == View.VISIBLE ? true : false;
    }

    public void setImgBackground()
    {
        image.setVisibility(View.GONE);
        image.setBackgroundColor(Color.TRANSPARENT);
    }

    public void dismissSendThePoliceDialog()
    {
        if (sendThePoliceDlg != null && sendThePoliceDlg.isShowing())
        {
            sendThePoliceDlg.dismiss();
        }
    }

    public void showSendThePoliceDialog(List<List<Police>> dataList)
    {
        // The first call builds the dialog, its list and its adapter from dataList; later calls
        // keep the dialog and only replace the adapter's data before showing it again.
        if (sendThePoliceDlg == null)
        {
            sendThePoliceDlg = new Dialog(context, R.style.dialog);
            sendThePoliceDlg.setContentView(R.layout.dialog_alarm_details_send_the_police);
            pliceListView = (ListView) sendThePoliceDlg.findViewById(R.id.lv_send_the_police);
            alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(context, dataList);
            pliceListView.setAdapter(alarmDetailPoliceAdapter);
            TextView sendThePoliceCancelTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_cancel);
            TextView sendThePoliceSureTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_sure);
            sendThePoliceCancelTxt.setOnClickListener(this);
            sendThePoliceSureTxt.setOnClickListener(this);
        } else
        {
            alarmDetailPoliceAdapter.updataList(dataList);
            alarmDetailPoliceAdapter.notifyDataSetChanged();
        }
        sendThePoliceDlg.show();
    }

    @Override
    public void onClickItem(String url, int position)
    {
        // The url argument is not used; the delegate gets the whole list from carAlarm together
        // with the tapped index.
        if (delegate != null && delegate instanceof MfrmAlarmCarManageViewDelegate)
        {
            ((MfrmAlarmCarManageViewDelegate) delegate).onClickPicItem(carAlarm.getListPic(), position);
        }
    }
}
