package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 远程设置：通道列表适配器，点击一行把通道和位置交给代理
 */
public class RemoteSettingChannelListAdapter extends BaseAdapter {

	private Context context;
	private List<Channel> list;
	private RemoteSettingChannelListAdapterDelegate delegate;

	public RemoteSettingChannelListAdapter(Context context, List<Channel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_setting_item_host, null);
		}
		final Channel channel = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_host_name)).setText(channel.getStrCaption());
		convertView.findViewById(R.id.rl_skipto_host_detailed).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onClickChannellist(channel, position);
				}
			}
		});
		return convertView;
	}

	public void updataList(List<Channel> list) {
		this.list = list;
	}

	public void setDelegate(RemoteSettingChannelListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	public interface RemoteSettingChannelListAdapterDelegate {
		void onClickChannellist(Channel channel, int position);
	}
}
