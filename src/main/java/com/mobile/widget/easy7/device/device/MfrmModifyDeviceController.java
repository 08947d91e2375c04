/*
 * Activity that saves edits to a stored device record. The host comes in through the "Host" extra
 * and is handed to the view. When the view reports a save, devInfoSave picks a path by connection
 * type: P2P updates the local record and starts a caption-change task tracked by modifyFlagEx,
 * while DDNS starts a host-modify task tracked by modifyFlag. Other connection types send nothing.
 * MessageNotify turns each reply's ret into a toast, or on 0 sets result code 10 and closes.
 */
package com.mobile.widget.easy7.device.device;

import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONObject;

/**
 * 设备修改
 */
public class MfrmModifyDeviceController extends BaseController implements MfrmModifyDeviceView.MfrmModifyDeviceViewDelegate {

	// 视图
	private MfrmModifyDeviceView mfrmModifyDeviceView;
	// 主机实例
	private Host host;
	// 修改主机FD
	private int modifyFlag;
	/**
	 * Fd of the P2P caption-change task; modifyFlag holds the DDNS task fd, or in the P2P path the
	 * local update's return value.
	 */
	private int modifyFlagEx;

	// 激活：修改成功
	private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 10;
	// 同步失败
	private static final int ACTIVE_RET_OPERATE_SYNC_FAILED = -1;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_modify_controller);
		mfrmModifyDeviceView = (MfrmModifyDeviceView) findViewById(R.id.device_device_mfrmmodifydeviceview);
		mfrmModifyDeviceView.setDelegate(this);
		// The view is filled from the host read in getBundleData.
		mfrmModifyDeviceView.initData(host);
	}

	@Override
	protected void getBundleData() {
		// Reads the host passed by the calling screen under the "Host" key.
		host = (Host) this.getIntent().getSerializableExtra("Host");
	}

	/**
	 * The edited host from the view replaces the stored one, so the save below sends the user's
	 * changes.
	 */
	@Override
	public void onClickSaveBtn(Host host) {
		// 修改主机名称
		if (null == host || "".equals(host)) {
			// A null host is only logged and nothing is saved.
			L.e("host == null");
			return;
		}
		this.host = host;
		devInfoSave();
	}

	/**
	 * 设备信息修改保存
	 */
	private void devInfoSave() {
		modifyFlagEx = -1;
		modifyFlag = -1;
		// P2P设备信息修改保存
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			if (-1 != modifyFlagEx) {
				BusinessController.getInstance().stopTask(modifyFlagEx);
				modifyFlagEx = -1;
			}
			// The local P2P record is updated first; only the caption-change task that follows
			// reports back through MessageNotify.
			modifyFlag = BusinessController.getInstance().modifyLocalP2PHost(host);
			modifyFlagEx = BusinessController.getInstance().modifyHostCaptionex(host.getStrId(), host.getStrCaption(), messageCallBack);
			// -1 means the task could not be created; a created task that fails to start is
			// reported as a sync failure instead.
			if (-1 == modifyFlagEx ) {
				T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
			} else {
				if (0 != BusinessController.getInstance().startTask(
						modifyFlagEx)) {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_error_default_syncfailed);
				}
			}
			// Success is reported and the screen closes when the task's reply says so.
		}
		
		// DDNS设备信息修改保存
		else if (host.getiConnType() == ConnType.DDNS.getValue()) {
			if (-1 != modifyFlag) {
				BusinessController.getInstance().stopTask(modifyFlag);
				modifyFlag = -1;
			}
			// The whole edited host is sent for DDNS devices, with the result reported under
			// modifyFlag.
			modifyFlag = BusinessController.getInstance().modifyDDNSHost(host, messageCallBack);
			if (-1 == modifyFlag) {
				T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
			} else {
				// Start failure is reported with the same message as creation failure.
				if (0 != BusinessController.getInstance().startTask(modifyFlag)) {
					T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_modify_failed);
				}
			}
		}
		
	}

	@Override
	public void onClickBackBtn() {
		
		// Closes without stopping tasks here; onDestroy stops any pending ones.
		finish();
	}
	
	/**
	 * 接收SDK消息
	 */
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			// 修改P2P 设备
			if (modifyFlagEx == fd) {
				if (null != buf && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// Any non-zero ret leaves the screen open so the user can correct the name or
					// address and save again.
					if (0 != ret ) {
						// -30：设备名称已存在，-31：设备地址已存在
						if (-30 == ret ) {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_deviceName_exist);
						} else if (-31 == ret  ) {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_deviceAddress_exist);
						} else if (ACTIVE_RET_OPERATE_SYNC_FAILED == ret ) {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_error_default_syncfailed);
						} else {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_error_default_hint);
						}
					} else {
						// Result code 10 tells the calling screen the modification succeeded
						// before this one closes.
						setResult(ACTIVE_RET_OPERATE_MODIFY_SUCCESS);
						finish();
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			} 
			// 修改DDNS 设备
			else if (modifyFlag == fd) {
				if ( null != buf && !buf.equals("")){
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (0 != ret ) {
						if (-30 == ret ) {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_deviceName_exist);
						} else if (-31 == ret ) {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_deviceAddress_exist);
						} else {
							T.showShort(mfrmModifyDeviceView.getContext(), R.string.device_error_default_hint);
						}
					} else {
						setResult(ACTIVE_RET_OPERATE_MODIFY_SUCCESS);
						finish();
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			}
		} catch (Exception e) {

			// Parse errors, such as a reply without "ret", are only printed, with no toast shown.
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops whichever modify task is still pending when the screen goes away, then marks it as
		// none.
		if (-1 != modifyFlag) {
			BusinessController.getInstance().stopTaskEx(modifyFlag);
			modifyFlag = -1;
		}
		if (-1 != modifyFlagEx) {
			BusinessController.getInstance().stopTaskEx(modifyFlagEx);
			modifyFlagEx = -1;
		}
	}

}
