/*
 * Feeds a list of Host records to a list widget, showing one caption line per device. The list
 * reference is stored as given, and updataList swaps it for another. Count and items always come
 * from whichever list is current, and a null list counts as empty.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class MyDeviceAdapter extends BaseAdapter {
	private Context context;
	private List<Host> hostlist;
	public MyDeviceAdapter(Context context, List<Host> lst) {
		this.context = context;
		hostlist = lst;
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list gives 0 rows and logs an error, so the widget asks for no rows.
		if (hostlist == null) {
			L.e("hostlist == null");
		}else {
			count = hostlist.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		if (hostlist == null) {
			L.e("hostlist == null");
		}else {
			obj = hostlist.get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so an item's id changes if it moves in the list.
		return id;
	}
	public void updataList(List<Host> lst){
		// This only swaps the reference. The widget shows the new rows once notifyDataSetChanged
		// is called on this adapter.
		hostlist = lst;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// New rows inflate the layout and cache the caption view in a ViewHolder tag. Recycled
		// rows reuse that holder and skip the findViewById lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.include_setting_login_my_deviceview, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.settingMyDeviceCaption = (TextView) convertView.findViewById(R.id.tv_setting_my_device_caption);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Connection type 1 shows the address and port joined by a colon, so address "host" and
		// port 80 give "host:80". Any other type shows the product id instead.
		if (hostlist.get(position).getiConnType() == 1) {
			viewHolder.settingMyDeviceCaption.setText(hostlist.get(position).getAddress()+":"+
					hostlist.get(position).getiPort());
		}else {
			viewHolder.settingMyDeviceCaption.setText(hostlist.get(position).getStrProductId());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView settingMyDeviceCaption;
	}
}
