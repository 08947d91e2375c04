/*
 * Backs a list of car alarm types in a selection dialog, binding each CarAlarmType caption into a
 * row inflated from dlg_alarm_type_item and reporting row taps to an AlarmCarTypeDelegate. The
 * list comes from the first constructor or from update, and the delegate is looked up only when a
 * row is tapped, so it may be set after rows are bound.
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

public class CarAlarmTypeAdapter extends BaseAdapter implements View.OnClickListener {
    private List<CarAlarmType> carAlarmTypes;
    private LayoutInflater layoutInflater;
    private Context context;
    private AlarmCarTypeDelegate delegate;

    public CarAlarmTypeAdapter(Context context, List<CarAlarmType> carAlarmType) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.carAlarmTypes = carAlarmType;
    }

    public CarAlarmTypeAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is logged and ignored, keeping the current one. Nothing is redrawn until the
     * caller calls notifyDataSetChanged.
     */
    public void update(List<CarAlarmType> carAlarmTypes) {
        if (carAlarmTypes == null) {
            L.e("data = null!");
        } else {
            this.carAlarmTypes = carAlarmTypes;
        }
    }

    /**
     * Returns zero while no list is set, so a list view with this adapter shows no rows instead of
     * failing.
     */
    public int getCount() {
        int count = 0;
        if (carAlarmTypes == null) {
            L.e("data = null!");
        } else {
            count = carAlarmTypes.size();
        }

        return count;
    }

    public void setDelegate(AlarmCarTypeDelegate delegate) {
        this.delegate = delegate;
    }

    public Object getItem(int position) {
        return carAlarmTypes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row already carries its Holder in its tag, so only new rows are inflated and
     * searched for their widgets.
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

        holder.alarmType.setText(carAlarmTypes.get(position).getCaption());

        // Rebound on every call, since a recycled row may now stand for another position; the tap
        // reports the item at the captured position.
        holder.llAlarmType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onCarTypeClickItem(carAlarmTypes.get(position));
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

    public interface AlarmCarTypeDelegate {
        public void onCarTypeClickItem(CarAlarmType carAlarmType);
    }
}
