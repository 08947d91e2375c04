/*
 * Drives a parking-patrol screen that talks to a Bluetooth tag reader. User toggles in
 * MfrmCarFragmentView become device commands through ProtocolEncoderProcessor, and bytes arriving
 * through StandardBluetoothKit are hex-encoded and fed to ProtocolDecoderProcessor, whose
 * callbacks land in InnerDecoderListener. Once a socket is built, a Timer polls device info every
 * second, and the first info reply of that connection syncs the switch states. Scan replies merge
 * tags into the on-screen list and raise a single or multiple blacklist alarm dialog with a sound.
 * Tapping a list item fetches car details over HTTP and opens a picture preview. The tag maps,
 * dialog flags and lastTime are shared state that clearList resets.
 */
package com.mobile.widget.pd.view.car;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.business.bluetooth.HexStringUtil;
import com.mobile.widget.pd.business.bluetooth.StandardBluetoothKit;
import com.mobile.widget.pd.business.protocol.ProtocolDecoderProcessor;
import com.mobile.widget.pd.business.protocol.ProtocolEncoderProcessor;
import com.mobile.widget.pd.business.protocol.entity.BlacklistResponse;
import com.mobile.widget.pd.business.protocol.entity.CommandResponse;
import com.mobile.widget.pd.business.protocol.entity.DeviceInfo;
import com.mobile.widget.pd.business.protocol.entity.ResponseLable;
import com.mobile.widget.pd.business.protocol.entity.ScanResponse;
import com.mobile.widget.pd.business.sound.AlarmSoundUtil;
import com.mobile.widget.pd.common.CarInfo;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.view.blacklist.Blacklist;
import com.mobile.widget.pd.view.main.MfrmMainFragment;
import com.mobile.widget.pd.view.picturepreview.MfrmPicturePreviewController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车（停车巡扫Fragment）
 */

public class MfrmCarFragment extends BaseFragmentController implements MfrmCarFragmentView.MfrmCarFragmentViewDelegate, OnResponseListener {
    /**
     * Set in onCreate; onDestroy does not reset it, so getInstance returns the most recently
     * created fragment, or null before any onCreate has run.
     */
    private static MfrmCarFragment instance;
    /**
     * 扫描开关是否开启（默认false 关闭）
     */
    private boolean isScanning = false;
    /**
     * false-带有一般电子标签 true-除非带有黑名单电子标签
     */
    private boolean isFiltering = false;
    /**
     * 解协议
     */
    private ProtocolEncoderProcessor encoderProcessor;
    /**
     * Receives hex strings from InnerReceiver.onSocketGetData and reports decoded frames to
     * decoderListener.
     */
    private ProtocolDecoderProcessor decoderProcessor;
    /**
     * Registered with the shared StandardBluetoothKit in onCreateViewFunc and removed again in
     * onDestroy.
     */
    private InnerReceiver receiver;
    private ProtocolDecoderProcessor.DecoderListener decoderListener;
    private MfrmCarFragmentView mfrmCarFragmentView;
    /**
     * Created in onSocketBuild and cancelled and nulled on disconnect and in onDestroy, so a null
     * timer means no device-info polling is running.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * 绘制RDP开关是否开启
     */
    private boolean isRDPOpen = false;
    /**
     * 一般电子标签列表
     */
    private Map<String, ResponseLable> lables;
    /**
     * 黑名单电子列表
     */
    private Map<String, ResponseLable> blacklistLables;

    /**
     * 静默完成后是否重新布局
     */
    private boolean isRelayout = false;
    /**
     * 车辆报警开关（RELAY开关）
     */
    private boolean isCarAlarmOpen = false;

    /**
     * 蓝牙连接状态
     */
    private boolean bluetoothConnectState = false;

    /**
     * 单个黑名单报警Dialog
     */
    private AlertDialog singleDialog;
    /**
     * 多个黑名单报警Dialog
     */
    private AlertDialog multipleDialog;
    /**
     * 单个黑名单报警界面
     */
    private View singleDialogView;
    /**
     * 多个黑名单报警界面
     */
    private View multipleDialogView;
    /**
     * 车主
     */
    private TextView ownerNameTxt;
    /**
     * 车辆编号
     */
    private TextView carIdTxt;
    /**
     * 车辆存放地址
     */
    private TextView addressTxt;
    /**
     * 多个黑名单-报警内容
     */
    private TextView contentTxt;
    /**
     * 多个黑名单-报警数量
     */
    private TextView numTxt;
    /**
     * 是否已显示单个黑名单警报
     */
    private boolean isShowSingleDialog = false;
    /**
     * 是否已显示多个黑名单警报
     */
    private boolean isShowMultipleDialog = false;
    /**
     * 上次扫描到黑名单标签的时间
     */
    private long lastTime;
    /**
     * 扫描到黑名单后，是否把移库表清空的标签开始扫描
     */
    private boolean isMoveOut;

