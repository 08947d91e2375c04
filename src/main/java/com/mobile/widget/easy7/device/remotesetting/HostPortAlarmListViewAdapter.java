/*
 * Backs a ListView of port numbers: each row shows a localized port label followed by the stored
 * number plus one, and tapping the row's click area reports the stored zero-based number to the
 * delegate given through setDelegate. Rows are recycled through convertView, so the text and
 * listener are set again on every bind.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 远程设置：报警输入端口列表适配器，行显示“端口N”（N从1起），点击把端口号（从0起）交给代理
 */
public class HostPortAlarmListViewAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> ports;
	private HostPortAlarmListViewAdapterDelegate delegate;

	public HostPortAlarmListViewAdapter(Context context, List<Integer> ports) {
		this.context = context;
		this.ports = ports;
	}

	@Override
	public int getCount() {
		// A null list counts as empty so the ListView shows no rows; getItem and getView still
		// expect a non-null list.
		return ports == null ? 0 : ports.size();
	}

	@Override
	public Object getItem(int position) {
		return ports.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_setting_item_host, null);
		}
		// Captured as final so the listener reports this row's value; a recycled row gets a new
		// listener each bind. For a stored 0 the row reads label plus 1 and a tap reports 0.
		final int port = ports.get(position);
		((TextView) convertView.findViewById(R.id.txt_host_name)).setText(
				context.getResources().getString(R.string.remote_setting_menu_port) + (port + 1));
		convertView.findViewById(R.id.rl_skipto_host_detailed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until setDelegate has been called.
				if (delegate != null) {
					delegate.onClickPortAlarmName(port);
				}
			}
		});
		return convertView;
	}

	public void setDelegate(HostPortAlarmListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface HostPortAlarmListViewAdapterDelegate {
		void onClickPortAlarmName(int port);
	}
}
