/*
 * Shows the time-zone names from one string array and, on a pick, returns that name together with
 * the entry at the same index of a parallel number array, then closes.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

/**
 * 远程设置：时区选择框。选中一项以结果码0返回，附带时区名country和设备时区编号timeZoneNumber
 */
public class MdlgRemoteSettingTimerZone extends Activity implements AdapterView.OnItemClickListener {

	private String[] zones;
	private String[] numbers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotesetting_select_list);
		((TextView) findViewById(R.id.txt_remotesetting_select_title)).setText(R.string.remote_setting_select_time_zone);
		zones = getResources().getStringArray(R.array.remote_setting_time_zone_list);
		// The two arrays are used as parallel lists with one position for both, so they must keep
		// the same length and order.
		numbers = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
		ListView listView = (ListView) findViewById(R.id.lv_remotesetting_select_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, zones));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("country", zones[position]);
		intent.putExtra("timeZoneNumber", numbers[position]);
		// Code 0 is the same value as RESULT_CANCELED, which a back press also leaves, so a caller
		// telling a pick from a cancel has to look for the extras.
		setResult(0, intent);
		finish();
	}
}
