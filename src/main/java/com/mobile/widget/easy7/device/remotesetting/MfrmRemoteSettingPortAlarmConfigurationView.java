/*
 * Shows a title bar holding a host's caption and a list of port alarm entries. The back tap and
 * each entry's name tap go to the delegate the base view holds, but only when that delegate
 * implements this view's delegate interface. initViews has to look up the widgets before initData
 * writes the caption or initListView binds the adapter. The list adapter reports entry taps back
 * to this view, which passes the id on unchanged.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 远程设置端口报警配置视图.
 * 
 */
public class MfrmRemoteSettingPortAlarmConfigurationView extends BaseView implements HostPortAlarmListViewAdapter.HostPortAlarmListViewAdapterDelegate{

	/** 返回按钮. */
	private ImageView backImg;
	/** 数据列表. */
	private ListView listView;
	/** 标题文本. */
	private TextView titleNameText;
	
	/**
	 * Replaced by every initListView call; this view registers itself as the adapter's delegate.
	 */
	private HostPortAlarmListViewAdapter adapter;
	
	
	
	/**
	 * 构造函数.
	 * @param context the context
	 * @param attrs the attrs
	 */
	public MfrmRemoteSettingPortAlarmConfigurationView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#setInflate()
	 */
	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_remotesetting_device_port_alarm_view, this);
	}
	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#initData(java.lang.Object[])
	 */
	@Override
	public void initData(Object... obj) {
		// Expects the first argument to be a Host and casts it without a check; its caption
		// becomes the title.
		Host host = (Host)obj[0];
		titleNameText.setText(host.getStrCaption());
		
	}
	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#initViews()
	 */
	@Override
	protected void initViews() {
		listView = (ListView)findViewById(R.id.lv_remotesetting_device_port_alarm_list);
		backImg = (ImageView)findViewById(R.id.img_remotesetting_device_top_return);
		titleNameText = (TextView)findViewById(R.id.tv_remotesetting_title_name);
	}
	
	/**
	 * Builds a fresh adapter over the given integers and registers this view as its delegate, so
	 * taps on entries come back through onClickPortAlarmName. It then attaches the adapter to the
	 * list.
	 */
	public void initListView(List<Integer> factoryList) {
		adapter= new HostPortAlarmListViewAdapter(context,factoryList);
		adapter.setDelegate(this);
		listView.setAdapter(adapter);
	}
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#addListener()
	 */
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#onClickListener(android.view.View)
	 */
	@Override
	protected void onClickListener(View view) {
		// Only the back image is handled here; a delegate that does not implement the interface
		// gets no callback.
		int resID = view.getId();
		if(resID == R.id.img_remotesetting_device_top_return){
			if(super.delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate){
				((MfrmRemoteSettingPortAlarmConfigurationViewDelegate)super.delegate).onClickBack();
			}
		}
	}
	
	/**
	 * 事件通知类.
	 * 
	 */
	public interface MfrmRemoteSettingPortAlarmConfigurationViewDelegate {
		
		void onClickBack();

		void onClickPortAlarmName(int id);
	}

	/**
	 * Called by the adapter; passes the id to the outer delegate exactly as received.
	 */
	@Override
	public void onClickPortAlarmName(int id) {
		if(super.delegate instanceof MfrmRemoteSettingPortAlarmConfigurationViewDelegate){
			((MfrmRemoteSettingPortAlarmConfigurationViewDelegate)super.delegate).onClickPortAlarmName(id);
		}
	}

}
