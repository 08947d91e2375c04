/*
 * Shows a device tree one level at a time, with a breadcrumb trail, all/online/offline filter tabs
 * and a multi-select mode whose bottom bar hands the checked devices on. Callers load a level with
 * initListData, addListData or updateList; each replaces the devices reference and pushes it into
 * PT_DeviceListAdapter, which owns filtering and check state. The status-update methods mutate
 * those same PT_Device objects in place and then refresh the adapter. They need a root breadcrumb
 * holding a device, because its id selects which online counts are summed. User actions are
 * forwarded to the delegate only when it implements PT_MfrmDeviceListViewDelegate, and adapter
 * callbacks keep the select-all label, check count and bottom bar in step.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.device.CrumbsView.Holder;
import com.mobile.widget.easy7.pt.device.CrumbsView.OnCrumbsViewChangeListener;
import com.mobile.widget.easy7.pt.device.PT_DeviceListAdapter.onCheckItemChangeListener;
import com.mobile.support.common.po.PT_DeviceOnLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for breadcrumb navigation, row taps, long presses and adapter check
 * changes, so each callback below shares the same fields and adapter.
 */
public class PT_MfrmDeviceListView extends BaseView implements
		OnCrumbsViewChangeListener, OnItemClickListener,
		OnItemLongClickListener, onCheckItemChangeListener {

	private ListView listPTDeviceList;

	private RelativeLayout layoutTitlePTDeviceListCheck; // 多选标题显示

	private Button btnCheckPTDeviceListCancel; // 取消多选键

	private TextView textCheckPTDeviceListItems; // 多选已选数目

	private Button btnCheckPTDeviceListCheckAll; // 全选(全取消)

	/**
	 * 标题显示
	 */
	private LinearLayout layoutTitlePTDeviceListNormal; // 标题普通

	private ImageView backImgBtnPTDeviceList; // 退出键

	private TextView textBtnPTDeviceListAll; // 所有数目

	private TextView textBtnPTDeviceListOnLine; // 在线数目

	private TextView textBtnPTDeviceListOffLine; // 不在线数目

	private RelativeLayout layoutBtnSearchPTDeviceList; // 搜索键
	
	private RelativeLayout layout_devicelist_loading;

	/**
	 * 列表数据
	 */
	private List<PT_Device> devices = new ArrayList<PT_Device>();

	/**
	 * 面包屑
	 */
	private CrumbsView crumbsDeviceList;

	/**
	 * 控制多选view
	 */
	private RelativeLayout layoutBtnPlayPTDevice;

	/**
	 * adapter
	 */
	private PT_DeviceListAdapter deviceListAdapter;

	/**
	 * 底部图片
	 */
	private ImageView bottomImageView;

	/**
	 * 底部文字
	 */
	private TextView bottomTextView;

	/**
	 * 列表显示空 显示字
	 */
	private TextView listTextView;

	/**
	 * Public so code outside this view can reach the progress indicator; it is only looked up
	 * here, in initViews.
	 */
	public CircleProgressBarView circleProgressBarView;

	/**
	 * Each method is called from a handler in this view; onBackTo receives the PT_Device stored in
	 * the breadcrumb holder the trail moved back to.
	 */
	public interface PT_MfrmDeviceListViewDelegate {
		public void onClickBack();

		public void onClickSearch();

		public void onListItemClick(PT_Device device);

		public void onClickPlay(List<PT_Device> devices);

		public void onBackTo(PT_Device device);
	}

	public PT_MfrmDeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's children to this view, which is what
		// lets findViewById in initViews resolve them.
		view = inflater.inflate(R.layout.activity_pt_devicelist, this);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void initViews() {
		crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list); // 面包屑

		layoutTitlePTDeviceListCheck = (RelativeLayout) findViewById(R.id.layout_title_pt_devicelist_check); // 多选标题显示

		btnCheckPTDeviceListCancel = (Button) findViewById(R.id.btn_check_pt_device_list_cancel); // 取消键

		textCheckPTDeviceListItems = (TextView) // 多选已选数目
		findViewById(R.id.text_check_pt_device_listItems);

		btnCheckPTDeviceListCheckAll = (Button) findViewById(R.id.btn_check_pt_device_list_check_all);// 全选(全取消)

		layoutTitlePTDeviceListNormal = (LinearLayout) findViewById(R.id.layout_title_pt_device_list_normal); // 标题普通

		backImgBtnPTDeviceList = (ImageView) findViewById(R.id.back_img_btn_pt_device_list);// 退出键

		// 显示全部数目
		textBtnPTDeviceListAll = (TextView) findViewById(R.id.text_btn_pt_device_list_all);

		textBtnPTDeviceListOnLine = (TextView) // 在线数目
		findViewById(R.id.text_btn_pt_device_list_online);

		textBtnPTDeviceListOffLine = (TextView) // 离线数目
		findViewById(R.id.text_btn_pt_device_list_offline);

		layoutBtnSearchPTDeviceList = (RelativeLayout) // 搜索
		findViewById(R.id.layout_btn_search_pt_device_list);

		listPTDeviceList = (ListView) findViewById(R.id.list_pt_device_list); // 列表

		// 多选时 底部
		layoutBtnPlayPTDevice = (RelativeLayout) findViewById(R.id.layout_btn_play_pt_device);

		bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);

		bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);

		// The adapter starts on an empty list; later loads pass new lists through update rather
		// than rebuilding the adapter.
		devices = new ArrayList<PT_Device>();

		// 添加adapter
		deviceListAdapter = new PT_DeviceListAdapter(devices, context);
		listPTDeviceList.setAdapter(deviceListAdapter);

		listTextView = (TextView) findViewById(R.id.txt_pt_search_null);
		
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	/**
	 * Every view used here is assigned in initViews, so initViews must have run before this method
	 * or these calls dereference null.
	 */
	@Override
	protected void addListener() {
		btnCheckPTDeviceListCancel.setOnClickListener(this); // 多选取消
		btnCheckPTDeviceListCheckAll.setOnClickListener(this);// 全选(全取消)
		backImgBtnPTDeviceList.setOnClickListener(this); // 退出键
		textBtnPTDeviceListAll.setOnClickListener(this); // 所有数目
		textBtnPTDeviceListOnLine.setOnClickListener(this); // 在线数目
		textBtnPTDeviceListOffLine.setOnClickListener(this); // 不在线数目
		layoutBtnPlayPTDevice.setOnClickListener(this); // 播放
		bottomImageView.setOnClickListener(this); // 底部图标
		bottomTextView.setOnClickListener(this); // 底部文字
		listPTDeviceList.setOnItemClickListener(this); // 列表点击事件
		listPTDeviceList.setOnItemLongClickListener(this); // 列表长按事件
		crumbsDeviceList.setOnCrumbsViewChangeListener(this); // 面包屑
		deviceListAdapter.setOncCheckItemChangeListener(this);
		layoutBtnSearchPTDeviceList.setOnClickListener(this); // 搜索

	}

	@Override
	protected void onClickListener(View v) {
		int viewId = v.getId();
		// Leaving multi-select also clears every check, through setViewCheckOpenShow(false).
		if (viewId == R.id.btn_check_pt_device_list_cancel) { // 取消
			setViewCheckOpenShow(false);
		} else if (viewId == R.id.btn_check_pt_device_list_check_all) { // 全选
			// The label and bottom bar are set from the state after the toggle: when all rows are
			// selected the button offers check-none and the bar shows the selected icon with black
			// text; otherwise it offers check-all with the unselected icon.
			deviceListAdapter.toggleCheckItemAll();
			if (deviceListAdapter.isAllSelect()) {
				btnCheckPTDeviceListCheckAll.setText(context
						.getText(R.string.pt_device_list_checknone));

				bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
				bottomTextView.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				btnCheckPTDeviceListCheckAll.setText(context
						.getText(R.string.pt_device_list_checkall));

				bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
				bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
			}
		} else if (viewId == R.id.back_img_btn_pt_device_list) { // 统一返回键
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				((PT_MfrmDeviceListViewDelegate) delegate).onClickBack();
			}
		} else if (viewId == R.id.text_btn_pt_device_list_all) {
			// The chosen tab is green and the other two white; the adapter then applies the
			// matching filter and the list is redrawn.
			textBtnPTDeviceListAll.setTextColor(context.getResources().getColor(
					R.color.pt_color_green));
			textBtnPTDeviceListOffLine.setTextColor(context.getResources().getColor(
					R.color.pt_color_white));
			textBtnPTDeviceListOnLine.setTextColor(context.getResources().getColor(
					R.color.pt_color_white));
			deviceListAdapter.showDeviceAll();
			deviceListAdapter.notifyDataSetChanged();
		} else if (viewId == R.id.text_btn_pt_device_list_online) {
			textBtnPTDeviceListAll.setTextColor(context.getResources().getColor(
					R.color.pt_color_white));
			textBtnPTDeviceListOffLine.setTextColor(context.getResources().getColor(
					R.color.pt_color_white));
			textBtnPTDeviceListOnLine.setTextColor(context.getResources().getColor(
					R.color.pt_color_green));

			deviceListAdapter.showDeviceOnline();
			deviceListAdapter.notifyDataSetChanged();
		} else if (viewId == R.id.text_btn_pt_device_list_offline) {
			textBtnPTDeviceListAll.setTextColor(context.getResources().getColor(
					R.color.pt_color_white));
			textBtnPTDeviceListOffLine.setTextColor(context.getResources().getColor(
					R.color.pt_color_green));
			textBtnPTDeviceListOnLine.setTextColor(context.getResources().getColor(
					R.color.pt_color_white));

			deviceListAdapter.showDeviceOffline();
			deviceListAdapter.notifyDataSetChanged();
		} else if (viewId == R.id.img_pt_device_video_play // 视频播放
				|| viewId == R.id.txt_pt_device_video_play // 底部文字控制
				|| viewId == R.id.layout_btn_play_pt_device) {
			// This local list shadows the field and holds only the checked rows as the adapter
			// reports them.
			List<PT_Device> devices = deviceListAdapter.getAllCheckItemList();
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				((PT_MfrmDeviceListViewDelegate) delegate).onClickPlay(devices);
			}
		} else if (viewId == R.id.layout_btn_search_pt_device_list) { // 搜索
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				// Search is ignored while multi-select is open, so a selection in progress is not
				// abandoned.
				if (!isCheckOpen())
					((PT_MfrmDeviceListViewDelegate) delegate).onClickSearch();
			}
		}
	}

	/**
	 * Returns CrumbsView.backItem()'s boolean unchanged, letting the caller decide what to do when
	 * the trail cannot step back.
	 */
	public boolean onClickBack() { // 退回上一级

		return crumbsDeviceList.backItem();
	}

	public void onClickItemBack() { // 清空面包屑
		crumbsDeviceList.clearItem();
	}

	@Override
	public void onBackTo(Holder oldHolder, Holder newHolder) {
		// Hides any empty-list message first so the delegate's reload of the earlier level is
		// visible; the cast holds because every holder built in this view stores a PT_Device.
		hideTextOnScreen();
		if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
			((PT_MfrmDeviceListViewDelegate) delegate)
					.onBackTo((PT_Device) newHolder.getObject()); // 显示上个状态的ListView
	
		}
	}

	public void initListData(PT_Device rootDevice, List<PT_Device> devices) {
		// If either argument is null nothing changes, neither the breadcrumb nor the list.
		if (rootDevice == null || devices == null)
			return;
		Holder holder = new Holder();
		holder.setId(rootDevice.getObjId());
		holder.setName(rootDevice.getCaption());
		holder.setObject(rootDevice);

		// The crumb is pushed before the list is swapped. The field keeps the caller's list
		// reference, so later status updates change the caller's device objects.
		crumbsDeviceList.addItem(holder);
		this.devices = devices; // 显示设备和子设备的ListView
		deviceListAdapter.update(this.devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs the same steps as initListData: push a crumb for rootDevice, then show the given list.
	 */
	public void addListData(PT_Device rootDevice, List<PT_Device> devices) {
		if (rootDevice == null || devices == null)
			return;
		Holder holder = new Holder();
		holder.setId(rootDevice.getObjId());
		holder.setName(rootDevice.getCaption());
		holder.setObject(rootDevice);

		crumbsDeviceList.addItem(holder);
		this.devices = devices; // 显示设备和子设备的ListView
		deviceListAdapter.update(this.devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Pushes a breadcrumb for rootDevice without touching the list contents.
	 */
	public void addItem(PT_Device rootDevice) {
		if (rootDevice == null)
			return;

		Holder holder = new Holder();
		holder.setId(rootDevice.getObjId());
		holder.setName(rootDevice.getCaption());
		holder.setObject(rootDevice);

		crumbsDeviceList.addItem(holder);
	}

	/**
	 * Builds a fresh list of the device in each breadcrumb holder, in the order CrumbsView returns
	 * them; with no holders the result is empty, never null.
	 */
	public List<PT_Device> getAllDevices() { // 获取所有设备
		List<PT_Device> ret = new ArrayList<PT_Device>();

		List<Holder> holder = crumbsDeviceList.getAllHolder();
		if (holder == null || holder.size() < 1) {
			return ret;
		}

		for (Holder tempHolder : holder) {
			ret.add((PT_Device) tempHolder.getObject());
		}

		return ret;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press only opens multi-select when it is closed, checking the pressed row as the
		// first item. Returning true consumes the event, so Android does not also deliver an item
		// click for it.
		if (!deviceListAdapter.isCheckIsOpen()) {
			setViewCheckOpenShow(true);
			deviceListAdapter.toggleCheckItem(position);
		}
		return true;
	}

	/**
	 * 控制多选功能框显示
	 * 
	 * @param isShow
	 *            true 多选功能框显示 false 隐藏
	 */
	public void setViewCheckOpenShow(boolean isShow) {
		if (isShow) { // 已经多选
			deviceListAdapter.setCheckIsOpen(true);

			layoutTitlePTDeviceListNormal.setVisibility(View.GONE);
			layoutTitlePTDeviceListCheck.setVisibility(View.VISIBLE);
			layoutBtnPlayPTDevice.setVisibility(View.VISIBLE);

			// The 50dp bottom margin, converted to pixels by DensityUtil, keeps the play bar from
			// covering the last rows; the closed branch restores a zero margin.
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, DensityUtil.dip2px(context, 50));
			listPTDeviceList.setLayoutParams(lp);
		} else {
			deviceListAdapter.setCheckIsOpen(false);

			layoutTitlePTDeviceListNormal.setVisibility(View.VISIBLE);
			layoutTitlePTDeviceListCheck.setVisibility(View.GONE);
			layoutBtnPlayPTDevice.setVisibility(View.GONE);

			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, 0);
			listPTDeviceList.setLayoutParams(lp);

			// Checks are cleared after the mode is closed, so reopening always starts with nothing
			// selected.
			deviceListAdapter.clearAllCheck();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In multi-select a tap toggles the row. Otherwise the adapter's item at that position,
		// which reflects the current filter, is passed to the delegate.
		if (deviceListAdapter.isCheckIsOpen()) {
			deviceListAdapter.toggleCheckItem(position);
		} else {
			if (delegate instanceof PT_MfrmDeviceListViewDelegate) {
				((PT_MfrmDeviceListViewDelegate) delegate)
						.onListItemClick((PT_Device) deviceListAdapter.getItem(position));
			}
		}
	}

	/**
	 * 仅仅更新设备列表数据集 将设备对应的子设备刷新 即一层设备列表更新数据
	 * 
	 * @param devices
	 */
	public void updateList(List<PT_Device> devices) { // 更新设备
		// A null list is ignored and the breadcrumb trail is never changed, so this refreshes only
		// the current level.
		if (devices != null) {
			this.devices = devices;
			deviceListAdapter.update(this.devices);
			deviceListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 更新在线/离线数目 将设备对应的子设备刷新 即一层设备列表更新数据
	 */
	public void updateOnlineCountStatus(List<PT_DeviceOnLine> devPTOnLines) { // 更新在线数量
		// Null or empty input, or a missing root crumb or root device, returns early and leaves
		// the previous tab counts on screen.
		if (devPTOnLines == null || devPTOnLines.size() < 1) {
			return;
		}

		Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}

		PT_Device rootDevice = (PT_Device) holder.getObject();
		if (rootDevice == null) {
			return;
		}
		int AllCount = 0;
		int OnlineCount = 0;
		int OfflineCount = 0;

		String parentId;
		// Only entries whose parentId equals the root device's objId are summed. For example,
		// entries (sum 10, online 7, offline 3) and (5, 5, 0) under the root give 15, 12 and 3,
		// while an entry under another parent adds nothing.
		for (PT_DeviceOnLine devPTOnLine : devPTOnLines) {
			parentId = devPTOnLine.getParentId();

			// 累加根节点下的数目
			if (parentId != null && parentId.equals(rootDevice.getObjId())) {
				AllCount += devPTOnLine.getDevSumCount();
				OnlineCount += devPTOnLine.getDevOnLineCount();
				OfflineCount += devPTOnLine.getDevOffLineCount();
			}
		}

		// Each tab label is a left string resource, the number, then the shared right string
		// resource.
		textBtnPTDeviceListAll.setText(getResources().getString(
				R.string.pt_device_list_title_left_all)
				+ AllCount
				+ getResources().getString(R.string.pt_device_list_title_right));
		textBtnPTDeviceListOnLine.setText(getResources().getString(
				R.string.pt_device_list_title_left_online)
				+ OnlineCount
				+ getResources()
						.getString(R.string.pt_device_list_title_right));
		textBtnPTDeviceListOffLine.setText(getResources().getString(
				R.string.pt_device_list_title_left_offline)
				+ OfflineCount
				+ getResources()
						.getString(R.string.pt_device_list_title_right));

		// Per-device counts are copied only for devices with typeId 100 whose objId equals the
		// entry's getId(). The inner loop does not break, so when several entries match, the last
		// one wins.
		for (PT_Device device : devices) {
			for (PT_DeviceOnLine devPTOnLine : devPTOnLines) {
				if (devPTOnLine.getId().equals(device.getObjId())
						&& device.getTypeId() == 100) {

					device.setDevOffLineCount(devPTOnLine.getDevOffLineCount());
					device.setDevOnLineCount(devPTOnLine.getDevOnLineCount());
					device.setDevSumCount(devPTOnLine.getDevSumCount());
				}
			}
		}

		deviceListAdapter.update(this.devices);
		deviceListAdapter.notifyDataSetChanged();

	}

	/**
	 * 更新离线状态
	 * 
	 * @param devOffLines
	 */
	public void updateOfflineDeviceStatus(List<PT_DeviceOnLine> devOffLines) { // 更新离线列表
		// Null or empty input, or no root crumb holding a device, leaves every device unchanged.
		if (devOffLines == null || devOffLines.size() < 1) {
			return;
		}

		Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}

		PT_Device rootDevice = (PT_Device) holder.getObject();
		if (rootDevice == null) {
			return;
		}

		// For each displayed device the first entry with the same objId decides: typeId 5 marks it
		// offline, any other type marks it online. Devices with no matching entry keep their
		// previous flag.
		for (PT_Device device : devices) {
			for (PT_DeviceOnLine devOffLine : devOffLines) {
				if (devOffLine.getObjId().equals(device.getObjId())) {
					if (device.getTypeId() == 5) {

						device.setOffline(true);
					} else {
						device.setOffline(false);
					}
					break;
				}
			}
		}

		deviceListAdapter.update(this.devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	// 按设备id列表更新离线状态
	public void updateOfflineDeviceStatusNew(List<String> devOffLines) { // 更新离线列表
		// Applies the same rule as updateOfflineDeviceStatus, but the list holds bare device id
		// strings.
		if (devOffLines == null || devOffLines.size() < 1) {
			return;
		}
		
		Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}
		
		PT_Device rootDevice = (PT_Device) holder.getObject();
		if (rootDevice == null) {
			return;
		}
		
		for (PT_Device device : devices) {
			for (String devOffLine : devOffLines) {
				// The match is against the string itself, so the list must hold objId values; the
				// break keeps the first match.
				if (devOffLine.equals(device.getObjId())) {
					if (device.getTypeId() == 5) {
						
						device.setOffline(true);
					} else {
						device.setOffline(false);
					}
					break;
				}
			}
		}
		
		deviceListAdapter.update(this.devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAllCheck() {
		// Both check callbacks just re-read isAllSelect, so the label is correct whichever one the
		// adapter fires.
		if (deviceListAdapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public void onNotAllCheck() {
		if (deviceListAdapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context
					.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public boolean isCheckOpen() {
		// The adapter's flag is the one record of whether multi-select is open; onItemClick,
		// onItemLongClick and search all consult it.
		return deviceListAdapter.isCheckIsOpen();
	}

	@Override
	public void onCheckCountChange(int checkCount) {
		// The check count is shown between two string resources, e.g. prefix + 3 + suffix.
		textCheckPTDeviceListItems.setText(getResources().getString(
				R.string.pt_device_title_checkcount1)
				+ checkCount
				+ getResources().getString(R.string.pt_device_title_checkcount2));
	}

	/**
	 * Swaps the list for a message; hideTextOnScreen reverses this and is also run whenever the
	 * breadcrumb moves back.
	 */
	public void setTextOnScreen(String str) {
		listTextView.setText(str);
		listTextView.setVisibility(View.VISIBLE);
		listPTDeviceList.setVisibility(View.GONE);
	}

	public void hideTextOnScreen() {
		listTextView.setVisibility(View.GONE);
		listPTDeviceList.setVisibility(View.VISIBLE);
	}

	@Override
	public void isHasSelected(boolean isHasSelected) {
		// Any selection gives the bottom bar the same look as the all-selected state in
		// onClickListener: the normal icon and black text.
		if (isHasSelected) {

			bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
			bottomTextView.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
			bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
		}
	}

	public void initAlarmView() {
		// initAlarmView and initFavorateView set the same confirm label; initRemoteView uses a
		// different string.
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}

	public void initFavorateView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}

	/**
	 * Leaves the bottom label as the layout inflated it.
	 */
	public void initVideoView() {

	}

	public void initRemoteView() {
		bottomTextView.setText(context
				.getText(R.string.pt_device_list_link_hard_play));
	}

}
