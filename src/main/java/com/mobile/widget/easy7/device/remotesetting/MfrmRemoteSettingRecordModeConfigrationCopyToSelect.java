/*
 * Lets the user pick days of the week by tapping day rows and returns the choice to the calling
 * activity. Each of the seven rows toggles its checkbox. Save gathers the checked days into two
 * parallel lists and returns them with result code 30. Cancel returns 31 with no data, and a touch
 * that no view handles returns 1. onCreate must inflate the layout, then look up the views, then
 * attach listeners, because each step needs the one before it.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 复选框点击事件
 */
public class MfrmRemoteSettingRecordModeConfigrationCopyToSelect extends Activity implements View.OnClickListener {
	
	private RelativeLayout copyToMondayRl;
	private RelativeLayout copyToTuesdayRl;
	private RelativeLayout copyToWednesdaRl;
	private RelativeLayout copyToThursdayRl;
	private RelativeLayout copyToFridayRl;
	private RelativeLayout copyToSaturdayRl;
	private RelativeLayout copyToSundayRl;
	
	private CheckBox cbCopytoMonday;
	private CheckBox cbCopytoTuesday;
	private CheckBox cbCopytoWednesday;
	private CheckBox cbCopytoThursday;
	private CheckBox cbCopytoFriday;
	private CheckBox cbCopytoSaturday;
	private CheckBox cbCopytoSunday;
	private Button btnRemoteSettingRecordModeSave;
	private Button btnRemoteSettingRecordModeCancel;
	
	/**
	 * These integer result codes are how the caller tells the outcomes apart, so changing one
	 * means changing the code that reads results.
	 */
	private int COPY_TO_SAVE = 30; // 保存按钮
	private int COPY_TO_BACK = 31; // 返回按钮
	
	/**
	 * Sent from onTouchEvent, which the activity receives only for touches that no view consumed.
	 */
	private int CLICK_BACK = 1;    // 点击空闲区域
	
	/**
	 * Parallel lists filled only by isChecked. Entry i of copyTo is a checked day's visible label,
	 * and entry i of copyToNum is that day's index. Both are created as ArrayList, which the casts
	 * in onClick depend on.
	 */
	List<String> copyTo = new ArrayList<String>();
	List<Integer> copyToNum = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because findViewById searches it. The
		// listeners are attached afterwards because addLinstener needs the fields to be non-null.
		setContentView(R.layout.activity_remote_setting_record_mode_select_copyto);
		
		initViews();
		
		addLinstener();
		
