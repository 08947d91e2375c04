/*
 * Shows a drill-down list of CrossArea entries with a breadcrumb trail above it, and lets the user
 * mark several entries and hand them back. A host pushes levels through initListData, addListData
 * or addItem, which add a breadcrumb holder and, in the first two, swap the adapter's data.
 * Breadcrumb back-navigation and plain item taps are forwarded to a YL_MfrmCrossSelectDelegate. A
 * long press on an entry the adapter accepts switches into check mode: taps then toggle checks,
 * the normal title bar is swapped for a check bar, and a select bar appears. The adapter owns the
 * check state and reports changes back through the onCheckItemChangeListener callbacks, which
 * refresh the counter, the check-all label and the select bar's icon and text color.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.po.PT_DeviceOnLine;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.support.common.widget.CrumbsView;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 跨区域选择界面
 *
 */
public class YL_MfrmCrossSelectView extends BaseView implements CrumbsView.OnCrumbsViewChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, YL_MfrmCrossSelectAdapter.onCheckItemChangeListener{

	private ImageView backImgBtnPTDeviceList;

	private RelativeLayout layoutCrossList;

	private CrumbsView crumbsDeviceList;

	private ListView listPTDeviceList;
	/**
	 * The list most recently handed to the adapter; each update assigns the caller's list here
	 * rather than copying its elements.
	 */
	private List<CrossArea> devices = new ArrayList<CrossArea>();
	/**
	 * Holds the check-mode flag and the checked items; this view asks it for that state rather
	 * than keeping its own.
	 */
	private YL_MfrmCrossSelectAdapter deviceListAdapter;
	private TextView listTextView;

	private RelativeLayout layoutBtnSelect;
	private TextView txtSelectStart;
	private View layout_yl_line;

	private RelativeLayout layoutTitlePTDeviceListCheck;
	private RelativeLayout layoutTitlePTDeviceListRl;

	private Button btnCheckPTDeviceListCancel;

	private TextView textCheckPTDeviceListItems;

	private Button btnCheckPTDeviceListCheckAll;

	private ImageView bottomImageView;

	private RelativeLayout layout_devicelist_loading;
	public CircleProgressBarView circleProgressBarView;

