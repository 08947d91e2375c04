/*
 * Backs an expandable list in which each group row is a Host and each child row is one of its
 * Channels, with a check image on every row. Both click listeners share selectChannelNum, which
 * starts from the constructor value, and neither will select a channel once it has reached 16. A
 * group click flips the host's favouriteChoose flag and selects or clears its non-favourite
 * channels, while a child click toggles one channel and then recomputes that flag. After any
 * change the listeners call the delegate, so setDelegate must run before a row is tapped.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class HostChannelExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<Host> hosts;
	/**
	 * Running count of selected channels, seeded by the caller; each listener adds or subtracts
	 * one per channel it changes and compares the result against the limit of 16.
	 */
	private int selectChannelNum;
	private HostChannelExpandableListViewAdapterDelegate delegate;
	public HostChannelExpandableListViewAdapter(Context context, List<Host>hosts, int selectChannelNum) {
		this.context = context;
		this.hosts = hosts;
		this.selectChannelNum = selectChannelNum;
	}

	@Override
	public int getGroupCount() {
		return hosts.size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return hosts.get(groupPosition);
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// An out-of-range position or missing list yields null instead of a row view.
		if (hosts == null || hosts.size()<= groupPosition) {
			L.e("hosts == null || hosts.size() <= groupPosition");
			return null;
		}
		// Holder pattern: a fresh row is inflated once and its views are cached in the tag, so a
		// recycled convertView skips the findViewById lookups.
		ViewHolderGroup holderGroup = null;
		if (convertView == null) {
			convertView =  LayoutInflater.from(context).inflate(
					R.layout.item_setting_host_channel_parent_name, null);
			holderGroup = new ViewHolderGroup();
			holderGroup.groupNameText = (TextView) convertView.findViewById(R.id.txt_parent_group_name);
			holderGroup.groupNameImg = (ImageView) convertView.findViewById(R.id.img_group_name);
			holderGroup.selectGroupNameImg = (ImageView) convertView.findViewById(R.id.img_select_parent_group_name);
			convertView.setTag(holderGroup);
		}else {
			holderGroup = (ViewHolderGroup) convertView.getTag();
		}
		
		//是否是全选按键,是否处于全选状态
		Host host = hosts.get(groupPosition);
		if (host == null) {
			L.e("host == null");
			return null;
		}
		
		// The host-level favouriteChoose flag decides whether the group's check image is drawn
		// checked.
		boolean flagSelectAll = host.isFavouriteChoose();
		holderGroup.groupNameText.setText(host.getStrCaption());
		if (flagSelectAll) {
			holderGroup.selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
		}else {
			holderGroup.selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
		}
		
		//是否显示三角
		if (isExpanded) {
			holderGroup.groupNameImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
		}else {
			holderGroup.groupNameImg.setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
		}
		// A new listener is attached on every bind, so a recycled row acts on the host it now
		// shows rather than the one it was first built for.
		holderGroup.selectGroupNameImg.setOnClickListener(new OnSelectGroupNameClick(host,groupPosition));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes the host at this position and its channel list are non-null.
		return hosts.get(groupPosition).getChannels().size() ;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return hosts.get(groupPosition).getChannels().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolderChild holderChild = null;
		if (convertView == null) {
			holderChild = new ViewHolderChild();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_settting_host_channel_children_name, null);
			holderChild.channelNameText = (TextView) convertView.findViewById(R.id.txt_host_channel_channelname);
			holderChild.selectChannelNameImg = (ImageView) convertView.findViewById(R.id.img_host_channel_select_children_channel_name);
			convertView.setTag(holderChild);
		}else {
			holderChild = (ViewHolderChild) convertView.getTag();
		}
		final String channelCaption = ((Channel) hosts.get(groupPosition).getChannels().get(childPosition)).getStrCaption();
		holderChild.channelNameText.setText(channelCaption);
		Channel channel = (Channel) hosts.get(groupPosition).getChannels().get(childPosition);
		// Favourite channels are drawn checked and made unclickable; other channels show their
		// isSelect state and get a toggle listener.
		if (channel.isFavourite()) {
			holderChild.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
			holderChild.selectChannelNameImg.setClickable(false);
			
		}else {
			if (channel.isSelect()) {
				holderChild.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
			}else {
				holderChild.selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
			}
			Host host = hosts.get(groupPosition);
			holderChild.selectChannelNameImg.setOnClickListener(new OnSelectChildChannel(host,childPosition));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	private class ViewHolderChild {
		TextView channelNameText;
		ImageView selectChannelNameImg;
	}
	
	private class ViewHolderGroup {
		TextView groupNameText;
		ImageView groupNameImg;
		ImageView selectGroupNameImg;
	}
	
	private class OnSelectGroupNameClick implements View.OnClickListener{
		
		private Host host;
		private int position;
		
		
		
		public OnSelectGroupNameClick(Host host,int position) {
			this.host = host;
			this.position = position;
		}



		@Override
		public void onClick(View v) {
			// The clicked view is cast to ImageView, so this listener only works when it is
			// attached to the group's check image.
			ImageView selectGroupNameImg = (ImageView) v;
			// Clearing lowers the count once for each non-favourite channel in the host.
			if (host.isFavouriteChoose()) {
				host.setFavouriteChoose(false);
				selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
				for (int i = 0; i < host.getChannels().size(); i++) {
					Channel channel = (Channel) host.getChannels().get(i);
					if (!channel.isFavourite()) {
						channel.setSelect(false);
						selectChannelNum--;
					}
				}
			}else {
				host.setFavouriteChoose(true);
				selectGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
				for (int i = 0; i < host.getChannels().size(); i++) {
					Channel channel = (Channel) host.getChannels().get(i);
					
					// Example: with the count at 14 and four unselected non-favourite channels,
					// the first two are selected (15, then 16); on the third, 16 < 16 fails, the
					// else branch sees 16 >= 16, shows the limit toast, clears the host flag and
					// stops the loop.
					if (!channel.isFavourite()  && selectChannelNum < 16 && !channel.isSelect()) {
						channel.setSelect(true);
						selectChannelNum++;
					}else if (selectChannelNum >= 16) {
						T.showShort(context, R.string.device_videoplay_favoritecolection_max_16);
						host.setFavouriteChoose(false);
						break;
					}
				}
			}
			// Throws if no delegate has been set.
			delegate.onClickChangeStatue();
		}
		
	}
	
	private class OnSelectChildChannel implements View.OnClickListener{
		Host host;
		int childPosition;
		
		public OnSelectChildChannel(Host host,int childPosition) {
			this.host = host;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			ImageView selectChannelNameImg = (ImageView) v;
			
			Channel channel = (Channel) host.getChannels().get(childPosition);
			// At the cap of 16, tapping an unselected channel only shows the toast and returns
			// before the host flag or the delegate is touched.
			if (channel.isSelect()) {
				channel.setSelect(false);
				selectChannelNum--;
				selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
			}else {
				if (selectChannelNum < 16) {
					channel.setSelect(true);
					selectChannelNum++;
					selectChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
				}else {
					T.showShort(context, R.string.device_videoplay_favoritecolection_max_16);
					return;
				}
			}
			 // The host flag becomes true only if every channel in the host, favourites included,
			 // reports isSelect.
			 boolean isAllSelect = true;
			 for (int i = 0; i < host.getChannels().size(); i++) {
				if (!((Channel) host.getChannels().get(i)).isSelect()) {
					isAllSelect = false;
				}
			}
			 if (isAllSelect) {
				 host.setFavouriteChoose(true);
			}else {
				host.setFavouriteChoose(false);
			}
			 delegate.onClickChangeStatue();
		}
	}
	
	public void setDelegate(HostChannelExpandableListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Called after any selection change so the owner can refresh the list or its counters.
	 */
	public interface HostChannelExpandableListViewAdapterDelegate {
		void onClickChangeStatue();
	}
	

}
