/*
 * Offers to create a gesture password. The create row and the create button both start
 * MfrmSettingGesturePasswordLockActivity for a result with request code 0. When that activity
 * returns result code 0 this screen closes as well. The back image returns result 10 and closes.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;

public class MfrmGesturePasswordLockPictureActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout rlSettingPasswordCreat;
	private Button btnSetingGesturePassword;
	private Intent intent;
	private ImageView imgEditGestureBack;
	
	@Override
	protected void onStart() {
		super.onStart();
		boolean show = WaterMarkForModuleUtil.getWaterMaker(MfrmGesturePasswordLockPictureActivity.this);
		if(show){
			new WaterMakerUtil(MfrmGesturePasswordLockPictureActivity.this);
			WaterMakerUtil.addWaterMarkView(MfrmGesturePasswordLockPictureActivity.this, 25);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The layout must be set before initView looks up views, and initView before listeners
			// are attached.
			setContentView(R.layout.activity_gesture_password_lockpicture);
			initView();
			initClickListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	private void initClickListener()
	{
		btnSetingGesturePassword.setOnClickListener(this);
		imgEditGestureBack.setOnClickListener(this);
		rlSettingPasswordCreat.setOnClickListener(this);
	}

	private void initView()
	{
		rlSettingPasswordCreat = (RelativeLayout) findViewById(R.id.btn_setting_password_creat);
		btnSetingGesturePassword = (Button) findViewById(R.id.btn_seting_GesturePassword);
		imgEditGestureBack = (ImageView) findViewById(R.id.img_edit_gesture_back);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.btn_setting_password_creat || i == R.id.btn_seting_GesturePassword) {
			intent = new Intent(MfrmGesturePasswordLockPictureActivity.this, MfrmSettingGesturePasswordLockActivity.class);
			// Started for a result so that onActivityResult can close this screen when setup ends
			// with result 0.
			startActivityForResult(intent, 0);
		} else if (i == R.id.img_edit_gesture_back) {
			// 10 is a custom result code, distinct from RESULT_CANCELED (0) and RESULT_OK (-1).
			setResult(10);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode. Since RESULT_CANCELED is 0, this screen
		// also closes when the started activity ends without setting a result, for example on a
		// back press.
		if(resultCode == 0){
			finish();
		}
	}
}
