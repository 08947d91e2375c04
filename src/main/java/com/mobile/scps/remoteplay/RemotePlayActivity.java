/*
 * onCreate finds the controller fragment in the layout and gives it a frame delegate. Only for an
 * alarm launch with a non-empty date does it also give the fragment an alarm-playback delegate
 * built from the extras. Both delegates close the activity. Later orientation changes go to the
 * same fragment, which is why it is kept in a field.
 */
package com.mobile.scps.remoteplay;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.scps.R;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.common.util.CommonUtil;
import com.mobile.widget.easy7.device.remoteplay.MfrmRemotePlayController;

/**
 * Remote playback screen: hosts MfrmRemotePlayController, which reads the extras "fromType",
 * "Channel" and "Alarm" itself. From an alarm ("isFromAlarm") it plays back around "date" on the
 * device of "details"; the title's back icon closes the screen.
 */
public class RemotePlayActivity extends Activity {

	private MfrmRemotePlayController fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scps_remote_play);
		fragment = (MfrmRemotePlayController) getFragmentManager().findFragmentById(R.id.fragment_scps_remote_play);
		Bundle bundle = getIntent().getExtras();
		// A launch without extras is treated as ordinary, non-alarm playback.
		boolean isFromAlarm = bundle != null && bundle.getBoolean("isFromAlarm");
		fragment.setFrameDelegate(isFromAlarm, new MfrmRemotePlayController.RemotePlayFrameDelegate() {
			@Override
			public void onClickTitleLeftIcon() {
				finish();
			}
		}, true);
		String date = bundle == null ? null : bundle.getString("date");
		if (isFromAlarm && !TextUtils.isEmpty(date)) {
			// bundle is non-null here, because isFromAlarm can only be true when bundle exists.
			fragment.setAlarmPlayDelegate(CommonUtil.calendarFromString(date),
					(PT_DeviceDetails) bundle.getSerializable("details"), bundle.getInt("SWITCH_FROM_ALARM"),
					bundle.getInt("SWITCH_FROM_ALARM_TO_PLAYBACK"), true,
					new MfrmRemotePlayController.RemoteAlarmPlayFrameDelegate() {
						@Override
						public void onClickAlarmTitleLeftIcon() {
							finish();
						}
					});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This callback runs only when the activity is declared to handle orientation changes
		// itself. Any orientation other than landscape, including undefined, is treated as
		// portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fragment.toLand();
		} else {
			fragment.toPort();
		}
	}
}