		setViewStyle();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		cbCopytoMonday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_monday);
		cbCopytoTuesday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_tuesday);
		cbCopytoWednesday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_wednesday);
		cbCopytoThursday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_thursday);
		cbCopytoFriday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_friday);
		cbCopytoSaturday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_saturday);
		cbCopytoSunday = (CheckBox)findViewById(R.id.cb_remote_setting_record_mode_copyto_sunday);
		copyToMondayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_monday);
		copyToTuesdayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_tuesday);
		copyToWednesdaRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_wednesday);
		copyToThursdayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_thursday);
		copyToFridayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_friday);
		copyToSaturdayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_saturday);
		copyToSundayRl = (RelativeLayout)findViewById(R.id.rl_remote_setting_record_mode_copyto_sunday);
		btnRemoteSettingRecordModeSave = (Button)findViewById(R.id.btn_remote_setting_record_mode_save);
		btnRemoteSettingRecordModeCancel = (Button)findViewById(R.id.btn_remote_setting_record_mode_cancel);
	}

	/**
	 * 添加监听器
	 */
	private void addLinstener() {
		copyToMondayRl.setOnClickListener(this);
		copyToTuesdayRl.setOnClickListener(this);
		copyToWednesdaRl.setOnClickListener(this);
		copyToThursdayRl.setOnClickListener(this);
		copyToFridayRl.setOnClickListener(this);
		copyToSaturdayRl.setOnClickListener(this);
		copyToSundayRl.setOnClickListener(this);
		btnRemoteSettingRecordModeSave.setOnClickListener(this);
		btnRemoteSettingRecordModeCancel.setOnClickListener(this);
	}

	/**
	 * 设置视图样式
	 */
	private void setViewStyle() {
		WindowManager wm = this.getWindowManager();

		Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用

		// These are the window's current attributes. Only the width is changed below, and the
		// other values are kept.
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

		// Multiplying by 1.0 keeps the full display width, so a 1080 px wide display gives 1080.
		// The attributes must be written back with setAttributes before the window applies the new
		// width.
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
		getWindow().setAttributes(p);
	}

	/**
	 * Walks the seven boxes in a fixed order, Monday to Sunday, and appends the label and index of
	 * each checked one, so both lists stay aligned and sorted by day. For example, with Tuesday
	 * and Friday checked, copyToNum becomes [1, 4] and copyTo holds those two labels. If nothing
	 * is checked, both lists stay empty. The lists are never cleared, so the method is meant to
	 * run once before finish.
	 */
	public void isChecked() {
		if(cbCopytoMonday.isChecked()) {
			copyTo.add(cbCopytoMonday.getText().toString());
			copyToNum.add(0);
		}
		
		if(cbCopytoTuesday.isChecked()) {
			copyTo.add(cbCopytoTuesday.getText().toString());
			copyToNum.add(1);
		}
		
		if(cbCopytoWednesday.isChecked()) {
			copyTo.add(cbCopytoWednesday.getText().toString());
			copyToNum.add(2);
		}
		
		if(cbCopytoThursday.isChecked()) {
			copyTo.add(cbCopytoThursday.getText().toString());
			copyToNum.add(3);
		}
		
		if(cbCopytoFriday.isChecked()) {
			copyTo.add(cbCopytoFriday.getText().toString());
			copyToNum.add(4);
		}
		
		if(cbCopytoSaturday.isChecked()) {
			copyTo.add(cbCopytoSaturday.getText().toString());
			copyToNum.add(5);
		}
		
		if(cbCopytoSunday.isChecked()) {
			copyTo.add(cbCopytoSunday.getText().toString());
			copyToNum.add(6);
		}		
	}
	
	@Override
	public void onClick(View v) {
		// The whole row is clickable, so a tap anywhere on a day flips its checkbox to the
		// opposite of its current state.
		int id = v.getId();
		if (id == R.id.rl_remote_setting_record_mode_copyto_monday) {
			if(cbCopytoMonday.isChecked()) {
				cbCopytoMonday.setChecked(false);
			} else {
				cbCopytoMonday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_tuesday) {
			if(cbCopytoTuesday.isChecked()) {
				cbCopytoTuesday.setChecked(false);
			} else {
				cbCopytoTuesday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_wednesday) {
			if(cbCopytoWednesday.isChecked()) {
				cbCopytoWednesday.setChecked(false);
			} else {
				cbCopytoWednesday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_thursday) {
			if(cbCopytoThursday.isChecked()) {
				cbCopytoThursday.setChecked(false);
			} else {
				cbCopytoThursday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_friday) {
			if(cbCopytoFriday.isChecked()) {
				cbCopytoFriday.setChecked(false);
			} else {
				cbCopytoFriday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_saturday) {
			if(cbCopytoSaturday.isChecked()) {
				cbCopytoSaturday.setChecked(false);
			} else {
				cbCopytoSaturday.setChecked(true);
			}
		} else if (id == R.id.rl_remote_setting_record_mode_copyto_sunday) {
			if(cbCopytoSunday.isChecked()) {
				cbCopytoSunday.setChecked(false);
			} else {
				cbCopytoSunday.setChecked(true);
			}
		} else if (id == R.id.btn_remote_setting_record_mode_save) {
			// The lists are filled right before they are packed into the Intent, so they show the
			// boxes as they are when Save is tapped.
			isChecked();
			Intent intent = new Intent();
			intent.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
			intent.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>) copyToNum);
			// Result code 30 is sent with the extras "CopyTo" and "CopyToNum". finish then hands
			// control back to the caller.
			setResult(COPY_TO_SAVE, intent);
			finish();
		} else if (id == R.id.btn_remote_setting_record_mode_cancel) {
			// No Intent is attached, so the caller receives null result data.
			setResult(COPY_TO_BACK);
			finish();
		}
	}
	
	/**
	 * 触摸事件退出
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(CLICK_BACK);
		finish();
		// Returning true marks the event as handled after the activity closes.
		return true;
	}
}
