/*
 * Displays a list of channels through CloudChannelListAdapter and reports back taps and channel
 * taps to its delegate. The first showUpdatelist call builds the adapter and attaches it to the
 * ListView, with this view as the adapter's delegate. Later calls hand the new list to the same
 * adapter and refresh it. Adapter taps arrive in onClickChannellist and are forwarded as
 * onClickChannelList, but only when the delegate implements MfrmCloudChannelListViewDelegate.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.mobile.common.vo.Channel;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmCloudChannelListView extends BaseView 
										implements CloudChannelListAdapter.CloudChannelListAdapterDelegate{
    
	/**
	 * Holds the list most recently passed to showUpdatelist.
	 */
	private List<Channel> list = new ArrayList<Channel>();
	
	private ImageButton backImgBtn;
	private ListView channelListView;
	
	private CloudChannelListAdapter adapter;
	
	public MfrmCloudChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface MfrmCloudChannelListViewDelegate 
	{
		public void onClickBack();
		public void onClickChannelList(Channel channel, int item_id);
	}
	
	@Override
	protected void setInflate()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_cloud_channellist_view, this);
	}
	
	@Override
	public void initData(Object... datas) 
	{
		
	}
	
	/**
	 * 点击每项进入对应通道云录制设置
	 * */
	@Override
	public void onClickChannellist(Channel channel, int item_id) 
	{
		if (delegate instanceof MfrmCloudChannelListViewDelegate) 
		{
			((MfrmCloudChannelListViewDelegate) delegate).onClickChannelList(channel,item_id);
		}
	}
	
	/**
	 * 更新全部通道数据
	 * */
	public void showUpdatelist(List<Channel> channelList)
	{
		list = channelList;
		// The adapter is created only once, so the ListView stays bound to one adapter; a second
		// call with a new list just swaps the data and calls notifyDataSetChanged.
		if(adapter == null)
		{
			adapter = new CloudChannelListAdapter(context, channelList);
			// Relies on initViews having found the ListView first, or setAdapter throws.
			channelListView.setAdapter(adapter);
			adapter.setDelegate(this);
		}
		else
		{
			adapter.updataList(channelList);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initViews()
	{
		backImgBtn = (ImageButton)findViewById(R.id.btn_channel_list_back);
		channelListView = (ListView)findViewById(R.id.lv_cloud_channel_list);
	}

	@Override
	protected void addListener()
	{
		backImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) 
	{
		if (v.getId() == R.id.btn_channel_list_back) 
		{
			if (delegate instanceof MfrmCloudChannelListViewDelegate) 
			{
				((MfrmCloudChannelListViewDelegate) delegate).onClickBack();
			}
		}
	}
}
