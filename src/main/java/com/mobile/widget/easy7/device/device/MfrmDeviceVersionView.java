/*
 * Custom view for the device version screen: it inflates the layout, binds the version text fields
 * and buttons, and forwards back clicks and confirmed upgrade clicks to a delegate. The controller
 * fills the text through showVersionInfo and drives the public progress spinner directly.
 * setDelegate must be called before the user can click, because the click handlers call the
 * delegate without a null check.
 */
package com.mobile.widget.easy7.device.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.DeviceVersion;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class MfrmDeviceVersionView extends BaseView {

	private ImageView backImg;
	private TextView devCoreVersionNumTxt, devPluginsVersionNumTxt, 
	devNewCoreVersionNumTxt, devNewPluginsVersionNumTxt, devNewPluginsVersionInfoTxt;
	private Button updateImgBtn;
	/**
	 * Public so the controller can show and hide the spinner around each SDK task.
	 */
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Held in a field so the cancel button's listener can reach the dialog it belongs to.
	 */
	private Dialog dialog;

	// 代理委托
	private MfrmDeviceVersionDelegate delegate;

	public MfrmDeviceVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflating with this view as the root attaches the layout's children directly to it, so
		// findViewById in initViews finds them.
		view = inflate.inflate(R.layout.activity_device_update, this);
	}

	/**
	 * Takes no data; the version text is supplied later through showVersionInfo.
	 */
	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.imgbtn_version_back);
		updateImgBtn = (Button) findViewById(R.id.btn_version_update);
		devCoreVersionNumTxt = (TextView) findViewById(R.id.txt_device_core_version_number);
		devPluginsVersionNumTxt = (TextView) findViewById(R.id.txt_device_plugins_version_number);
		devNewCoreVersionNumTxt = (TextView) findViewById(R.id.txt_device_new_core_number);
		devNewPluginsVersionNumTxt = (TextView) findViewById(R.id.txt_device_plugins_number);
		devNewPluginsVersionInfoTxt = (TextView) findViewById(R.id.txt_device_new_plugins_info);
		// The description field below is given a scrolling movement method so long release notes
		// can be scrolled inside the text box.
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_version);
		
		// 设置TextView滚动条
		devNewPluginsVersionInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		updateImgBtn.setOnClickListener(this);
	}

	/**
	 * Back goes straight to the delegate; upgrade first asks for confirmation, and only the
	 * positive button reaches onClickUpdate.
	 */
	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.imgbtn_version_back) {
			// 点击返回
			delegate.onClickBack();
		} else if (id == R.id.btn_version_update) {
			// 点击更新同步
			dialog = new AlertDialog.Builder(context).setTitle(R.string.device_detail_version_update).
					setPositiveButton(R.string.normal_sure, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							delegate.onClickUpdate();
						}
					}).setNegativeButton(R.string.normal_cancel, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							// Cancel only hides the dialog; no delegate call is made.
							dialog.hide();
						}
					}).create();
			
			dialog.show();
		}
	}

	/**
	 * 设置提供显示设备版本信息方法
	 * @param devName 设备名称
	 * @param curVersion 当前版本对象
	 * @param newVersion 最新版本对象
	 */
	public void showVersionInfo(String devName, DeviceVersion curVersion, DeviceVersion newVersion){
		// Each version object is checked separately, so either half can be shown without the
		// other. Only the core and wg versions and the wg description are displayed.
		if (null != curVersion) {
			devCoreVersionNumTxt.setText(curVersion.getVersion());
			devPluginsVersionNumTxt.setText(curVersion.getWgVersion());
		}
		if (null != newVersion) {
			devNewCoreVersionNumTxt.setText(newVersion.getVersion());
			devNewPluginsVersionNumTxt.setText(newVersion.getWgVersion());
			devNewPluginsVersionInfoTxt.setText(newVersion.getWgDescription());
		}
	}

	/**
	 * 设置业务逻辑监听
	 * @param delegate
	 */
	public void setDelegate(MfrmDeviceVersionDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 设置业务逻辑接口
	 */
	public interface MfrmDeviceVersionDelegate {
		/**
		 * 返回
		 */
		public void onClickBack();
		/**
		 * 更新同步
		 */
		public void onClickUpdate();
	}

}
