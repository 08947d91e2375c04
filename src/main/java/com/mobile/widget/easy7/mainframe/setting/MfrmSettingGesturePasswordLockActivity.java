/*
 * Lets the user set a gesture lock pattern by drawing it twice. LockView reports each completed
 * drawing to onFinish. Drawings shorter than 3 characters are rejected, and the first valid one is
 * held in memory. A second drawing equal to it is digested and committed to preferences, then the
 * lock menu screen opens and this one closes. After every drawing, a delayed message clears the
 * lock view. The back image closes the screen with result code 1.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 设置手势密码
 */
public class MfrmSettingGesturePasswordLockActivity extends Activity implements
		LockView.CallBack, View.OnClickListener {

	/**
	 * END is the delay in milliseconds before the lock view is cleared after a drawing, and START
	 * is the message code sent with that delay.
	 */
	private static final long END = 200;
	private static final int START = 0;
	protected LockView lockView;
	/**
	 * Holds the first accepted drawing until it is confirmed. It stays set after a mismatch, so
	 * every later attempt is compared against that first drawing.
	 */
	private String tempPass = null;
	private TextView tvSettingGesturePasswordTip;
	private Intent intent;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor mEditor;
	private TextView titleMenuText;
	private ImageView imgSettingGestureBack;
	@Override
	protected void onStart() {
		super.onStart();
		//水印
		boolean waterMaker = WaterMarkForModuleUtil.getWaterMaker(this);
		if (waterMaker) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this,25);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gesture_password_settinglock);
		initView();
		initOnClickListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initOnClickListener() {
		// Registering the callback is what makes completed drawings arrive in onFinish.
		lockView.setCallBack(this);
		imgSettingGestureBack.setOnClickListener(this);
	}

	private void initView() {
		// The pattern is stored as its digest (see digest) under the key "pattern" in the private
		// preferences file of the same name.
		sharedPreferences = getSharedPreferences("pattern", Activity.MODE_PRIVATE);
		mEditor = sharedPreferences.edit();
		lockView = (LockView) findViewById(R.id.lock_view);
		tvSettingGesturePasswordTip = (TextView)findViewById(R.id.tv_setting_gesturepassword_tip);
		imgSettingGestureBack = (ImageView)findViewById(R.id.img_setting_gesture_back);
	}

	public void onFinish(String password) {
		// The length is that of the string LockView produces. A drawing of length 1 or 2 is
		// rejected at either step and never changes tempPass.
		if(password.length()<3){
			lockView.setError();
			Toast.makeText(MfrmSettingGesturePasswordLockActivity.this, getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
		} else if(tempPass!=null){
			if(tempPass.equals(password)){
				// commit writes synchronously before the menu screen is started, so the new value
				// is already stored when that screen runs.
				mEditor.putString("pattern",digest(password));
				mEditor.commit();
				intent = new Intent(MfrmSettingGesturePasswordLockActivity.this, MfrmGesturePasswordLockMenuActivity.class);
				startActivity(intent);
				finish();
				Toast.makeText(MfrmSettingGesturePasswordLockActivity.this, getResources().getString(R.string.setting_gesture_password_toastsuccess), Toast.LENGTH_SHORT).show();
			}else{
				lockView.setError();
				Toast.makeText(MfrmSettingGesturePasswordLockActivity.this, getResources().getString(R.string.setting_gesture_password_toastfailure), Toast.LENGTH_SHORT).show();
			}
		}else{
			// The first valid drawing is kept only in memory, and the tip text switches to ask for
			// confirmation.
			tempPass = password;
			tvSettingGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_confrim));
		}
				 // This runs after every branch. 200 ms later the handler clears the drawn
				 // pattern, so the error or success state is visible briefly before the view
				 // resets.
				 new Handler(new Handler.Callback() {
							public boolean handleMessage(Message msg) {
								lockView.resetView();
								return false;
							}
						}).sendEmptyMessageDelayed(START, END);

		
		
	}

	/**
	 * The SHA-256 digest of a pattern in hex: the preferences keep this, never the pattern itself.
	 */
	static String digest(String password) {
		// UTF-8 fixes the bytes whatever the platform default is. Each byte prints as two
		// lowercase hex digits, with negative bytes taken as unsigned, so -1 becomes "ff" and the
		// result is always 64 characters.
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) {
		// Leaving by the back image returns result code 1 and saves nothing, even when a first
		// drawing is being held.
		setResult(1);
		finish();
	}

}
