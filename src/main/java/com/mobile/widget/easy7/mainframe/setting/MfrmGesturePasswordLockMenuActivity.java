/*
 * Gesture password settings menu with three actions. Update opens
 * MfrmModifyGesturePasswordActivity. Clear asks for confirmation, empties the "pattern"
 * preferences, opens MfrmGesturePasswordLockPictureActivity and closes this menu. Back returns
 * result 0 and closes. Each action responds to both its row and its button, which share one branch
 * in onClick.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

public class MfrmGesturePasswordLockMenuActivity extends Activity implements View.OnClickListener {


	private LinearLayout  llGesturePasswordUpdate,llGesturePasswordClear;
	private ImageButton passwordUpdate, passwordClear;
	/**
	 * Opened on the "pattern" file in initView; the editor is created once there and reused by the
	 * clear action.
	 */
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	private Intent intent;
	private ImageView imgSettingGestureMenuBack;
	
	@Override
	protected void onStart() {
		super.onStart();
		// The watermark is added on every start when the module setting enables it.
		boolean show = WaterMarkForModuleUtil.getWaterMaker(MfrmGesturePasswordLockMenuActivity.this);
		if(show){
			new WaterMakerUtil(MfrmGesturePasswordLockMenuActivity.this);
			WaterMakerUtil.addWaterMarkView(MfrmGesturePasswordLockMenuActivity.this, 25);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gesture_password_lockmenu);
		// initView has to run before addListener, which sets listeners on the views it finds.
		initView();
		addListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void addListener() {
		llGesturePasswordUpdate.setOnClickListener(this);
		llGesturePasswordClear.setOnClickListener(this);
		imgSettingGestureMenuBack.setOnClickListener(this);
		passwordUpdate.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
	}

	private void initView() {
		
		// MODE_PRIVATE keeps the "pattern" file readable only by this app.
		sharedPreferences = getSharedPreferences("pattern", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		llGesturePasswordUpdate = (LinearLayout) findViewById(R.id.ll_gesture_password_update);
		passwordUpdate = (ImageButton) findViewById(R.id.imgbtn_gesture_password_update);
		llGesturePasswordClear = (LinearLayout) findViewById(R.id.ll_gesture_password_clear);
		passwordClear = (ImageButton) findViewById(R.id.imgbtn_gesture_password_clear);
		imgSettingGestureMenuBack = (ImageView) findViewById(R.id.img_setting_gesture_menu_back);
		
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// The row and its button do the same thing, so either id opens the clear confirmation.
		if (i == R.id.imgbtn_gesture_password_clear || i == R.id.ll_gesture_password_clear) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.setting_gesture_password_issure));
			builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// clear removes every key in the "pattern" file, not one entry; commit
							// writes it synchronously before the next screen starts.
							editor.clear();
							editor.commit();
							// After clearing, the user is sent to the screen that offers to create
							// a new gesture password, and this menu is closed.
							intent = new Intent(MfrmGesturePasswordLockMenuActivity.this, MfrmGesturePasswordLockPictureActivity.class);
							startActivity(intent);
							finish();
							T.showShort(MfrmGesturePasswordLockMenuActivity.this, getResources().getString(R.string.setting_gesture_password_clearsuccess));
						}
					});
			builder.show();

		} else if (i == R.id.imgbtn_gesture_password_update || i == R.id.ll_gesture_password_update) {
			intent = new Intent(MfrmGesturePasswordLockMenuActivity.this, MfrmModifyGesturePasswordActivity.class);
			startActivity(intent);
		} else if (i == R.id.img_setting_gesture_menu_back) {
			// 0 equals Activity.RESULT_CANCELED, so the caller sees the same result as a plain
			// back press.
			setResult(0);
			finish();

		}
	}


}
