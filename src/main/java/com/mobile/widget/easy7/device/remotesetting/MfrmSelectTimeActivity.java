/*
 * Offers five times in seconds, taken from one of two fixed lists chosen by the type extra, and
 * returns the pick through both the result code and an extra whose key depends on the position.
 * Without a pick the activity ends with code 6.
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
 * 远程设置：选择预录时间（type 0）或延时录像时间（type 1）。
 * 选中第i项（1..5）以结果码i返回，秒数放在ONEQUANTUM..FIVEQUANTUM中；返回键为6（未改变）
 */
public class MfrmSelectTimeActivity extends Activity implements AdapterView.OnItemClickListener {

	private static final String[] KEYS = {"ONEQUANTUM", "TWOQUANTUM", "THREEQUANTUM", "FOURQUANTUM", "FIVEQUANTUM"};
	private static final int[] PRE_TIMES = {1, 2, 3, 4, 5};
	private static final int[] DELAY_TIMES = {10, 30, 60, 120, 300};
	private static final int NO_CHANGE = 6;
	private int[] times;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotesetting_select_list);
		Bundle bundle = getIntent().getExtras();
		// Missing extras or any type other than 1 fall back to the short list.
		boolean delay = bundle != null && bundle.getInt("type") == 1;
		times = delay ? DELAY_TIMES : PRE_TIMES;
		((TextView) findViewById(R.id.txt_remotesetting_select_title)).setText(delay
				? R.string.remote_setting_select_delay_time : R.string.remote_setting_select_pre_time);
		String[] items = new String[times.length];
		for (int i = 0; i < times.length; i++) {
			items[i] = times[i] + getString(R.string.remote_setting_second);
		}
		ListView listView = (ListView) findViewById(R.id.lv_remotesetting_select_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
		// Set before any pick so that leaving with back reports 6; onItemClick replaces it.
		setResult(NO_CHANGE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The position picks both key and value, e.g. position 2 in the delay list puts 60 under
		// THREEQUANTUM and returns code 3; KEYS and both time arrays must keep the same length.
		intent.putExtra(KEYS[position], times[position]);
		setResult(position + 1, intent);
		finish();
	}
}
