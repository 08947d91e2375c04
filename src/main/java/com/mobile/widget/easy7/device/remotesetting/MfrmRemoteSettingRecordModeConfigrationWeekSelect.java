/*
 * Shows seven weekday rows, and a tap on any row ends the activity at once. It returns a result
 * code from 11 for Monday to 17 for Sunday, plus a "Week" extra holding that day's name from
 * string resources. A touch that no view consumes closes the activity with code 1 and no data. No
 * selection state is kept, since each click builds a new Intent and Bundle.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;

/**
 * 录像活动时间段星期点击事件
 */
public class MfrmRemoteSettingRecordModeConfigrationWeekSelect extends Activity implements View.OnClickListener {

	private LinearLayout llRemoteSettingRecordModeMonday;
	private LinearLayout llRemoteSettingRecordModeTuesday;
	private LinearLayout llRemoteSettingRecordModeWednesday;
	private LinearLayout llRemoteSettingRecordModeThursday;
	private LinearLayout llRemoteSettingRecordModeFriday;
	private LinearLayout llRemoteSettingRecordModeSaturday;
	private LinearLayout llRemoteSettingRecordModeSunday;

	/**
	 * These two fields are reassigned on every click and hold only the result being sent.
	 */
	private Bundle bundle;
	private Intent intent;
	
	/**
	 * Each day's code is one higher than the previous day's, so a day's offset from Monday is its
	 * code minus 11. For example, Wednesday is 13 − 11 = 2.
	 */
	private int SELECT_WEEK_MONDAY = 11;
	private int SELECT_WEEK_TUESDAY = 12;
	private int SELECT_WEEK_WEDNESDAY = 13;
	private int SELECT_WEEK_THURSDAY = 14;
	private int SELECT_WEEK_FRIDAY = 15;
	private int SELECT_WEEK_SATURDAY = 16;
	private int SELECT_WEEK_SUNDAY = 17;
	
	private int CLICK_BACK = 1;    // 点击空闲区域

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must exist before initViews looks up the rows, and listeners can only be
		// attached once the rows are found.
		setContentView(R.layout.activity_remote_setting_record_mode_select_week);

		initViews();

		addLinstener();

		setViewStyle();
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
	 * 设置视图样式
	 */
	private void setViewStyle() {
		WindowManager wm = this.getWindowManager();

		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

		// Multiplying by 1.0 keeps the full display width, for example 720 px stays 720. The
		// change takes effect only after setAttributes writes the parameters back.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		getWindow().setAttributes(p);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// Only the row layouts are looked up. The rows have no checkboxes, so a tap selects a
		// single day rather than toggling it.
		llRemoteSettingRecordModeMonday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_monday);
		llRemoteSettingRecordModeTuesday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_tuesday);
		llRemoteSettingRecordModeWednesday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_wednesday);
		llRemoteSettingRecordModeThursday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_thursday);
		llRemoteSettingRecordModeFriday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_friday);
		llRemoteSettingRecordModeSaturday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_saturday);
		llRemoteSettingRecordModeSunday = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_sunday);
	}

	/**
	 * 添加监听器
	 */
	private void addLinstener() {
		llRemoteSettingRecordModeMonday.setOnClickListener(this);
		llRemoteSettingRecordModeTuesday.setOnClickListener(this);
		llRemoteSettingRecordModeWednesday.setOnClickListener(this);
		llRemoteSettingRecordModeThursday.setOnClickListener(this);
		llRemoteSettingRecordModeFriday.setOnClickListener(this);
		llRemoteSettingRecordModeSaturday.setOnClickListener(this);
		llRemoteSettingRecordModeSunday.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ll_remote_setting_record_mode_monday) {
			intent = new Intent();
			bundle = new Bundle();
			// The day name comes from resources, so it follows the app's current language.
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_monday));
			intent.putExtras(bundle);
			// setResult must come before finish so the caller receives this code and the Intent.
			setResult(SELECT_WEEK_MONDAY, intent);
			finish();
		} else if (id == R.id.ll_remote_setting_record_mode_tuesday) {
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_tuesday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_TUESDAY, intent);
			finish();
		} else if (id == R.id.ll_remote_setting_record_mode_wednesday) {
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_wednesday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_WEDNESDAY, intent);
			finish();
		} else if (id == R.id.ll_remote_setting_record_mode_thursday) {
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_thursday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_THURSDAY, intent);
			finish();
		} else if (id == R.id.ll_remote_setting_record_mode_friday) {
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_friday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_FRIDAY, intent);
			finish();
		} else if (id == R.id.ll_remote_setting_record_mode_saturday) {
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_saturday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_SATURDAY, intent);
			finish();
		} else if (id == R.id.ll_remote_setting_record_mode_sunday) {
			intent = new Intent();
			bundle = new Bundle();
			bundle.putString("Week",
					getResources().getString(R.string.remote_setting_record_mode_configration_week_sunday));
			intent.putExtras(bundle);
			setResult(SELECT_WEEK_SUNDAY, intent);
			finish();
		}
	}
	
	/**
	 * 触摸事件退出
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Reached only for touches that no view consumed, such as empty space in the window. It
		// closes the activity with code 1.
		setResult(CLICK_BACK);
		finish();
		return true;
	}
}
