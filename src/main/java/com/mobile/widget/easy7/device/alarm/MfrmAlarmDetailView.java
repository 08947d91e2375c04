/*
 * Shows the detail screen for one alarm and passes user taps to a MfrmAlarmDetailViewDelegate. The
 * overrides inflate the layout, look up the views, size the picture area to four fifths of the
 * screen width and register this view as the click listener. initData then takes an Alarm and a
 * Bitmap and fills in the picture, type, time, host, channel and description. For the
 * send-to-police flow, a tap asks the delegate for a police list. showSendThePoliceDialog then
 * shows the grouped list, and confirming passes the selected entries to onClickSendPolice.
 */
package com.mobile.widget.easy7.device.alarm;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.alarm.AlarmDetailPoliceAdapter;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class MfrmAlarmDetailView extends BaseView {
    /**
     * The picture passed to initData; this view keeps a reference to it while the alarm is shown.
     */
    private Bitmap bitmap;
    private ImageView alarmPicture;
    private ImageView alarmBackImg;
    protected RelativeLayout alarmRemotePlayRL;
    protected RelativeLayout alarmVidioPlayRL;
    protected RelativeLayout alarmDeviceNameRL;
    protected RelativeLayout alarmPictureRL;
    protected TextView alarmTypeText;
    protected TextView alarmTimeText;
    protected TextView alarmDeviceNameText;
    protected TextView alarmChannelText;
    protected TextView alarmDescriptiopnText;
    protected TextView alarmDetailTopTxt;

    protected RelativeLayout alarmDealStateRl;
    protected TextView alarmDealStateTxt;
    public ImageView alarmDealImg;
    protected RelativeLayout alarmSendPoliceRl;
    public ImageView alarmSendPoliceImg;
    public CircleProgressBarView circleProgressBarView;
    protected Alarm alarm;
    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;
    private ListView pliceListView;
    /**
     * Created on the first showSendThePoliceDialog call and reused after that, together with its
     * list view and adapter.
     */
    private Dialog sendThePoliceDlg;

    public MfrmAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_easy7_alarmdetail_view, this);
    }


    @Override
    public void initData(Object... params) {
        // params must be an Alarm followed by a Bitmap; a shorter array throws
        // ArrayIndexOutOfBoundsException, and other types throw ClassCastException.
        if (params != null) {
            this.alarm = (Alarm) params[0];
            bitmap = (Bitmap) params[1];
            showAlarmInfo();
        }
    }

    protected void showAlarmInfo() {
        // Picture, type and time are set before the host lookup, so they still show when the host
        // is not found. In that case the device, channel and description fields keep whatever text
        // they had before.
        if (alarm != null) {
            alarmPicture.setImageBitmap(bitmap);
            alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getContext(), alarm.getiAlarmTypeId()));
            alarmTimeText.setText(alarm.getDtTime() + "");
            Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
            if (host == null) {
                return;
            }
            alarmDeviceNameText.setText(host.getStrCaption());
            // The channel number is bounds-checked before indexing; channel 2 on a host with two
            // channels leaves both the channel caption and the description unset.
            if (alarm.getiChannelNum() < host.getChannels().size() && alarm.getiChannelNum() >= 0) {
            	Channel channel = (Channel) host.getChannels().get(alarm.getiChannelNum());
                alarmChannelText.setText(((Channel) host.getChannels().get(alarm.getiChannelNum())).getStrCaption());
                // Passing the same host makes the description read host caption and channel
                // caption, as built by AlarmTypeUtils.
                alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
            }
        }
    }

    @Override
    protected void initViews() {
        alarmPicture = (ImageView) findViewById(R.id.alarm_alarmpicture);
        alarmBackImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        alarmRemotePlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        alarmVidioPlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_right);
        alarmTypeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
        alarmDeviceNameText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename);
        alarmChannelText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
        alarmDescriptiopnText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmstate);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        alarmDeviceNameRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarm_device_name);
        alarmDetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);

        alarmDealStateRl = (RelativeLayout) findViewById(R.id.rl_alarm_deal_state);
        alarmDealStateTxt = (TextView) findViewById(R.id.txt_alarm_detail_state);
        alarmDealImg = (ImageView) findViewById(R.id.img_easy7_deal_alarm);
        alarmSendPoliceRl = (RelativeLayout) findViewById(R.id.rl_easy7_alarm_send_police);
        alarmSendPoliceImg = (ImageView) findViewById(R.id.img_eas7_alarm_send_police);
        // Must run after alarmPictureRL has been looked up, because it reads that view's layout
        // params.
        setAlarmPictureSize();
    }

    private void setAlarmPictureSize() {
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) alarmPictureRL.getLayoutParams();
        // The cast requires the picture area's parent to be a LinearLayout. Multiplying before the
        // integer division keeps precision: a width of 1080 gives a height of 864.
        param.height = ScreenUtils.getScreenWidth(context) * 4 / 5;
        alarmPictureRL.setLayoutParams(param);
    }

    @Override
    protected void addListener() {
        // All taps come to onClickListener, which tells them apart by view id.
        alarmBackImg.setOnClickListener(this);
        alarmRemotePlayRL.setOnClickListener(this);
        alarmVidioPlayRL.setOnClickListener(this);
        alarmPicture.setOnClickListener(this);
        alarmDealImg.setOnClickListener(this);
        alarmSendPoliceRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        final int id = v.getId();
        if (id == R.id.img_alarmpicture_top_return) {
            // Each branch forwards the tap only when the delegate implements this interface;
            // otherwise the tap is ignored.
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.relativelayout_alarmpicture_bottom_left) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickRemotePlay();
            }
        } else if (id == R.id.relativelayout_alarmpicture_bottom_right) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickVidioPlay();
            }
        } else if (id == R.id.alarm_alarmpicture) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickDownAlarmPicture();
            }
        } else if (id == R.id.img_easy7_deal_alarm) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickUpdateIntelligentAlarmStatus();
            }
        } else if (id == R.id.rl_easy7_alarm_send_police) {
            if (delegate instanceof MfrmAlarmDetailViewDelegate) {
                ((MfrmAlarmDetailViewDelegate) delegate).onClickGetPoliceList();
            }
        }else if(id == R.id.txt_send_the_police_cancel){
        	// The cancel and confirm buttons live in the dialog, which registers this view as
        	// their listener when it builds them.
        	dismissSendThePoliceDialog();
        }else if(id == R.id.txt_send_the_police_sure){
        	// The adapter exists here, because these buttons can only be tapped after
        	// showSendThePoliceDialog has created it.
        	List<Police> selectPoliceList = alarmDetailPoliceAdapter.getSelectPolice();
        	
        	// Only a non-empty selection is forwarded, and the dialog is dismissed before the
        	// callback. An empty selection shows a failure toast and leaves the dialog open.
        	if(selectPoliceList!=null&&selectPoliceList.size()>0){
        		if(delegate != null && delegate instanceof MfrmAlarmDetailViewDelegate){
        			dismissSendThePoliceDialog();
        			((MfrmAlarmDetailViewDelegate)delegate).onClickSendPolice(selectPoliceList);
        		}
        	}else{
        		T.showShort(context, R.string.alarm_send_police_failed);
        	}
        	
        }
    }

    // 报警接口代理
    public interface MfrmAlarmDetailViewDelegate {
        void onClickBack();

        void onClickRemotePlay();

        void onClickVidioPlay();

        void onClickDownAlarmPicture();

        void onClickUpdateIntelligentAlarmStatus();
        
        void onClickGetPoliceList();
        
        /**
         * Called only with a non-empty selection, after the dialog has been dismissed.
         */
        void onClickSendPolice(List<Police> polices);
    }
    
    
    public void showSendThePoliceDialog(List<List<Police>> polices) {
		// The first call builds the dialog, its list and the button listeners. Later calls only
		// push the new lists into the existing adapter and refresh it.
		if (sendThePoliceDlg == null) {
			sendThePoliceDlg = new Dialog(context, R.style.dialog);
			sendThePoliceDlg
			.setContentView(R.layout.dialog_alarm_details_send_the_police);
			pliceListView = (ListView) sendThePoliceDlg
					.findViewById(R.id.lv_send_the_police);
			alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(
					context, polices);
			pliceListView.setAdapter(alarmDetailPoliceAdapter);

			TextView sendThePoliceCancelTxt = (TextView) sendThePoliceDlg
					.findViewById(R.id.txt_send_the_police_cancel);
			TextView sendThePoliceSureTxt = (TextView) sendThePoliceDlg
					.findViewById(R.id.txt_send_the_police_sure);
			sendThePoliceCancelTxt.setOnClickListener(this);
			sendThePoliceSureTxt.setOnClickListener(this);
		} else {
			alarmDetailPoliceAdapter
					.updataList(polices);
			alarmDetailPoliceAdapter
					.notifyDataSetChanged();
		}
		// Shown on both paths, whether the dialog was just built or reused.
		sendThePoliceDlg.show();
	}
    
    
    public void dismissSendThePoliceDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (sendThePoliceDlg != null && sendThePoliceDlg.isShowing())
			sendThePoliceDlg.dismiss();
	}

}
