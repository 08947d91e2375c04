/*
 * Hosts the shared MfrmRemotePlayController fragment in an alarm playback screen by putting it in
 * the alarm_remote_play container. It passes alarm data and orientation changes on to that
 * fragment. The fragment is also kept in the static contentFragment, so onConfigurationChanged can
 * reach it.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mobile.common.po.Alarm;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.widget.easy7.R;

/**
 * 远程回放管理类
 * 
 * @ClassName: MfrmAlarmRemotePlayController
 */
public class MfrmAlarmRemotePlayController extends BaseController {

	/**
	 * Set in onCreateFunc; onConfigurationChanged casts it to BaseFragmentController, so it must
	 * be set before the first configuration change.
	 */
	public static Fragment contentFragment = null;
	private static MfrmAlarmRemotePlayController instance;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_alarm_remote_play);
		contentFragment = MfrmRemotePlayController.getInstance();

		MfrmRemotePlayController fram = MfrmRemotePlayController.getInstance();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.alarm_remote_play, fram);
		ft.commit();
	}

	@Override
	protected void getBundleData() {

	}

	/**
	 * Creates an instance with new on the first call and returns that same instance afterwards.
	 */
	public static MfrmAlarmRemotePlayController getInstance() {
		if (instance == null) {
			instance = new MfrmAlarmRemotePlayController();
		}
		return instance;
	}

	public void getAlarm(Alarm newalarm, int chsids) {
		// Forwards the alarm and the channel value to the shared playback fragment.
		MfrmRemotePlayController.getInstance().getAlarm(newalarm, chsids);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((BaseFragmentController) contentFragment).toLand();
		} else {
			((BaseFragmentController) contentFragment).toPort();
		}
	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

	}

	@Override
	public void MessageNotify(int iNotidyId, String notifyMessage, int remain1, int remain2) {

	}

}
