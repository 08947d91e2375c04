/*
 * Backs a list of devices and organisations that can be filtered to all, online or offline
 * entries, and switched into a multi-select mode. The full list comes from the constructor or
 * update. notifyDataSetChanged rebuilds the online and offline sublists from it, and showAll picks
 * which of the three lists every count, row, lookup and selection operation uses. The checked
 * state lives on the PT_Device objects themselves, so an entry that sits in two lists shares one
 * checked state. Selection changes are reported to an optional onCheckItemChangeListener as the
 * selected count, whether the whole current list is checked, and whether anything is checked.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class PT_DeviceListAdapter extends BaseAdapter {
	
	/**
	 * Source list that the filtered lists below are built from; they hold references to these same
	 * objects.
	 */
	private List<PT_Device> devicesAll = new ArrayList<PT_Device>();
	/**
	 * Filled only by notifyDataSetChanged. Type 56 and 100 entries go into both sublists, type 5
	 * entries go into one of them according to isOffline, and every other type goes into neither.
	 */
	private List<PT_Device> devicesTempOnline = new ArrayList<PT_Device>();
	private List<PT_Device> devicesTempOffline = new ArrayList<PT_Device>();
	/**
	 * When true, rows show the checkbox image instead of the next arrow, and update() stops
	 * replacing devicesAll so that current selections are not lost.
	 */
	private boolean checkIsOpen = false;
	/**
	 * Optional; every callback site checks it for null first.
	 */
	private onCheckItemChangeListener oncCheckItemChangeListener;
	//显示全部,在线，离线设备
	private int showAll = 0;
	
	private Context context;
	private LayoutInflater layoutInflater;
	@Override
	public int getCount() {
		// getCount, getItem and getView branch on showAll the same way, so the count always
		// matches the list that rows are read from: 1 means online, -1 offline, anything else all.
		if(showAll == 1){
			return devicesTempOnline.size();
		}else if(showAll == -1){						
			return devicesTempOffline.size();
		}
		return devicesAll.size();
	}
	public PT_DeviceListAdapter(List<PT_Device> devices,Context context){
		//初始化的时候，直接显示所有设备列表
		this.devicesAll = devices;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	@Override
	public Object getItem(int position) {
		if(showAll == 1){
			return devicesTempOnline.get(position);
		}else if(showAll == -1){						
			return devicesTempOffline.get(position);
		}
		return devicesAll.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// One ViewHolder is built per inflated row and stored as its tag, so recycled rows
			// skip the findViewById lookups.
			convertView = layoutInflater.inflate(R.layout.item_pt_devicelist_list, null);
			viewHolder = new ViewHolder();
			viewHolder.img_item_listview_pt_devicelist_type = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_type);
			viewHolder.text_item_listview_pt_devicelist_name = (TextView) convertView.findViewById(R.id.text_item_listview_pt_devicelist_name);
			viewHolder.img_item_listview_pt_devicelist_next = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_next);
			viewHolder.img_item_listview_pt_devicelist_check = (ImageView) convertView.findViewById(R.id.img_item_listview_pt_devicelist_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PT_Device deviceTemp = null;
		if(showAll == 1){
			deviceTemp = devicesTempOnline.get(position);
		}else if(showAll == -1){						
			deviceTemp = devicesTempOffline.get(position);
		}else{
			deviceTemp = devicesAll.get(position);
		}
		//设置左边的图标，根据设备类型显示
		if(deviceTemp.getTypeId() == 5){
			// Type 5 rows pick their icon by online state; types 100 and 57 have fixed icons.
			if(!deviceTemp.isOffline()){
				Glide.with(context)
					.load(R.drawable.img_pt_device_s)
					.into(viewHolder.img_item_listview_pt_devicelist_type);
			}else{							
				Glide.with(context)
					.load(R.drawable.img_pt_device)
					.into(viewHolder.img_item_listview_pt_devicelist_type);
			}						
		}else if(deviceTemp.getTypeId() == 100){
			Glide.with(context)
				.load(R.drawable.img_pt_oganization_s)
				.into(viewHolder.img_item_listview_pt_devicelist_type);
		}else if(deviceTemp.getTypeId() == 57){
			Glide.with(context)
				.load(R.drawable.img_pt_oganization_gateway)
				.into(viewHolder.img_item_listview_pt_devicelist_type);
		}else{
			// For any other type the pending Glide load and the drawable are both cleared, so a
			// recycled row does not keep the previous device's icon.
			Glide.clear(viewHolder.img_item_listview_pt_devicelist_type);
			viewHolder.img_item_listview_pt_devicelist_type.setImageDrawable(null);
		}

		//左边显示设备或组织中的名称，组织中的另外加上（数量），根据情况显示在线或离线数
		if(deviceTemp.getDevSumCount()< 1){
			// Entries with no child devices show the caption alone.
			viewHolder.text_item_listview_pt_devicelist_name.setText(""+deviceTemp.getCaption());
		}else{
			// The offline view shows offline/total, and the other views show online/total. For
			// example, caption A with 3 online, 1 offline and 5 total shows A(3/5), or A(1/5) when
			// showAll is -1.
			if(showAll != -1){												
				viewHolder.text_item_listview_pt_devicelist_name.setText(deviceTemp.getCaption()+"("+deviceTemp.getDevOnLineCount()+"/"+deviceTemp.getDevSumCount()+")");
			}else{								
				viewHolder.text_item_listview_pt_devicelist_name.setText(deviceTemp.getCaption()+"("+deviceTemp.getDevOffLineCount()+"/"+deviceTemp.getDevSumCount()+")");
			}
		}						
		
		//根据情况决定复选框是否显示
		if(checkIsOpen){
			// In check mode the checkbox replaces the next arrow, and its image follows the
			// device's own select flag.
			viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
			viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
			if(deviceTemp.isSelect()){											
				Glide.with(context)
					.load(R.drawable.img_pt_devicvelist_check_s)
					.into(viewHolder.img_item_listview_pt_devicelist_check);
			}else{												
				Glide.with(context)
					.load(R.drawable.img_pt_devicvelist_check)
					.into(viewHolder.img_item_listview_pt_devicelist_check);
			}
		}else{
			viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
			viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		}				
		
		return convertView;
	}	
	public void setOncCheckItemChangeListener(
			onCheckItemChangeListener oncCheckItemChangeListener) {
		this.oncCheckItemChangeListener = oncCheckItemChangeListener;
	}

	
	/**
	 * 刷新数据
	 * @param device
	 */
	public void update(List<PT_Device> device){
		//当前为显示复选框状态，防止刷新数据时取消用户不需要的选择项
		if(!checkIsOpen){									
			// This only swaps the reference. The sublists and rows change only when
			// notifyDataSetChanged is next called, and while checkboxes are open the new list is
			// dropped.
			this.devicesAll = device;
		}
	}
	/**
	 * 是否处于复选框打开状态
	 * @return
	 */
	public boolean isCheckIsOpen() {
		return checkIsOpen;
	}
	/**
	 * 设置复选框是否打开
	 * @param checkIsOpen
	 */
	public void setCheckIsOpen(boolean checkIsOpen) {
		this.checkIsOpen = checkIsOpen;
	}
	
	/**
	 * 显示全部通道
	 */
	public void showDeviceAll(){
		// Each filter switch rebuilds the sublists from devicesAll before redrawing.
		this.showAll = 0;
		notifyDataSetChanged();
	}
	/**
	 * 显示在线通道
	 */
	public void showDeviceOnline(){
		this.showAll = 1;
		notifyDataSetChanged();
	}
	/**
	 * 显示离线通道
	 */
	public void showDeviceOffline(){
		this.showAll = -1;
		notifyDataSetChanged();
	}
	/**
	 * 是否显示所有通道
	 * @return
	 */
	public boolean isShowAll(){
		return showAll == 0;
	}
	/**
	 * 是否显示在线通道
	 * @return
	 */
	public boolean isShowOnline(){
		return showAll == 1;
	}
	
	/**
	 * 重新生成在线、离线列表并刷新
	 */
	@Override
	public void notifyDataSetChanged() {
		
		// The sublists are cleared and refilled in place, so they always reflect the current
		// devicesAll at the moment of the call.
		if(devicesTempOnline == null){
			devicesTempOnline = new ArrayList<PT_Device>();
		}
		if(devicesTempOffline == null){
			devicesTempOffline = new ArrayList<PT_Device>();
		}
		
		devicesTempOnline.clear();
		devicesTempOffline.clear();
		
		for(PT_Device item : devicesAll){
			// Example: entries of types 5 (online), 5 (offline), 100 and 57 give an online list of
			// the first type 5 entry plus the type 100 entry, and an offline list of the second
			// type 5 entry plus the type 100 entry. The type 57 entry appears only in the all
			// view.
			if(item.getTypeId() == 56|| item.getTypeId() == 100){
				devicesTempOffline.add(item);
				devicesTempOnline.add(item);
			}else if(item.getTypeId() == 5){
				if(item.isOffline()){
					devicesTempOffline.add(item);
				}else{
					devicesTempOnline.add(item);
				}
			}
		}
		
		super.notifyDataSetChanged();
	}
	
	/**
	 * Whether every entry of the current list is checked. It is set by toggleCheckItem and the two
	 * bulk setters, read by toggleCheckItemAll to choose between checking and unchecking, and left
	 * unchanged when the filter switches.
	 */
	private boolean isAllSelect = false;
	/**
	 * 选择单个复选框时，这方法相关处理选项数量，和布局隐藏显示的处理 
	 * @param position
	 */
	public void toggleCheckItem(int position){
		PT_Device fp = null;
		if(showAll == 1){
			fp =devicesTempOnline.get(position);
		}else if(showAll == -1){						
			fp =devicesTempOffline.get(position);
		}else{
			fp =devicesAll.get(position);
		}
		// The flag is flipped before the rebuild. The rebuild keeps it because it is stored on the
		// object, not in the sublist.
		fp.setSelect(!fp.isSelect());
		notifyDataSetChanged();
		
		// Counting uses the same list as the current view. For example, 4 rows with 3 checked
		// gives onNotAllCheck, isHasSelected(true) and onCheckCountChange(3).
		int itemCountSeleted = 0;//选择的个数
		int itemCountAll = 0;//总数
		if(showAll == 1){
			itemCountAll =devicesTempOnline.size();
			for(PT_Device item : devicesTempOnline){
				if(item.isSelect()){
					itemCountSeleted++;
				}
			}
		}else if(showAll == -1){						
			itemCountAll =devicesTempOffline.size();
			for(PT_Device item : devicesTempOffline){
				if(item.isSelect()){
					itemCountSeleted++;
				}
			}
		}else{			
			itemCountAll =devicesAll.size();
			for(PT_Device item : devicesAll){
				if(item.isSelect()){
					itemCountSeleted++;
				}
			}
		}
		
		if(itemCountAll == itemCountSeleted){
			isAllSelect = true;
			if(null != oncCheckItemChangeListener){											
				oncCheckItemChangeListener.onAllCheck();
			}
		}else{
			isAllSelect = false;
			if(null != oncCheckItemChangeListener){											
				oncCheckItemChangeListener.onNotAllCheck();
			}
		}
		// getAllCheckItemList filters that same current list, so number equals itemCountSeleted.
		int number = getAllCheckItemList().size();
		if(null != oncCheckItemChangeListener){
			if(number == 0){
				//没有选择，不可以点击批量处理选项
				oncCheckItemChangeListener.isHasSelected(false);
				
			}else{
				//因为有选择，可以点击批量处理选项
				oncCheckItemChangeListener.isHasSelected(true);
			}
		}
			if(null !=  oncCheckItemChangeListener){											
				oncCheckItemChangeListener.onCheckCountChange(number);
			}
	}
	
	public boolean isAllSelect() {
		return isAllSelect;
	}
	/**
	 * 全选
	 */
	public void toggleCheckItemAll(){				
		// The outcome depends on the stored flag, not on a recount. A checked-all state switches
		// to none, and anything else switches to all.
		if(isAllSelect){
			setUncheckItemAll();
		}else{						
			setCheckItemAll();
		}
		notifyDataSetChanged();
		
		if(null != oncCheckItemChangeListener){											
			if(isAllSelect){
				// Reports either the full size of the current list or 0. onAllCheck, onNotAllCheck
				// and isHasSelected are not called from here.
				if(showAll == 1){
					oncCheckItemChangeListener.onCheckCountChange(devicesTempOnline.size());
				}else if(showAll == -1){						
					oncCheckItemChangeListener.onCheckCountChange(devicesTempOffline.size());
				}else{					
					oncCheckItemChangeListener.onCheckCountChange(devicesAll.size());
				}
			}else{
				oncCheckItemChangeListener.onCheckCountChange(0);
			}
		}
	}
	
	/**
	 * Only the list of the current filter is touched. Because the lists share objects, a type 56
	 * or 100 entry checked in the online view is also checked in the offline and all views.
	 */
	private void setCheckItemAll() {
		if(showAll == 1){
			for(PT_Device item : devicesTempOnline){
				item.setSelect(true);
			}			
		}else if(showAll == -1){						
			for(PT_Device item : devicesTempOffline){
				item.setSelect(true);
			}
		}else{			
			for(PT_Device item : devicesAll){
				item.setSelect(true);
			}
		}
		isAllSelect = true;
	}
	
	private void setUncheckItemAll(){
		if(showAll == 1){
			for(PT_Device item : devicesTempOnline){
				item.setSelect(false);
			}	
		}else if(showAll == -1){						
			for(PT_Device item : devicesTempOffline){
				item.setSelect(false);
			}	
		}else{
			for(PT_Device item : devicesAll){
				item.setSelect(false);
			}
		}
		isAllSelect = false;
	}
	/**
	 * 复选框组完全不选状态，之前选的而不想再选了，从头来
	 */
	public void clearAllCheck(){
		// Unchecks the current list and tells the listener, but neither redraws the rows nor
		// reports a new count.
		setUncheckItemAll();
		if(null != oncCheckItemChangeListener){											
			oncCheckItemChangeListener.onNotAllCheck();
		}
	}
	
	/**
	 * 获取选择的通道列表
	 * @return
	 */
	public List<PT_Device> getAllCheckItemList(){
		// Builds a new list on every call, in the order of the current view.
		List<PT_Device> deviceTemps = new ArrayList<PT_Device>();
		if(showAll == 1){
			for(PT_Device item : devicesTempOnline){
				if(item.isSelect()){
					deviceTemps.add(item);
				}
			}
		}else if(showAll == -1){						
			for(PT_Device item : devicesTempOffline){
				if(item.isSelect()){
					deviceTemps.add(item);
				}
			}
		}else{			
			for(PT_Device item : devicesAll){
				if(item.isSelect()){
					deviceTemps.add(item);
				}
			}
		}
		return deviceTemps;
	}
	
	/**
	 * Caches the four child views of one row layout.
	 */
	private class ViewHolder{
		private ImageView img_item_listview_pt_devicelist_type;
		private TextView text_item_listview_pt_devicelist_name;
		private ImageView img_item_listview_pt_devicelist_next;
		private ImageView img_item_listview_pt_devicelist_check;
	}
	
	/**
	 * 复选框改变时的监听器，处理批量处理功能是否关闭打开的逻辑
	 * @see onCheckItemChangeListener.onCheckCountChange 不为0，有选择选项时，调用此方法
	 * @see onCheckItemChangeListener.onAllCheck 全选择时，调用此方法
	 * @see onCheckItemChangeListener.onNotAllCheck 没有全选择时，调用此方法
	 */
	public interface onCheckItemChangeListener {
		//选择项的个数
		public void onCheckCountChange(int count);
		//全部被选中
		public void onAllCheck();
		//不是全部选中
		public void onNotAllCheck();
		//控制批量选项是否为灰色，有选中项就不是灰色
		public void isHasSelected(boolean bool);
	}
}
