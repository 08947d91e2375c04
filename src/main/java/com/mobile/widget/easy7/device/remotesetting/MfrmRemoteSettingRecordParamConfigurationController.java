/*
 * Reads and writes one channel's pre-record and delay-record settings on a logged-in device,
 * carried in an AlarmRule. getBundleData sets host, channel and logonHostfd, and onCreateFunc then
 * starts an asynchronous read. The read reply fills an AlarmRule with preEnable, preTime and
 * delayTime, which initialises the view. Time pickers return their chosen values through
 * onActivityResult, and saving sends the view's AlarmRule back to the device. Each task is tracked
 * by an int handle, where -1 means none, and both handles are stopped in onDestroy.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.AlarmRule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录像参数配置控制器
 */
public class MfrmRemoteSettingRecordParamConfigurationController extends
		BaseController
		implements
		MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {
	/**
	 * 通道录像参数界面
	 */
	private MfrmRemoteSettingRecordParamConfigurationView mfrmRemoteSettingRecordParamConfigurationView;

	/**
	 * 设置设备句柄
	 */
	private int logonHostfd = -1;

	/**
	 * 设置录像参数接口句柄
	 */
	private int settingRecordParamfd = -1;

	/**
	 * 获取录像参数接口句柄
	 */
	private int gettingRecordParamfd = -1;

	private Host host;// 设置设备

	private Channel channel;// 设置的通道号

	/**
	 * Stays -1 until the bundle is read, then indexes host's channel list.
	 */
	private int position = -1;

	/**
	 * Holds the last value read from a picker result, which is then pushed to the matching view.
	 */
	private int time;

	/**
	 * Result codes 1 to 5 come from the time picker, and each selects which extra key to read.
	 * NO_CHANGE, 6, means keep the current value.
	 */
	private final int ONE = 0x01;

	private final int TWO = 0x02;

	private final int THREE = 0x03;

	private final int FOUR = 0x04;

	private final int FIVE = 0x05;
	/**
	 * 返回不改变结果
	 */
	private final int NO_CHANGE = 0x06;

	/**
	 * 预录时间设置
	 */
	private final int PRE_RECORD = 0x00;
	/**
	 * 延迟时间设置
	 */
	private final int DELAY_RECORD = 0x01;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mfrmremote_setting_param_config_controller);
		mfrmRemoteSettingRecordParamConfigurationView = (MfrmRemoteSettingRecordParamConfigurationView) findViewById(R.id.remotesetting_param_configview);
		mfrmRemoteSettingRecordParamConfigurationView.setDelegate(this);
		setTittle();
		getSettingAlarmParam();
	}

	private void setTittle() {
		if(channel == null) {
			L.e("channel == null");
			return;
		}
		String channelName = channel.getStrCaption();
		mfrmRemoteSettingRecordParamConfigurationView.setTittle(channelName);
	}

	/**
	 * 初始化获取报警参数接口
	 *
	 */
	private void getSettingAlarmParam() {
		// The code treats -1 as not logged on, so the screen closes before any task is created.
		if(logonHostfd == -1) {//当前设备未登陆
			T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this,getResources().getString(R.string.device_detail_cannotSet));
			onClickBackChannel();
			return;
		}
		// An earlier read is stopped, so MessageNotify only matches the newest read handle.
		if(gettingRecordParamfd != -1){
			BusinessController.getInstance().stopTask(gettingRecordParamfd);
			gettingRecordParamfd = -1;
		}
		mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.showProgressBar();
		AlarmRule alarm = new AlarmRule();
		// An empty AlarmRule is the request. The channel is sent as its index plus one, so iNum 2
		// becomes 3.
		gettingRecordParamfd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd,channel.getiNum() + 1,31,alarm,messageCallBack);
		if(gettingRecordParamfd == -1){//创建任务失败
			if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
				mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView
						.hideProgressBar();
			T.showShort(
					this,
					getResources().getString(R.string.remote_setting_get_param_failed));
			onClickBackChannel();
			return;
		}else{
			// A nonzero startTask result is a failure. The screen closes because no data can load.
			if (BusinessController.getInstance().startTask(gettingRecordParamfd) != 0) {
				if(mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
					mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
				L.e("!startTask");
				T.showShort(this,getResources().getString(R.string.remote_setting_get_param_failed));
				onClickBackChannel();
				return;
			}
		}

	}

	@Override
	protected void getBundleData() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// The position is read with getSerializable and unboxed to int.
			position = (Integer) bundle.getSerializable("position");
			host = (Host) bundle.getSerializable("Host");

			channel = host.getChannels().get(position);

			logonHostfd = LogonController.getInstance().getLogonFd(
					host.getStrId());
		}
	}

	/**
	 * 返回按钮点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate#onClickBackChannel
	 */
	@Override
	public void onClickBackChannel() {
		// Only finishes the activity. Pending tasks are stopped in onDestroy.
		finish();
	}

	/**
	 * 预录时间控制点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate#onClickPreRecordTime
	 */
	@Override
	public void onClickPreRecordTime() {
		Intent intent = new Intent();
		intent.setClass(
				MfrmRemoteSettingRecordParamConfigurationController.this,
				MfrmSelectTimeActivity.class);
		Bundle bundle = new Bundle();
		// Type 0 marks the pre-record picker and 1 the delay picker. The device type id is also
		// passed. The request code tells onActivityResult which view to update.
		bundle.putInt("type", 0);
		bundle.putInt("devType", host.getiDevTypeId());
		intent.putExtras(bundle);
		startActivityForResult(intent, PRE_RECORD);
	}

	/**
	 * 延迟时间控制点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate#onClickDelayRecordTime
	 */
	@Override
	public void onClickDelayRecordTime() {
		Intent intent = new Intent();
		intent.setClass(
				MfrmRemoteSettingRecordParamConfigurationController.this,
				MfrmSelectTimeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putInt("devType", host.getiDevTypeId());
		intent.putExtras(bundle);

		startActivityForResult(intent, DELAY_RECORD);
	}

	/**
	 * 保存点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordParamConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate#onClickSave
	 */
	@Override
	public void onClickSave(AlarmRule alarmRule) {
		// Without a rule or a channel, nothing is sent.
		if(alarmRule == null || channel == null) {
			L.e("alarmRule == null || channel == null");
			return;
		}
		if(logonHostfd == -1) {//设备是否登陆成功
			T.showShort(MfrmRemoteSettingRecordParamConfigurationController.this,getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		if(settingRecordParamfd != -1){
			BusinessController.getInstance().stopTask(settingRecordParamfd);
			settingRecordParamfd = -1;
		}
		mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.showProgressBar();
		// The one-based channel number is stamped onto the rule before sending, matching what the
		// read reply builds.
		int channelNum[] = { channel.getiNum() + 1 };
		alarmRule.setChannal(channelNum);
		settingRecordParamfd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd,
				channel.getiNum() + 1,32,alarmRule,messageCallBack);
		// A failed create hides the progress bar without a toast.
		if(settingRecordParamfd == -1){//创建任务失败
			if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null){
				mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
			}
			return;
		}else{
			if (BusinessController.getInstance().startTask(settingRecordParamfd) != 0) {
				if(mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
					mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
				L.e("!startTask");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For example, a pre-record picker returning TWO reads TWOQUANTUM and calls
		// setPreRecordTimeView. Any request code other than PRE_RECORD updates the delay view.
		if (NO_CHANGE != resultCode) {
			if (ONE == resultCode)
				time = data.getExtras().getInt("ONEQUANTUM");
			if (TWO == resultCode)
				time = data.getExtras().getInt("TWOQUANTUM");
			if (THREE == resultCode)
				time = data.getExtras().getInt("THREEQUANTUM");
			if (FOUR == resultCode)
				time = data.getExtras().getInt("FOURQUANTUM");
			if (FIVE == resultCode)
				time = data.getExtras().getInt("FIVEQUANTUM");
			if (requestCode == PRE_RECORD)
				mfrmRemoteSettingRecordParamConfigurationView
						.setPreRecordTimeView(time);
			else
				mfrmRemoteSettingRecordParamConfigurationView
						.setDelayRecordTimeView(time);
		}
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			// Replies are routed by handle. An fd that matches neither handle is ignored.
			if (settingRecordParamfd == fd) {
				if (mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
					mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView
							.hideProgressBar();
				if(buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0) {
					T.showShort(
							this,
							getResources()
									.getString(
											R.string.mfrmremote_settingprerecord_param_success));
				} else {
					T.showShort(this,getResources().getString(R.string.mfrmremote_settingprerecord_param_failed));
				}
			} else if (gettingRecordParamfd == fd) {
				if(mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView != null)
					mfrmRemoteSettingRecordParamConfigurationView.circleProgressBarView.hideProgressBar();
				if(buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if(ret == 0) {
					// The three keys are copied into a new rule with the one-based channel set. A
					// missing key throws and the view is not initialised.
					JSONObject content = jsonObject.getJSONObject("content");
					AlarmRule alarmRule = new AlarmRule();
					int channelNum[] = { channel.getiNum() + 1 };
					alarmRule.setChannal(channelNum);
					alarmRule.setPre_enable(content.getInt("preEnable"));
					alarmRule.setDelay_time(content.getInt("delayTime"));
					alarmRule.setPre_time(content.getInt("preTime"));
					mfrmRemoteSettingRecordParamConfigurationView.initData(alarmRule);
				} else {
					T.showShort(this,getResources().getString(R.string.remote_setting_get_param_failed));
					// A failed read closes the screen.
					onClickBackChannel();
				}
			}
		} catch (JSONException e) {
			// Only JSON parse errors are caught here and printed.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any read or save still pending, so no task outlives the screen.
		if(gettingRecordParamfd != -1) {
			BusinessController.getInstance().stopTask(gettingRecordParamfd);
			gettingRecordParamfd = -1;
		}
		if(settingRecordParamfd != -1) {
			BusinessController.getInstance().stopTask(settingRecordParamfd);
			settingRecordParamfd = -1;
		}
	}

	/**
	 * Does nothing here. Replies arrive through MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
							  Object udata) {

	}

}
