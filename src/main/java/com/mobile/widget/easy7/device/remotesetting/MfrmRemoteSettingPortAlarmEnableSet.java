/*
 * Reads and writes the on/off enable setting of one alarm port on a host. P2P connections take an
 * asynchronous task path, and every other connection type takes a synchronous SDK call. onCreate
 * reads the Host and the port index from the intent, binds the widgets and fetches the current
 * value. Tapping the switch flips isEnable and the image first, then sends the new value, and most
 * failure paths flip it back. Asynchronous replies reach MessageNotify and are matched by the task
 * handles in getPortAlarmEnableFd and setPortAlarmEnableFd. onDestroy stops any handle still held.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

/**
 * 设置主机端口报警启用参数界面.
 * 
 */
public class MfrmRemoteSettingPortAlarmEnableSet extends Activity implements View.OnClickListener,MessageCallBackController.MessageCallBackControllerListener {

	/** 主机. */
	private Host host;
	
	/** 返回显示按钮. */
	private ImageView backImg;
	
	/** 端口报警启用按钮. */
	private ImageView portAlarmEnableImg;
	
	/** 端口号. */
	private int portNum = -1; 
	
	/** 标题文本. */
	private TextView titleNameText;
	
	/** 设置端口参数功能号. */
	private int setPortAlarmEnableFd = -1;
	
	/** 获取端口参数功能号. */
	private int getPortAlarmEnableFd = -1;
	
	/** 设置、获取参数, 圆形进度条. */
	private CircleProgressBarView circleProgressBarView;
	
	/** sdk回调处理. */
	private MessageCallBackController messageCallBack;
	
