/*
 * Dialog-like screen where the user ticks the weekdays a record-mode setting should be copied to.
 * onCreate inflates the layout, finds the seven day checkboxes and two buttons, and registers this
 * activity as the buttons' click listener. It then widens the window to the full screen width.
 * Save collects the ticked days into two parallel lists and returns them under result code 30.
 * Cancel returns 31, and a touch that reaches onTouchEvent returns 1; each path finishes the
 * activity.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmCloudRecordModeConfigrationCopyToSelect extends Activity implements View.OnClickListener {
	private CheckBox cbCopytoMonday,cbCopytoTuesday,cbCopytoWednesday,cbCopytoThursday,
	cbCopytoFriday,cbCopytoSaturday,cbCopytoSunday;
	private Button btnRemoteSettingRecordModeSave,btnRemoteSettingRecordModeCancel;
	
	/**
	 * Result codes the caller can tell apart: 30 carries the selection, 31 means cancel, and 1
	 * means a touch that no child view consumed.
	 */
	private int COPY_TO_SAVE = 30;
	private int COPY_TO_BACK = 31;
	private int CLICK_BACK = 1;
	
	/**
	 * Parallel lists: copyTo holds the checkbox labels, and copyToNum holds the day indexes from
	 * Monday as 0 through Sunday as 6.
	 */
	List<String> copyTo = new ArrayList<String>();
	List<Integer> copyToNum = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_record_mode_select_copyto);
		initViews();
		addLinstener();
		setViewStyle();
	}
	private void initViews() {
		cbCopytoMonday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_monday);
		cbCopytoTuesday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_tuesday);
		cbCopytoWednesday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_wednesday);
		cbCopytoThursday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_thursday);
		cbCopytoFriday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_friday);
		cbCopytoSaturday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_saturday);
		cbCopytoSunday = (CheckBox) findViewById(R.id.cb_cloud_record_mode_copyto_sunday);
		
		btnRemoteSettingRecordModeSave = (Button) findViewById(R.id.btn_cloud_record_mode_save);
		btnRemoteSettingRecordModeCancel = (Button) findViewById(R.id.btn_cloud_record_mode_cancel);
	}
	private void addLinstener() {
		btnRemoteSettingRecordModeSave.setOnClickListener(this);
		btnRemoteSettingRecordModeCancel.setOnClickListener(this);
	}
	private void setViewStyle() {
		WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Multiplying by 1.0 sets the window width to the full display width in pixels; on a
        // 1080-pixel-wide display p.width becomes 1080.
        p.width = (int) (d.getWidth() * 1.0);    //宽度设置为屏幕的1.0
        getWindow().setAttributes(p);     //设置生效
	}
	/**
	 * Appends in a fixed Monday-to-Sunday order, so both lists stay aligned by position; ticking
	 * Monday and Friday gives those two labels and the indexes [0, 4].
	 */
	public void isChecked() {
		if(cbCopytoMonday.isChecked()==true){
			copyTo.add(cbCopytoMonday.getText().toString());
			copyToNum.add(0);
		}
		if(cbCopytoTuesday.isChecked()==true){
			copyTo.add(cbCopytoTuesday.getText().toString());
			copyToNum.add(1);
		}
		if(cbCopytoWednesday.isChecked()==true){
			copyTo.add(cbCopytoWednesday.getText().toString());
			copyToNum.add(2);
		}
		if(cbCopytoThursday.isChecked()==true){
			copyTo.add(cbCopytoThursday.getText().toString());
			copyToNum.add(3);
		}
		if(cbCopytoFriday.isChecked()==true){
			copyTo.add(cbCopytoFriday.getText().toString());
			copyToNum.add(4);
		}
		if(cbCopytoSaturday.isChecked()==true){
			copyTo.add(cbCopytoSaturday.getText().toString());
			copyToNum.add(5);
		}
		if(cbCopytoSunday.isChecked()==true){
			copyTo.add(cbCopytoSunday.getText().toString());
			copyToNum.add(6);
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cloud_record_mode_save) {
			isChecked();
			Intent intent = new Intent();
			// The casts succeed because both fields were created as ArrayList, the type these
			// intent extras take.
			intent.putStringArrayListExtra("CopyTo", (ArrayList<String>) copyTo);
			intent.putIntegerArrayListExtra("CopyToNum", (ArrayList<Integer>) copyToNum);
			setResult(COPY_TO_SAVE,intent);
			finish();
		} else if (id == R.id.btn_cloud_record_mode_cancel) {
			setResult(COPY_TO_BACK);
			finish();
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setResult(CLICK_BACK);
		finish();
		// Returning true marks the touch as handled, after the activity has already been told to
		// finish.
		return true;
	}
}
