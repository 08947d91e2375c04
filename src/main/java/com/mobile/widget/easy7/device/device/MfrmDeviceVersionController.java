/*
 * Activity screen that reads a device's current firmware versions, looks up the latest available
 * versions, shows both, and on a confirmed upgrade pushes the new version to the device and then
 * records it. Each step is an asynchronous SDK task whose fd is stored in one of four fields, with
 * -1 meaning no task. All replies arrive in MessageNotify, which picks the branch by comparing the
 * reply's fd with those fields. The chain runs: the current-version query, then getNewVersion's
 * lookup, then showVersionInfo; on upgrade it runs updateDeviceVersion, then
 * modifyDeviceVersionEx, then close. onClickBack and onDestroy stop whichever tasks are still
 * pending.
 */
package com.mobile.widget.easy7.device.device;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.common.po.DeviceVersion;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceVersionController extends BaseController implements
		MfrmDeviceVersionView.MfrmDeviceVersionDelegate {
	// 设备版本视图
	private MfrmDeviceVersionView mfrmDeviceVersion;
	// 当前设备版本信息
	private DeviceVersion curVersion = new DeviceVersion();
	// 新版本信息
	private DeviceVersion newVersion = new DeviceVersion();
	/**
	 * Read from the "Host" extra in getBundleData; its id is used to look up the logon handle
	 * before every device command.
	 */
	private Host host;
	/**
	 * Host caption, captured once in getBundleData and passed to showVersionInfo for display.
	 */
	private String devName;

	// 当前设备版本信息Fd
	private int getDeviceVersionfd = -1;
	// 升级按钮Fd
	private int updatefd = -1;
	// 升级修改Fd
	private int modifyDeviceVersionfd = -1;
	// 获取新版本号Fd
	private int getLatestVersionfd = -1;

	/**
	 * Binds the view and registers this controller as its delegate before starting the version
	 * query, since the view's back and upgrade clicks call the delegate.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_update_controller);
		mfrmDeviceVersion = (MfrmDeviceVersionView) findViewById(R.id.deviceVersionMfrm);
		mfrmDeviceVersion.setDelegate(this);
		getDeviceVersionInfo();

	}

	@Override
	protected void getBundleData() {
		Bundle bundle = this.getIntent().getExtras();
		// With no extras, host and devName stay null.
		if (null == bundle) {
			L.e("bundle == null");
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		devName = host.getStrCaption();
	}

	/**
	 * 获取设备版本信息
	 */
	private void getDeviceVersionInfo() {
		// A logon handle of -1 means there is no session for this host, so the screen reports it
		// cannot get info and closes instead of sending a command.
		int logonFd = LogonController.getInstance()
				.getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this,
					getResources().getString(R.string.device_detail_cannot_get_info));
			onClickBack();
			return;
		}
		// Stops any earlier query first so only one current-version task is tracked; its fd is
		// reset before the new one is stored.
		if (-1 != getDeviceVersionfd) {
			BusinessController.getInstance().stopTask(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}
		// Spinner shown here is hidden on each failure path below, or by MessageNotify when the
		// reply arrives.
		mfrmDeviceVersion.circleProgressBarView.showProgressBar();
		// 12：获取设备版本命令
		getDeviceVersionfd = BusinessController.getInstance().sdkGetConfigEx(
				logonFd, 0, 12, curVersion,
				messageCallBack);
		// -1 means the task could not be created; curVersion was passed as the target object for
		// the query.
		if (-1 == getDeviceVersionfd) {
			if (null != mfrmDeviceVersion.circleProgressBarView) {
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
		} else {
			// A created task still has to be started; a non-zero result means it did not start, so
			// the spinner is removed and failure shown.
			if (0 != BusinessController.getInstance().startTask(
					getDeviceVersionfd)) {
				if (null != mfrmDeviceVersion.circleProgressBarView) {
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
			}
		}
	}

	/**
	 * Called from MessageNotify with the "content" object of a successful current-version reply:
	 * copies the device's types and versions into curVersion, then creates a lookup task for the
	 * latest versions, whose reply arrives under getLatestVersionfd.
	 */
	private void getNewVersion(JSONObject contentObject) {
		// Stopping and resetting first also guarantees getLatestVersionfd is -1 if parsing below
		// throws.
		if (-1 != getLatestVersionfd) {
			BusinessController.getInstance().stopTask(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
		
		try {
			curVersion.setDev_type(contentObject.getInt("devtype"));
			curVersion.setIeType(contentObject.getInt("ietype"));
			curVersion.setWgType(contentObject.getInt("wgtype"));
			curVersion.setUiType(contentObject.getInt("uitype"));
			curVersion.setVersion(contentObject.getString("version"));
			curVersion.setWgVersion(contentObject.getString("wg_version"));
			
			getLatestVersionfd = BusinessController.getInstance()
					.haveNewVersion(contentObject.getInt("devtype"),
							contentObject.getString("version"),
							contentObject.getInt("ietype"),
							contentObject.getString("ie_version"),
							contentObject.getInt("wgtype"),
							contentObject.getString("wg_version"),
							contentObject.getInt("uitype"),
							contentObject.getString("ui_version"),
							messageCallBack);
		
		} catch (JSONException e) {
			// A missing key or wrong type ends parsing here with getLatestVersionfd still -1, so
			// the failure toast below is shown.
			e.printStackTrace();
		}
		
		if (-1 == getLatestVersionfd) {
			T.showShort(this,
					getResources().getString(R.string.device_get_version_fail));
		} else {
			// Start failure is only logged; the spinner was already hidden by MessageNotify before
			// this method ran.
			if (0 != BusinessController.getInstance().startTask(
					getLatestVersionfd)) {
				L.e("!startTask");
			}
		}
	}
	
	/**
	 * 返回
	 */
	@Override
	public void onClickBack(){
		// Stops every pending task with stopTaskEx before closing, so no reply is delivered to a
		// finished screen; also reached after a logon failure and after a successful upgrade
		// record.
		if (-1 != getDeviceVersionfd) {
			BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}
		if (-1 != updatefd) {
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}
		if (-1 != modifyDeviceVersionfd) {
			BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}
		if (-1 != getLatestVersionfd) {
			BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back press is handled here, so holding the key does not run the close
		// sequence repeatedly; repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击升级按钮
	 */
	@Override
	public void onClickUpdate() {
		// Reached from the view's confirmation dialog, only after the user taps the positive
		// button.
		updateDeviceVersion();
	}
	
	/**
	 * 升级设备版本
	 */
	private void updateDeviceVersion(){
		// Same logon check as the version query: without a session the screen closes.
		int logonFd = LogonController.getInstance()
				.getLogonFd(host.getStrId());
		if (logonFd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannot_get_info));
			onClickBack();
			return;
		}
		if (-1 != updatefd) {
			BusinessController.getInstance().stopTask(updatefd);
			updatefd = -1;
		}
		// Spinner is hidden by the failure paths below or by MessageNotify's upgrade branch.
		mfrmDeviceVersion.circleProgressBarView.showProgressBar();
		// 13：设置设备版本（升级）命令
		updatefd = BusinessController.getInstance().sdkSetconfigEx(logonFd, 0, 13, newVersion, messageCallBack);
		// newVersion, sent as the upgrade payload, is filled by MessageNotify from the
		// latest-version reply.
		if (-1 == updatefd) {
			if (null != mfrmDeviceVersion.circleProgressBarView) {
				mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.device_update_failed));
		} else {
			if (0 != BusinessController.getInstance().startTask(updatefd)) {
				if (null != mfrmDeviceVersion.circleProgressBarView) {
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.device_update_failed));
			}
		}
	}
	
	/**
	 * 接收SDK消息
	 */
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		
		// Any exception, including a missing JSON key or a "content" that is not an object, is
		// caught below and only printed, leaving the screen in its current state.
		try {
			if (getDeviceVersionfd == fd) {
				if (null != mfrmDeviceVersion.circleProgressBarView) {
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				// An empty or null reply is only logged; the spinner has already been hidden.
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (0 == ret) {
						JSONObject contentObject = (JSONObject) jsonObject.get("content");
						// A type of -1 for any of the three parts is treated as a failed read, and
						// the latest-version lookup is not started.
						if (contentObject.getInt("ietype") == -1 ||
								contentObject.getInt("wgtype") == -1 ||
								contentObject.getInt("uitype") == -1) {
							
							T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
							
						}else {
							// Chains into the latest-version lookup using the fields just read.
							getNewVersion(contentObject);
						}
						
					} else {
						T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
					}
				} else {
					L.e("MessageNotify buf == null");
				}
				
			} else if (updatefd == fd) {
				// The spinner is hidden here even though a second task, recording the new version,
				// may still be started below.
				if (null != mfrmDeviceVersion.circleProgressBarView) {
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (0 == ret) {
						// After the device accepts the upgrade, this records newVersion's types
						// and versions against the host id; the reply comes back under
						// modifyDeviceVersionfd.
						modifyDeviceVersionfd = BusinessController.getInstance().modifyDeviceVersionEx(host.getStrId(), newVersion.getDev_type(), newVersion.getVersion(),
								newVersion.getIeType(), newVersion.getIeVersion(), newVersion.getWgType(), newVersion.getWgVersion(), newVersion.getUiType(), 
								newVersion.getUiVersion(), messageCallBack);
						if (-1 == modifyDeviceVersionfd) {
							T.showShort(this, getResources().getString(R.string.device_get_device_version_fail));
						} else {
							// Start failure is only logged, with no toast.
							if (0 != BusinessController.getInstance().startTask(modifyDeviceVersionfd)) {
								L.e("!startTask");
							}
						}
					}else {
						T.showShort(this, getResources().getString(R.string.device_update_failed));
					}
				}else {
					L.e("MessageNotify buf == null");
				}
			} else if (modifyDeviceVersionfd == fd) {
				if (null != mfrmDeviceVersion.circleProgressBarView) {
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// Success shows the upgrade-started message and closes via onClickBack, which
					// also stops any tasks still pending.
					if (0 == ret) {
						T.showShort(this, getResources().getString(R.string.device_update_start));
						onClickBack();
					} else {
						T.showShort(this, getResources().getString(R.string.device_update_failed));
					}
				}else {
					L.e("MessageNotify buf == null");
				}
			} else if (getLatestVersionfd == fd) {
				if (null != mfrmDeviceVersion.circleProgressBarView) {
					mfrmDeviceVersion.circleProgressBarView.hideProgressBar();
				}
				if (null != buf && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// A non-zero ret here is ignored without a message, and the new-version fields
					// stay empty.
					if (0 == ret) {
						JSONObject contentObject = (JSONObject) jsonObject.get("content");
						
						// The lookup reply uses different keys from the device reply: kernel_*
						// fills version and device type, and ie_/wg_/ui_ fill the other parts.
						newVersion.setVersion(contentObject.getString("kernel_version"));
						newVersion.setWgVersion(contentObject.getString("wg_version"));
						newVersion.setIeVersion(contentObject.getString("ie_version"));
						newVersion.setUiVersion(contentObject.getString("ui_version"));
						
						newVersion.setIeType(contentObject.getInt("ie_type"));
						newVersion.setWgType(contentObject.getInt("wg_type"));
						newVersion.setUiType(contentObject.getInt("ui_type"));	
						newVersion.setDev_type(contentObject.getInt("kernel_type"));	
						
						// kernel_description wins when non-empty, otherwise wg_description is
						// used; both are stored as the wg description. getString throws on a
						// missing key, so an absent kernel_description skips showVersionInfo
						// entirely.
						if (contentObject.getString("kernel_description") != null &&
								!"".equals(contentObject.getString("kernel_description"))) {
							// The regex matches a literal backslash followed by n, and the
							// replacement yields a real newline, so "fix A\nfix B" sent as text
							// becomes two lines.
							newVersion.setWgDescription(contentObject.getString("kernel_description").replaceAll("\\\\n", "\\\n"));
							
						}else if (contentObject.getString("wg_description") != null &&
								!"".equals(contentObject.getString("wg_description"))) {
							newVersion.setWgDescription(contentObject.getString("wg_description").replaceAll("\\\\n", "\\\n"));
						}
						
						mfrmDeviceVersion.showVersionInfo(devName, curVersion, newVersion);
					}
				} else {
					L.e("MessageNotify buf == null");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This screen takes no action on this notification channel.
	 */
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Same stop sequence as onClickBack; after onClickBack has run, every fd is already -1, so
		// nothing is stopped twice.
		if (-1 != getDeviceVersionfd) {
			BusinessController.getInstance().stopTaskEx(getDeviceVersionfd);
			getDeviceVersionfd = -1;
		}
		if (-1 != updatefd) {
			BusinessController.getInstance().stopTaskEx(updatefd);
			updatefd = -1;
		}
		if (-1 != modifyDeviceVersionfd) {
			BusinessController.getInstance().stopTaskEx(modifyDeviceVersionfd);
			modifyDeviceVersionfd = -1;
		}
		if (-1 != getLatestVersionfd) {
			BusinessController.getInstance().stopTaskEx(getLatestVersionfd);
			getLatestVersionfd = -1;
		}
	}

}
