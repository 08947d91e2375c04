/*
 * Activity that scans for Bluetooth devices, lists them and connects to the one the user picks. It
 * finishes with RESULT_OK once a socket is built, or with RESULT_CANCELED on close. The bluetooths
 * list is created here and shared by reference with the view and its adapter, so devices the
 * receiver adds appear after updateList. A private receiver registered with StandardBluetoothKit
 * feeds in discovery and connection results. viewState tracks the list, connecting, success and
 * failed states so that the single confirm button can act according to the state.
 */
package com.mobile.widget.pd.view.car;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.business.bluetooth.StandardBluetoothKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlueToothDeviceListController extends BaseController implements BlueToothDeviceListView.BlueToothDeviceListViewDelegate {
	
	private BlueToothDeviceListView blueToothDeviceListView;
	private List<Entity_BluetoothListItem> bluetooths;
	private BluetoothReceiver bluetoothReceiver;

    private final int STATE_LIST=0x0B;
	private final int STATE_LOAFING=0x0C;
	private final int STATE_SUCCESS=0x0D;
	private final int STATE_FAILED=0x0E;

	/**
	 * A row click moves LIST to LOAFING, and the receiver then moves it to SUCCESS or FAILED;
	 * onClickConfirm takes FAILED and LOAFING back to LIST.
	 */
	private int viewState=STATE_LIST;
	/**
	 * Addresses already added to bluetooths during the current discovery, keyed by hardware
	 * address.
	 */
	private Map<String,BluetoothDevice> deviceMap=new HashMap<String, BluetoothDevice>();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addResultReceiver call in onCreateFunc.
		StandardBluetoothKit.getInstance().removeResultReceiver(bluetoothReceiver);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_car_choosebluetooth_controller);
		bluetooths = new ArrayList<Entity_BluetoothListItem>();
		// Order matters: initView gives the list to the view, and showUpdatelist then builds the
		// adapter on it. This must happen before scanning starts, because onDeviceFound calls
		// updateList, which uses that adapter.
		initView();
		getBlueToothDeviceList();
		bluetoothReceiver=new BluetoothReceiver();
		StandardBluetoothKit.getInstance().addResultReceiver(bluetoothReceiver);
		StandardBluetoothKit.getInstance().startScan();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StandardBluetoothKit.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void getBundleData() {
	}

	public void getBlueToothDeviceList() {
		blueToothDeviceListView.showUpdatelist();
	}

	public void initView() {
		blueToothDeviceListView = (BlueToothDeviceListView) findViewById(R.id.blueToolthDeviceView);
		blueToothDeviceListView.setDelegate(this);
		blueToothDeviceListView.initList(bluetooths);
	}

	@Override
	public void onCLickCloseBlueTooth() {
		StandardBluetoothKit.getInstance().stopScan();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClickBlueToothItem(int position) {
		StandardBluetoothKit.getInstance().stopScan();
		blueToothDeviceListView.showLoadingView();
		// The position comes from the adapter built on this same list, so it indexes the tapped
		// device.
		Entity_BluetoothListItem entity=bluetooths.get(position);
		StandardBluetoothKit.getInstance().connect(this,entity.getDevice(),"00001101-0000-1000-8000-00805F9B34FB");
		viewState=STATE_LOAFING;
	}

	@Override
	public void onClickConfirm() {
		StandardBluetoothKit.getInstance().stopScan();
		switch (viewState){
			case STATE_LIST:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case STATE_LOAFING:
				// While connecting, confirm acts as cancel: the attempt is marked as cancelled by
				// the user and dropped, and the list is shown again.
				StandardBluetoothKit.getInstance().setCancelByUser();
				StandardBluetoothKit.getInstance().disconnect();
				blueToothDeviceListView.showUpdatelist();
				viewState=STATE_LIST;
				break;
			case STATE_SUCCESS:
				setResult(RESULT_OK);
				finish();
				break;
			case STATE_FAILED:
				blueToothDeviceListView.showUpdatelist();
				viewState=STATE_LIST;
				break;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK ? false : super.onKeyDown(keyCode, event);
	}

	@Override
	public void MainNotifyFun(int viewPartID, int notifyID, String message, int arg0, Object arg1) {
		
	}

	@Override
	public void MessageNotify(int flag, String message, int arg0 , int arg1) {
		
	}


	private class BluetoothReceiver implements StandardBluetoothKit.StandardBluetoothKitResultReceiver {

		@Override
		public void onBluetoothOpened() {

		}

		@Override
		public void onBluetoothClosed() {

		}

		@Override
		public void onBluetoothOpening() {

		}

		@Override
		public void onBluetoothClosing() {

		}

		@Override
		public void onDeviceFound(BluetoothDevice device,int rssi){
			// A repeat report of an address already in deviceMap is ignored, so the row keeps the
			// RSSI from the first report.
			if(deviceMap.get(device.getAddress())==null) {
				bluetooths.add(new Entity_BluetoothListItem(device,rssi));
				blueToothDeviceListView.updateList();
				deviceMap.put(device.getAddress(),device);
			}
		}

		@Override
		public void onStartDiscovery() {
			// Resets the duplicate check for the new discovery.
			deviceMap.clear();
		}

		@Override
		public void onStopDiscovery() {

		}

		@Override
		public void onSocketBuild() {
			blueToothDeviceListView.showSuccessView();
			viewState=STATE_SUCCESS;
			// After the success view is shown, the result is set and the activity finishes 1000 ms
			// later. viewState is already SUCCESS, so a confirm click during that second does the
			// same.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					setResult(RESULT_OK);
					finish();
				}
			};
			handler.sendEmptyMessageDelayed(1, 1000);
		}

		@Override
		public void onSocketBuildFailed() {
			blueToothDeviceListView.showFailedView();
			viewState=STATE_FAILED;
		}

		@Override
		public void onSocketGetData(byte[] data) {

		}

		@Override
		public void onSocketDisConnected() {

		}

	}
}
