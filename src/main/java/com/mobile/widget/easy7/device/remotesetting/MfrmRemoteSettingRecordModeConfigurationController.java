/*
 * Loads the recording schedule of one channel on a logged-in device, shows it for editing, and
 * saves it back. getBundleData must run before onCreateFunc, because it sets host, channel and
 * logonfd, and onCreateFunc uses them at once to set the title and start the read. Reads and saves
 * are asynchronous SDK tasks, each held as an int handle where -1 means none. MessageNotify
 * matches each reply to a task by that handle and passes read results through getJsonContent into
 * the view. Edits come back from the weekday, copy-to and storage-time sub-screens through
 * onActivityResult, keyed by result code.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程功能设置录像模式配置控制器
 */
public class MfrmRemoteSettingRecordModeConfigurationController extends
		BaseController implements
		MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate {

	private Host host;// 设置设备
	private Channel channel;// 设置通道

	private MfrmRemoteSettingRecordModeConfigurationView remoteSettingRecordModeConfigurationViewMfrm;

	Intent intent;


	/**
	 * Result codes that the sub-screens send back, which onActivityResult matches on. The weekday
	 * codes 11 to 17 map to view day indices 0 to 6.
	 */
	private final int COPY_TO_SAVE = 30;        //复制到
	private final int STRAGE_TIME = 20;    //存储时间
	private final int SELECT_WEEK_MONDAY = 11;//周一
	private final int SELECT_WEEK_TUESDAY = 12;//周二
	private final int SELECT_WEEK_WEDNESDAY = 13;//周三
	private final int SELECT_WEEK_THURSDAY = 14;//周四
	private final int SELECT_WEEK_FRIDAY = 15;//周五
	private final int SELECT_WEEK_SATURDAY = 16;//周六
	private final int SELECT_WEEK_SUNDAY = 17;//周日

	/** 保存录像模式参数的句柄 */
	private int saveRecordModefd = -1;
	/** 获取录像模式参数的句柄 */
	private int getRecordModefd = -1;
	/** 设备 句柄 */
	private int logonfd = -1;

	/**
	 * Replaced by getJsonContent on every successful read. onClickSave sends the object it
	 * receives from the view, not this field.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;

	CloudRecordTemplate template = new CloudRecordTemplate();

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_record_mode_configuration_controller);
		remoteSettingRecordModeConfigurationViewMfrm = (MfrmRemoteSettingRecordModeConfigurationView) findViewById(R.id.remote_setting_record_mode_configration_view);
		remoteSettingRecordModeConfigurationViewMfrm.setDelegate(this);
		setTittle();
		getRecordModeInfo();
	}

	public void setTittle() {
		// channel stays null when the intent carried no extras, and then the title is left as it
		// is.
		if(channel == null) {
			L.e("channel == null");
			return;
		}
		String channelName = channel.getStrCaption();
		remoteSettingRecordModeConfigurationViewMfrm.setTittle(channelName);
		
	}


	/**
	 * 获取录像模式
	 *
	 */
	private void getRecordModeInfo() {
		// The code treats -1 as not logged on. No task is created and the screen closes, because
		// there is nothing to load.
		if (logonfd == -1) {//当前设备未登陆
			T.showShort(
					MfrmRemoteSettingRecordModeConfigurationController.this,
					getResources().getString(R.string.device_detail_cannotSet));
			onClickBack();
			return;
		}
		// Any earlier read is stopped first, so only one read handle is live and MessageNotify
		// matches replies against the newest one.
		if (getRecordModefd != -1) {
			BusinessController.getInstance().stopTask(getRecordModefd);
			getRecordModefd = -1;
		}
		remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
				.showProgressBar();
		// A new request object with type 1. It is separate from the field of the same name, which
		// is filled only from the reply.
		ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
		servertimeRecordEnable.setType(1);
		// The SDK gets the channel index plus one, so a channel with iNum 0 is sent as 1.
		getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(
				logonfd, channel.getiNum() + 1,
				33,
				servertimeRecordEnable, messageCallBack);

		// A -1 handle means the task could not be created. Without data the screen closes.
		if (getRecordModefd == -1) {// 创建任务失败
			if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
						.hideProgressBar();
			T.showShort(
					MfrmRemoteSettingRecordModeConfigurationController.this,
					getResources().getString(
							R.string.remote_setting_get_param_failed));
			onClickBack();
		} else {
			// Any nonzero return from startTask is handled as a failure, the same way as a failed
			// create.
			if (BusinessController.getInstance().startTask(getRecordModefd) != 0) {
				if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
					remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
				L.e("!startTask");
				T.showShort(
						MfrmRemoteSettingRecordModeConfigurationController.this,
						getResources().getString(
								R.string.remote_setting_get_param_failed));
				onClickBack();
			}
		}
	}

	@Override
	protected void getBundleData() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// position picks the channel from the host's list. The logon handle is looked up by
			// host id.
			int postion = bundle.getInt("position");
			host = (Host) bundle.getSerializable("Host");

			channel = host.getChannels().get(postion);

			logonfd = LogonController.getInstance().getLogonFd(
					host.getStrId());
		}
	}

	/**
	 * 录像模式周时间点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate#onClickDateWeek
	 */
	@Override
	public void onClickDateWeek() {
		// 进入到周时间界面
		intent = new Intent();
		// All three sub-screens are started with request code 0, so onActivityResult tells them
		// apart only by result code.
		intent.setClass(
				MfrmRemoteSettingRecordModeConfigurationController.this,
				MfrmRemoteSettingRecordModeConfigrationWeekSelect.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 复制到点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate#onClickCopyTo
	 */
	@Override
	public void onClickCopyTo() {
		// 进入周时间复制到界面

		intent = new Intent();
		intent.setClass(
				MfrmRemoteSettingRecordModeConfigurationController.this,
				MfrmRemoteSettingRecordModeConfigrationCopyToSelect.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * 存储时间点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate#onClickStorageTime
	 */
	@Override
	public void onClickStorageTime() {
		// 进入存储时间
		intent = new Intent();
		intent.setClass(
				MfrmRemoteSettingRecordModeConfigurationController.this,
				MdlgRemoteSettingRecordModeStorageTime.class);
		startActivityForResult(intent, 0);

	}

	public void onclwo() {

	}

	/**
	 * 录像模式保存
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate#onClickSave(com.mobile.common.po.ServerTimeRecordEnable)
	 */
	@Override
	public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable) {

		// Unlike a failed read, a failed save leaves the screen open so the user can retry.
		if (logonfd == -1) {//设备是否登陆成功
			T.showShort(
					MfrmRemoteSettingRecordModeConfigurationController.this,
					getResources().getString(R.string.device_detail_cannotSet));
			return;
		}
		// Any earlier save still running is cancelled, so only the latest save's reply is matched.
		if (saveRecordModefd != -1) {
			BusinessController.getInstance().stopTask(saveRecordModefd);
			saveRecordModefd = -1;
		}
		remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
				.showProgressBar();
		int iChannelNo = channel.getiNum() + 1;
		servertimeRecordEnable.setType(1);
		saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(
				logonfd, iChannelNo, 34, servertimeRecordEnable,
				messageCallBack);

		// The failure toast is shown only when the progress bar exists.
		if (saveRecordModefd == -1) {
			if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
				remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
						.hideProgressBar();
				T.showShort(
						MfrmRemoteSettingRecordModeConfigurationController.this,
						getResources()
								.getString(
										R.string.remote_setting_network_configuration_save_failed));
			}
		} else {
			if (BusinessController.getInstance().startTask(saveRecordModefd) != 0) {
				if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null) {
					remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();
					T.showShort(
							MfrmRemoteSettingRecordModeConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_network_configuration_save_failed));
				}
				L.e("!startTask");
			}
		}
	}

	/**
	 * 返回点击事件
	 *
	 * @see com.mobile.widget.easy7.device.remotesetting.MfrmRemoteSettingRecordModeConfigurationView.MfrmRemoteSettingRecordModeConfigurationViewDalegate#onClickBack
	 */
	@Override
	public void onClickBack() {
		// Any pending read or save is stopped before finishing.
		if (saveRecordModefd != -1) {
			BusinessController.getInstance().stopTask(saveRecordModefd);
			saveRecordModefd = -1;
		}
		if (getRecordModefd != -1) {
			BusinessController.getInstance().stopTask(getRecordModefd);
			getRecordModefd = -1;
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A sub-screen closed without returning data is ignored.
		if (data == null) {
			L.e("data == null");
			return;
		}

		// The switch is on result code because every request code is 0. For example, a Wednesday
		// result of 13 calls setWeekTime with day index 2.
		switch (resultCode) {

			/**周一**/
			case SELECT_WEEK_MONDAY:
				/** 星期 **/
				String week = data.getStringExtra("Week");
				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week,
						0);
				break;

			/**周二**/
			case SELECT_WEEK_TUESDAY:
				/** 星期 **/
				String week1 = data.getStringExtra("Week");

				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week1,
						1);
				break;
			/**周三**/
			case SELECT_WEEK_WEDNESDAY:
				/** 星期 **/
				String week2 = data.getStringExtra("Week");

				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week2,
						2);
				break;

			/**周四**/
			case SELECT_WEEK_THURSDAY:
				/** 星期 **/
				String week3 = data.getStringExtra("Week");

				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week3,
						3);
				break;

			/**周五**/
			case SELECT_WEEK_FRIDAY:
				/** 星期 **/
				String week4 = data.getStringExtra("Week");

				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week4,
						4);
				break;

			/**周六**/
			case SELECT_WEEK_SATURDAY:
				/** 星期 **/
				String week5 = data.getStringExtra("Week");

				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week5,
						5);
				break;

			/**周日**/
			case SELECT_WEEK_SUNDAY:
				/** 星期 **/
				String week6 = data.getStringExtra("Week");

				remoteSettingRecordModeConfigurationViewMfrm.setWeekTime(week6,
						6);
				break;

			/**存储时间**/
			case STRAGE_TIME:
				// Defaults to 1 when the StrageTime extra is missing.
				int storageTime = data.getIntExtra("StrageTime", 1);

				remoteSettingRecordModeConfigurationViewMfrm
						.setStorageTime(storageTime);
				break;


			/**复制到**/
			case COPY_TO_SAVE:

				List<String> copyToList = data
						.getStringArrayListExtra("CopyTo");

				List<Integer> copyToNumList = data
						.getIntegerArrayListExtra("CopyToNum");

				// The names are joined with no separator, so ["A","B"] becomes "AB". The matching
				// numbers go to the view as a separate list.
				String copyTo = "";
				for (int i = 0; i < copyToList.size(); i++) {
					copyTo += copyToList.get(i);
				}

				remoteSettingRecordModeConfigurationViewMfrm.setCopyTo(copyTo);

				remoteSettingRecordModeConfigurationViewMfrm
						.setCopyToNum(copyToNumList);
				break;
		}

	}

	/**
	 * 解析录像模式内容并刷新界面
	 *
	 * @param jsonContent 要处理的内容
	 */
	private void getJsonContent(JSONObject jsonContent) {
		if (jsonContent == null || "".equals(jsonContent)) {
			return;
		}
		servertimeRecordEnable = new ServerTimeRecordEnable();
		TaskSchedule[] task_schedule = null;
		RecRule[] rec_rule = null;
		JSONObject json = null;
		int storage_time = 0;
		int enable = 0;
		int mode = 0;
		int start_time = 0;
		int end_time = 0;
		try {
			storage_time = jsonContent.getInt("storage_time");
			servertimeRecordEnable.setStorage_time(storage_time);
			JSONArray jsonArray = jsonContent.getJSONArray("time_record");
			// There is a fixed slot for each of 7 days, and each day gets a fresh array of 4
			// rules. Slots beyond the reply's length stay null. For example, a day with 2 rules
			// leaves indices 2 and 3 null.
			task_schedule = new TaskSchedule[7];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray jsonArr = ((JSONObject) jsonArray.get(i))
						.getJSONArray("rec_rule");
				TaskSchedule taskSchedule = new TaskSchedule();
				rec_rule = new RecRule[4];
				for (int j = 0; j < jsonArr.length(); j++) {
					RecRule recRule = new RecRule();
					json = (JSONObject) jsonArr.get(j);
					enable = json.getInt("enable");
					recRule.setEnable(enable);
					mode = json.getInt("mode");
					recRule.setMode(mode);
					start_time = json.getInt("start_time");
					recRule.setStart_time(start_time);
					end_time = json.getInt("end_time");
					recRule.setEnd_time(end_time);
					rec_rule[j] = recRule;
					// The rule array is attached inside the inner loop. A day whose rec_rule list
					// is empty never gets one set.
					taskSchedule.setRec_rule(rec_rule);
				}
				task_schedule[i] = taskSchedule;
				servertimeRecordEnable.setTime_record(task_schedule);
			}

			// The view is refreshed only after every day parses. A JSONException leaves the view
			// unchanged, even though the field may already be partly filled.
			remoteSettingRecordModeConfigurationViewMfrm
					.updateRecordMode(servertimeRecordEnable);
		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			if (fd == saveRecordModefd) {
				if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
					remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();

				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				// A ret of 0 means success, and any other value means failure.
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					T.showShort(
							MfrmRemoteSettingRecordModeConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_network_configuration_save_successed));
				} else {
					T.showShort(
							MfrmRemoteSettingRecordModeConfigurationController.this,
							getResources()
									.getString(
											R.string.remote_setting_network_configuration_save_failed));
				}
			} else if (fd == getRecordModefd) {
				if (remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView != null)
					remoteSettingRecordModeConfigurationViewMfrm.circleProgressBarView
							.hideProgressBar();

				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					JSONObject jsonContent = jsonObject
							.getJSONObject("content");
					getJsonContent(jsonContent);
				} else {
					T.showShort(
							MfrmRemoteSettingRecordModeConfigurationController.this,
							getResources().getString(
									R.string.remote_setting_get_param_failed));
					// A failed read closes the screen, and onClickBack also stops both tasks.
					onClickBack();
				}
			}
		} catch (Exception e) {
			// Every exception here is only printed. The progress bar has already been hidden by
			// then.
			e.printStackTrace();
		}

	}

	/**
	 * 关闭界面时停止获取录像模式和保存录像模式任务
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the same two tasks as onClickBack, for when the screen is destroyed some other
		// way.
		if (getRecordModefd != -1) {
			BusinessController.getInstance().stopTask(getRecordModefd);
			getRecordModefd = -1;
		}
		if (saveRecordModefd != -1) {
			BusinessController.getInstance().stopTask(saveRecordModefd);
			saveRecordModefd = -1;
		}

	}

	/**
	 * Does nothing here. Replies are handled only in MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
							  Object udata) {

	}



}
