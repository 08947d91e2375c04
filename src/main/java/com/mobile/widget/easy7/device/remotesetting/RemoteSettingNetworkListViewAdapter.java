/*
 * Shows a list of network entries, each row with an IP address, a text for the entry's type and a
 * select button. Tapping the button flips that entry's select flag in the list passed to the
 * constructor and swaps the button background at once. The list itself therefore holds the user's
 * choices for whoever owns it. getView writes each button's row position into its tag, and onClick
 * reads that tag back to find the entry to toggle.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.widget.easy7.R;

import java.util.List;

public class RemoteSettingNetworkListViewAdapter extends BaseAdapter implements View.OnClickListener{

	private List<RemoteSettingNetwork> list;
	private Context context;
	
	public RemoteSettingNetworkListViewAdapter(Context context,List<RemoteSettingNetwork> list){
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list == null ? 0:position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// With a null or empty list no row is built and getView returns null.
		if (list != null && list.size() >0) {
			viewHolder = new ViewHolder();
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_remote_setting_network_list, null);
				viewHolder.ipTxt = (TextView)view.findViewById(R.id.txt_network_ip);
				viewHolder.typeTxt = (TextView)view.findViewById(R.id.txt_network_type);
				viewHolder.selectImgBtn = (ImageButton)view.findViewById(R.id.imgbtn_network_select);
				// The adapter itself is the click listener, registered once per inflated row; the
				// position tag set further down on every bind tells onClick which entry the button
				// belongs to.
				viewHolder.selectImgBtn.setOnClickListener(this);
				view.setTag(viewHolder);
			}else {
				view = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (list.get(position).isSelect()) {
				viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_filemanage_selectall_normal));
			}else {
				viewHolder.selectImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_listitem_unselected));
			}
			// Type 2 shows the "allow" string; any other type value shows the "disabled" string.
			if (list.get(position).getType() == 2 ) {
				viewHolder.typeTxt.setText(context.getResources().getString(R.string.remote_setting_network_configuration_allow));
			}else {
				viewHolder.typeTxt.setText(context.getResources().getString(R.string.remote_setting_network_configuration_disabled));
			}
			viewHolder.ipTxt.setText(list.get(position).getIp());
			// Refreshed on every bind because a recycled row may now show a different position;
			// onClick relies on this tag being current.
			viewHolder.selectImgBtn.setTag(position);
		}
		return view;
	}
	private ViewHolder viewHolder;
	
	
	private class ViewHolder{
		
		TextView ipTxt;
		
		TextView typeTxt;
		
		ImageButton selectImgBtn;
	}


	@Override
	public void onClick(View v) {
		// Toggles the entry's flag and repaints only the tapped button, with the same drawable
		// pairing getView uses, so no full list refresh is needed to show the change.
		int position = (Integer) v.getTag();
		if (list.get(position).isSelect()) {
			list.get(position).setSelect(false);
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_listitem_unselected));
		}else {
			list.get(position).setSelect(true);
			v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_filemanage_selectall_normal));
		}
	}


}
