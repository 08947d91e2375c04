/*
 * Hosts the recording configuration view and opens the channel list screen in one of two modes.
 * getBundleData keeps the Host from the intent. onCreateFunc binds the view and registers this
 * controller as its delegate. Both menu callbacks pass the same Host plus a "fromType" of 1 for
 * recording parameters or 2 for recording mode. The two SDK notification callbacks do nothing.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

/**
 * 远程设置录像参数和设置录像模式
 * 
 *
 */
public class MfrmRemoteSettingRecordConfigurationController extends BaseController implements
		MfrmRemoteSettingRecordConfigurationView.MfrmRemoteSettingRecordConfigurationViewDelegate {

	
	private MfrmRemoteSettingRecordConfigurationView mfrmRemoteSettingRecordConfigurationView;
	/**录像参数.*/
	private final int PARAME = 1;
	/**录像模式*/
	private final int MODE = 2;
	/**公共数据*/
	private Host host;
	
	@Override
	protected void getBundleData() {
		// Without extras the method returns early, host stays null, and that null is what the menu
		// callbacks put in the next intent.
		Bundle mbundle = getIntent().getExtras();
		if (mbundle == null) {
			return;
		}
		host = (Host) mbundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mfrmremote_settingrecordconfig_controller);
		// The view can only be found after setContentView. setDelegate is what routes its taps to
		// the callbacks below.
		mfrmRemoteSettingRecordConfigurationView = (MfrmRemoteSettingRecordConfigurationView) findViewById(R.id.mfrmRemoteSettingRecordConfigurationView);
		mfrmRemoteSettingRecordConfigurationView.setDelegate(this);
	}

	/**
	 * No-op; this screen handles no SDK messages.
	 */
	@Override
	public void MessageNotify(int hLogonHandle, String message, int wParam,
			int lParam) {

	}

	
	/**
	 * 点击进入录像参数设置
	 * 
	 */
	@Override
	public void onClickParameConfig() {
		// The key names "Host" and "fromType" must match what
		// MfrmRemoteSettingChanneiListController reads.
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		bundle.putInt("fromType", PARAME);
		intent.putExtras(bundle);
		intent.setClass(
				MfrmRemoteSettingRecordConfigurationController.this,
				MfrmRemoteSettingChanneiListController.class);
		startActivity(intent);
	}

	
	/**
	 * 点击进入录像模式设置
	 * 
	 */
	@Override
	public void onClickModeConfig() {
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		// Differs from onClickParameConfig only in this value, MODE (2) instead of PARAME (1).
		bundle.putInt("fromType", MODE);
		intent.putExtras(bundle);
		intent.setClass(
				MfrmRemoteSettingRecordConfigurationController.this,
				MfrmRemoteSettingChanneiListController.class);
		startActivity(intent);
	}

	
	/**
	 * 点击退出界面
	 * 
	 */
	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * Empty; this screen takes no main notifications.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}

}
