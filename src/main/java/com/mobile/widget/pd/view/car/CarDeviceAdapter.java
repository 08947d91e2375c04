/*
 * Adapter for a list of scanned labels. Each row shows the label id in decimal, a signal icon
 * picked by how many times the label was scanned, and an alarm text when the label is blacklisted.
 * Rows are reused through a ViewHolder kept in the view tag. The list is given in the constructor
 * or through updataList and is read directly.
 */
package com.mobile.widget.pd.view.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.widget.pd.R;
import com.mobile.widget.pd.business.protocol.entity.ResponseLable;

import java.util.List;

public class CarDeviceAdapter extends BaseAdapter {

	private Context context;

	private List<ResponseLable> list;

	public CarDeviceAdapter(Context context, List<ResponseLable> list) {
		this.context = context;
		this.list = list;
	}

	public CarDeviceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int position) {
		return (list == null ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return (list == null ? 0 : position);
	}

	/**
	 * Only swaps the reference; the owner must call notifyDataSetChanged for the list view to
	 * redraw.
	 */
	public void updataList(List<ResponseLable> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.car_device_list_item, null);
			holder = new ViewHolder();
			holder.carListItemTv = (TextView) convertView
					.findViewById(R.id.tv_car_list_item);
			holder.img_car_list_item = (ImageView) convertView
					.findViewById(R.id.img_car_list_item);
			holder.tv_car_list_item_alarm = (TextView) convertView.findViewById(R.id.tv_car_list_item_alarm);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ResponseLable responseCar = list.get(position);
		// the label id is hexadecimal; show it in decimal
		holder.carListItemTv.setText("" + Long.valueOf(responseCar.getId(), 16));
		// Counts 0 to 4 each have their own icon, and any count above 4 shares the five icon. A
		// negative count sets no icon, so a reused row keeps its earlier icon.
		if (responseCar.getScanCount() == 0) {
			holder.img_car_list_item
					.setImageResource(R.drawable.car_view_signal_intensity_zero);
		} else if (responseCar.getScanCount() == 1) {
			holder.img_car_list_item
					.setImageResource(R.drawable.car_view_signal_intensity_one);
		} else if (responseCar.getScanCount() == 2) {
			holder.img_car_list_item
					.setImageResource(R.drawable.car_view_signal_intensity_two);
		} else if (responseCar.getScanCount() == 3) {
			holder.img_car_list_item
					.setImageResource(R.drawable.car_view_signal_intensity_three);
		} else if (responseCar.getScanCount() == 4) {
			holder.img_car_list_item
					.setImageResource(R.drawable.car_view_signal_intensity_four);
		} else if (responseCar.getScanCount() > 4) {
			holder.img_car_list_item
					.setImageResource(R.drawable.car_view_signal_intensity_five);
		}
		// Both branches set the visibility, because a reused row may still carry the alarm state
		// of another label.
		if (responseCar.isBlacklistData()) {
			holder.tv_car_list_item_alarm.setVisibility(View.VISIBLE);
		}else{
			holder.tv_car_list_item_alarm.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {

		TextView carListItemTv;
		ImageView img_car_list_item;// 扫描到的次数
		TextView tv_car_list_item_alarm;
	}
}
