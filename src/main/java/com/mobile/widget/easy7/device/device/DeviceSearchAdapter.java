/*
 * Adapts a list of Host records to single-text rows that show each host's product id.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;

import java.util.List;

public class DeviceSearchAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the rows reflect changes made by the list's owner; it must not be null
	 * because getCount reads its size.
	 */
	private List<Host> hostlist;

	public DeviceSearchAdapter(Context context, List<Host> hostlist) {
		this.context = context;
		this.hostlist = hostlist;
	}

	@Override
	public int getCount() {
		return hostlist.size();
	}

	@Override
	public Object getItem(int position) {
		return hostlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in a new list without redrawing; the caller must call notifyDataSetChanged, as
	 * DeviceSearchListView does.
	 */
	public void updataList(List<Host> hostlist) {
		this.hostlist = hostlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.include_device_add_dlgipportitem_view, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.deviceSearchTextIport = (TextView) convertView.findViewById(R.id.device_device_text_iport);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.deviceSearchTextIport.setText(hostlist.get(position).getStrProductId());
		return convertView;
	}

	static class ViewHolder {
		TextView deviceSearchTextIport;
	}

}
