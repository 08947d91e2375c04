/*
 * Supplies ListView rows for a list of PT_Device that the caller owns, and reuses row views
 * through a ViewHolder kept in each row's tag. Each row shows the caption, coloured by whether the
 * device is selected, and an icon chosen by typeId. It then shows either a check image loaded with
 * Glide or a next arrow, depending on checkIsOpen. toggleCheckItem changes one device's selection
 * and redraws. setCheckIsOpen and update only change state, so the caller must then call
 * notifyDataSetChanged or one of the show methods to redraw.
 */
package com.mobile.scps.collection.collectionRecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.scps.R;
import com.mobile.support.common.po.PT_Device;

import java.util.ArrayList;
import java.util.List;

public class CollectDeviceListAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list instance, not a copy, so selection flips made by toggleCheckItem
	 * also show in the caller's list; it must be non-null because getCount reads its size.
	 */
	private List<PT_Device> devicesAll;
	private LayoutInflater layoutInflater;
	private onCheckItemChangeListener oncCheckItemChangeListener;
	/**
	 * When true, rows show the check image in place of the next arrow; it only changes through
	 * setCheckIsOpen.
	 */
	private boolean checkIsOpen = false;
	private Context context;

	public interface onCheckItemChangeListener {
		void isHasSelected(boolean isSelected);
	}

	/**
	 * Holds one row's child views so a recycled row does not need findViewById again.
	 */
	private class ViewHolder {
		private TextView text_item_listview_pt_devicelist_name;
		private ImageView img_item_listview_pt_devicelist_next;
		private ImageView img_item_listview_pt_devicelist_check;
		private ImageView img_item_listview_pt_devicelist_type;
	}

	public CollectDeviceListAdapter(List<PT_Device> device, Context context) {
		this.devicesAll = new ArrayList<>();
		this.devicesAll = device;
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devicesAll.size();
	}

	@Override
	public Object getItem(int position) {

		return devicesAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows its position and not its device when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_collect_devicelist_list, null);
			holder = new ViewHolder();
			holder.text_item_listview_pt_devicelist_name = (TextView) convertView
					.findViewById(R.id.text_item_listview_pt_devicelist_name);
			holder.img_item_listview_pt_devicelist_next = (ImageView) convertView
					.findViewById(R.id.img_item_listview_pt_devicelist_next);
			holder.img_item_listview_pt_devicelist_check = (ImageView) convertView
					.findViewById(R.id.img_item_listview_pt_devicelist_check);
			holder.img_item_listview_pt_devicelist_type = (ImageView) convertView
					.findViewById(R.id.img_item_listview_pt_devicelist_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PT_Device device = devicesAll.get(position);
		holder.text_item_listview_pt_devicelist_name.setText(device.getCaption());
		// Every branch sets the colour because a recycled row keeps the colour set for its
		// previous device.
		if (device.isSelect()) {
			holder.text_item_listview_pt_devicelist_name
					.setTextColor(context.getResources().getColor(R.color.tittle_background_green));
		} else {
			holder.text_item_listview_pt_devicelist_name
					.setTextColor(context.getResources().getColor(R.color.optiontext_color));
		}
		// A typeId of 13 gets the person icon; any other value gets the department icon.
		if (device.getTypeId() == 13) {
			holder.img_item_listview_pt_devicelist_type.setImageResource(R.drawable.img_collection_person);
		} else {
			holder.img_item_listview_pt_devicelist_type.setImageResource(R.drawable.img_collection_department);
		}
		// Both images get their visibility set in each branch for the same recycling reason.
		if (checkIsOpen) {
			holder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
			holder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
			if (device.isSelect()) {
				Glide.with(context).load(R.drawable.img_pt_devicvelist_check_s)
						.into(holder.img_item_listview_pt_devicelist_check);
			} else {
				Glide.with(context).load(R.drawable.img_pt_devicvelist_check)
						.into(holder.img_item_listview_pt_devicelist_check);
			}
		} else {
			holder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
			holder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public void setOncCheckItemChangeListener(onCheckItemChangeListener oncChangeListener) {
		this.oncCheckItemChangeListener = oncChangeListener;
	}

	/**
	 * While check mode is on, the call is ignored; it never redraws, so callers follow it with
	 * notifyDataSetChanged.
	 */
	public void update(List<PT_Device> deviceAdd) {
		if (!checkIsOpen) {
			devicesAll = deviceAdd;
		}

	}

	public boolean isCheckIsOpen() {
		return checkIsOpen;
	}

	/**
	 * Visible rows keep their old check or arrow layout until the next notifyDataSetChanged.
	 */
	public void setCheckIsOpen(boolean checkIsOpen) {
		this.checkIsOpen = checkIsOpen;

	}

	public void showDeviceAll() {
		notifyDataSetChanged();
	}

	public void showDeviceOnline() {
		notifyDataSetChanged();
	}

	public void showDeviceOffline() {
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Changes the device in place and redraws; for example, an unselected device at position 2
	 * becomes selected, its caption turns green, and in check mode it shows the checked image.
	 */
	public void toggleCheckItem(int position) {
		PT_Device pt_Device = devicesAll.get(position);
		pt_Device.setSelect(!pt_Device.isSelect());
		notifyDataSetChanged();
	}
}
