/*
 * Backs a list of alarm types in a selection dialog, binding each YlAlarmType caption into a row
 * inflated from dlg_alarm_type_item and reporting row taps to an AlarmTypeDelegate. Data comes
 * from the first constructor or from update. The delegate is read only when a row is tapped, so
 * setDelegate may be called after rows are bound.
 */
package com.mobile.scps.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class AlarmTypeAdapter extends BaseAdapter implements View.OnClickListener {
    private List<YlAlarmType> alarmTypes;
    private LayoutInflater layoutInflater;
    private Context context;
    private AlarmTypeDelegate delegate;

    public AlarmTypeAdapter(Context context, List<YlAlarmType> alarmTypes) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.alarmTypes = alarmTypes;
    }

    public AlarmTypeAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is only logged and the current list kept. The adapter is not notified here, so
     * the caller must call notifyDataSetChanged to redraw.
     */
    public void update(List<YlAlarmType> alarmTypes) {
        if (alarmTypes == null) {
            L.e("data = null!");
        } else {
            this.alarmTypes = alarmTypes;
        }
    }

    /**
     * Reports zero rows while no list has been given, for example after the one-argument
     * constructor.
     */
    public int getCount() {
        int count = 0;
        if (alarmTypes == null) {
            L.e("data = null!");
        } else {
            count = alarmTypes.size();
        }

        return count;
    }

    public void setDelegate(AlarmTypeDelegate delegate) {
        this.delegate = delegate;
    }

    public Object getItem(int position) {
        return alarmTypes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the row's Holder when the list view passes back a recycled row, so findViewById runs
     * only once per inflated row.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.dlg_alarm_type_item, null);
            holder = new Holder();
            holder.llAlarmType = (LinearLayout) convertView.findViewById(R.id.alarm_type_ll);
            holder.alarmType = (TextView) convertView.findViewById(R.id.txt_alarm_type);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.alarmType.setText(alarmTypes.get(position).getCaption());

        // A new listener is attached on every bind, because a recycled row can show another
        // position; the captured position picks the item passed to the delegate.
        holder.llAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickItem(alarmTypes.get(position));
                }
            }
        });

        return convertView;
    }

    public void onClick(View v) {

    }

    private class Holder {
        LinearLayout llAlarmType;
        TextView alarmType;
    }

    public interface AlarmTypeDelegate {
        public void onClickItem(YlAlarmType alarm_type);
    }
}
