/*
 * A custom view with two menu rows and a back image. Each tap becomes a call on the delegate held
 * by the base view, but only if that delegate implements this view's interface. initViews looks up
 * the three widgets, and addListener makes this view their click listener, so addListener has to
 * run after initViews. initData keeps a non-null first argument as the Host.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

/**   
 * @Description:远程设置录像参数和录像模式界面
 */
public class MfrmRemoteSettingRecordConfigurationView extends BaseView {

	/**录像参数.*/
	private RelativeLayout parameterRl;
	/**录像模式.*/
	private RelativeLayout modeRl;
	/**返回.*/
	private ImageView backImg;
	/**公共数据.*/
	private Host host;
	private MfrmRemoteSettingRecordConfigurationViewDelegate delegate;
	
	public MfrmRemoteSettingRecordConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates straight into this view, so initViews can find the rows by id.
		inflater.inflate(R.layout.activity_mfrmremote_settingrecordconfig_view, this);
	}

	@Override
	public void initData(Object... obj) {
		// A null first argument leaves any previously stored host in place.
		if(obj[0]!=null){
			host=(Host) obj[0];
		}
	}

	@Override
	protected void initViews() {
		parameterRl=(RelativeLayout) findViewById(R.id.rl_parameterconfiguration);
		modeRl=(RelativeLayout) findViewById(R.id.rl_modeconfiguration);
		backImg=(ImageView) findViewById(R.id.img_remote_setting_config_back);
	}

	@Override
	protected void addListener() {
		parameterRl.setOnClickListener(this);
		modeRl.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// Dispatch is by widget id, and ids that don't match are ignored. Each branch repeats the
		// instanceof check, so a delegate of another type gets no call.
		int resID = view.getId();
		if (resID == R.id.rl_parameterconfiguration) {
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickParameConfig();
			}
		} else if (resID == R.id.rl_modeconfiguration) {
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickModeConfig();
			}
		} else if (resID == R.id.img_remote_setting_config_back) {
			if (super.delegate instanceof MfrmRemoteSettingRecordConfigurationViewDelegate) {
				((MfrmRemoteSettingRecordConfigurationViewDelegate) super.delegate).onClickBack();
			}
		}
	}

	/**
	 * Implemented by MfrmRemoteSettingRecordConfigurationController, which starts the channel list
	 * screen for the first two callbacks and closes itself on onClickBack.
	 */
	public interface MfrmRemoteSettingRecordConfigurationViewDelegate {

		public void onClickParameConfig();

		public void onClickModeConfig();

		public void onClickBack();

	}

}
