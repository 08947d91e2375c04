/*
 * Reuses CloudChannelListAdapter with the host-row layout, its text id and its click-area id, so
 * channel rows look like host rows.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;

import com.mobile.common.vo.Channel;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.cloud.cloud.CloudChannelListAdapter;

import java.util.List;

/**
 * 远程设置：通道列表适配器，点击一行把通道和位置交给代理
 */
public class RemoteSettingChannelListAdapter extends CloudChannelListAdapter {

	public RemoteSettingChannelListAdapter(Context context, List<Channel> list) {
		super(context, list, R.layout.activity_mfrmremote_setting_item_host, R.id.txt_host_name, R.id.rl_skipto_host_detailed);
	}

	/**
	 * Adds no methods; it only gives the inherited delegate type a name in this package.
	 */
	public interface RemoteSettingChannelListAdapterDelegate extends CloudChannelListAdapterDelegate {
	}
}
