/*
 * Shows the channels of one host and opens the cloud-record settings for a tapped channel.
 * getBundleData reads the serialized Host from the "Host" extra. onCreateFunc wires the list view
 * and fills it from host.getChannels(). A tap starts MfrmCloudRecordModeConfigurationController
 * with the same Host and the tapped position.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmCloudChanneiListController extends BaseController 
										implements MfrmCloudChannelListView.MfrmCloudChannelListViewDelegate{
	private Host host;
	private List<Channel> list = new ArrayList<Channel>();
	private MfrmCloudChannelListView channelListView;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_channellist_controller);
		channelListView = (MfrmCloudChannelListView)findViewById(R.id.cloud_channellist_view);
		channelListView.setDelegate(this);
		getChannelListData();
	}
	
	/**
	 * 获取列表数据
	 * */
	private void getChannelListData()
	{
		// Requires host to have been read by getBundleData before this runs; the list comes from
		// the host object, not from a request.
		list = host.getChannels();
		channelListView.showUpdatelist(list);
	}
	
	@Override
	protected void getBundleData() 
	{
		//获取传过来的Host值
		Bundle extras = getIntent().getExtras();
		if(extras != null && !"".equals(extras))
		{
			host = (Host)extras.getSerializable("Host");
		}
	}
	
	/**
	 * 返回上个界面
	 * */
	@Override
	public void onClickBack() 
	{
		finish();
	}

	/**
	 * 点击每项进入对应通道云录制设置
	 * */
	@Override
	public void onClickChannelList(Channel channel, int item_id) 
	{
		Intent intent = new Intent(this, MfrmCloudRecordModeConfigurationController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		// Sends the whole host and the list position rather than the tapped Channel object, so the
		// receiver must locate the channel by index.
		bundle.putInt("position", item_id);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		
	}

	@Override
	public void MainNotifyFun(int fd, int evt, String buf, int user1,
			Object user2) {
		
	}
	
}
