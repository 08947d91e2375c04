/*
 * Binds discovered Bluetooth devices to list rows, showing each device's name and a signal icon
 * chosen from its RSSI. Rows are reused through a ViewHolder stored in the view tag. Each row's
 * container carries its position as a tag, and a click on it is forwarded as that position to the
 * registered delegate, if one is set.
 */
package com.mobile.widget.pd.view.car;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.pd.R;

import java.util.ArrayList;
import java.util.List;

public class BlueToothDeviceListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private Context context;
	private BlueToothDeviceListAdapterDelegate delegate;
	/**
	 * Starts empty; initList replaces it with the caller's list, which is then read directly, so
	 * items the caller adds appear after notifyDataSetChanged.
	 */
	private List<Entity_BluetoothListItem> list = new ArrayList<Entity_BluetoothListItem>();

	public BlueToothDeviceListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return (list == null ? 0 : list.size());
	}

	@Override
	public Object getItem(int i) {
		return (list == null ? null : list.get(i));
	}

	@Override
	public long getItemId(int i) {
		return (list == null ? 0 : i);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null && (list != null || list.size() != 0)) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_car_choosebluetooth_item, null);
			holder = new ViewHolder();
			holder.blueToothItemName = (TextView) convertView
					.findViewById(R.id.tv_choosebluetooth_itemname);
			holder.blueToothItem = (RelativeLayout) convertView
					.findViewById(R.id.car_choosebluetooth_item);
			holder.img_choosebluetooth_decay = (ImageView) convertView.findViewById(R.id.img_choosebluetooth_decay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Falls back to the hardware address when the name is null or blank, so the row still
		// shows a label.
		Entity_BluetoothListItem entity = list.get(position);
		String deviceName = entity.getDevice().getName();
		if (deviceName == null || "".equals(deviceName.trim())) {
			deviceName = entity.getDevice().getAddress();
		}
		holder.blueToothItemName.setText(deviceName);
		// Buckets use the RSSI magnitude: above 80 gives sign_0, 60 to 80 gives sign_1, 40 to 59
		// gives sign_2, and below 40 gives sign_3. Example: rssi -70 has magnitude 70, so sign_1.
		if (Math.abs(entity.getRssi()) > 80) {
			holder.img_choosebluetooth_decay.setImageResource(R.drawable.sign_0);
		} else if (Math.abs(entity.getRssi()) >= 60) {
			holder.img_choosebluetooth_decay.setImageResource(R.drawable.sign_1);
		} else if (Math.abs(entity.getRssi()) >= 40) {
			holder.img_choosebluetooth_decay.setImageResource(R.drawable.sign_2);
		} else {
			holder.img_choosebluetooth_decay.setImageResource(R.drawable.sign_3);
		}
		// The tag is rewritten on every bind, so a recycled row reports its current position, not
		// the one it was first inflated for.
		holder.blueToothItem.setOnClickListener(this);
		holder.blueToothItem.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the row container id is handled; the position comes from the tag set in getView.
		int i = v.getId();
		if (i == R.id.car_choosebluetooth_item && delegate != null) {
			delegate.onClickBlueToothItem((Integer) v.getTag());
		}
	}

	public void initList(List<Entity_BluetoothListItem> bluetooths) {
		this.list = bluetooths;
	}

	static class ViewHolder {
		RelativeLayout blueToothItem;
		TextView blueToothItemName;
		ImageView img_choosebluetooth_decay;
	}

	public void setDelegate(BlueToothDeviceListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface BlueToothDeviceListAdapterDelegate {
		/**
		 * 点击条目
		 * 
		 * @param position
		 */
		void onClickBlueToothItem(int position);

	}

}
