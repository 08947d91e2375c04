/*
 * Activity that lists fixed continent and country pairs in a ListView built in code and returns
 * the chosen pair to the caller.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 地区选择：点选“洲 国家”，返回结果码 0 与 "continents"、"country"；返回键为结果码 1
 */
public class DlgAreaSelectInfo extends Activity {
    /**
     * Each row is continent then country; the list shows them joined by two spaces, and the click
     * position indexes back into this table.
     */
    private static final String[][] AREAS = {{"亚洲", "中国"}, {"亚洲", "日本"}, {"亚洲", "新加坡"}, {"欧洲", "英国"},
            {"欧洲", "德国"}, {"欧洲", "法国"}, {"北美洲", "美国"}, {"北美洲", "加拿大"}, {"大洋洲", "澳大利亚"}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地区");
        String[] items = new String[AREAS.length];
        for (int i = 0; i < AREAS.length; i++) items[i] = AREAS[i][0] + "  " + AREAS[i][1];
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Code 0 with both names as extras; reading one position for both keeps the pair
                // together.
                setResult(0, new Intent().putExtra("continents", AREAS[position][0]).putExtra("country", AREAS[position][1]));
                finish();
            }
        });
        setContentView(listView);
    }

    @Override
    public void onBackPressed() {
        // Back returns code 1 with an empty intent, so a cancel can be told from a pick by code
        // alone.
        setResult(1, new Intent());
        finish();
    }
}
