/*
 * Shows channels as expandable groups whose children are the channel's alarm-enable entries, each
 * with an on/off switch image. The channel list is shared with the caller: getChannelList returns
 * it and update replaces it. Tapping a switch flips that entry's enable flag in place and redraws
 * the switch. It then builds a ConfigAlarmEnable with the new flag and a type one higher than the
 * entry's type, and calls the delegate method for that alarm type. For this reason setDelegate
 * must be called before any switch is tapped.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.widget.easy7.R;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private List<Channel> groupArray;
	/**
	 * These match the type values AlarmEnableDecodeUtils assigns to bits 0 to 3 of a channel's
	 * enable value.
	 */
	private static final int TYPE_MOTION_ALARM = 0;  //移动检测报警
	private static final int TYPE_LOST_ALARM   = 1;  //视频丢失报警
	private static final int TYPE_COVER_ALARM  = 2;  //视频遮挡报警
	private static final int TYPE_INTEL_ALARM  = 3;  //智能分析
	private MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate;
	public MfrmRemoteSettingAlarmConfigurationAdapter(Context context,
			List<Channel> groupArray) {
		this.context = context;
		this.groupArray = groupArray;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each channel needs a non-null list, such as the one AlarmEnableDecodeUtils.decode or
		// defaultIt stores, before its group is expanded.
		return groupArray.get(groupPosition).getLists().size();
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return groupArray.get(groupPosition).getLists().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Channel channel = groupArray.get(groupPosition);
		// A new holder is built on each call but is replaced by the stored one when the row is
		// recycled.
		ChildHolder childHolder  = new ChildHolder();
		if (channel == null) {
			Log.e("channel", "channel = null");
		}else{
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alarmtype_childitem, null);
				childHolder.childAlarmTypeText = (TextView) convertView.findViewById(R.id.txt_child_movealarm);
				childHolder.childSwitchImg = (ImageView) convertView.findViewById(R.id.img_child_movealarm);
			
				convertView.setTag(childHolder);
			}else{
				childHolder = (ChildHolder) convertView.getTag();
			}
			// The listener is rebound on every bind so a recycled row toggles the entry at its
			// current group and child position.
			childHolder.childSwitchImg.setOnClickListener(new SwitchClick(channel, groupPosition, childPosition));//开关切换监听事件
	
			// The switch image follows the model: enable 0 shows off, any other value shows on.
			if (channel.getLists().get(childPosition).getEnable() == 0) {
				childHolder.childSwitchImg.setBackgroundResource(R.drawable.turn_off);
			}else{
				childHolder.childSwitchImg.setBackgroundResource(R.drawable.turn_on);
				
			}
			
			try {
				childHolder.childSwitchImg.setTag(childPosition);
				childHolder.childAlarmTypeText.setText(groupArray.get(groupPosition).getLists().get(childPosition).getAlarmType()+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		
		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		// A null or empty channel list shows no groups instead of failing on size.
		if (groupArray == null || groupArray.size() == 0) {
			return 0;
		}else{
			return groupArray.size();
		}
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return groupArray.get(groupPosition);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			 GroupHolder groupHolder = new GroupHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_remotesetting_alarmtype_groupitem, null);
			groupHolder.groupImg = (ImageView) convertView.findViewById(R.id.img_indicator);
			groupHolder.groupText  = (TextView)convertView.findViewById(R.id.tv_group_text);
			
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		//根据listview的不同状态设置不同的图标
			if(isExpanded){         
				
				// The arrow points down while the group is expanded and sideways while it is
				// collapsed.
				groupHolder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down); 
				
			}else{                          
				
				groupHolder.groupImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
			}  
			
			Channel channels = groupArray.get(groupPosition);
			groupHolder.groupText.setText(channels.getStrCaption());
			
		return convertView;
	}
	
	private class ChildHolder {
		TextView  childAlarmTypeText;
		ImageView childSwitchImg;
	}
	
	private class GroupHolder {
		TextView  groupText;
		ImageView groupImg;
	}

	public List<Channel> getChannelList(){
		return groupArray;
	}
	/**
	 * （开关）报警切换点击事件
	 */
	@SuppressWarnings("static-access")
	class SwitchClick implements View.OnClickListener{

		int groupPosition;
		int childPosition;
		
		Channel channel;
		
		public SwitchClick(Channel channel, int groupPosition,int childPosition) {
			this.channel 	  = channel;
			this.childPosition = childPosition;
			this.groupPosition = groupPosition;
		}
		
		@Override
		public void onClick(View v) {
			ConfigAlarmEnable configAlarm = new ConfigAlarmEnable();
			// The listener is set only on the switch image, whose id this matches.
			if (v.getId() == R.id.img_child_movealarm) {
					// The toggle turns 1 into 0 and any other value into 1. The same value goes
					// into configAlarm so the delegate receives the new state.
					if (groupArray.get(groupPosition).getLists().get(childPosition).getEnable() == 1) {
						groupArray.get(groupPosition).getLists().get(childPosition).setEnable(0);
						configAlarm.setEnable(0);
						v.setBackgroundResource(R.drawable.turn_off);//设置开关背景
					}else{
						groupArray.get(groupPosition).getLists().get(childPosition).setEnable(1);
						configAlarm.setEnable(1);
						v.setBackgroundResource(R.drawable.turn_on);//设置开关背景
					}
			}
			// The type sent in configAlarm is the entry type plus one: e.g. a video-loss entry of
			// type 1 is sent as type 2 to changeLoseAlarmEnabled. Entries of any other type change
			// their flag but call no delegate method.
			if (groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_MOTION_ALARM) {
				
				configAlarm.setType(1);
				delegate.changeMoveAlarmEnabled(configAlarm,groupPosition,childPosition);

			}else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_LOST_ALARM){
				configAlarm.setType(2);
				delegate.changeLoseAlarmEnabled(configAlarm,groupPosition,childPosition);
				
			}else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_COVER_ALARM){
				configAlarm.setType(3);
				delegate.shelterAlarmEnabled(configAlarm,groupPosition,childPosition);
				
			}else if(groupArray.get(groupPosition).getLists().get(childPosition).getType() == TYPE_INTEL_ALARM){
				configAlarm.setType(4);
				delegate.intelligentAnalysis(configAlarm,groupPosition,childPosition);
			}
		}
	}
	          
	@Override		
	public boolean isChildSelectable(int groupPosition, int childPosition) {		
		return true;		
	}
	
	public void setDelegate(MfrmRemoteSettingAlarmConfigurationAdapterDelegate delegate){
		this.delegate = delegate;
	}
	
	public void update(List<Channel> channelLists){
		// Only the list reference is swapped; the expandable list shows the new channels once the
		// caller notifies the adapter.
		this.groupArray = channelLists;
	}
	
	public interface MfrmRemoteSettingAlarmConfigurationAdapterDelegate{
		void onClickAlarmSelectImg(int groupPosition);
		void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable,int groupPosition,int childPosition);
		void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable,int groupPosition,int childPosition);
		void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable,int groupPosition,int childPosition);
		void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable,int groupPosition,int childPosition);
	}
}
