/*
 * Custom view that shows a list of hosts and passes a tapped host up to its delegate. The adapter
 * is created on the first non-null list given to showHosts, so the list stays empty until then,
 * and later calls refresh that adapter in place.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 远程设置：在线设备列表，点击设备交给代理进入该设备的设置菜单
 */
public class MfrmRemoteSettingView extends BaseView implements HostListViewAdapter.HostListViewAdapterDelegate {

	private ListView hostListView;
	private HostListViewAdapter adapter;

	public MfrmRemoteSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... objs) {
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_remotesetting_setting_view, this);
	}

	@Override
	protected void initViews() {
		hostListView = (ListView) findViewById(R.id.lv_remotesetting_host_list);
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void onClickListener(View v) {
	}

	public void showHosts(List<Host> hosts) {
		// A null list is ignored and leaves any rows already shown.
		if (hosts == null) {
			return;
		}
		// The first call builds the adapter and registers this view as its delegate; later calls
		// only swap the data and redraw.
		if (adapter == null) {
			adapter = new HostListViewAdapter(context, hosts);
			adapter.setDelegate(this);
			hostListView.setAdapter(adapter);
		} else {
			adapter.updateHosts(hosts);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void skipToHostDetail(Host host) {
		// Forwarded only when the delegate implements the matching interface; otherwise the tap
		// does nothing.
		if (delegate instanceof MfrmRemoteSettingViewDelegate) {
			((MfrmRemoteSettingViewDelegate) delegate).skipToHostDetail(host);
		}
	}

	public interface MfrmRemoteSettingViewDelegate {
		void skipToHostDetail(Host host);
	}
}
