/*
 * Runs the add-device screen. It fills the form from a "Code" extra or a scan result, answers the
 * view's button callbacks, and saves the entered host through BusinessController. A P2P host is
 * added synchronously, and the screen closes when that succeeds. A DDNS host is added as an
 * asynchronous task: its handle is kept in addDDNSFd and its outcome arrives in MessageNotify. LAN
 * discovery results arrive in FindServerNotifyFun, collect in hostlist and reach the view through
 * a Handler message; finishing with ACTIVITY_RESULT_SUCCESS tells the caller a device was added.
 */
package com.mobile.widget.easy7.device.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.common.vo.Host;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.NetAdminController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备添加
 */
public class MfrmAddDeviceController extends BaseController implements
        MfrmAddDeviceView.MfrmAddDeviceViewDelegate, NetAdminController
        .NetAdminControllerDelegate {
    /**
     * Return codes of the add calls and of the DDNS task reply: 0 is success, and the negative
     * values tell apart which kind of duplicate was found.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_SYNC_FAILED = -1;
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private static final int BACK_FROM_SYNC_SUCCESS = 0x0a;
    /**
     * Used twice: as the request code for the QR scan screen and as the Handler message "what"
     * that refreshes the discovery list.
     */
    private static final int ACTIVE_RET_SCAN_CODE = 0x01;
    private static final int SYNC_JUMP_REQUEST_CODE = 0x0f;
    /**
     * Set as this screen's result on success, and also expected back from the sync screen, which
     * then closes this one.
     */
    private static final int ACTIVITY_RESULT_SUCCESS = 0x0a;
    private MfrmAddDeviceView mfrmAddDeviceView;
    /**
     * Raw "Code" extra: either JSON with address, caption, username and channelCount, or a plain
     * scanned string.
     */
    private String data;
    private boolean isFromPriviewBtn = false;/*是不是从预览按钮过来*/
    /**
     * Taken from the "form" extra; on P2P success it switches the login thread loop type instead
     * of setting a result.
     */
    private boolean isFormVideoPlay = false;
    /**
     * Only ever set to true here, so discovery is started at most once per screen instance.
     */
    private boolean starDeviceSelfDiscoveryService = false;
    private List<Host> hostlist;

    /**
     * Copied into the host before saving; stays 0 when no code was given.
     */
    private int chanelCount ;
    private Handler handler;
    private Host host;
    /**
     * Handle of the pending DDNS add task, -1 when there is none; MessageNotify matches replies
     * against it and onDestroy stops it.
     */
    private int addDDNSFd = -1;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_add_controller);
        mfrmAddDeviceView = (MfrmAddDeviceView) findViewById(R.id
                .device_device_mfrmadddeviceview);
        mfrmAddDeviceView.setDelegate(this);
        // Registers for NetAdmin callbacks before any search, so discovery and task replies reach
        // this controller.
        NetAdminController.GetInstance().setDelegate(this);
        isFromPriviewBtn = false;
        handler = new MyHandler();
        hostlist = new ArrayList<Host>();
        // JSON is tried first; any JSONException, including a missing key, falls back to treating
        // the whole string as a device ID, as onActivityResult also does. For example, a
        // 30-character non-JSON code fills the form through setID and the channel count comes from
        // the native QR lookup.
        if (data != null) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                mfrmAddDeviceView.setText(jsonObject.getString("address"), jsonObject
                        .getString("caption"), jsonObject.getString("username"));
                chanelCount = jsonObject.getInt("channelCount");
            } catch (JSONException e) {
                mfrmAddDeviceView.setID(data);
                //查询通道数
                chanelCount = getChannelCountQRcode(data);
            }
        }
        checkSyncState();
    }

    private void checkSyncState() {
    }

    @Override
    protected void getBundleData() {
        // Without extras, data stays null and the form starts empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || "".equals(bundle)) {
        } else {
            data = bundle.getString("Code");
            isFormVideoPlay = bundle.getBoolean("form");
        }
    }

    @Override
    public void onClickBackBtn() {
        finish();

    }

    /**
     * 保存按钮
     */
    @Override
    public void onClickSaveBtn(Host host) {
        //对于已经添加的设备：不用做处理
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        // Rejects an ID that is already stored before anything is saved. DDNS hosts get a fresh
        // random ID in the view, so in practice this only matches P2P serials.
        for (Host item : hosts) {
            if (item.getStrId().equals(host.getStrId())) {
                T.showShort(this, R.string.device_is_already_exist);
                return;
            }
        }
        if (host == null || "".equals(host.getStrId())) {
            L.e("host == null");
        } else {
            this.host = host;
            // The stored host carries the channel count found from the scanned code or JSON, or 0.
            this.host.setiChannelCount(chanelCount);
            devInfoSave();
        }
    }

    /*添加设备，进行保存*/
    private void devInfoSave() {
        int ret = 0;
        // P2P is added at once and its return code handled here; DDNS only starts a task whose
        // result comes later in MessageNotify.
        if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            ret = BusinessController.getInstance().addLocalP2PHost(host);
            if (ret != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                // -30 and -32 show the same message; any other non-zero code shows the generic
                // failure.
                if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                    T.showShort(mfrmAddDeviceView.getContext(), R.string.device_is_already_exist);
                } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                    T.showShort(mfrmAddDeviceView.getContext(), R.string.device_is_already_exist);
                } else {
                    T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
                }
            } else {
                // Coming from video play, the loop type is set and no result is returned;
                // otherwise the caller gets ACTIVITY_RESULT_SUCCESS.
                if (isFormVideoPlay) {
                    LogonController.getInstance().setThreadLoopType(1);
                } else {
                    setResult(ACTIVITY_RESULT_SUCCESS);
                }
                if (isFromPriviewBtn) {
                    isFromPriviewBtn = false;
                    LogonController.getInstance().setThreadLoopType(1);
                }
                finish();
            }

        } else if (host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
            // Stops an earlier task before creating a new one, so repeated taps leave only one
            // handle tracked.
            if (addDDNSFd!=-1){
                BusinessController.getInstance().stopTask(addDDNSFd);
                addDDNSFd = -1;
            }
            addDDNSFd = BusinessController.getInstance().addDDNSHost(host, messageCallBack);
            // -1 means no task was created, so nothing is started.
            if (addDDNSFd == -1) {
                T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
            } else {
                // A non-zero start result is shown as failure, but the handle is kept, so
                // onDestroy still stops it.
                int startRet = BusinessController.getInstance().startTask(addDDNSFd);
                if (startRet != 0) {
                    T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
                }
            }
        }
    }

    @Override
    public void onClickPreViewBtn(Host host) {
        //对于已经添加的设备：不用做处理
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        for (Host item : hosts) {
            if (item.getStrId().equals(host.getStrId())) {
                T.showShort(this, R.string.device_is_already_exist);
                return;
            }
        }
        // Marks the preview path so success also sets loop type 1, either right away for P2P or in
        // MessageNotify for DDNS.
        isFromPriviewBtn = true;
        if (host == null || "".equals(host)) {
            L.e("host == null");
        } else {
            this.host = host;
            this.host.setiChannelCount(chanelCount);
            devInfoSave();
        }
    }

    @Override
    public void MainNotifyFun(int fd, int cmd,
                              String message, int ex, Object Extra) {

    }

    @Override
    public void onClickQrCodeBtn() {
        Intent intent = new Intent(this, MfrmQRCode.class);
        // The scan result returns to onActivityResult as RESULT_OK with a "Code" extra.
        startActivityForResult(intent, ACTIVE_RET_SCAN_CODE);
    }

    @Override
    public void onClickDeviceSelfDiscoveryStart() {
        if (!starDeviceSelfDiscoveryService) {
            starDeviceSelfDiscoveryService = true;
            // Clears old results, then starts up, registers for notifications and seeks servers,
            // in that order.
            hostlist.clear();
            NetAdminController.GetInstance().NetAdminStartup();
            NetAdminController.GetInstance().NetAdminSetNotify();
            NetAdminController.GetInstance().NetAdminSeekServers();
        }
    }

    /**
     * 设备导入事件
     */
    @Override
    public void onClickSync() {
        Intent intent = new Intent();
        intent.setClass(this, MfrmDeviceSyncController.class);
        // If the sync screen returns ACTIVITY_RESULT_SUCCESS, onActivityResult closes this screen
        // with the same result.
        startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
    }


    public void onClickDeviceSelfDiscoveryStop() {
        //清空搜索列表
        hostlist.clear();
    }

    /*
     * 扫描二维码返回
     * 同步设备返回
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code: any child returning 0x0a closes
        // this screen, and any RESULT_OK is parsed as a scanned code.
        if (resultCode == ACTIVITY_RESULT_SUCCESS) {
            setResult(ACTIVITY_RESULT_SUCCESS);
            finish();
        } else if (resultCode == Activity.RESULT_OK) {
            String returnData = data.getStringExtra("Code");
            try {
                JSONObject jsonObject = new JSONObject(returnData);
                mfrmAddDeviceView.setText(jsonObject.getString("address"), jsonObject
                        .getString("caption"), jsonObject.getString("username"));
                chanelCount = jsonObject.getInt("channelCount");
            } catch (JSONException e) {
                mfrmAddDeviceView.setID(returnData);
                //查询通道数
                chanelCount = getChannelCountQRcode(returnData);
            }
        }
    }

    /**
     * Asks the native API for host info as JSON and reads "channel_count"; returns 0 when the
     * reply is null, not JSON or lacks the key.
     */
    public int getChannelCountQRcode(String qrcode) {
        int channelCount = 0;
        String strJson = BusinessJNIAPI.GetInstance().buss_get_host_info_by_qrcode(qrcode);
        if (strJson == null) {
            L.e("strJson == null");
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(strJson);
                channelCount = jsonObject.getInt("channel_count");
            } catch (JSONException e) {
                channelCount = 0;
            }
        }
        return channelCount;
    }

    @Override
    public void MessageNotify(int fd, String Buf, int Len, int Ext) {
        try {
            // Replies for other handles are ignored. The reply's "ret" selects the outcome: 0
            // closes with success, -31 reports a duplicate IP, and -30 or -32 report a duplicate
            // name. An unparsable Buf is caught and printed.
            if (fd == addDDNSFd) {
                int ret = new JSONObject(Buf).getInt("ret");
                if (ret == 0) {
                    setResult(ACTIVITY_RESULT_SUCCESS);
                    if (isFromPriviewBtn) {
                        isFromPriviewBtn = false;
                        LogonController.getInstance().setThreadLoopType(1);
                    }
                    finish();
                } else if (ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) {
                    T.showShort(mfrmAddDeviceView.getContext(),
                            R.string.device_ip_is_already_exist);
                } else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST||ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                    T.showShort(mfrmAddDeviceView.getContext(),
                            R.string.device_name_is_already_exist);
                } else {
                    T.showShort(mfrmAddDeviceView.getContext(), R.string.device_add_failed);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void FindServerNotifyFun(String fromIP, String Macaddr, String SubMask,
                                    String GateWay, String DeviceName, int HttpPort,
                                    int TCPPort, int SSLPort, int DeviceType, int RTSPPort,
                                    int Channelnum, String Devsn, String SystVer,
                                    String WebVer) {
        Host host = new Host();
        // The serial with "ID" removed becomes the product ID; an empty result is skipped.
        String productId = Devsn.replace("ID", "");
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // Only DeviceType 4 and 12 are listed, and a product ID already in hostlist is not added
        // twice.
        if (DeviceType == 4 || DeviceType == 12) {
            // The ID stays empty, and the caption and product ID are both the stripped serial.
            host.setStrId("");
            host.setStrCaption(productId);
            host.setStrProductId(productId);
            host.setStrOwnerId(CommonMacro.APP_DEVICE_ID);
            host.setiConnType(Enum.ConnType.P2P.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
            for (int position = 0; position < hostlist.size(); position++) {
                String productIdOld = hostlist.get(position).getStrProductId();
                if (productId.equals(productIdOld)) {
                    return;
                }
            }
            hostlist.add(host);
            // Posts to the Handler created in onCreateFunc, so the view is updated on that thread
            // rather than the callback's.
            Message msg = new Message();
            msg.what = ACTIVE_RET_SCAN_CODE;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (starDeviceSelfDiscoveryService) {
            onClickDeviceSelfDiscoveryStop();
        }
        // Stops a DDNS task still pending so its reply no longer targets this screen.
        if (addDDNSFd != -1){
            BusinessController.getInstance().stopTaskEx(addDDNSFd);
            addDDNSFd = -1;
        }
    }

    /**
     * Redraws the discovery list from the shared hostlist on each refresh message.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ACTIVE_RET_SCAN_CODE) {
                mfrmAddDeviceView.updataDeviceSelfDiscoveryListView(hostlist);
            }
        }
    }
}
