/*
 * Adapter that lists cross-area checkpoint records, one row each with plate number, elapsed time
 * and road caption. It reuses rows through a RecordHold kept in each view's tag.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨域卡口记录Adapter
 */
public class YL_CrossRecordListAdapter extends BaseAdapter {

    private Context context;

    private List<CrossRecord> records;

    public YL_CrossRecordListAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getCount returns 0 before setRecords is called.
        this.records = new ArrayList<CrossRecord>();
    }

    /**
     * 更新adapter
     */
    public void setRecords(List<CrossRecord> records) {
        // Replaces the list without notifying. records must not be null, since getCount and
        // getView call it directly, and the caller must call notifyDataSetChanged afterwards.
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecordHold tags;
        if (null == convertView) {
            tags = new RecordHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_yl_list_crossrecord, null);
            tags.carnum = (TextView) convertView.findViewById(R.id.text_yl_item_crossrecord_carnum);
            tags.cartime = (TextView) convertView.findViewById(R.id.text_yl_item_crossrecord_cartime);
            tags.roadCaption = (TextView) convertView.findViewById(R.id.text_yl_item_crossrecord_roadCaption);
            convertView.setTag(tags);
        } else {
            // A recycled row keeps its holder in the tag; all three fields are rewritten below, so
            // no text from the previous record remains.
            tags = (RecordHold) convertView.getTag();
        }

        CrossRecord record = records.get(position);
        // 车牌号码
        tags.carnum.setText(record.getPlateNum());
        // 通过时间
        tags.cartime.setText(record.getElapsedTime());
        // 路名
        tags.roadCaption.setText(record.getRoadCaption());
        return convertView;
    }

    /**
     * Holds the three text views of one row, so binding does not look them up on each call.
     */
    private class RecordHold {
        private TextView carnum;
        private TextView cartime;
        private TextView roadCaption;
    }
}
