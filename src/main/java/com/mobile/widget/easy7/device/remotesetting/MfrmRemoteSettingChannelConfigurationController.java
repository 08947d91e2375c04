/*
 * Renames one channel of a host and flips its video through asynchronous device tasks.
 * getBundleData picks the channel by position from the passed host and looks up the host's logon
 * handle. Each action builds a config object and obtains a task handle from sdkSetconfigEx,
 * registering messageCallBack, then starts the task. MessageNotify tells the replies apart by
 * comparing the handle with the two stored ones and reads "ret" from the JSON reply. A successful
 * rename updates the channel, saves it through BusinessController, and marks the name as changed,
 * so onClickBack returns the new caption and position as RESULT_OK. Both task handles are -1 when
 * idle and are stopped on back and on destroy.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.common.po.ConfigOsdInfo;
import com.mobile.common.po.ConfigVideoFlip;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class MfrmRemoteSettingChannelConfigurationController extends
		BaseController implements
		MfrmRemoteSettingChannelConfigurationView.MfrmRemoteSettingChannelConfigurationViewDelegate {
	private MfrmRemoteSettingChannelConfigurationView mfrmRemoteSettingChannelConfigurationView;
	/**
	 * -1 means the host has no logon handle; both actions then refuse to send anything.
	 */
	private int logonHostfd = -1;
	/**
	 * Handle of the pending rename task, or -1; MessageNotify matches replies against it.
	 */
	private int modifyChannelCaptionfd = -1;
	private Channel channel;
	/**
	 * The requested caption is kept here until the reply arrives, because it is applied only when
	 * the device answers with ret 0.
	 */
	private String channelCaption;
	private int setVideoFlipfd = -1;
	private Handler handler;
	/**
	 * Set only by a rename reply; decides whether onClickBack returns the caption or just
	 * RESULT_CANCELED.
	 */
	private boolean isChannelNameChange = false;
	private int position;
	private Host host;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_remote_setting_channel_configuration_controller);
		mfrmRemoteSettingChannelConfigurationView = (MfrmRemoteSettingChannelConfigurationView) this
				.findViewById(R.id.remote_setting_channel_configuration_view);
		mfrmRemoteSettingChannelConfigurationView.setDelegate(this);
		handler=new MyHandler();
		// channel is null when the intent carried no extras, and the view is then left without
		// data.
		if (channel != null) {
			mfrmRemoteSettingChannelConfigurationView.initData(channel, host);
		}
	}


	@Override
	protected void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position");
			host = (Host) bundle.getSerializable("Host");
			// The same position is handed back in onClickBack, so the list screen can find the
			// entry to rename.
			channel = host.getChannels().get(position);
			logonHostfd = LogonController.getInstance().getLogonFd(
					host.getStrId());
		}
	}

	@Override
	public void onClickModifyChannelName(String caption) {
		if (TextUtils.isEmpty(caption) || channel == null) {
			L.e("name == null || channel == null");
			return;
		}
		if (logonHostfd == -1) {
			T.showShort(MfrmRemoteSettingChannelConfigurationController.this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// Stops any earlier rename before starting a new one, so replies for the old handle no
		// longer match the stored value.
		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}

		mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
				.showProgressBar();
		this.channelCaption=caption;

		ConfigOsdInfo configOsdInfo = new ConfigOsdInfo();
		try {
			// DDNS hosts get the caption as GB2312 bytes and every other connection type gets
			// UTF-8. If encoding throws, caption_byte stays unset and the request is still sent.
			if (host.getiConnType() == com.mobile.widget.easy7.common.macro.Enum.ConnType.DDNS.getValue()) {
				configOsdInfo.caption_byte = caption.getBytes("gb2312");
			} else {
				configOsdInfo.caption_byte = caption.getBytes("UTF-8");
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The device channel number is iNum plus one, so iNum 0 is sent as channel 1. A result of
		// -1 means no task was created, and the progress bar is hidden again.
		modifyChannelCaptionfd = BusinessController.getInstance()
				.sdkSetconfigEx(logonHostfd, channel.getiNum() + 1,
						8, configOsdInfo,
						messageCallBack);
		if (modifyChannelCaptionfd == -1) {
			if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
						.hideProgressBar();
			}
		} else {

			// A nonzero return means the task did not start; the progress bar is hidden but the
			// handle is kept until the next call, back or destroy.
			if (BusinessController.getInstance()
					.startTask(modifyChannelCaptionfd) != 0) {
				if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				L.e("!startTask");
			}
		}

	}

	/**
	 * 改变通道的视频翻转
	 */
	@Override
	public void onClickChannelFilp() {
		if (channel == null) {
			L.e("channel == null");
			return;
		}

		if (logonHostfd == -1) {
			T.showShort(this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}

		// Drops any earlier flip task so only the newest handle is matched in MessageNotify.
		if (setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTaskEx(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
				.showProgressBar();

		ConfigVideoFlip congfigVideoFlip = new ConfigVideoFlip();
		congfigVideoFlip.setFlip(2L);

		// Same one-based channel number as for the rename.
		int iChannelNo = channel.getiNum() + 1;
		// sdk安全调用重复检测
		if (setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		this.setVideoFlipfd = BusinessController.getInstance().sdkSetconfigEx(
				logonHostfd, iChannelNo, 4,
				congfigVideoFlip, messageCallBack);
		if (setVideoFlipfd == -1) {
			if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
				mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
						.hideProgressBar();
			}
		} else {

			if (BusinessController.getInstance().startTask(setVideoFlipfd) != 0) {
				if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				L.e("!startTask");
			}
		}
	}

	/**
	 * 点击返回事件
	 */
	@Override
	public void onClickBack() {
		// The caption and position go back only after a confirmed rename; otherwise the caller
		// gets RESULT_CANCELED and no data.
		if (isChannelNameChange) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("strCaption", this.channelCaption);
			bundle.putInt("position", this.position);
			intent.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, intent);
		} else {
			this.setResult(Activity.RESULT_CANCELED);
		}

		// Stops outstanding tasks before finishing, so no reply reaches this screen after it
		// closes.
		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
		if (this.setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		finish();
	}

	/**
	 * The progress bar is hidden before the reply is checked, so an empty or unparsable reply
	 * still ends the wait. JSON errors, including a missing "ret", are caught and only printed.
	 */
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			if (modifyChannelCaptionfd == fd) {
				if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject result = new JSONObject(buf);
				int ret = result.getInt("ret");
				if (ret == 0) {
					// The caption is applied to the channel and saved through
					// modifyChannelCaption. A save failure is only logged; the name still counts
					// as changed and the view is updated.
					channel.setStrCaption(this.channelCaption);
					int ret1 = BusinessController.getInstance()
							.modifyChannelCaption(channel.getStrId(),
									this.channelCaption);
					if (ret1 != 0) {
						L.e("modifyChannelCaption fail");
					}
					isChannelNameChange = true;
					mfrmRemoteSettingChannelConfigurationView
							.updateChannelNameView(this.channelCaption);
					// Message 1 is handled by MyHandler, which switches the logon loop type after
					// a rename.
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					isChannelNameChange = false;
					T.showShort(
							this,
							getResources()
									.getString(
											R.string.remote_setting_channel_configuration_modify_channel_name_fail));
				}
			} else if (setVideoFlipfd == fd) {
				if (mfrmRemoteSettingChannelConfigurationView.circleProgressBarView != null) {
					mfrmRemoteSettingChannelConfigurationView.circleProgressBarView
							.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject result = new JSONObject(buf);
				int ret = result.getInt("ret");
				if (ret != 0) {
					T.showShort(
							this,
							getResources()
									.getString(
											R.string.remote_setting_channel_configuration_filp_fail));
				} else {
					T.showShort(
							this,
							getResources()
									.getString(
											R.string.remote_setting_channel_configuration_filp_success));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {

	}

	/**
	 * Covers the case where the screen closes without onClickBack, such as by the system back key,
	 * so started tasks are still stopped.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (setVideoFlipfd != -1) {
			BusinessController.getInstance().stopTask(setVideoFlipfd);
			setVideoFlipfd = -1;
		}
		if (modifyChannelCaptionfd != -1) {
			BusinessController.getInstance().stopTask(modifyChannelCaptionfd);
			modifyChannelCaptionfd = -1;
		}
	}
	/**
	 * Created in onCreateFunc, so it runs on the looper of the thread that built it; only message
	 * 1 has an effect.
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				LogonController.getInstance().setThreadLoopType(1);
			}
		}
		
	}
	

}
