/*
 * Displays a host's channels in a list and relays taps to the controller. initData sets the title
 * from the from-type: two fixed titles for types 1 and 2, and the host caption for type 3.
 * showUpdatelist creates the adapter on its first call and only refreshes it afterwards. Row taps
 * arrive from the adapter's delegate callback, and the top return image is handled in
 * onClickListener. Both are passed on to the controller through
 * MfrmRemoteSettingChannelListViewDelegate.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmRemoteSettingChannelListView extends BaseView implements RemoteSettingChannelListAdapter.RemoteSettingChannelListAdapterDelegate {
	private ListView channelListView;
	private RemoteSettingChannelListAdapter adapter;
	/**
	 * Replaced by whatever list showUpdatelist receives, so the view and the controller share one
	 * list reference.
	 */
	private List<Channel> list=new ArrayList<Channel>();
	private ImageView channelListTopReturnImg;
	/**
	 * Same numbers as the controller's from-types; they decide only which title is shown.
	 */
	private int PARAMETER_CONFIGURATION=1;
	private int MODE_CONFIGURATION=2;
	private int CHANNEL_MANAGEMENT=3;
	private TextView titleNameText;
	private int fromType;
	
	public MfrmRemoteSettingChannelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void setInflate() {
		LayoutInflater inflater=LayoutInflater.from(context);
		view=inflater.inflate(R.layout.activity_remotesetting_channellist_view, this);
    }

	@Override
    public void initData(Object... data) {
		// data[0] must be an Integer. data[1] is read as a Host only for CHANNEL_MANAGEMENT, and
		// any other value leaves the title unchanged.
		if (data!=null) {
			fromType=(Integer) data[0];
			if (fromType==PARAMETER_CONFIGURATION) {
	            titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_parameterconfiguration));
            }else if (fromType==MODE_CONFIGURATION) {
            	titleNameText.setText(context.getResources().getString(R.string.mfrmremote_settingrecord_modeconfiguration));
            }else if (fromType==CHANNEL_MANAGEMENT) {
            	Host host=(Host) data[1];
    			titleNameText.setText(host.getStrCaption());
            }
		}
    }
	/**
	 * The first call creates the adapter, attaches it and registers this view as its delegate.
	 * Later calls pass the list in and notify the adapter, so a renamed caption shows without
	 * rebuilding the list.
	 */
	public void showUpdatelist(List<Channel> list){
		this.list=list;
		if (adapter == null) {
			adapter = new RemoteSettingChannelListAdapter(context,list);
			channelListView.setAdapter(adapter);
			adapter.setDelegate(this);
		} else {
			adapter.updataList(list);
			adapter.notifyDataSetChanged();
			
		}
		
	};
	@Override
    protected void initViews() {
		channelListTopReturnImg=(ImageView)findViewById(R.id.img_remotesetting_top_return);
		channelListView=(ListView)findViewById(R.id.lv_remotesetting_channel_list);
		titleNameText=(TextView)findViewById(R.id.tv_remotesetting_title_name);
    }

	@Override
    protected void addListener() {
		channelListTopReturnImg.setOnClickListener(this);
    }

	@Override
    protected void onClickListener(View view) {
		int id = view.getId();
		if (id == R.id.img_remotesetting_top_return) {
			if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate) {
				((MfrmRemoteSettingChannelListViewDelegate) delegate).onClickRemoteSettingTopReturn();
	        }
		}
    }

	/**
	 * Passes the adapter's channel and row position through unchanged; the controller uses the
	 * position to index the host's list.
	 */
	@Override
    public void onClickChannellist(Channel channel,int position) {
		if (delegate instanceof MfrmRemoteSettingChannelListViewDelegate) {
			((MfrmRemoteSettingChannelListViewDelegate) delegate).onClickChannelList(channel,position);
        }
    }

	/**
	 * Implemented by the list controller, which receives back and row taps from this view.
	 */
	public interface MfrmRemoteSettingChannelListViewDelegate{
		void onClickRemoteSettingTopReturn();
		void onClickChannelList(Channel channel,int position);
	}
	
	
}
