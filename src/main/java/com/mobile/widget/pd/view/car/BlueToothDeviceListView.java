/*
 * Compound view for picking a Bluetooth device, with two panels: the device list, and a status
 * panel that shows connecting, success or failed. The owner passes in its device list through
 * initList; showUpdatelist builds the adapter on that list the first time and refreshes it after
 * that. Close, confirm and row clicks are forwarded to the delegate when it implements
 * BlueToothDeviceListViewDelegate. The view keeps no connection state of its own, and the owner
 * chooses which show method to call.
 */
package com.mobile.widget.pd.view.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.pd.R;

import java.util.List;

public class BlueToothDeviceListView extends BaseView implements BlueToothDeviceListAdapter.BlueToothDeviceListAdapterDelegate {
	private ListView blueToothDeviceList;
	private RelativeLayout blueToothDeviceListClose;
	private BlueToothDeviceListAdapter blueToothDeviceListAdapter;
	private LinearLayout blueToolthDeviceLl;
	private LinearLayout blueToolthLoadingLl;
	private RelativeLayout text_confirm;
	private ImageView img_loading;
	private ImageView img_bt_success;
	private ImageView img_bt_failed;
	private TextView text_confirm_inner;
	private TextView text_ble_connecting;
	/**
	 * The owner's list, kept by reference; it must be set through initList before the first
	 * showUpdatelist, because the adapter is bound to it then.
	 */
	private List<Entity_BluetoothListItem> bluetooths;
	private Animation animation;
	private final int LOADINGTIME=10000;
	private final int CIRCLETIMES=1000;
	private final int ROTATESPEED=2000;
	public BlueToothDeviceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_car_choosebluetooth, this);
	}

	@Override
	public void initData(Object... obj) {
	}

	/**
	 * Switches back to the list panel. The first call creates the adapter on the list from
	 * initList and registers this view as its delegate; later calls only notify it, which picks up
	 * items added to the shared list.
	 */
	public void showUpdatelist() {
		blueToolthDeviceLl.setVisibility(View.VISIBLE);
		blueToolthLoadingLl.setVisibility(View.GONE);
		if (blueToothDeviceListAdapter == null) {
			blueToothDeviceListAdapter = new BlueToothDeviceListAdapter(context);
			blueToothDeviceListAdapter.initList(bluetooths);
			blueToothDeviceList.setAdapter(blueToothDeviceListAdapter);
			blueToothDeviceListAdapter.setDelegate(this);
		} else {
			blueToothDeviceListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void initViews() {
		blueToothDeviceList = (ListView) findViewById(R.id.choosebluetoothListView);
		blueToothDeviceListClose = (RelativeLayout) findViewById(R.id.choosebluetoothListViewClose);
		blueToolthDeviceLl = (LinearLayout) findViewById(R.id.blueToolthDeviceLl);
		blueToolthLoadingLl = (LinearLayout) findViewById(R.id.blueToolthLoadingLl);
		text_confirm = (RelativeLayout) findViewById(R.id.text_confirm);
		text_confirm_inner = (TextView)findViewById(R.id.text_confirm_inner);
		text_ble_connecting = (TextView)findViewById(R.id.text_ble_connecting);
		img_loading = (ImageView) findViewById(R.id.img_loading);
		img_bt_success = (ImageView)findViewById(R.id.img_bt_success);
		img_bt_failed = (ImageView)findViewById(R.id.img_bt_failed);
		// The rotation is built here once and rebuilt in showLoadingView.
		setLoadingStyle();
	}

	private void setLoadingStyle(){
		// Rotates a full turn around the image's centre; the pivots are given as fractions of the
		// image's own size.
		animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画执行的次数
		animation.setRepeatCount(CIRCLETIMES);
		// The later setDuration call with ROTATESPEED replaces this value, so each turn takes 2000
		// ms. With CIRCLETIMES at 1000 repeats, the spin runs 1001 turns, about 2002 seconds.
		animation.setDuration(LOADINGTIME);
		// 设置动画执行的时间
		animation.setDuration(ROTATESPEED);
		// 不停顿执行动画
		animation.setInterpolator(new LinearInterpolator());
		// 给要操作的组件控件加上动画
		img_loading.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// 重复执行动画的时候调用
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	/**
	 * Rebuilds the rotation because showSuccessView and showFailedView clear it from img_loading;
	 * while connecting, the confirm button reads cancel.
	 */
	public void showLoadingView(){
		blueToolthDeviceLl.setVisibility(View.GONE);
		blueToolthLoadingLl.setVisibility(View.VISIBLE);
		text_ble_connecting.setText(R.string.connecting);
		text_confirm_inner.setText(R.string.cancel);
		img_loading.setVisibility(View.VISIBLE);
		img_bt_success.setVisibility(View.GONE);
		img_bt_failed.setVisibility(View.GONE);
		setLoadingStyle();
	}
	@Override
	protected void addListener() {
		blueToothDeviceListClose.setOnClickListener(this);
		text_confirm.setOnClickListener(this);
	}

	/**
	 * Clicks from the close and confirm controls are told apart by id; if no matching delegate is
	 * set, they are dropped.
	 */
	@Override
	protected void onClickListener(View v) {
		int i = v.getId();
		if (i == R.id.choosebluetoothListViewClose) {
			if (delegate instanceof BlueToothDeviceListViewDelegate) {
				((BlueToothDeviceListViewDelegate) delegate).onCLickCloseBlueTooth();
			}
		} else if (i == R.id.text_confirm) {
			if (delegate instanceof BlueToothDeviceListViewDelegate) {
				((BlueToothDeviceListViewDelegate) delegate).onClickConfirm();
			}
		}
	}

	/**
	 * Relays the adapter's row position unchanged, so the owner indexes the same list.
	 */
	@Override
	public void onClickBlueToothItem(int position) {
		if (delegate instanceof BlueToothDeviceListViewDelegate) {
			((BlueToothDeviceListViewDelegate) delegate).onClickBlueToothItem(position);
		}
	}

	public void initList(List<Entity_BluetoothListItem> bluetooths) {
		this.bluetooths = bluetooths;
	}

	/**
	 * Precondition: showUpdatelist must have run once, because the adapter is created there.
	 */
	public void updateList() {
		blueToothDeviceListAdapter.notifyDataSetChanged();
	}

	/**
	 * The failed and success views differ only in the status text and in which result icon is
	 * visible. Both stop the spinner and label the button confirm.
	 */
	public void showFailedView(){
		blueToolthLoadingLl.setVisibility(View.VISIBLE);
		blueToolthDeviceLl.setVisibility(View.GONE);
		text_confirm_inner.setText(R.string.confirm);
		text_ble_connecting.setText(R.string.connect_failed);
		img_loading.clearAnimation();
		img_loading.setVisibility(View.GONE);
		img_bt_success.setVisibility(View.GONE);
		img_bt_failed.setVisibility(View.VISIBLE);
	}

	public void showSuccessView(){
		blueToolthLoadingLl.setVisibility(View.VISIBLE);
		blueToolthDeviceLl.setVisibility(View.GONE);
		text_confirm_inner.setText(R.string.confirm);
		text_ble_connecting.setText(R.string.connect_success);
		img_loading.clearAnimation();
		img_loading.setVisibility(View.GONE);
		img_bt_success.setVisibility(View.VISIBLE);
		img_bt_failed.setVisibility(View.GONE);
	}

	public interface BlueToothDeviceListViewDelegate {
		void onCLickCloseBlueTooth();

		void onClickBlueToothItem(int position);

		void onClickConfirm();

	}
}
