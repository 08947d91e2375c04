/*
 * Builds a plain list of the DAYS values, each with a day suffix; tapping a row sets the result
 * and closes the screen. Leaving with Back sets nothing, so the caller receives RESULT_CANCELED.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 云录像存储时间选择：返回结果码 20 与 "StrageTime"（天数）
 */
public class MdlgCloudRecordModeStorageTime extends Activity {
    /**
     * The result code the caller has to match, used in place of RESULT_OK.
     */
    private static final int STRAGE_TIME = 20;
    private static final int[] DAYS = {1, 3, 7, 15, 30};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("存储时间");
        String[] items = new String[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) items[i] = DAYS[i] + "天";
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes DAYS directly because items was built in the same order, so
                // tapping the third row returns 7 as an int extra.
                setResult(STRAGE_TIME, new Intent().putExtra("StrageTime", DAYS[position]));
                finish();
            }
        });
        setContentView(listView);
    }
}
