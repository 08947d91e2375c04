/*
 * Forwards Bluetooth system broadcasts to the StandardBluetoothKit singleton: each of five actions
 * becomes a Message with the matching HANDLER_MSG_WHAT code, posted to the kit's main-thread
 * handler. Broadcasts are dropped until the kit's onResume has created that handler.
 */
package com.mobile.widget.pd.business.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mobile.wiget.util.L;

public class StandardBluetoothReceiver extends BroadcastReceiver {

    public static final String TAG = "StandardBluetoothReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read before the action is known; the ACTION_FOUND branch uses it for logging and obj,
        // and the adapter-state branch passes it along as obj.
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        Handler handler = StandardBluetoothKit.getInstance().getHandler();

        if(handler == null){
          return;
        }

        Message message = Message.obtain();
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            L.d(TAG, "发现设备" + device.getName() + ":" + device.getAddress());
            message.what = StandardBluetoothKit.HANDLER_MSG_WHAT_DISCOVERY_DEVICE_FOUND;
            message.obj = device;
            // The RSSI extra is a short in dBm, widened to int for arg1; for example -72 stays
            // -72.
            int rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
            message.arg1 = rssi;
            handler.sendMessage(message);

        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            L.d(TAG, "开始发现设备");
            message.what = StandardBluetoothKit.HANDLER_MSG_WHAT_DISCOVERY_START;
            handler.sendMessage(message);
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            L.d(TAG, "停止发现设备");
            message.what = StandardBluetoothKit.HANDLER_MSG_WHAT_DISCOVERY_STOP;
            handler.sendMessage(message);
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // -1 stands for a missing extra; the bond message carries only the state, and obj
            // stays null.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            L.d(TAG, "RECEIVER>>>bond state changed = " + state);
            message.what = StandardBluetoothKit.HANDLER_MSG_WHAT_BLUETOOTH_BOND_STATE_CHANGE;
            message.arg1 = state;
            handler.sendMessage(message);
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // arg1 gets the new state and arg2 the previous one, each -1 when missing;
            // InnerHandler reads only arg1.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
            L.d(TAG, "RECEIVER>>>state changed = from: " + preState + ">>>to:" + state);
            message.what = StandardBluetoothKit.HANDLER_MSG_WHAT_BLUETOOTH_STATE_CHANGE;
            message.arg1 = state;
            message.arg2 = preState;
            message.obj = device;
            handler.sendMessage(message);
        }
    }


}
