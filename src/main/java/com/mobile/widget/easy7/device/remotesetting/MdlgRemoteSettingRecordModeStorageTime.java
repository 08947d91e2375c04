/*
 * Lets the user pick a storage period from a fixed list of day counts and returns the chosen count
 * to the calling activity, then closes. Each row is the number followed by a localized day suffix.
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
 * 远程设置：录像存储天数选择框。选中后以结果码20返回，天数放在StrageTime中
 */
public class MdlgRemoteSettingRecordModeStorageTime extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Result code used for a pick, so the caller must match on 20, not RESULT_OK; backing out
	 * leaves the Activity default RESULT_CANCELED with no extras.
	 */
	private static final int STRAGE_TIME = 20;
	private static final int[] DAYS = {1, 3, 7, 15, 30, 60, 90};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remotesetting_select_list);
		((TextView) findViewById(R.id.txt_remotesetting_select_title)).setText(R.string.remote_setting_select_storage_time);
		String[] items = new String[DAYS.length];
		for (int i = 0; i < DAYS.length; i++) {
			items[i] = DAYS[i] + getString(R.string.remote_setting_day);
		}
		ListView listView = (ListView) findViewById(R.id.lv_remotesetting_select_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The row position indexes DAYS directly because items was built in the same order, e.g.
		// position 2 returns 7 under the key StrageTime.
		intent.putExtra("StrageTime", DAYS[position]);
		setResult(STRAGE_TIME, intent);
		finish();
	}
}