	/** 启用状态. */
	private boolean isEnable = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotesetting_device_port_alarm_enable_set_view);
		getBundleData();
		initViews();
		addListener();
		// Has to exist before the fetch below, because the P2P path passes it to sdkGetConfigEx as
		// the reply target.
		messageCallBack = new MessageCallBackController(this);
		if(host.getiConnType() == ConnType.P2P.getValue()){
			getP2pPortAlarmEnable();
		}else{
			getDDNSPortAlarmEnable();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 获取传送过来的数据.
	 */
	private void getBundleData(){
		// If the intent has extras but no "PortNum" key, Bundle.getInt returns 0. Without extras,
		// portNum stays -1 and host stays null.
		Bundle mbundle = getIntent().getExtras();
		if (mbundle != null) {
			host = (Host) mbundle.getSerializable("Host");
			portNum = mbundle.getInt("PortNum");
		}
	}
	
	/**
	 * 初始化控件.
	 */
	private void initViews() {
		portAlarmEnableImg = (ImageView)findViewById(R.id.img_port_alarm_enable);
		backImg = (ImageView)findViewById(R.id.img_remotesetting_device_port_alarm_enable_set_top_return);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.port_alarm_circle_progress_bar_view);
		titleNameText = (TextView)findViewById(R.id.tv_remotesetting_title_name);
		
		// The shown port number is one-based. For example, portNum 0 gives the caption, " - ", the
		// port label and then "1".
		if (host != null && portNum >= 0) {
			titleNameText.setText(host.getStrCaption()
					+ " - "
					+ getResources().getString(
							R.string.remote_setting_menu_port)
					+ (portNum + 1));
		}
	}

	/**
	 * 添加事件.
	 */
	private void addListener(){
		backImg.setOnClickListener(this);
		portAlarmEnableImg.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		int resID = v.getId();
		// The state flips before sending because both set methods read isEnable to choose the
		// value sent. Their failure branches call changeEnableStatus again to undo the flip.
		if(resID == R.id.img_port_alarm_enable){
			changeEnableStatus();
			if (host.getiConnType() == ConnType.P2P.getValue()) {
				setP2pPortAlarmEnable();
			}else{
				setDDNSPortAlarmEnable();
			}
		}else if(resID == R.id.img_remotesetting_device_port_alarm_enable_set_top_return){
			finish();
		}
		
	}


	/**
	 * 获取P2P端口报警启用参数.
	 */
	private void getP2pPortAlarmEnable() {
		// A missing logon handle or a non-zero sdkIsLogon result only shows a toast. Unlike the
		// DDNS read, this path leaves the screen open with no request sent.
		int logonHostfd = LogonController.getInstance().getLogonFd(this.host.getStrId());
		if (logonHostfd == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
		}else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0){
			T.showShort(this, getResources().getText(R.string.cannot_set));
		}else {
			circleProgressBarView.showProgressBar();
			ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
			configAlarmEnable.setType(5);
			// Stops an earlier read task and clears its handle, so only the newest task's replies
			// match in MessageNotify.
			if(getPortAlarmEnableFd != -1){
				BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
				getPortAlarmEnableFd = -1;
			}
			// The request index is portNum + 1; for example, portNum 2 sends 3. The value arrives
			// later in MessageNotify through messageCallBack.
			getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(logonHostfd, portNum + 1, 2, configAlarmEnable, messageCallBack);
			// -1 means no task was created, so the screen reports the failure and closes.
			if(getPortAlarmEnableFd == -1){
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
				circleProgressBarView.hideProgressBar();
				finish();
			}else {
				// A non-zero result from startTask is treated the same as a failed task creation.
				int iRet = BusinessController.getInstance().startTask(getPortAlarmEnableFd);
				if (iRet != 0) {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
					circleProgressBarView.hideProgressBar();
					finish();
				}
			}
		}
	}
	
	/**
	 * 设置P2P报警启用参数.
	 */
	private void setP2pPortAlarmEnable() {
		// Each early exit calls changeEnableStatus to undo the flip that onClick made.
		int logonHostfd = LogonController.getInstance().getLogonFd(this.host.getStrId());
		if (logonHostfd == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
			changeEnableStatus();
		}else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0){
			T.showShort(this, getResources().getText(R.string.cannot_set));
			changeEnableStatus();
		}else {
			ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
			configAlarmEnable.setType(5);
			if(isEnable){
				configAlarmEnable.setEnable(1);
			}else{
				configAlarmEnable.setEnable(0);
			}
			if(setPortAlarmEnableFd != -1){
				BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
				setPortAlarmEnableFd = -1;
			}
			// The spinner is shown only after both logon checks pass. MessageNotify or the failure
			// branches below hide it.
			circleProgressBarView.showProgressBar();
			// The success toast for this path is shown in MessageNotify once the reply arrives.
			setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(logonHostfd, portNum + 1, 1, configAlarmEnable, messageCallBack);
			if(setPortAlarmEnableFd == -1){
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
				changeEnableStatus();
				circleProgressBarView.hideProgressBar();
			}else {
				int iRet = BusinessController.getInstance().startTask(setPortAlarmEnableFd);
				if (iRet != 0) {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
					changeEnableStatus();
					circleProgressBarView.hideProgressBar();
				}
			}
		}
	}
	
	/**
	 * 获取DDNS报警启用参数.
	 */
	private void getDDNSPortAlarmEnable() {
		// A blocking call that fills configAlarmEnable in place; a return of 0 means the value was
		// read.
		circleProgressBarView.showProgressBar();
		int logonHostfd = LogonController.getInstance().getLogonFd(this.host.getStrId());
		if (logonHostfd == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			finish();
		}else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0){
			T.showShort(this, getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			finish();
		}else {
			ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
			configAlarmEnable.setType(5);
			int iRet = BusinessController.getInstance().sdkGetConfig(logonHostfd, portNum + 1, 2, configAlarmEnable);
			if(iRet == 0){
				// Only an enable value of exactly 1 counts as on; any other value shows the off
				// image.
				if(configAlarmEnable.getEnable().longValue() == 1L){
					isEnable = true;
					portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
					circleProgressBarView.hideProgressBar();
				}else{
					isEnable = false;
					portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
					circleProgressBarView.hideProgressBar();
				}
			}else{
				// A non-zero return closes the screen without a toast.
				circleProgressBarView.hideProgressBar();
				finish();
			}
		}
	}
	
	/**
	 * 设置DDNS报警启用参数.
	 */
	private void setDDNSPortAlarmEnable() {
		// Blocking counterpart of setP2pPortAlarmEnable. The result is known on return, so the
		// toast and any revert happen here and not in MessageNotify.
		circleProgressBarView.showProgressBar();
		int logonHostfd = LogonController.getInstance().getLogonFd(this.host.getStrId());
		if (logonHostfd == -1) {
			T.showShort(this, getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			changeEnableStatus();
		}else if (BusinessController.getInstance().sdkIsLogon(logonHostfd) != 0){
			T.showShort(this, getResources().getText(R.string.cannot_set));
			circleProgressBarView.hideProgressBar();
			changeEnableStatus();
		}else {
			ConfigAlarmEnable configAlarmEnable = new ConfigAlarmEnable();
			configAlarmEnable.setType(5);
			if(isEnable){
				configAlarmEnable.setEnable(1);
			}else{
				configAlarmEnable.setEnable(0);
			}
			int iRet = BusinessController.getInstance().sdkSetconfig(logonHostfd, portNum + 1, 1, configAlarmEnable);
			if(iRet == 0){
				circleProgressBarView.hideProgressBar();
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
			}else{
				// Undoes the flip from onClick so the image matches what the device kept.
				changeEnableStatus();
				circleProgressBarView.hideProgressBar();
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
			}
		}
	}
	
	/**
	 * 改变启用状态.
	 */
	private void changeEnableStatus() {
		// The only place that sets isEnable and the image together, which keeps the two in step.
		if(isEnable){
			isEnable = false;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
		}else{
			isEnable = true;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops each task still held and resets its handle to -1.
		if(this.getPortAlarmEnableFd != -1){
			BusinessController.getInstance().stopTask(this.getPortAlarmEnableFd);
			this.getPortAlarmEnableFd = -1;
		}
		if(this.setPortAlarmEnableFd != -1){
			BusinessController.getInstance().stopTask(this.setPortAlarmEnableFd);
			this.setPortAlarmEnableFd = -1;
		}
	}
	
	
	/**
	 * Replies are routed by comparing fd with the two stored handles; any other fd is ignored. A
	 * "ret" of 0 means success, and for a read, "content"."enabled" equal to 1 means on. Parse
	 * errors or missing keys are caught and printed.
	 */
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			if(fd == getPortAlarmEnableFd){
				circleProgressBarView.hideProgressBar();
				if(buf != null && !"".equals(buf)){
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret == 0){
						JSONObject objContent = (JSONObject) jsonObject.get("content");
						if(objContent.getInt("enabled") == 1){
							isEnable = true;
							portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
						}else{
							portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
							isEnable = false;
						}
					}else{
						T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
						// A read that fails on the device closes the screen, the same as a failed
						// request.
						finish();
					}
				}else {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
					finish();
				}
			}else if(fd == setPortAlarmEnableFd){
				circleProgressBarView.hideProgressBar();
				if(buf != null && !"".equals(buf)){
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if(ret == 0){
						T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
					}else{
						T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
						// A rejected write reverts the switch to its state before the tap.
						changeEnableStatus();
					}
				}else{
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
