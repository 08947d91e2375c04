/*
 * Activity that syncs devices using a number and password. MfrmDeviceSyncView collects the input,
 * onClickSync starts an asynchronous BusinessController task and keeps its handle in syncFd, and
 * MessageNotify turns the JSON reply into a toast. On success it returns result code 10 and
 * finishes.
 */
package com.mobile.widget.easy7.device.device;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONObject;

public class MfrmDeviceSyncController extends BaseController implements MfrmDeviceSyncView.MfrmDeviceSyncViewDelegate{

	private MfrmDeviceSyncView mfrmDeviceSyncView;
	private final static int ACTIVITY_RESULT_SUCCESS = 10;
	/**
	 * Handle of the sync task, with -1 meaning none is held.
	 */
	private int syncFd = -1;
	@Override
	protected void getBundleData() {
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_sync_controller);
		mfrmDeviceSyncView = (MfrmDeviceSyncView) findViewById(R.id.device_device_mfrmDevicesyncview);
		mfrmDeviceSyncView.setDelegate(this);
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		// Only the reply for the current task is handled. The loading view is hidden first,
		// whatever the outcome.
		if (syncFd == fd) {
			mfrmDeviceSyncView.showLoadingView(false);
			if (null == buf || "".equals(buf)) {
				L.e("MessageNotify buf == null");
				T.showShort(this, R.string.device_sync_failed);
				return;
			}
			try {
				JSONObject jsonObj = new JSONObject(buf);
				int ret;
				ret = jsonObj.getInt("ret");
				// ret 0 succeeds, -11 shows the login failure text, and any other value shows the
				// generic failure. A reply without "ret" throws and also ends in the failure
				// toast.
				if (ret == 0) {
					T.showShort(this, R.string.device_sync_success);
					setResult(ACTIVITY_RESULT_SUCCESS);
					finish();
				} else if (ret == -11) {
					T.showShort(this, R.string.device_sync_loginfail);
				} else {
					T.showShort(this, R.string.device_sync_failed);
				}
			} catch (Exception e) {
				T.showShort(this, R.string.device_sync_failed);
				e.printStackTrace();
			}
		}
	}

	/**
	 * back
	 */
	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	public void onClickSync(String username, String password) {
		// A sync that is still running is stopped before a new one starts.
		if (syncFd != -1) {
			BusinessController.getInstance().stopTask(syncFd);
			syncFd = -1;
		}

		syncFd = BusinessController.getInstance().getAllDeiviceForSync(username, password, messageCallBack);

		if (syncFd == -1) {
			T.showShort(this, R.string.device_sync_failed);
		} else {
			int result = BusinessController.getInstance().startTask(syncFd);
			if (result != 0) {
				T.showShort(this, R.string.device_sync_failed);
			} else {
				// The spinner is shown only once the task has started; MessageNotify hides it
				// again.
				mfrmDeviceSyncView.showLoadingView(true);
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		mfrmDeviceSyncView.closeSoftKB();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (syncFd != -1) {
			BusinessController.getInstance().stopTask(syncFd);
		}
	}

}
