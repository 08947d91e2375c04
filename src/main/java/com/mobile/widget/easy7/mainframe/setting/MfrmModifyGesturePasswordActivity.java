/*
 * Lets the user set a new gesture password by drawing it twice on a LockView, which reports each
 * finished pattern to onFinish. tempPass carries the first drawing between the two steps; a wrong
 * second drawing keeps it, so the user repeats only the confirmation. After every pattern,
 * accepted or not, the drawing is reset END milliseconds later. The back image just closes the
 * screen without saving.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.app.Activity;
import android.content.Context;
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

/**
 * Two-step gesture entry: the first pattern is held and the second must equal it before it is
 * saved, as its digest, under "pattern".
 */
public class MfrmModifyGesturePasswordActivity extends Activity implements LockView.CallBack, View.OnClickListener
{

	private static final long	END		= 200;
	private static final int	START	= 0;
	private String				tempPass;
	SharedPreferences			sharedPreferences;
	SharedPreferences.Editor	mEditor;

	protected LockView			lockView;
	private TextView			tvModifyGesturePasswordTip;
	private ImageView			imgModifyGestureBack;

	@Override
	protected void onStart()
	{
		super.onStart();
		// The watermark is added on every start when the module setting asks for it.
		boolean showWaterMarker = WaterMarkForModuleUtil.getWaterMaker(MfrmModifyGesturePasswordActivity.this);
		if (showWaterMarker)
		{
			new WaterMakerUtil(MfrmModifyGesturePasswordActivity.this);
			WaterMakerUtil.addWaterMarkView(MfrmModifyGesturePasswordActivity.this, 25);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_gesture_password_modify);
		// A null tempPass means the next pattern is taken as the first drawing.
		tempPass = null;
		initView();
		initOnClickListener();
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

	private void initOnClickListener()
	{
		lockView.setCallBack(this);
		imgModifyGestureBack.setOnClickListener(this);

	}

	private void initView()
	{
		sharedPreferences = getSharedPreferences("pattern", Context.MODE_PRIVATE);// 私有数据
		mEditor = sharedPreferences.edit();
		lockView = (LockView) this.findViewById(R.id.lock_view);
		tvModifyGesturePasswordTip = (TextView) this.findViewById(R.id.tv_modify_gesturepassword_tip);
		imgModifyGestureBack = (ImageView) findViewById(R.id.img_modify_gesture_back);
	}

	@Override
	public void onFinish(String password)
	{
		// Patterns shorter than three characters are rejected in either step, leaving tempPass
		// unchanged.
		if (password.length() < 3)
		{
			lockView.setError();
			Toast.makeText(MfrmModifyGesturePasswordActivity.this, getResources().getString(R.string.setting_gesture_password_toasttip), Toast.LENGTH_SHORT).show();
		}
		else
		{
			if (tempPass != null)
			{
				if (tempPass.equals(password))
				{
					// Written to the same preferences file the device-login screen clears after a
					// successful login.
					mEditor.putString("pattern", MfrmSettingGesturePasswordLockActivity.digest(password));
					mEditor.commit();
					this.finish();
					Toast.makeText(MfrmModifyGesturePasswordActivity.this, getResources().getString(R.string.setting_gesture_password_toastsuccess), Toast.LENGTH_SHORT).show();
				}
				else
				{
					lockView.setError();
					Toast.makeText(MfrmModifyGesturePasswordActivity.this, getResources().getString(R.string.setting_gesture_password_toastfailure), Toast.LENGTH_SHORT).show();
				}

			}
			else
			{
				tempPass = password;
				tvModifyGesturePasswordTip.setText(getResources().getString(R.string.setting_gesture_password_confrim));
			}
		}
		// Runs for every outcome, so the error state or drawn path is cleared after END
		// milliseconds, even while the screen is finishing.
		new Handler(new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				lockView.resetView();
				return false;
			}
		}).sendEmptyMessageDelayed(START, END);
	}

	@Override
	public void onClick(View v)
	{
		finish();
	}
}