	public YL_MfrmCrossSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		view = inflater.inflate(R.layout.activity_yl_crossselect_devicelist, this);
	}

	@Override
	public void initData(Object...args) {
		
	}

	/**
	 * 初始化layout所有元件
	 */
	@Override
	protected void initViews() {

		crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list);

		layoutTitlePTDeviceListCheck = (RelativeLayout) findViewById(R.id.layout_title_pt_devicelist_check);
		layoutCrossList = (RelativeLayout)findViewById(R.id.layout_btn_search_yl_cross_list);
		btnCheckPTDeviceListCancel = (Button) findViewById(R.id.btn_check_pt_device_list_cancel);
		textCheckPTDeviceListItems = (TextView) findViewById(R.id.text_check_pt_device_listItems);
		btnCheckPTDeviceListCheckAll = (Button) findViewById(R.id.btn_check_pt_device_list_check_all);
		layoutTitlePTDeviceListRl = (RelativeLayout) findViewById(R.id.layout_title_pt_device_list_normal);
		backImgBtnPTDeviceList = (ImageView) findViewById(R.id.back_img_btn_pt_device_list);
		listPTDeviceList = (ListView) findViewById(R.id.list_pt_device_list);
		// The adapter starts with this empty list; data arrives later through initListData,
		// addListData or updateList.
		devices = new ArrayList<CrossArea>();
		deviceListAdapter = new YL_MfrmCrossSelectAdapter(devices, context);
		listPTDeviceList.setAdapter(deviceListAdapter);

		listTextView = (TextView) findViewById(R.id.txt_pt_search_null);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		layout_yl_line = findViewById(R.id.layout_yl_line);
		layoutBtnSelect = (RelativeLayout)findViewById(R.id.layout_btn_select);
		txtSelectStart = (TextView)findViewById(R.id.txt_yl_select_start);
		bottomImageView = (ImageView)findViewById(R.id.img_yl_select);

	}

	@Override
	protected void addListener() {

		// 加监听器
		backImgBtnPTDeviceList.setOnClickListener(this);
		listPTDeviceList.setOnItemClickListener(this);
		listPTDeviceList.setOnItemLongClickListener(this);
		crumbsDeviceList.setOnCrumbsViewChangeListener(this);
		// Registers this view for the adapter's check callbacks: onAllCheck, onNotAllCheck,
		// onCheckCountChange and isHasSelected.
		deviceListAdapter.setOncCheckItemChangeListener(this);

		layoutBtnSelect.setOnClickListener(this);
		btnCheckPTDeviceListCancel.setOnClickListener(this);
		btnCheckPTDeviceListCheckAll.setOnClickListener(this);
		layoutCrossList.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.back_img_btn_pt_device_list) {
			// The delegate is used only when it is non-null and implements
			// YL_MfrmCrossSelectDelegate; otherwise the back tap does nothing.
			if ((null != delegate) && (delegate instanceof YL_MfrmCrossSelectDelegate)) {
				YL_MfrmCrossSelectDelegate delegates = (YL_MfrmCrossSelectDelegate) delegate;
				delegates.onClickBack();
			}
		} else if (id == R.id.layout_btn_select) {
			// Collects the checked entries. With none, a short message is shown and the delegate
			// is not called, so onClickSelect is not reached with an empty list from here.
			List<CrossArea> devices = deviceListAdapter.getAllCheckItemList();
			if (devices.size() <= 0) {
				//没有选择设备
				T.showShort(context, "未选择任何路口，请选择");
			} else {
				if ((null != delegate) && (delegate instanceof YL_MfrmCrossSelectDelegate)) {
					YL_MfrmCrossSelectDelegate delegates = (YL_MfrmCrossSelectDelegate) delegate;
					delegates.onClickSelect(devices);
				}
			}
		} else if (id == R.id.btn_check_pt_device_list_cancel) {
			setViewCheckOpenShow(false);
		} else if (id == R.id.btn_check_pt_device_list_check_all) {
			// The toggle runs first so that isAllSelect below reads the new state. After checking
			// everything, the button offers to clear all and the select bar turns black. After
			// clearing, it offers to check all and the bar uses selectedtext_color.
			deviceListAdapter.toggleCheckItemAll();

			if (deviceListAdapter.isAllSelect()) {
				btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
				bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
				txtSelectStart.setTextColor(context.getResources().getColor(R.color.black));
			} else {
				btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
				bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
				txtSelectStart.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
			}
		} else if (id == R.id.layout_btn_search_yl_cross_list) {
			if((null!=delegate)&&(delegate instanceof YL_MfrmCrossSelectDelegate)){
				// Taps on the search entry are ignored while check mode is open.
				if(!isCheckOpen()){
					((YL_MfrmCrossSelectDelegate)delegate).onClickCrossInput();
				}
			}
		}
	}

	/**
	 * onAllCheck and onNotAllCheck both re-read isAllSelect instead of relying on which callback
	 * fired, so the label follows the adapter's actual state.
	 */
	@Override
	public void onAllCheck() {
		if (deviceListAdapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
		}
	}

	@Override
	public void onCheckCountChange(int count) {
		// Builds the counter text from two string resources around the number; a count of 3 gives
		// the first resource, then "3", then the second.
		textCheckPTDeviceListItems
		.setText(getResources().getString(R.string.pt_device_title_checkcount1) + count + getResources().getString(R.string.pt_device_title_checkcount2));
	}

	/**
	 * Styles the select bar: the normal icon with black text when something is checked, or the
	 * unselected icon with selectedtext_color when nothing is.
	 */
	@Override
	public void isHasSelected(boolean selected) {
		if(selected){
			bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
			txtSelectStart.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
			txtSelectStart.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
		}
	}

	@Override
	public void onNotAllCheck() {
		if (deviceListAdapter.isAllSelect()) {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checknone));
		} else {
			btnCheckPTDeviceListCheckAll.setText(context.getText(R.string.pt_device_list_checkall));
		}
	}

	/**
	 * Returns whatever the breadcrumb's backItem reports, so the caller can act on that result.
	 */
	public boolean onClickBack() {
		return crumbsDeviceList.backItem();
	}

	public void onClickItemBack() {
		crumbsDeviceList.clearItem();
	}

	@Override
	public void onBackTo(CrumbsView.Holder oldHolder, CrumbsView.Holder newHolder) {

		if ((null != delegate) && (delegate instanceof YL_MfrmCrossSelectDelegate)) {
			// This class builds breadcrumb holders only from CrossArea objects, so the cast
			// matches what initListData, addListData and addItem store. The delegate receives the
			// level being returned to.
			CrossArea crossArea = (CrossArea) newHolder.getObject();
			((YL_MfrmCrossSelectDelegate) delegate).onBackTo(crossArea);
		}
	}

	/**
	 * Pushes one breadcrumb for device and shows deviceList as the current list. A null in either
	 * argument leaves both the trail and the list unchanged.
	 */
	public void initListData(CrossArea device, List<CrossArea> deviceList) {
		if (device == null || deviceList == null) {
			return;
		}
		CrumbsView.Holder holder = new CrumbsView.Holder();
		holder.setId(device.getObjId());
		holder.setName(device.getCaption());
		holder.setObject(device);
		crumbsDeviceList.addItem(holder);
		devices = deviceList;
		deviceListAdapter.update(devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Same steps as initListData: a new breadcrumb is appended and the shown list is replaced.
	 */
	public void addListData(CrossArea device, List<CrossArea> deviceList) {
		if (device == null || deviceList == null) {
			return;
		}
		CrumbsView.Holder holder = new CrumbsView.Holder();
		holder.setId(device.getObjId());
		holder.setName(device.getCaption());
		holder.setObject(device);
		crumbsDeviceList.addItem(holder);
		devices = deviceList;
		deviceListAdapter.update(devices);
		deviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * Extends the breadcrumb trail only; the list contents stay as they are. A null device is
	 * ignored.
	 */
	public void addItem(CrossArea device){
		if(device!=null){
			CrumbsView.Holder holder = new CrumbsView.Holder();
			holder.setId(device.getObjId());
			holder.setName(device.getCaption());
			holder.setObject(device);
			crumbsDeviceList.addItem(holder);
		}
	}

	/**
	 * Returns a new list holding the object of every breadcrumb holder in trail order, or an empty
	 * list when the trail has no holders.
	 */
	public List<PT_Device> getAllDevices(){
		List<PT_Device> devices = new ArrayList<PT_Device>();
		List<CrumbsView.Holder> holders = crumbsDeviceList.getAllHolder();
		if(holders==null||holders.size()<1){
			return devices;
		}
		for(CrumbsView.Holder holder:holders){
			devices.add((PT_Device) holder.getObject());
		}
		return devices;
	}

	/**
	 * 是否可以打开多项选择
	 * @param position
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 是否长按可进入多选项
		if (!deviceListAdapter.isCheckIsOpen() && deviceListAdapter.checkIsCross(position)) {
			// Check mode opens only from normal mode, and only on a position that the adapter's
			// checkIsCross accepts; the pressed entry becomes the first checked item. Returning
			// true consumes the long press, so no item click follows it.
			setViewCheckOpenShow(true);
			deviceListAdapter.toggleCheckItem(position);
		}
		return true;
	}

	/**
	 * 是否显示checkbox
	 * @param isShow
	 */
	public void setViewCheckOpenShow(boolean isShow) {
		// Entering check mode swaps the normal title bar for the check bar and shows the select
		// bar.
		if (isShow) {
			deviceListAdapter.setCheckIsOpen(true);
			layoutTitlePTDeviceListRl.setVisibility(View.GONE);

			layoutTitlePTDeviceListCheck.setVisibility(View.VISIBLE);

			layoutBtnSelect.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// Reserves 50dp, converted to pixels for the screen density, under the list while the
			// select bar is visible; leaving check mode resets the margin to zero.
			listParams.setMargins(0, 0, 0, DensityUtil.dip2px(context, 50));
			listPTDeviceList.setLayoutParams(listParams);
		} else {
			deviceListAdapter.setCheckIsOpen(false);

			layoutTitlePTDeviceListRl.setVisibility(View.VISIBLE);
			layoutTitlePTDeviceListCheck.setVisibility(View.GONE);
			layoutBtnSelect.setVisibility(View.GONE);
			RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			listParams.setMargins(0, 0, 0, 0);
			listPTDeviceList.setLayoutParams(listParams);

			// Leaving check mode also drops every check, so the next session starts with none; the
			// Cancel button reaches this path.
			deviceListAdapter.clearAllCheck();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// In check mode a tap toggles the entry; otherwise the tapped CrossArea is passed to the
		// delegate.
		if(deviceListAdapter.isCheckIsOpen()){
			deviceListAdapter.toggleCheckItem(position);
		}else{
			if((null!=delegate)&&(delegate instanceof YL_MfrmCrossSelectDelegate)){
				((YL_MfrmCrossSelectDelegate)delegate).onListItemClick((CrossArea) deviceListAdapter.getItem(position));
			}
		}
	}

	/**
	 * A null list is ignored; otherwise it becomes the shown list without touching the breadcrumb
	 * trail.
	 */
	public void updateList(List<CrossArea> devices) {
		if (devices != null) {
			this.devices = devices;
			deviceListAdapter.update(devices);
			deviceListAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Returns early on a null or empty status list, a missing root breadcrumb, or a root without
	 * an object; otherwise it redraws the current list from the stored data.
	 */
	public void updateOfflineDeviceStatus(List<PT_DeviceOnLine> deviceOffLines) {
		if (deviceOffLines == null || deviceOffLines.size() < 1) {
			return;
		}

		CrumbsView.Holder holder = crumbsDeviceList.getRootHolder();
		if (holder == null) {
			return;
		}
		PT_Device device = (PT_Device) holder.getObject();
		if (device == null) {
			return;
		}
		deviceListAdapter.update(devices);
		deviceListAdapter.notifyDataSetChanged();
	}


	/**
	 * The check-mode state lives in the adapter; this method exposes it to the host.
	 */
	@Override
	public boolean isCheckOpen() {
		return deviceListAdapter.isCheckIsOpen();
	}


	/**
	 * Replaces the list and the layout_yl_line divider with the given message.
	 */
	public void setTextOnScreen(String str) {
		listTextView.setText(str);
		listTextView.setVisibility(View.VISIBLE);
		listPTDeviceList.setVisibility(View.GONE);
		layout_yl_line.setVisibility(View.GONE);
	}
	
	/**
	 * Restores the list but leaves layout_yl_line hidden if setTextOnScreen hid it.
	 */
	public void hideTextOnScreen() {
		listTextView.setVisibility(View.GONE);
		listPTDeviceList.setVisibility(View.VISIBLE);

	}

	/**
	 * Callbacks the host implements; this view calls them only when its delegate is of this type.
	 */
	public interface YL_MfrmCrossSelectDelegate {
		void onListItemClick(CrossArea info);

		void onClickSelect(List<CrossArea> devices);

		void onClickBack();

		void onBackTo(CrossArea newDevice);

		void onClickCrossInput();
	}


}
