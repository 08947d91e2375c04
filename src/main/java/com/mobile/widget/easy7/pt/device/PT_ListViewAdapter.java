/*
 * Binds a list of PT_Device rows, each with a caption, a type icon and a right-hand image, and
 * passes taps and long presses to a ListViewAdapterDelegate. A long press only reports its
 * position to the delegate, and the host turns selection mode on with setIsLongPress. In that mode
 * a tap toggles the device's select flag, and getSelectItemCount sends the delegate the count,
 * whether all rows are selected and whether any is selected, before the rows redraw. Outside that
 * mode, a tap goes to delegate.onClickItem.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PT_ListViewAdapter  extends BaseAdapter{

	private LayoutInflater layoutInflater;
	/**
	 * Null until update supplies a list, and getCount returns 0 in the meantime. The caller's list
	 * is kept as is, and select flags are written onto its objects.
	 */
	private List<PT_Device> data; 
	private Context context;
	private ListViewAdapterDelegate delegate;
	private boolean isLongPress;
	
	/**
	 * A null list is logged and ignored. No redraw is triggered here.
	 */
	public void update(List<PT_Device> data){
		if (data == null) {
			L.e("data = null!");
		} else {
			this.data = data;
		}		
	}
	
	public PT_ListViewAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public void setDelegate(ListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (data == null) {
			L.e("data = null!");
		} else {
			return data.size();
		}		
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parentView) {

		Holder viewHolder;
		
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.include_pt_search_adapter_text, null);
			viewHolder = new Holder();
			viewHolder.deviceTypeImageView = (ImageView)convertView.findViewById(R.id.img_pt_device_type);
			viewHolder.deviceNameTextView = (TextView)convertView.findViewById(R.id.txt_video_hosttext);
			viewHolder.deviceNextView = (ImageView) convertView.findViewById(R.id.img_pt_device_next);
			viewHolder.deviceNextRL = (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_next);
			viewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_list);
			
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		if(data != null){
			viewHolder.deviceNameTextView.setText(data.get(position).getCaption());
		}
		 // Icons are set only for types 5 and 100; rows of any other type keep whatever image the
		 // view already holds.
		 if(data.get(position).getTypeId() == 5){ //摄像头
				if(!data.get(position).isOffline()){  //不是离线的
					viewHolder.deviceTypeImageView.setImageResource(R.drawable.img_pt_device_s);
				}else{  //离线的摄像头
					viewHolder.deviceTypeImageView.setImageResource(R.drawable.img_pt_device);
				}						
			}else if(data.get(position).getTypeId() == 100){  //组织架构
				viewHolder.deviceTypeImageView.setImageResource(R.drawable.img_pt_domain);
			}

		// In selection mode the arrow slot shows a checked or unchecked image in place of the
		// arrow.
		if(isLongPress){
			if(data.get(position).isSelect()){
				viewHolder.deviceNextView.setImageResource(R.drawable.img_filemanage_selectall_normal);
			}else{
				viewHolder.deviceNextView.setImageResource(R.drawable.img_filemanage_fileunselecte);
			}
		}else{
			viewHolder.deviceNextView.setImageResource(R.drawable.img_alarm_moredetails_arrow);
		}
		
		// New listeners are made on each bind, so a recycled view reports the position it now
		// shows.
		viewHolder.relativeLayout.setOnClickListener(new OnClickListener(position));
		viewHolder.relativeLayout.setOnLongClickListener(new OnLongClickListener(position));
		return convertView;
	}
	
	//获取选择item 的数
	private void getSelectItemCount(){
		
		if (data == null) {
			L.e("data = null!");
		}else{
			// The delegate is called without a null check, so setDelegate must run before any
			// selection change.
			int selectCount = 0; 
			for (int i = 0; i < data.size(); i++) {
				if(data.get(i).isSelect()){
					selectCount ++;
				}
			}
			//目前选择的条数
			delegate.setTitleText(selectCount);
			
			// With an empty list, 0 equals size 0, so the delegate gets isCheckAll(true) together
			// with isHasSelected(false).
			if(selectCount == data.size()){//说明都选中了
				delegate.isCheckAll(true);
			}else{									
				delegate.isCheckAll(false);
			}
			
			if(selectCount == 0){
				delegate.isHasSelected(false);
			}else{
				delegate.isHasSelected(true);
			}
		}
	}
	
	public int getSelectedItem(){
		int selectCount = 0;
		// Counts over data directly; unlike getSelectItemCount, this method has no null guard.
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).isSelect()){
				selectCount ++;
			}
		}
		
		return selectCount;
	}
	
	/**
	 * Returns a new list in data order, holding the same device objects.
	 */
	public List<PT_Device> getAllSelectItemList() {
		List<PT_Device> selectedList = new ArrayList<PT_Device>();
		for(PT_Device item : data){
			if(item.isSelect()){
				selectedList.add(item);
			}
		}
		return selectedList;
	}
	
	//设置是否为长按
	public void setIsLongPress(boolean isLong){
		// Does not redraw; the image slot changes only when notifyDataSetChanged next runs.
		isLongPress= isLong;
	}
	
	public boolean getIsLongPress(){
		return isLongPress;
	}
	
	//全选或全不选
	public void selectAll(Boolean b){
		if (data == null) {
			L.e("data = null!");
		}else{
			// Sets every flag, then pushes the count and state to the delegate, then redraws.
			Iterator<PT_Device> it = data.iterator();  
			 while(it.hasNext()){  
				 PT_Device media = it.next();  
				media.setSelect(b);
			}
			getSelectItemCount();
			notifyDataSetChanged();
		}
	}
	
	public void setdataisSelect(int position,boolean b){
		if (data == null) {
			L.e("data = null!");
		}else{
			// Only sets the flag: no redraw and no delegate callback follow.
			if(position < data.size()){
				data.get(position).setSelect(b);
		}else{
				L.e("position > data.size()!");
			}
		}
	}
	
	private class Holder {
		public ImageView deviceTypeImageView;
		public TextView deviceNameTextView;
		public ImageView deviceNextView;
		public RelativeLayout relativeLayout;
		public RelativeLayout deviceNextRL;
	}
	
	private class OnClickListener implements View.OnClickListener {
		int position;
		
		public OnClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View arg0) {
			if(!isLongPress){
				delegate.onClickItem(position);
			}else{
				// Toggles the flag, reports the new counts to the delegate, then redraws so the
				// checkbox image follows.
				data.get(position).setSelect(!data.get(position).isSelect());
				getSelectItemCount();
				notifyDataSetChanged();
			}
		}
	}
	
	public interface ListViewAdapterDelegate {
		
		public void onClickItem(int position);
		
		public void setTitleText(int text);
		
		public void isCheckAll(boolean set);
		/**
		 * 批量处理控制是否可点击操作 
		 */
		public void isHasSelected(boolean set);
		
		//长按事件，显示CheckBox
		public void onLongClcik(int position);
	}
	
	private class OnLongClickListener implements View.OnLongClickListener {
		private int position;
		
		public OnLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onLongClick(View arg0) {
			delegate.onLongClcik(position);
			// Returning true consumes the long press, so the click listener does not also fire for
			// the same touch.
			return true;
		}
		
	}
}
