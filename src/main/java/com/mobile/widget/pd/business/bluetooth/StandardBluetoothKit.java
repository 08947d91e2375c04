/*
 * Wraps the platform Bluetooth adapter. Static helpers switch Bluetooth on or off and ask for
 * runtime permissions, while a lazily created singleton scans for devices and opens one RFCOMM
 * client connection. System broadcasts reach StandardBluetoothReceiver, which turns them into
 * messages for the singleton's handler; that handler runs on the main looper and passes each
 * message to every registered result receiver. The connection runs on a worker thread that starts
 * a reader and a writer on the socket streams and reports success or failure through the same
 * handler. onResume must run before scans or connects, because broadcasts and connection results
 * reach receivers only through the handler it creates.
 */
package com.mobile.widget.pd.business.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandardBluetoothKit {

    /**
     * 手机是否支持蓝牙功能
     */
    public static boolean isSupportBluetooth() {
        // Only checks that an adapter exists; a null default adapter means the hardware has no
        // Bluetooth.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            return true;
        }
        return false;
    }

    public static int openBluetoothSilent() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return RESULT_DEVICE_NOT_SUPPORT;
        } else {
            if (bluetoothAdapter.isEnabled()) {
                return RESULT_DEVICE_HAS_OPEN;
            } else {
                // enable() only starts switching on, and the adapter reaches STATE_ON later,
                // reported as onBluetoothOpening and then onBluetoothOpened, so RESULT_OK here
                // does not mean Bluetooth is already on.
                bluetoothAdapter.enable();
            }
        }

        return RESULT_OK;
    }

    /**
     * 要求用户允许开启蓝牙功能
     */
    public static int openBluetooth(int token, Activity activity) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return RESULT_DEVICE_NOT_SUPPORT;
        } else {
            if (bluetoothAdapter.isEnabled()) {
                return RESULT_DEVICE_HAS_OPEN;
            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // token becomes the request code, so the user's answer comes back to the
                // activity's onActivityResult under that code; RESULT_OK only means the system
                // prompt was launched.
                activity.startActivityForResult(enableBtIntent, token);
            }
        }
        return RESULT_OK;
    }

    /**
     * 关闭蓝牙
     */
    public int closeBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return RESULT_DEVICE_NOT_SUPPORT;
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                return RESULT_DEVICE_HAS_CLOSE;
            } else {
                // disable() is asynchronous as well; onBluetoothClosing and onBluetoothClosed
                // follow through STATE_CHANGED broadcasts.
                bluetoothAdapter.disable();
            }
        }
        return RESULT_OK;
    }

    /**
     * 蓝牙功能是否开启
     */
    public static boolean isOpen() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 申请地理位置权限
     * 6.0以下的版本不需要检测
     */
    public static int requestLocationPermission(int token, Activity activity) {
        int ret = RESULT_PERMISSION_NOT_NEED_REQUEST;
        // Runtime permissions exist from API 23 on; below that the method returns
        // RESULT_PERMISSION_NOT_NEED_REQUEST without asking.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = activity.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkSelfPermission != 0) {//验证权限通过返回0
                // The answer arrives later in the activity's onRequestPermissionsResult with token
                // as request code; its grantResults can then be passed to dealPermissionRequest.
                activity.requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, token);
                ret = RESULT_PERMISSION_NOT_YET;
            } else {
                ret = RESULT_PERMISSION_ALREADY_HAS;
            }
        }
        return ret;
    }

    /**
     * 申请使用蓝牙权限
     * 6.0以下的版本不需要检测
     */
    public static int requestBluetoothPermission(int token, Activity activity) {
        int ret = RESULT_PERMISSION_NOT_NEED_REQUEST;
        if (Build.VERSION.SDK_INT >= 23) {
            int checkSelfPermission = activity.checkSelfPermission(android.Manifest.permission.BLUETOOTH);
            if (checkSelfPermission != 0) {//验证权限通过返回0
                // Same flow as the location request, with the BLUETOOTH permission and the
                // caller's token.
                activity.requestPermissions(new String[]{android.Manifest.permission.BLUETOOTH}, token);
                ret = RESULT_PERMISSION_NOT_YET;
            } else {
                ret = RESULT_PERMISSION_ALREADY_HAS;
            }
        }
        return ret;
    }


    /**
     * 处理授权请求
     */
    public static int dealPermissionRequest(int[] grantResults) {
        int ret = RESULT_FAIL;
        // Only the first result is checked, which matches the single-permission requests above; an
        // empty array, as for a cancelled request, gives RESULT_FAIL.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ret = RESULT_OK;
        }
        return ret;
    }

    /**
     * 蓝牙
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * 单例
     */
    private static StandardBluetoothKit instance;

    /**
     * 单例方法
     */
    public static StandardBluetoothKit getInstance() {
        // Created on first call and kept for the process; the constructor reads the default
        // adapter once, so on hardware without Bluetooth bluetoothAdapter stays null and the scan
        // methods return RESULT_DEVICE_NOT_SUPPORT.
        if (instance == null) {
            instance = new StandardBluetoothKit();
        }
        return instance;
    }

    private StandardBluetoothReceiver receiver;

    /**
     * Callbacks reach these in the order they were added; a receiver added twice is called twice
     * per message, and remove drops only its first occurrence.
     */
    private List<StandardBluetoothKitResultReceiver> resultReceivers = new ArrayList<>();

    /**
     * 内部Handler
     */
    private Handler handler;

    /**
     * 构造方法
     */
    private StandardBluetoothKit() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * 添加结果回调接收器
     */
    public void addResultReceiver(StandardBluetoothKitResultReceiver resultReceiver) {
        resultReceivers.add(resultReceiver);
    }

    /**
     * 移除结果回调接收器
     */
    public void removeResultReceiver(StandardBluetoothKitResultReceiver resultReceiver) {
        resultReceivers.remove(resultReceiver);
    }

    /**
     * 开始扫描
     */
    public int startScan() {
        // Checked in order: no adapter gives RESULT_DEVICE_NOT_SUPPORT, adapter off gives
        // RESULT_DEVICE_HAS_CLOSE, a scan already running gives RESULT_IS_SCANNING; otherwise
        // discovery starts and devices arrive later through onDeviceFound.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return RESULT_DEVICE_HAS_CLOSE;
            } else {
                if (bluetoothAdapter.isDiscovering()) {
                    return RESULT_IS_SCANNING;
                } else {
                    bluetoothAdapter.startDiscovery();
                }
            }
        } else {
            return RESULT_DEVICE_NOT_SUPPORT;
        }
        return RESULT_OK;
    }

    /**
     * 停止扫描
     */
    public int stopScan() {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return RESULT_DEVICE_HAS_CLOSE;
            } else {
                // cancelDiscovery is called even when no scan is running; the end of a running
                // scan is reported through ACTION_DISCOVERY_FINISHED as onStopDiscovery.
                bluetoothAdapter.cancelDiscovery();
            }
        } else {
            return RESULT_DEVICE_NOT_SUPPORT;
        }
        return RESULT_OK;
    }

    /**
     * 当前是否在扫描中
     */
    public boolean isScanning(){
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                return false;
            } else {
              return bluetoothAdapter.isDiscovering();
            }
        }
        return false;
    }

    /**
     * 连接设备
     */
    public int connect(Context context, String address, String uuid) {
        // Resolves the address to a device object and delegates to the device overload;
        // getRemoteDevice rejects a malformed address with IllegalArgumentException.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        return this.connect(context, device, uuid);
    }

    /**
     * The current connection; null before the first connect and after disconnect, which is what
     * isSocketConnected and writeDataToSocket test.
     */
    private InnerClientThread innerClientThread;

    // 控制自主退出与连接失败退出
    private boolean cancelByUser = true;

    /**
     * Socket是否已经连接上
     */
    public boolean isSocketConnected() {
        // All three must hold: a connection thread, a socket it has created, and that socket
        // reporting connected; while connect() is still blocking on the worker, the result is
        // false.
        if (this.innerClientThread == null
                || this.innerClientThread.getSocket() == null
                || !this.innerClientThread.getSocket().isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 连接设备
     */
    public int connect(Context context, BluetoothDevice device, String uuid) {
        // The socket connect blocks, so it runs on InnerClientThread; this method returns
        // RESULT_OK at once and the outcome arrives later as onSocketBuild or onSocketBuildFailed.
        innerClientThread = new InnerClientThread(device, uuid);
        innerClientThread.start();
        // Clearing the flag lets InnerHandler pass the CONNECTED and CONNECTED_FAILED messages on
        // to receivers; while it is true those two are dropped.
        cancelByUser = false;
        return RESULT_OK;
    }

    /**
     * 设置当前是被用户取消
     */
    public void setCancelByUser() {
        // After this, a pending connect result from the worker is swallowed by InnerHandler
        // instead of reaching the receivers; data and disconnect messages still go through.
        this.cancelByUser = true;
    }

    /**
     * 断开连接
     */
    public int disconnect() {
        // Stops the reader and writer before closing the socket, then drops the thread reference;
        // with no connection it only resets the field, so repeated calls are harmless.
        if (innerClientThread != null) {
            if (innerClientThread.getClientInThread() != null) {
                innerClientThread.getClientInThread().cancel();
            }
            if (innerClientThread.getClientOutThread() != null) {
                innerClientThread.getClientOutThread().cancel();
            }
            innerClientThread.closeConnect();
        }
        innerClientThread = null;
        return RESULT_OK;
    }

    /**
     * 生命周期同步
     */
    public void onResume(Context context) {
        // The handler is created once, on the given context's main looper, so every receiver
        // callback runs on the main thread; later calls reuse it whatever context they pass.
        if (handler == null) {
            handler = new InnerHandler(context.getMainLooper());
        }
        // Each call registers a new receiver object and stores it in receiver, which onPause
        // unregisters, so calls must alternate with onPause.
        registerBluetoothReceiver(context);
    }

    public void onPause(Context context) {
        unregisterBluetoothReceiver(context);
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * 注册接收器
     */
    private void registerBluetoothReceiver(Context context) {
        // The five actions match the five branches in StandardBluetoothReceiver.onReceive.
        receiver = new StandardBluetoothReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * 反注册接受器
     */
    private void unregisterBluetoothReceiver(Context context) {
        // Unregisters whichever receiver the latest onResume stored.
        context.unregisterReceiver(receiver);
    }

    /**
     * 内部Handler
     */
    private class InnerHandler extends Handler {
        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no receivers the message is dropped, including DISCONNECTED, so disconnect() is
            // not called in that case.
            if (resultReceivers == null || resultReceivers.size() < 1) {
                return;
            }
            for (StandardBluetoothKitResultReceiver resultReceiver : resultReceivers) {
                switch (msg.what) {
                    case HANDLER_MSG_WHAT_DISCOVERY_START:
                        resultReceiver.onStartDiscovery();
                        break;
                    case HANDLER_MSG_WHAT_DISCOVERY_STOP:
                        resultReceiver.onStopDiscovery();
                        break;
                    case HANDLER_MSG_WHAT_DISCOVERY_DEVICE_FOUND:
                        // obj and arg1 are filled by StandardBluetoothReceiver; for example an
                        // RSSI extra of -60 arrives here as arg1 = -60.
                        BluetoothDevice device = (BluetoothDevice) msg.obj;
                        int rssi = msg.arg1;
                        resultReceiver.onDeviceFound(device, rssi);
                        break;
                    case HANDLER_MSG_WHAT_BLUETOOTH_STATE_CHANGE:
                        // arg1 holds the new adapter state; arg2, the previous state, is not read,
                        // and any state outside the four below is ignored.
                        int state = msg.arg1;

                        switch (state) {
                            case BluetoothAdapter.STATE_ON:
                                resultReceiver.onBluetoothOpened();
                                break;
                            case BluetoothAdapter.STATE_OFF:
                                resultReceiver.onBluetoothClosed();
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                resultReceiver.onBluetoothOpening();
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                resultReceiver.onBluetoothClosing();
                                break;
                        }
                        break;
                    case HANDLER_MSG_WHAT_BLUETOOTH_BOND_STATE_CHANGE:
                        int bondState = msg.arg1;
                        BluetoothDevice bd = (BluetoothDevice) msg.obj;
                        switch (bondState) {
                            case BluetoothDevice.BOND_NONE:
                                break;
                            case BluetoothDevice.BOND_BONDED:
                                break;
                            case BluetoothDevice.BOND_BONDING:
                                break;
                        }
                        break;
                    case HANDLER_MSG_WHAT_CLIENT_SOCKET_CONNECTED:
                        if(!cancelByUser){
                            resultReceiver.onSocketBuild();
                        }
                        break;
                    case HANDLER_MSG_WHAT_CLIENT_SOCKET_CONNECTED_FAILED:
                        if(!cancelByUser){
                            resultReceiver.onSocketBuildFailed();
                        }
                        break;
                    case HANDLER_MSG_WHAT_CLIENT_SOCKET_GET_DATA:
                        byte[] data = (byte[]) msg.obj;
                        resultReceiver.onSocketGetData(data);
                        break;
                    case HANDLER_MSG_WHAT_CLIENT_SOCKET_DISCONNECTED:
                        // Receivers are told first, then the connection is torn down; with several
                        // receivers disconnect() runs once per receiver, and the later calls find
                        // innerClientThread already null.
                        resultReceiver.onSocketDisConnected();
                        disconnect();
                        break;
                    default:
                        break;
                }
            }


        }
    }

    /**
     * 参数0
     */
    public static final int HANDLER_MSG_WHAT_DISCOVERY_START = 101;

    /**
     * 参数0
     */
    public static final int HANDLER_MSG_WHAT_DISCOVERY_STOP = 102;

    /**
     * 参数1 RSSI信号强度
     * 参数2 设备
     */
    public static final int HANDLER_MSG_WHAT_DISCOVERY_DEVICE_FOUND = 103;

    /**
     * 参数1 bluetooth新状态
     * 参数2 bluetooth旧状态
     * 参数3 Device设备
     */
    public static final int HANDLER_MSG_WHAT_BLUETOOTH_STATE_CHANGE = 104;

    /**
     * 参数1 bond新状态
     * 参数2 Device对象
     */
    public static final int HANDLER_MSG_WHAT_BLUETOOTH_BOND_STATE_CHANGE = 105;

    /**
     * 连接Socket成功
     */
    public static final int HANDLER_MSG_WHAT_CLIENT_SOCKET_CONNECTED = 106;

    /**
     * 连接Socket失败
     */
    private static final int HANDLER_MSG_WHAT_CLIENT_SOCKET_CONNECTED_FAILED = 107;

    /**
     * 收到了Socket消息
     * obj=byte[]
     */
    private static final int HANDLER_MSG_WHAT_CLIENT_SOCKET_GET_DATA = 108;

    /**
     * Socket 断开连接
     */
    public static final int HANDLER_MSG_WHAT_CLIENT_SOCKET_DISCONNECTED = 109;


    /**
     * Worker thread that opens one client socket to the device; its socket, reader and writer
     * fields are set in run() and read from the main thread through the getters.
     */
    private class InnerClientThread extends Thread {

        private BluetoothSocket socket;

        public BluetoothSocket getSocket() {
            return socket;
        }

        private ClientInThread clientInThread;

        private ClientOutThread clientOutThread;

        public ClientInThread getClientInThread() {
            return clientInThread;
        }


        public ClientOutThread getClientOutThread() {
            return clientOutThread;
        }

        private BluetoothDevice device;
        private String uuid;

        public InnerClientThread(BluetoothDevice device, String uuid) {
            this.device = device;
            this.uuid = uuid;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Opens an RFCOMM socket for the given service UUID string, then blocks in
                // connect() until the remote side accepts or the attempt fails with IOException.
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(uuid));
                socket.connect();

                clientInThread = new ClientInThread(socket.getInputStream());
                // The reader posts received data to the kit handler under GET_DATA, which
                // InnerHandler casts to byte[] before calling onSocketGetData.
                clientInThread.setHandler(handler, HANDLER_MSG_WHAT_CLIENT_SOCKET_GET_DATA);
                clientInThread.start();

                clientOutThread = new ClientOutThread(socket.getOutputStream(), handler);
                clientOutThread.start();
                // CONNECTED goes out only once the writer takes writes, so commands sent on it
                // are written.
                clientOutThread.awaitReady();

                Log.d("InnerClientThread", "ClientThread>>>socket is connect!");
                handler.sendEmptyMessage(HANDLER_MSG_WHAT_CLIENT_SOCKET_CONNECTED);
            } catch (IOException e) {
                // An IOException from socket creation, connect or stream access lands here and is
                // reported as CONNECTED_FAILED.
                handler.sendEmptyMessage(HANDLER_MSG_WHAT_CLIENT_SOCKET_CONNECTED_FAILED);
                e.printStackTrace();
            }

        }

        public void closeConnect() {
            // Closing the socket also aborts blocking calls on it and its streams; the field is
            // cleared only when close succeeds.
            if (socket != null) {
                try {
                    socket.close();
                    socket = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 写入数据到Socket中
     */
    public int writeDataToSocket(byte[] data) {
        // Returns RESULT_FAIL until the writer thread exists and has its own handler, so a write
        // made after connect() but before CONNECTED fails. RESULT_OK only means the message was
        // queued to the writer, not that the bytes were sent.
        if (this.innerClientThread == null
                || this.innerClientThread.getClientOutThread() == null
                || this.innerClientThread.getClientOutThread().getHandler() == null) {
            return RESULT_FAIL;
        }
        Handler outHandler = this.innerClientThread.getClientOutThread().getHandler();
        // Only obj is set and what stays 0, so the writer's handler receives the raw byte array
        // with no message code.
        Message message = Message.obtain();
        message.obj = data;
        outHandler.sendMessage(message);
        return RESULT_OK;
    }


    /**
     * 蓝牙状态接受者
     */
    public interface StandardBluetoothKitResultReceiver {

        /**
         * 蓝牙即将打开
         */
        void onBluetoothOpening();

        /**
         * 蓝牙已经打开
         */
        void onBluetoothOpened();

        /**
         * 蓝牙即将关闭
         */
        void onBluetoothClosing();

        /**
         * 蓝牙已经关闭
         */
        void onBluetoothClosed();

        /**
         * 开始扫描
         */
        void onStartDiscovery();

        /**
         * 停止扫描
         */
        void onStopDiscovery();

        /**
         * 发现设备
         */
        void onDeviceFound(BluetoothDevice device, int rssi);

        /**
         * 接入成功
         */
        void onSocketBuild();

        /**
         * 创建Socket失败
         */
        void onSocketBuildFailed();


        /**
         * Socket获得数据
         */
        void onSocketGetData(byte[] data);


        /**
         * Socket连接断开
         */
        void onSocketDisConnected();
    }

    /**
     * 成功
     */
    public static final int RESULT_OK = 10;
    /**
     * 失败
     */
    public static final int RESULT_FAIL = 11;
    /**
     * 当前设备不支持蓝牙
     */
    public static final int RESULT_DEVICE_NOT_SUPPORT = 20;

    /**
     * 当前设备已经断开
     */
    public static final int RESULT_IS_DISCONNECTED = 21;
    /**
     * 当前设备正在连接
     */
    public static final int RESULT_IS_CONNECTING = 22;

    /**
     * 当前设备正在断开连接
     */
    public static final int RESULT_IS_DISCONNECTING = 23;
    /**
     * 当前设备已经连接
     */
    public static final int RESULT_IS_CONNECTED = 24;
    /**
     * 当前正在读取数据
     */
    public static final int RESULT_IS_READING = 25;
    /**
     * 当前正在写入数据
     */
    public static final int RESULT_IS_WRITING = 26;

    /**
     * 蓝牙已经开启
     */
    public static final int RESULT_DEVICE_HAS_OPEN = 27;
    /**
     * 蓝牙已经关闭
     */
    public static final int RESULT_DEVICE_HAS_CLOSE = 28;

    /**
     * 扫描状态已经开启
     */
    public static final int RESULT_IS_SCANNING = 29;


    /**
     * 已经被赋予了权限
     */
    public static final int RESULT_PERMISSION_ALREADY_HAS = 31;

    /**
     * 尚未被赋予权限，已经发送申请
     */
    public static final int RESULT_PERMISSION_NOT_YET = 32;
    /**
     * 本版本不需要权限
     */
    public static final int RESULT_PERMISSION_NOT_NEED_REQUEST = 33;


    /**
     * 尚未设置接收器
     */
    public static final int RESULT_RECEIVER_NOT_SET = 41;

}
