package com.mobile.widget.pd.view.car;

import android.bluetooth.BluetoothDevice;

/** A device found by the Bluetooth scan with its signal strength. */
public class Entity_BluetoothListItem {
	private BluetoothDevice device;
	private int rssi;

	/**
	 * rssi is the signal strength reported when the scan found the device.
	 */
	public Entity_BluetoothListItem(BluetoothDevice device, int rssi) {
		this.device = device;
		this.rssi = rssi;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	public int getRssi() {
		return rssi;
	}
}