    /**
     * Returns null until onCreate has run on some instance.
     */
    public static MfrmCarFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /**
     * 获取蓝牙的连接状态
     *
     * @return
     */
    public boolean isBluetoothConnectState() {
        return bluetoothConnectState;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so the kit stops calling into a destroyed fragment, then
        // cancels the timer so it stops sending getDeviceInfo commands.
        StandardBluetoothKit.getInstance().removeResultReceiver(receiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    @Override
    public void onResume() {
        // Alarm sounds are allowed only while the fragment is resumed; scanResponse plays index 0
        // for the single alarm and index 1 for the multiple alarm.
        AlarmSoundUtil.getInstance().allowed(true);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Disallowing first keeps a scan reply that arrives while paused from restarting a sound;
        // both indexes are then stopped.
        AlarmSoundUtil.getInstance().allowed(false);
        AlarmSoundUtil.getInstance().stop(0);
        AlarmSoundUtil.getInstance().stop(1);
        super.onPause();
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car, container, false);
        mfrmCarFragmentView = (MfrmCarFragmentView) view.findViewById(R.id.car_fragment_view);
        // 设置代理
        mfrmCarFragmentView.setDelegate(this);
        // The two maps must exist before any scan reply or clearList call, since both use them
        // without null checks.
        receiver = new InnerReceiver();
        lables = new HashMap<>();
        blacklistLables = new HashMap<>();
        StandardBluetoothKit.getInstance().addResultReceiver(receiver);
        decoderProcessor = new ProtocolDecoderProcessor();
        encoderProcessor = new ProtocolEncoderProcessor();
        decoderListener = new InnerDecoderListener();
        decoderProcessor.setDecoderListener(decoderListener);
        // 判断是否已经连接设备
        if (StandardBluetoothKit.getInstance().isSocketConnected()) {// 已经连接设备
            showContentView();
        }

        return view;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onClickScanSwitch() {
        // The local flag flips and is sent to the device at once, so the switch follows the
        // request rather than the device's reply; scanStart only shows a toast.
        isScanning = !isScanning;
        encoderProcessor.setScanState(isScanning);
        if (isScanning) {
            // 状态显示为：扫描中...
            mfrmCarFragmentView.setScanSwitchState(0);

            // Dialogs are rebuilt each time scanning starts, replacing earlier instances;
            // scanResponse only runs its alarm code while scanning, so they are non-null whenever
            // it uses them.
            initSingleDialog();
            initMultipleDialog();
        } else {
            // 状态显示为：点击开始扫描
            mfrmCarFragmentView.setScanSwitchState(1);

            // Stopping empties both maps, dismisses any alarm and resets lastTime, so the next
            // lone blacklist hit is treated as a single alarm.
            clearList();
        }
    }

    @Override
    public void onClickFilterSwitch() {
        // Sent to the device before the label changes; setFilterBlacklistOnly later reports
        // success or failure using this same flag.
        isFiltering = !isFiltering;
        encoderProcessor.readBlacklistOnly(isFiltering);
        if (isFiltering) {// 显示为：滤除开
            mfrmCarFragmentView.setAlarmSwitchState(0);
        } else {// 显示为：滤除关
            mfrmCarFragmentView.setAlarmSwitchState(1);
        }
    }

    /**
     * Collects the decimal ids of the host's blacklist and sends them in one insert command.
     * Returns false after a toast when the list is null or empty. True only means the command was
     * handed to the encoder; the device reply goes to insertBlacklist, which does nothing.
     */
    public boolean writeBlacklist() {
        boolean flag = true;
        // Assumes the hosting activity is MfrmMainFragment; another host would throw
        // ClassCastException here.
        MfrmMainFragment mainActivity = (MfrmMainFragment) getActivity();
        List<Blacklist> list = mainActivity.getBlacklist();
        if (list == null || list.size() < 1) {
            T.showShort(getActivity(), R.string.find_car_plz_get_blacklist);
            flag = false;
        } else {
            List<Long> ids = new ArrayList<Long>();
            for (Blacklist b : list) {
                long id = -1;
                // Ids that fail to parse keep -1 and are skipped, e.g. "12", "x", "40" send [12,
                // 40]; an id of exactly "-1" is skipped the same way.
                try {
                    id = Long.valueOf(b.getId());
                } catch (Exception e) {
                }
                if (id != -1)
                    ids.add(id);
            }

            encoderProcessor.insertBlacklist(ids, "007C");

        }
        return flag;

    }

    @Override
    public void onClickWriteBlacklist() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.find_car_dialog_insert_blacklist);
        builder.setPositiveButton(R.string.find_car_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The success toast depends only on writeBlacklist's local checks, not on a device
                // reply.
                boolean flag = writeBlacklist();
                if (flag) {
                    T.showShort(getActivity(), R.string.bt_notice_insert_blacklist_success);
                    // Clearing isMoveOut turns blacklist alarm detection in scanResponse back on
                    // after an earlier remove.
                    isMoveOut = false;
                }
            }
        });
        builder.setNegativeButton(R.string.find_car_cancel, null);
        builder.show();


    }

    @Override
    public void onClickRemoveBlackList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.find_car_dialog_remove_blacklist);
        builder.setPositiveButton(R.string.find_car_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the device's list and the local lists and alarms, then sets isMoveOut so
                // scanResponse only updates the tag list, raising no alarms until a blacklist is
                // written again.
                encoderProcessor.clearBlacklist();
                clearList();
                isMoveOut = true;
            }
        });
        builder.setNegativeButton(R.string.find_car_cancel, null);
        builder.show();

    }

    @Override
    public void onClickRdpSwitch() {
        // A local toggle; extractDeviceInfo overwrites it from the device only on the first info
        // reply after each connection.
        isRDPOpen = !isRDPOpen;
        encoderProcessor.setRDPState(isRDPOpen);
        mfrmCarFragmentView.setRdpSwitchState(isRDPOpen);
    }

    @Override
    public void onClickSetRdpProgress(int progress) {
        // The seek bar value is forwarded unchanged; the device's answer arrives in
        // setReceiverDecay.
        encoderProcessor.setDecay(progress, "007C");
    }

    @Override
    public void onClickOpenAlarmStateSwitch() {
        // The switch is updated before the relay command is sent; relayOn and relayOff report the
        // device result.
        isCarAlarmOpen = !isCarAlarmOpen;
        mfrmCarFragmentView.setCarAlarmSwitchState(isCarAlarmOpen);
        encoderProcessor.setRelayState(isCarAlarmOpen);
    }

    @Override
    public void onItemClick(String id) {
        // Null or empty ids are dropped before any network request is made.
        if (id != null && !"".equals(id))
            getImgUrls(id);
    }

    private void jumpToPicturePreview(CarInfo info) {
        // A null info comes from a failed parse or a non-zero ret; in the non-zero case
        // checkQueryCarResult has already shown a failure toast, so two toasts appear.
        if (info == null || info.getImgUrls() == null || info.getImgUrls().size() <= 0) {
            T.showShort(context, R.string.picture_list_is_empty);
        } else {
            Intent intent = new Intent(getActivity(),
                    MfrmPicturePreviewController.class);
            Bundle bundle = new Bundle();
            // CarInfo travels as a Serializable extra under the key carInfo, which the preview
            // screen must read with the same key.
            bundle.putSerializable("carInfo", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 获取图片数据
     *
     * @param id 车辆编号
     */
    private void getImgUrls(String id) {
        if (id == null || "".equals(id))
            return;
        NetWorkServer netWork = NetWorkServer.getInstance();
        // This fragment is the listener, so onStart, onSucceed or onFailed, and onFinish below
        // handle the reply.
        Request<String> request = new StringRequest(TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidServer/getCarInfoById");
        request.add("id", id);
        netWork.add(0, request, this);
    }

    /**
     * 显示实时列表
     */
    public void showContentView() {
        // Tracks only calls to this method and hideContentView; the null check covers calls made
        // before the view is created.
        bluetoothConnectState = true;
        if (mfrmCarFragmentView != null)
            mfrmCarFragmentView.showContentView();
    }

    /**
     * 隐藏实时列表
     */
    public void hideContentView() {
        bluetoothConnectState = false;
        if (mfrmCarFragmentView != null)
            mfrmCarFragmentView.hideContentView();
    }

    /**
     * 清除列表信息
     */
    public void clearList() {
        // The dialog flags are reset only when the dialogs exist, which happens once scanning has
        // been started.
        blacklistLables.clear();
        if (singleDialog != null) {
            singleDialog.dismiss();
            isShowSingleDialog = false;
        }
        if (multipleDialog != null) {
            multipleDialog.dismiss();
            isShowMultipleDialog = false;
        }

        // With lastTime at 0, the next range in scanResponse is the full epoch time, well over
        // 2000 ms.
        lastTime = 0;

        lables.clear();
        List<ResponseLable> list = new ArrayList<>();
        // Pushing an empty list keeps the rows in step with the cleared map; this dereferences the
        // view, so it must not run before onCreateViewFunc.
        mfrmCarFragmentView.showUpdatelist(list);
    }

    @Override
    public void onStart(int i) {
        mfrmCarFragmentView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int i, Response response) {
        // Only HTTP 200 bodies are parsed; any other code shows the failure toast without reading
        // the body.
        if (response.responseCode() == 200) {
            String result = (String) response.get();
            CarInfo info = checkQueryCarResult(result);
            jumpToPicturePreview(info);
        } else {
            T.showShort(context, R.string.query_car_get_info_failed);
        }
    }

    /**
     * Returns a CarInfo only when the JSON has ret equal to 0; an empty body, a missing ret, a
     * non-zero ret or a parse error give null. Each content field is optional, e.g.
     * {"ret":0,"content":{"carNum":"A1"}} yields a CarInfo with only carNum set and no image list.
     */
    private CarInfo checkQueryCarResult(String result) {
        CarInfo info = null;
        if (result == null || "".equals(result)) {
            L.e("result == null");
        } else {
            try {
                JSONObject JsonObject = new JSONObject(result);
                if (JsonObject.has("ret")) {
                    int ret = JsonObject.getInt("ret");
                    if (ret == 0) {
                        // getJSONObject throws when content is missing, and the catch below then
                        // returns null because info is not yet assigned.
                        JSONObject contentJsonObject = JsonObject.getJSONObject("content");
                        info = new CarInfo();
                        if (contentJsonObject.has("ownerName")) {
                            info.setOwnerName(contentJsonObject.getString("ownerName"));
                        }
                        if (contentJsonObject.has("carNum")) {
                            info.setCarNum(contentJsonObject.getString("carNum"));
                        }
                        if (contentJsonObject.has("id")) {
                            info.setId(contentJsonObject.getString("id"));
                        }
                        if (contentJsonObject.has("phoneNum")) {
                            info.setPhoneNum(contentJsonObject.getString("phoneNum"));
                        }
                        if (contentJsonObject.has("id")) {
                            info.setId(contentJsonObject.getString("id"));
                        }
                        // Without resourceList the image list stays unset, which
                        // jumpToPicturePreview treats as empty.
                        if (contentJsonObject.has("resourceList")) {
                            JSONArray contentResourceListJSONArray = contentJsonObject.getJSONArray("resourceList");
                            List<String> imgUrls = getJsonContent(contentResourceListJSONArray);
                            info.setImgUrls(imgUrls);
                        }
                    } else {//未查询到车辆
                        T.showShort(context, R.string.query_car_get_info_failed);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private List<String> getJsonContent(JSONArray jsonArray) {
        List<String> imgUrls = null;
        if (jsonArray == null || "".equals(jsonArray)) {
            return imgUrls;
        } else {
            imgUrls = new ArrayList<String>();
            String srsSharePathId = null;
            String picAddress = null;
            try {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    if (jsonObject.has("srsSharePathId")) {
                        srsSharePathId = jsonObject.getString("srsSharePathId");
                    }
                    if (jsonObject.has("picAddress")) {
                        picAddress = jsonObject.getString("picAddress");
                    }
                    // The host comes from the stored login user, read again for each element.
                    PTUser ptUser = PT_LoginUtils.getUserInfo(getActivity());

                    StringBuilder imgUrl = new StringBuilder()
                            .append("http://")
                            .append(ptUser.getPtIp())
                            .append("/share/")
                            .append(srsSharePathId)
                            .append(picAddress);
                    imgUrls.add(imgUrl.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return imgUrls;
    }


    @Override
    public void onFailed(int i, Response response) {
        // Unknown host and socket timeout get their own messages; NetworkError, ConnectException
        // and any other exception show the generic network error.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {
            T.showShort(getActivity().getApplicationContext(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(getActivity().getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(getActivity().getApplicationContext(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            T.showShort(getActivity().getApplicationContext(), R.string.network_error);
        } else {
            T.showShort(context, R.string.network_error);
        }
    }

    @Override
    public void onFinish(int i) {
        // Pairs with onStart so the progress bar hides after both success and failure.
        mfrmCarFragmentView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void MessageNotify(int msg, String text, int progress, int resultCode) {

    }


    /**
     * Only socket events matter here; the adapter and discovery callbacks are left empty.
     */
    private class InnerReceiver implements StandardBluetoothKit.StandardBluetoothKitResultReceiver {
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
        public void onDeviceFound(BluetoothDevice device, int rssi) {
        }

        @Override
        public void onStartDiscovery() {
        }

        @Override
        public void onStopDiscovery() {
        }

        @Override
        public void onSocketBuild() {


            // Each new connection turns scanning off both locally and on the device, and clears
            // isRelayout so the next info reply resyncs every switch.
            isRelayout = false;
            encoderProcessor.setScanState(false);
            isScanning = false;
            isMoveOut = false;
            // 状态显示为：点击开始扫描
            mfrmCarFragmentView.setScanSwitchState(1);

            // 开启一个定时任务，定时任务的时间为1s,发送一条获取信息的命令
            if (timer == null) {
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // 发送查询信息的协议
                        encoderProcessor.getDeviceInfo();
                    }
                };
                timer.schedule(timerTask, 0, 1000);
            }
        }

        @Override
        public void onSocketBuildFailed() {
        }


        @Override
        public void onSocketGetData(byte[] data) {
            try {
                // The decoder takes hex text, so raw bytes are converted first; any exception from
                // a malformed packet is caught here and goes no further back into the Bluetooth
                // kit.
                decoderProcessor.filter(HexStringUtil.bytesToHexString(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSocketDisConnected() {

            // Polling stops before the lists are cleared so no getDeviceInfo is sent to a closed
            // socket.
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }
            clearList();
            // Hides the view directly rather than through hideContentView, so
            // bluetoothConnectState is left unchanged.
            mfrmCarFragmentView.hideContentView();
            T.showShort(getActivity(), R.string.bt_notice_device_disconnected);
        }

    }

    private class InnerDecoderListener implements ProtocolDecoderProcessor.DecoderListener {

        @Override
        public void extractDeviceInfo(DeviceInfo info) {
            // isRelayout makes this run once per connection: the first info reply after
            // onSocketBuild copies the filter, channel-1 receiver, decay and relay states into the
            // switches, and later polls are ignored here.
            if (!isRelayout) {
                isRelayout = true;
                if (info.isBlacklistFilterOn()) {
                    isFiltering = true;
                    mfrmCarFragmentView.setAlarmSwitchState(0);
                } else {
                    isFiltering = false;
                    mfrmCarFragmentView.setAlarmSwitchState(1);
                }
                // 获取RDP状态信息，取通道1的状态信息
                if (info.isChannel1ReceiverOn()) {
                    isRDPOpen = true;
                    mfrmCarFragmentView.setRdpSwitchState(true);
                } else {
                    isRDPOpen = false;
                    mfrmCarFragmentView.setRdpSwitchState(false);
                }

                mfrmCarFragmentView.setSeekPrograss(info.getChannel1Decay());
                // 设备类型为0时显示车辆报警（RELAY）开关
                mfrmCarFragmentView.setCarAlarmSwitchShowState(info.getDeviceType() != 0 ? false : true);
                isCarAlarmOpen = info.isRelayOn();
                mfrmCarFragmentView.setCarAlarmSwitchState(isCarAlarmOpen);
            }
        }

        // 发送开始扫描命令后的回调
        @Override
        public void scanStart(CommandResponse resp) {

            // Only reports the device result; isScanning was already flipped in onClickScanSwitch.
            if (resp.isExecSuccess()) {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_start_scan_success);
            } else {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_start_scan_fail);
            }
        }

        @Override
        public void scanResponse(ScanResponse resp) {
            // Replies while scanning is off are ignored entirely, including the list update.
            if (isScanning) {

                long curTime = System.currentTimeMillis();
                // range is measured from the previous blacklist hit, before lastTime is updated
                // below; right after clearList it is huge.
                long range = curTime - lastTime;
                List<ResponseLable> list = resp.getLables();

                // After a blacklist remove, isMoveOut skips alarm detection and tags only refresh
                // the list.
                if (!isMoveOut) {
                    List<ResponseLable> alarmLabls = new ArrayList<>();
                    int blacklistCount = 0;
                    for (ResponseLable item : list) {
                        // 根据返回的标签的头粗略判断，是否是黑名单数据
                        if (item.isBlacklistData()) {
                            item.setScanTime(curTime);
                            alarmLabls.add(item);
                            blacklistCount++;
                        }
                    }

                    if (blacklistCount > 0) {
                        lastTime = curTime;
                    }

                    if (alarmLabls.size() > 0) {
                        // 过滤掉一些数据
                        List<ResponseLable> showLabls = filterBlackList(alarmLabls, curTime);
                        if (showLabls.size() > 0) {
                            if (showLabls.size() == 1) {
                                // 判断显示的两次标签的时间间隔是否小于2s
                                if (range <= 2000) {
                                    List<ResponseLable> tempLables = new ArrayList<>();

                                    // 先拷贝一份
                                    for (ResponseLable item : showLabls) {

                                        tempLables.add(item);
                                    }

                                    // 在黑名单列表中把超过扫描时间小于2s的也添加进去
                                    Collection<ResponseLable> coll = blacklistLables.values();
                                    Iterator<ResponseLable> it = coll.iterator();
                                    while (it.hasNext()) {
                                        ResponseLable item = it.next();
                                        if (item.isBlacklistData() && curTime - item.getScanTime() <= 2000) {
                                            tempLables.add(item);
                                        }
                                    }
                                    // Whatever is open, the result is only the multiple dialog
                                    // showing the combined list; an open single dialog is
                                    // dismissed first.
                                    if (isShowSingleDialog) {
                                        singleDialog.dismiss();
                                        isShowSingleDialog = false;
                                        setMultipleAlarmContent(tempLables);
                                        shwoMultipleDialog();
                                    } else {
                                        if (isShowMultipleDialog) {
                                            setMultipleAlarmContent(tempLables);
                                        } else {
                                            setMultipleAlarmContent(tempLables);
                                            shwoMultipleDialog();
                                        }
                                    }


                                } else {
                                    // A lone new tag more than 2000 ms after the previous hit uses
                                    // the single dialog; if it is already open only its text is
                                    // replaced.
                                    if (isShowSingleDialog) {
                                        setSingleAlarmContent(showLabls);
                                    } else {
                                        if (isShowMultipleDialog) {
                                            multipleDialog.dismiss();
                                            isShowMultipleDialog = false;
                                            setSingleAlarmContent(showLabls);
                                            shwoSingleDialog();
                                        } else {
                                            setSingleAlarmContent(showLabls);
                                            shwoSingleDialog();
                                        }
                                    }
                                }
                            } else {
                                // Two or more new tags in one reply always go to the multiple
                                // dialog.
                                if (isShowSingleDialog) {
                                    singleDialog.dismiss();
                                    isShowSingleDialog = false;
                                    setMultipleAlarmContent(showLabls);
                                    shwoMultipleDialog();
                                } else {
                                    if (isShowMultipleDialog) {
                                        setMultipleAlarmContent(showLabls);
                                    } else {
                                        setMultipleAlarmContent(showLabls);
                                        shwoMultipleDialog();
                                    }
                                }
                            }

                            // Storing the shown tags means later replies with the same ids raise
                            // no alarm until clearList empties the map.
                            for (ResponseLable item : showLabls) {
                                blacklistLables.put(item.getId(), item);
                            }
                        }
                    }
                }


                // The reply's list is reused: tags are merged into lables by id, newer values
                // replacing older ones, then the list is refilled with every tag seen since the
                // last clear, so the view shows the accumulated set rather than this reply alone.
                for (ResponseLable item : list) {
                    lables.put(item.getId(), item);
                }
                list.clear();
                for (ResponseLable item : lables.values()) {
                    list.add(item);
                }
                mfrmCarFragmentView.showUpdatelist(list);

                // play runs on every reply while exactly one dialog is open; when neither is open,
                // no sound is started.
                if (isShowSingleDialog && !isShowMultipleDialog) {
                    AlarmSoundUtil.getInstance().play(0);
                } else if (!isShowSingleDialog && isShowMultipleDialog) {
                    AlarmSoundUtil.getInstance().play(1);
                }
            }


        }

        @Override
        public void scanStop(CommandResponse resp) {
            // Toasts appear only after the first info reply of the connection; stop replies that
            // arrive before it stay silent.
            if (isRelayout) {
                if (resp.isExecSuccess()) {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_stop_scan_success);
                } else {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_stop_scan_fail);
                }
            }
        }

        /**
         * No feedback here; the write-blacklist toast is shown when the command is queued, not on
         * this reply.
         */
        @Override
        public void insertBlacklist(BlacklistResponse blacklistResponse) {

        }

        @Override
        public void clearBlacklist(CommandResponse resp) {
            if (resp.isExecSuccess()) {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_clear_blacklist_success);
            } else {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_clear_blacklist_fail);
            }
        }

        @Override
        public void relayOn(CommandResponse resp) {
            if (resp.isExecSuccess()) {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_relay_on_success);
            } else {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_relay_on_failed);
            }
        }

        @Override
        public void relayOff(CommandResponse resp) {
            if (resp.isExecSuccess()) {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_relay_off_success);
            } else {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_relay_off_failed);
            }
        }

        @Override
        public void setTestMode(CommandResponse resp) {

        }

        @Override
        public void setReceiverThreshold(CommandResponse resp) {
            // The message depends on the local RDP flag, so it reports opening or closing the
            // receiver as the user toggled it.
            if (isRDPOpen) {
                if (resp.isExecSuccess()) {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_threshold_success);
                } else {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_threshold_fail);
                }
            } else {
                if (resp.isExecSuccess()) {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_close_receiver_threshold_success);
                } else {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_close_receiver_threshold_fail);
                }
            }

        }

        // 设置接收器衰减的回调方法
        @Override
        public void setReceiverDecay(CommandResponse response) {
            if (response.isExecSuccess()) {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_decay_success);
            } else {
                T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_decay_fail);
            }
        }


        @Override
        public void setFixedcard(CommandResponse response) {

        }

        @Override
        public void setFilterBlacklistOnly(CommandResponse resp) {
            if (resp.isExecSuccess()) {
                // The wording follows the local filter flag as toggled, while success or failure
                // comes from the device.
                if (isFiltering) {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_filter_on_success);
                } else {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_filter_off_success);
                }
            } else {
                if (isFiltering) {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_filter_on_failed);
                } else {
                    T.showShort(MfrmCarFragment.this.getActivity(), R.string.bt_notice_set_receiver_filter_off_failed);
                }
            }
        }
    }


    /**
     * The view is inflated and wired here but attached only in shwoSingleDialog, after show().
     */
    private void initSingleDialog() {
        singleDialogView = LayoutInflater.from(context).inflate(R.layout.car_single_alarm_dialog_view, null);
        singleDialog = new AlertDialog.Builder(context).create();
        ownerNameTxt = (TextView) singleDialogView.findViewById(R.id.txt_ownername);
        carIdTxt = (TextView) singleDialogView.findViewById(R.id.txt_carid);
        addressTxt = (TextView) singleDialogView.findViewById(R.id.txt_address);
        RelativeLayout sureRl = (RelativeLayout) singleDialogView.findViewById(R.id.rl_single_sure);
        // The confirm area is the way to close it, since touches outside are disabled below.
        sureRl.setOnClickListener(new MyOnClickListener());
        singleDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Content and size are set after show(), once the window exists; clearing
     * FLAG_ALT_FOCUSABLE_IM restores normal input-method focus for the custom view. Size is 200 by
     * 240 dp.
     */
    private void shwoSingleDialog() {
        isShowSingleDialog = true;
        singleDialog.show();
        singleDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        singleDialog.getWindow().setContentView(singleDialogView);

        int width = DensityUtil.dip2px(context, 200);
        int height = DensityUtil.dip2px(context, 240);
        singleDialog.getWindow().setLayout(width, height);
    }

    /**
     * Each pass overwrites the same three views, so with several labels the last one remains;
     * callers pass one. The car id first shows the hex-decoded number and is replaced, with owner
     * and address, by a matching blacklist entry.
     */
    private void setSingleAlarmContent(List<ResponseLable> lables) {
        MfrmMainFragment mainActivity = (MfrmMainFragment) getActivity();
        List<Blacklist> list = mainActivity.getBlacklist();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < lables.size(); i++) {
                // Label ids are parsed as hexadecimal, blacklist ids as decimal; a label id "1A"
                // gives car id 26 and matches a blacklist entry whose id is "26". A non-numeric
                // label id throws NumberFormatException; a non-numeric blacklist id is skipped.
                long carId = Long.valueOf(lables.get(i).getId(), 16);
                carIdTxt.setText("" + carId);
                for (Blacklist blacklist : list) {
                    long blacklistId;
                    try {
                        blacklistId = Long.valueOf(blacklist.getId());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    if (carId == blacklistId) {
                        ownerNameTxt.setText(blacklist.getOwnerName());
                        carIdTxt.setText(blacklist.getId());
                        addressTxt.setText(blacklist.getAddress());
                    }
                }
            }
        } else {
            // With no downloaded blacklist, owner and address show the no-data text and the user
            // is told to fetch the blacklist.
            for (int i = 0; i < lables.size(); i++) {
                ownerNameTxt.setText(R.string.no_data);
                carIdTxt.setText("" + Long.valueOf(lables.get(i).getId(), 16));
                addressTxt.setText(R.string.no_data);
            }
            T.showShort(getActivity(), R.string.find_car_plz_get_blacklist);
        }
    }

    /**
     * Like initSingleDialog, the view is attached only when shown, in shwoMultipleDialog.
     */
    private void initMultipleDialog() {
        multipleDialogView = LayoutInflater.from(context).inflate(R.layout.car_multip_alarm_dialog_view, null);
        multipleDialog = new AlertDialog.Builder(context).create();

        contentTxt = (TextView) multipleDialogView.findViewById(R.id.txt_content);
        numTxt = (TextView) multipleDialogView.findViewById(R.id.txt_num);
        multipleDialog.setCanceledOnTouchOutside(false);
        RelativeLayout sureRl = (RelativeLayout) multipleDialogView.findViewById(R.id.rl_multiple_sure);
        sureRl.setOnClickListener(new MyOnClickListener());
        singleDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Same post-show window setup and 200 by 240 dp size as the single dialog.
     */
    private void shwoMultipleDialog() {
        isShowMultipleDialog = true;
        multipleDialog.show();
        multipleDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        multipleDialog.getWindow().setContentView(multipleDialogView);

        int width = DensityUtil.dip2px(context, 200);
        int height = DensityUtil.dip2px(context, 240);
        multipleDialog.getWindow().setLayout(width, height);
    }

    private void setMultipleAlarmContent(List<ResponseLable> lables) {
        // e.g. three labels show "3" followed by the car_blacklist_alarm text, with one car id per
        // line in the content.
        numTxt.setText(lables.size() + getActivity().getResources().getString(R.string.car_blacklist_alarm));
        contentTxt.setText(getAllCarId(lables));
    }

    /**
     * 获取所有的车辆ID
     *
     * @param lables
     * @return 返回所有车辆Id
     */
    private String getAllCarId(List<ResponseLable> lables) {
        // Returns null for a null or empty list; otherwise one line per label of the car-id prefix
        // plus the id decoded from hex, e.g. ids "1A" and "FF" give two lines ending 26 and 255.
        String carIds = null;
        if (lables != null && lables.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder("");

            for (int i = 0; i < lables.size(); i++) {
                if (i != 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(getActivity().getResources().getString(R.string.picture_preview_car_id) + Long.valueOf(lables.get(i).getId(), 16));
            }

            carIds = stringBuilder.toString();
        }
        return carIds;
    }

    /**
     * Shared by both dialogs' confirm areas; the clicked view's id picks which dialog closes,
     * which flag resets and which sound index stops.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.rl_single_sure) {
                singleDialog.dismiss();
                isShowSingleDialog = false;
                AlarmSoundUtil.getInstance().stop(0);
            } else if (vId == R.id.rl_multiple_sure) {
                multipleDialog.dismiss();
                isShowMultipleDialog = false;
                AlarmSoundUtil.getInstance().stop(1);
            }
        }

    }

    /**
     * 过滤出黑名单数据
     *
     * @param lables 标签数据
     * @return
     */
    private List<ResponseLable> filterBlackList(List<ResponseLable> lables, long time) {
        // Mutates and returns the caller's list: each label already in blacklistLables is removed
        // and the stored entry's scanTime set to time. E.g. incoming [A, B] with A stored returns
        // [B] and A's stored time becomes now. With an empty map the list comes back untouched.
        if (blacklistLables.size() != 0) {
            Iterator<ResponseLable> labs = lables.iterator();
            while (labs.hasNext()) {
                ResponseLable lable = labs.next();
                if (blacklistLables.containsKey(lable.getId())) {
                    blacklistLables.get(lable.getId()).setScanTime(time);
                    labs.remove();
                }

            }
        }
        return lables;

    }
}
