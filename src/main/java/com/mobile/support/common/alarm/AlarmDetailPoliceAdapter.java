/*
 * Shows rows of up to three selectable police entries, one row per inner list, and keeps the
 * selection on the Police objects themselves. getView binds each row and tags every slot with its
 * row position, its slot index and its checkmark ImageView. onClick reads those tags back to find
 * and flip the right Police and its image without rebinding the row. getSelectPolice then walks
 * all inner lists to collect the selected entries. updataList swaps the backing list only, so
 * callers must refresh the list view themselves for the change to appear.
 */
package com.mobile.support.common.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.po.Police;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警通知
 */
public class AlarmDetailPoliceAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Outer list = rows. Only the first three entries of each inner list are displayed, but
	 * getSelectPolice checks every entry.
	 */
	private List<List<Police>> policeLists;
	
	public AlarmDetailPoliceAdapter(Context context,List<List<Police>> policeLists){
		this.context = context;
		this.policeLists = policeLists;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return policeLists != null && policeLists.size() > 0 ? policeLists.size() : 0;
	}
	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row's list of Police.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PoliceItem alarmItem = null;
		// View-holder pattern: the first inflation caches the nine child views in a PoliceItem
		// tag, and recycled views reuse that tag.
		if(null == convertView){
			alarmItem = new PoliceItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_detail_police_adapter, null);
			alarmItem.policeSelectRL1 = (RelativeLayout) convertView.findViewById(R.id.rl_select_name1);
			alarmItem.policeSelectRL2 = (RelativeLayout) convertView.findViewById(R.id.rl_select_name2);
			alarmItem.policeSelectRL3 = (RelativeLayout) convertView.findViewById(R.id.rl_select_name3);
			alarmItem.policeName1 = (TextView) convertView.findViewById(R.id.txt_police_name1);
			alarmItem.policeName2 = (TextView) convertView.findViewById(R.id.txt_police_name2);
			alarmItem.policeName3 = (TextView) convertView.findViewById(R.id.txt_police_name3);
			alarmItem.policeSelect1 = (ImageView) convertView.findViewById(R.id.img_select1);
			alarmItem.policeSelect2 = (ImageView) convertView.findViewById(R.id.img_select2);
			alarmItem.policeSelect3 = (ImageView) convertView.findViewById(R.id.img_select3);
			convertView.setTag(alarmItem);
		}else{
			alarmItem = (PoliceItem) convertView.getTag();
		}
		// The inner list for a row must be non-null, or size() below throws.
		List<Police> list= policeLists.get(position);
		// A slot is shown only when the list is long enough and its entry is non-null; otherwise
		// it is set GONE so a recycled view shows no stale name. Example: a list of 2 shows slots
		// 1 and 2 and hides slot 3.
		if(list.size() > 0 && list.get(0) != null){
			alarmItem.policeSelectRL1.setVisibility(View.VISIBLE);
			alarmItem.policeName1.setText(list.get(0).getCaption());
			alarmItem.policeSelectRL1.setOnClickListener(this);
			// Tags are reset on every bind because a recycled view may now stand for a different
			// row.
			alarmItem.policeSelectRL1.setTag(R.id.police_position, position);
			alarmItem.policeSelectRL1.setTag(R.id.police_index, 0);
			alarmItem.policeSelectRL1.setTag(R.id.police_select_view, alarmItem.policeSelect1);
			// The checked radio drawable marks a selected entry; seek_thumb marks an unselected
			// one.
			if(list.get(0).isSelect()){
				alarmItem.policeSelect1.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
			}else{
				alarmItem.policeSelect1.setImageResource(R.drawable.seek_thumb);
			}
		}else{
			alarmItem.policeSelectRL1.setVisibility(View.GONE);
		}

		if(list.size() > 1 && list.get(1) != null){
			alarmItem.policeSelectRL2.setVisibility(View.VISIBLE);
			alarmItem.policeName2.setText(list.get(1).getCaption());
			alarmItem.policeSelectRL2.setOnClickListener(this);
			alarmItem.policeSelectRL2.setTag(R.id.police_position, position);
			alarmItem.policeSelectRL2.setTag(R.id.police_index, 1);
			alarmItem.policeSelectRL2.setTag(R.id.police_select_view, alarmItem.policeSelect2);
			if(list.get(1).isSelect()){
				alarmItem.policeSelect2.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
			}else{
				alarmItem.policeSelect2.setImageResource(R.drawable.seek_thumb);
			}
		}else{
			alarmItem.policeSelectRL2.setVisibility(View.GONE);
		}
		
		if(list.size() > 2 && list.get(2) != null){
			alarmItem.policeSelectRL3.setVisibility(View.VISIBLE);
			alarmItem.policeName3.setText(list.get(2).getCaption());
			alarmItem.policeSelectRL3.setOnClickListener(this);
			alarmItem.policeSelectRL3.setTag(R.id.police_position, position);
			alarmItem.policeSelectRL3.setTag(R.id.police_index, 2);
			alarmItem.policeSelectRL3.setTag(R.id.police_select_view, alarmItem.policeSelect3);
			if(list.get(2).isSelect()){
				alarmItem.policeSelect3.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
			}else{
				alarmItem.policeSelect3.setImageResource(R.drawable.seek_thumb);
			}
		}else{
			alarmItem.policeSelectRL3.setVisibility(View.GONE);
		}
		return convertView;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the three slot layouts carry the tags read below; any other view id is ignored.
		if (id == R.id.rl_select_name1 || id == R.id.rl_select_name2 || id == R.id.rl_select_name3) {
			int position = (Integer)v.getTag(R.id.police_position);
			int index = (Integer)v.getTag(R.id.police_index);
			// The click flips both the model flag and the cached image directly, so no
			// notifyDataSetChanged is needed.
			Police police = policeLists.get(position).get(index);
			ImageView selectImg = (ImageView)v.getTag(R.id.police_select_view);
			if(police.isSelect()){
				selectImg.setImageResource(R.drawable.seek_thumb);
				police.setSelect(false);
			}else{
				selectImg.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
				police.setSelect(true);
			}
		}
	}
	
	public List<Police> getSelectPolice(){
		List<Police> selectPoliceList = new ArrayList<Police>();
		if(policeLists != null){
			for(int i=0;i<policeLists.size();i++){
				List<Police> list = policeLists.get(i);
				// Null entries inside an inner list are skipped here, as getView tolerates
				// them.
				for(Police police:list){
					// Null entries are skipped, matching getView, which hides such slots.
					if(police != null && police.isSelect()){
						selectPoliceList.add(police);
					}
				}
			}	
		}
		return selectPoliceList;
	}
	
	public void updataList(List<List<Police>> policeLists){
		this.policeLists = policeLists;
	}
	
	/**
	 * Holds the views for the three fixed slots of one row; each slot is made of a container, a
	 * name and a check image.
	 */
	private class PoliceItem{
		private RelativeLayout policeSelectRL1,policeSelectRL2,policeSelectRL3; 
		private TextView policeName1,policeName2,policeName3;
		private ImageView policeSelect1,policeSelect2,policeSelect3;
	}
}
