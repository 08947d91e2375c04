/*
 * Drives the alarm detail screen: it takes an Alarm from the launching intent, shows it in the
 * view, and answers the view's button callbacks. Device-side work (downloading the alarm picture,
 * marking the alarm read, fetching channel details for playback) goes through BusinessController
 * tasks. Their handles are kept in the fd fields and matched against the fd passed back to
 * MessageNotify. Platform REST work (updating alarm status, listing online police hosts,
 * dispatching the alarm to them) goes through a NoHttp queue, and each request code comes back as
 * what in onSucceed, onFailed and onFinish. A running task is stopped before its handle is reused
 * and again on stop, back and destroy, and leaving the screen returns position and picturePath to
 * the caller.
 */
package com.mobile.widget.easy7.device.alarm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.Police;
import com.mobile.scps.remoteplay.RemotePlayActivity;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.CommonUtil;
import com.mobile.widget.easy7.common.util.ImageLoader;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.remoteplay.MfrmRemotePlayController;
import com.mobile.widget.easy7.pt.alarm.PT_MfrmAlarmDetailView;
import com.mobile.widget.easy7.pt.device.PT_DeviceDetailsFormatUtils;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the delegate of its own detail view and as the listener of every queued HTTP request, so
 * one instance handles both the UI callbacks and the network replies.
 */
public class MfrmAlarmDetailController extends BaseController implements
        MfrmAlarmDetailView.MfrmAlarmDetailViewDelegate, OnResponseListener<String> {

    /**
     * Request codes passed to queue.add; NoHttp hands the same value back as what, which is how
     * onSucceed, onFailed and onFinish tell the three requests apart.
     */
    private static final int UPDATE_ALARM_STATE = 101;
    private static final int GET_POLICE_LIST = 102;
    private static final int SEND_THE_POLICE = 103;

    /**
     * Both view fields point to the same object after onCreateFunc; alarmPictureView is typed as
     * MfrmAlarmDetailView and is used for initData, the progress bar and the dispatch dialog.
     */
    private PT_MfrmAlarmDetailView pt_MfrmAlarmDetailView;
    private MfrmAlarmDetailView alarmPictureView;
    /**
     * Handle of the running picture download task, or -1 when none; MessageNotify compares
     * incoming fds against it, and it is assigned before startTask runs.
     */
    private int imageDownloadfd = -1;
    /**
     * Set only from a successful download reply and returned to the caller on exit, so it stays
     * null when no picture was downloaded on this screen.
     */
    private String picturePath = null;
    /**
     * Last bitmap chosen by refreshPictrue; it is still null when onCreateFunc or onNewIntent pass
     * it to initData before any refresh has run.
     */
    private Bitmap bitmap = null;
    private boolean isDownloadImageFinishing = false;
    private Host host = null;
    private Channel firstScreenPlayChannel = null;
    private Alarm alarm = null;
    /**
     * Handles of the mark-read and channel-details tasks, -1 when idle; each is dispatched to its
     * own branch in MessageNotify.
     */
    private int fd_readAlarm = -1;
    private int detailsFd = -1;
    /**
     * List position of the alarm in the calling screen, echoed back unchanged in the result
     * bundle.
     */
    private int position;
    private boolean isASPS = false;

    private RequestQueue queue;
    private PTUser user;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The layout must be set before findViewById. The view is then wired to this delegate and
        // initialised before any data is pushed into it.
        setContentView(R.layout.activity_pt_alarmdetail_controller);

        pt_MfrmAlarmDetailView = (PT_MfrmAlarmDetailView) findViewById(R.id.device_pt_alarm_alarmdetail_view);
        pt_MfrmAlarmDetailView.setDelegate(this);
        alarmPictureView = pt_MfrmAlarmDetailView;
        pt_MfrmAlarmDetailView.initPtView();

        // Request queue with three worker threads, shared by the status, police-list and dispatch
        // requests and stopped in onDestroy.
        queue = NoHttp.newRequestQueue(3);
        user = PT_LoginUtils.getUserInfo(this);

        // alarm is only filled by getBundleData or onNewIntent, so the detail view is drawn here
        // only if an alarm was found in the extras.
        if (null != alarm) {
            alarmPictureView.initData(alarm, bitmap);// 加载报警详情的界面
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark overlay is added on every start when the stored setting enables it.
        boolean show = WaterMarkForModuleUtil.getWaterMaker(this);
        if (show) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent replaces the shown alarm and its position in place; unlike getBundleData it
        // does not reread isAsps, and the view is reset before the new alarm is drawn.
        Bundle bundle = intent.getExtras();
        if (null != bundle && !"".equals(bundle)) {
            alarm = (Alarm) bundle.getSerializable("alarm");
            position = bundle.getInt("position");
            pt_MfrmAlarmDetailView.initPtView();
            if (null != alarm) {
                alarmPictureView.initData(alarm, bitmap);
            }
        }
    }

    @Override
    protected void getBundleData() {//用于接收从别的页面传来的bundle
        // Reads the alarm, its list position and the isAsps flag; missing keys leave alarm null,
        // position 0 and isASPS false.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && !"".equals(bundle)) {
            alarm = (Alarm) bundle.getSerializable("alarm");
            position = bundle.getInt("position");
            isASPS = bundle.getBoolean("isAsps");
        }
    }

    /**
     * Chooses the bitmap for the alarm's image path and stores it in the bitmap field. It tries a
     * memory-cache hit first, otherwise decodes the file and caches it under its path. When the
     * path is null, empty or not an existing file, it uses the alarmpicture drawable, cached under
     * the fixed key "R.drawable.alarmpicture". Any exception, such as a null alarm, is printed and
     * the previous bitmap is returned.
     */
    private Bitmap refreshPictrue() {
        try {
            String imagePath = alarm.getStrImage();

            if (null != imagePath && !imagePath.equals("")) {
                File f = new File(imagePath);
                if (f.exists() && f.isFile()) {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
                            imagePath);
                    if (null == bitmap) {
                        bitmap = getLoacalBitmap(imagePath);
                        ImageLoader.getInstance().addBitmapToMemoryCache(
                                imagePath, bitmap);
                    }
                } else {
                    bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
                            "R.drawable.alarmpicture");
                    if (null == bitmap) {
                        bitmap = ((BitmapDrawable) getResources().getDrawable(
                                R.drawable.alarmpicture)).getBitmap();
                        ImageLoader.getInstance().addBitmapToMemoryCache(
                                "R.drawable.alarmpicture", bitmap);
                    }
                }
            } else {
                bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
                        "R.drawable.alarmpicture");
                if (null == bitmap) {
                    bitmap = ((BitmapDrawable) getResources().getDrawable(
                            R.drawable.alarmpicture)).getBitmap();
                    ImageLoader.getInstance().addBitmapToMemoryCache(
                            "R.drawable.alarmpicture", bitmap);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Any earlier mark-read task is stopped first, so fd_readAlarm only names the latest one. A -1
     * handle or a non-zero startTask result shows the sign-read failure toast. A started task
     * reports back through messageCallBack into MessageNotify.
     */
    public void onMarkRead(String alarmId) {
        if (fd_readAlarm != -1) {
            BusinessController.getInstance().stopTaskEx(fd_readAlarm);
            fd_readAlarm = -1;
        }

        fd_readAlarm = BusinessController.getInstance()
                .signAlarmsAsReaded(alarmId, messageCallBack);

        if (fd_readAlarm == -1) {
            T.show(MfrmAlarmDetailController.this, getResources().getString(
                    R.string.device_alarm_signread_fail), 0);
        } else {
            if (BusinessController.getInstance().startTask(fd_readAlarm) != 0) {
                T.show(MfrmAlarmDetailController.this, getResources()
                        .getString(R.string.device_alarm_signread_fail), 0);
            }
        }
    }


    /**
     * Decodes the file at the given path; a missing file is printed and gives null, and
     * BitmapFactory also yields null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Requests the alarm's snapshot from the device through the SDK. A previous download is
     * stopped first, and nothing is requested when the alarm has no time. With delOldPic, the
     * cached bitmap and the file at the target path are dropped first.
     */
    private void downloadImage(Alarm alarm, boolean delOldPic) {
        if (alarm == null) {
            L.e("alarm == null");
            return;
        }

        if (imageDownloadfd != -1) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1;
        }

        if (null != alarm.getDtTime()) {
            Client_DVR_TIME alarmTime = new Client_DVR_TIME(
                    alarm.getDtTime());
            // Marked as in progress before the request; it is cleared on both failure paths below
            // and when MessageNotify parses a download reply.
            isDownloadImageFinishing = true;

            // The same path is used for cache eviction, file deletion and as the SDK's save path,
            // so all three refer to one file.
            String path = getMessageImageName(alarm);
            if (delOldPic) {
                ImageLoader.getInstance().removeBitmap(path);
                deleteFiles(path);
            }

            // The alarm's channel number is sent plus one, so an alarm on channel 0 asks the
            // device for channel 1.
            imageDownloadfd = BusinessController.getInstance().sdkGetPicture(
                    path, alarm.getStrHostId(), alarm.getiChannelNum() + 1,
                    alarm.getiAlarmTypeId(), alarmTime, 20, messageCallBack);

            // -1 means the task could not be created, and a non-zero startTask means it could not
            // be run; both hide the progress bar, show the download-failed toast and reset the
            // handle and the flag.
            if (imageDownloadfd == -1) {
                if(alarmPictureView.circleProgressBarView!=null)
                    alarmPictureView.circleProgressBarView.hideProgressBar();
                T.showShort(
                        MfrmAlarmDetailController.this,
                        getResources().getString(
                                R.string.device_alarm_download_fail));
                imageDownloadfd = -1;
                isDownloadImageFinishing = false;
            } else {
                if (BusinessController.getInstance().startTask(imageDownloadfd) != 0) {
                    if(alarmPictureView.circleProgressBarView!=null)
                        alarmPictureView.circleProgressBarView.hideProgressBar();
                    T.showShort(
                            MfrmAlarmDetailController.this,
                            getResources().getString(
                                    R.string.device_alarm_download_fail));
                    imageDownloadfd = -1;
                    isDownloadImageFinishing = false;
                }
            }
        }
    }

    /**
     * Returns true only when the path names an existing regular file, after asking for its
     * deletion; null or empty paths and absent files give false.
     */
    private boolean deleteFiles(String sPath) {
        boolean flag = false;
        if (null == sPath || sPath.equals("")) {
            return flag;
        } else {
            File file = new File(sPath);
            if (file.isFile() && file.exists()) {
                file.delete();
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Builds the local save path for an alarm's picture, or null for a null alarm.
     */
    private String getMessageImageName(Alarm alarm) {
        String path = null;

        if (alarm == null) {
            return path;
        }

        // For example, an alarm id of 42 gives IMAGE_PATH followed by "42-a.jpg".
        path = CommonMacro.IMAGE_PATH + alarm.getStrId() + "-a.jpg";

        return path;
    }

    /**
     * Stops the picture download if one is running; unlike the other stop sites, it also clears
     * isDownloadImageFinishing.
     */
    private void stopCurrentTask() {
        if (imageDownloadfd != -1) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1;
            isDownloadImageFinishing = false;
        }
    }

    /**
     * Stops any download, then returns result code 0 with the position, picturePath and IsDealOk
     * set to true, and closes the screen.
     */
    @Override
    public void onClickBack() {
        if (imageDownloadfd != -1) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1;
        }

        Intent it = new Intent();
        Bundle bd = new Bundle();
        bd.putInt("position", position);
        bd.putString("picturePath", picturePath);
        bd.putBoolean("IsDealOk", true);
        it.putExtras(bd);

        setResult(0, it);
        if (imageDownloadfd != -1) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1;
        }
        finish();
    }

    /**
     * Starts playback in two stages: this method asks for the alarm channel's details, and the
     * reply, handled in the detailsFd branch of MessageNotify, opens the playback screen.
     */
    @Override
    public void onClickRemotePlay() {
        if (!NetUtils.isConnected(MfrmAlarmDetailController.this)) {
            T.showShort(this, getResources().getString(R.string.pt_uesr_login_network_error));
        } else {
            // User info is reread on each click; with no logged-in user the click is ignored
            // without a message.
            user = PT_LoginUtils.getUserInfo(this);
            if (null == user) {
                return;
            }
            // Only alarms whose object type id is 5 go on to playback; any other type shows the
            // no-remote-play message.
            if (alarm.getObjTypeId() != 5) {
                T.showShort(this,
                        getResources().getString(R.string.alarm_platform_no_remoteplay));
                return;
            }

            // A pending details request is stopped so that only the latest reply matches
            // detailsFd.
            if (detailsFd != -1) {
                BusinessController.getInstance().stopTask(detailsFd);
                detailsFd = -1;
            }
            detailsFd = BusinessController.getInstance().ptGetItemById(user.getUserId(), alarm.getChannelId(),
                    messageCallBack);
            // If the task cannot be created, no message is shown and detailsFd stays -1.
            if (detailsFd != -1) {
                BusinessController.getInstance().startTask(detailsFd);
            }
        }
    }

    /**
     * Checks that the alarm's host is logged on and known, that the alarm's channel index lies
     * within the host's channel list, and that the channel's realplay permission equals 1; each
     * failing check shows its own toast and returns.
     */
    @Override
    public void onClickVidioPlay() {
        if(alarm == null){
            L.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
            return;
        }

        if (LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
            T.showShort(this, R.string.device_alarm_device_not_online);
            return;
        }

        Host midHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
        if (midHost == null) {
            T.showShort(this, R.string.device_remoteplay_no_auth);
            return;
        } else {
            // Channel numbers are zero-based indexes into the host's channels, so a host with 4
            // channels accepts 0 to 3 and rejects 4 here before get could throw.
            if (alarm.getiChannelNum() >= midHost.getChannels().size()) {
                T.showShort(this, R.string.device_remoteplay_no_auth);
                return;
            }
            Channel midChannel = (Channel) midHost.getChannels().get(
                    alarm.getiChannelNum());

            if (midHost == null || midChannel == null
                    || midChannel.getRmtRealplayAuth() != 1) {
                T.showShort(this, R.string.device_remoteplay_no_auth);
                return;
            }
        }
    }

    @Override
    public void onClickUpdateIntelligentAlarmStatus() {
        user = PT_LoginUtils.getUserInfo(this);
        if (null == user) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        // The endpoint address is built from the logged-in user's platform IP and port; status 2
        // is the value shown and saved once the server answers with ret 0.
        String uri = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/app/updateIntelligentAlarmStatus";
        Request<String> request = new StringRequest(uri);
        request.add("alarmId", alarm.getId());
        request.add("status", 2);
        queue.add(UPDATE_ALARM_STATE, request, this); // 添加到请求队列。


        // The progress bar shown here is hidden in onFinish when the request ends, whatever its
        // outcome.
        if(alarmPictureView.circleProgressBarView!=null)
            alarmPictureView.circleProgressBarView.showProgressBar();   //显示进度条
    }

    @Override
    public void onClickGetPoliceList() {
        user = PT_LoginUtils.getUserInfo(this);
        if (null == user) {
            com.mobile.support.common.util.T.showShort(this, R.string.yl_not_login);
            return;
        }
        // Asks for online hosts of type 6 for the current user; onSucceed parses the reply into
        // Police entries and shows them in a dialog.
        String uri = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId";
        Request<String> request = new StringRequest(uri);
        request.add("currentUserId", user.getUserId());
        request.add("typeId", 6);
        queue.add(GET_POLICE_LIST, request, this); // 添加到请求队列。
        if(alarmPictureView.circleProgressBarView!=null)
            alarmPictureView.circleProgressBarView.showProgressBar();   //显示进度条
    }

    @Override
    public void onClickSendPolice(List<Police> policeList) {
        // A null or empty selection does nothing.
        if (null == policeList || policeList.size() <= 0) {
            L.e("policeList == null || policeList.size() <= 0");
            return;
        }
        user = PT_LoginUtils.getUserInfo(this);
        if (null == user) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        String productIds = "";

        // Joins the selected product ids with commas and no spaces; for example, ids A, B and C
        // give "A,B,C".
        for (int i = 0; i < policeList.size(); i++) {
            Police police = policeList.get(i);
            if (i == 0) {
                productIds = productIds+ police.getProductId();
            } else {
                productIds = productIds + "," + police.getProductId();
            }
        }
        // Sends the alarm's own fields together with the joined ids; alarmType and eventType are
        // sent as the fixed "10" and an empty string.
        String uri = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/app/disposedAlarm";
        Request<String> request = new StringRequest(uri);
        request.add("productIds",productIds);
        request.add("date",alarm.getDtTime());
        request.add("description",alarm.getStrDescription());
        request.add("eventType","");
        request.add("objId",alarm.getChannelId());
        request.add("status",alarm.getiAlarmStatus());
        request.add("alarmType","10");
        request.add("objCaption",alarm.getChannelCaption());
        request.add("logTypeCaption",alarm.getStrAlarmType());
        request.add("objTypeId",String.valueOf(alarm.getObjTypeId()));
        request.add("alarmId",alarm.getId());

        queue.add(SEND_THE_POLICE, request, this); // 添加到请求队列。
        if(alarmPictureView.circleProgressBarView!=null)
            alarmPictureView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onClickDownAlarmPicture() {
        // Passes false, so a picture already saved for this alarm is not removed from the cache or
        // disk before the new request.
        downloadImage(alarm, false);
    }

    @Override
    protected void onStop() {
        // A running download is stopped whenever the screen stops, and the handle is reset so a
        // later reply with the old fd no longer matches.
        if (imageDownloadfd != -1) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back builds the same result as onClickBack before finishing; the key is still passed on
        // to the superclass afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (imageDownloadfd != -1) {
                    BusinessController.getInstance().stopTaskEx(imageDownloadfd);
                    imageDownloadfd = -1;
                }
                Intent it = new Intent();
                Bundle bd = new Bundle();
                bd.putInt("position", position);
                bd.putString("picturePath", picturePath);
                bd.putBoolean("IsDealOk", true);
                it.putExtras(bd);
                setResult(0, it);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void MessageNotify(int fd, final String buf, final int len,
                              final int user)  {
        // Routes SDK task replies by fd to the download, mark-read or channel-details handler;
        // replies from other fds are ignored. buf is JSON with an integer ret, where 0 means
        // success, and a content object. Any exception while parsing ends the call without a
        // message.
        try {
            if (imageDownloadfd == fd) {
                // The progress bar is hidden for every download reply, even an empty one.
                if(alarmPictureView.circleProgressBarView!=null)
                    alarmPictureView.circleProgressBarView.hideProgressBar();

                if(null == buf || buf.equals("")){
                    L.e("buf == null || buf.equals('')");
                    return;
                }

                JSONObject jsonObject = new JSONObject(buf);
                int ret = jsonObject.getInt("ret");
                // On success, the saved file path from content.pic_path becomes both picturePath
                // and the alarm's image, and the view is redrawn with the bitmap that
                // refreshPictrue loads from it.
                if (ret == 0) {
                    JSONObject contentObject = jsonObject.getJSONObject("content");
                    picturePath = contentObject.getString("pic_path");
                    alarm.setStrImage(picturePath);
                    refreshPictrue();
                    alarmPictureView.initData(alarm, bitmap);// 加载报警详情的界面
                    isDownloadImageFinishing = false;
                } else {
                    jsonObject.getJSONObject("content");
                    // On failure, the alarm's image path is cleared and the download-failed toast
                    // is shown.
                    alarm.setStrImage("");
                    isDownloadImageFinishing = false;
                    T.showShort(MfrmAlarmDetailController.this, getResources().getString(R.string.device_alarm_download_fail));
                }
            } else if (fd == fd_readAlarm) {
                // Only the ret field is read from a mark-read reply; nothing on screen changes.
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    jsonObject.getInt("ret");
                }
            } else  if(fd == detailsFd){
                // A null buf makes this constructor throw, which ends in the catch below.
                JSONObject object = new JSONObject(buf);// 最外层json
                if(object.getInt("ret") == 0){
                    JSONObject detailJson = object.getJSONObject("content");
                    PT_DeviceDetails details = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(detailJson);
                    if (alarm == null) {
                        T.showShort(MfrmAlarmDetailController.this, getResources()
                                .getString(R.string.device_alarm_get_detail_failed));
                        return;
                    } else {
                        // Playback is prepared with the parsed channel details, the same type
                        // value 5, and a calendar built from the alarm's time string; this screen
                        // finishes after the playback screen is started.
                        MfrmRemotePlayController.getInstance().resumeFromPTAlarm(details, 5, CommonUtil.calendarFromString(alarm.getDtTime()));

                        // The playback host plays the alarm's channel around the alarm time.
                        Intent intent = new Intent(this, RemotePlayActivity.class);
                        Bundle bundle = new Bundle();
                        // These extras mark the playback screen as entered from an alarm and carry
                        // the alarm time and the details.
                        bundle.putInt("SWITCH_FROM_ALARM_TO_PLAYBACK", CommonMacro.SWITCH_FROM_ALARM_TO_PLAYBACK);
                        bundle.putInt("SWITCH_FROM_ALARM", MfrmRemotePlayController.SWITCH_FROM_ALARM);
                        bundle.putBoolean("isFromAlarm", true);
                        bundle.putString("date", alarm.getDtTime());
                        bundle.putSerializable("details", details);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    T.showShort(MfrmAlarmDetailController.this, getResources()
                            .getString(R.string.device_alarm_get_detail_failed));
                    return;
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void MainNotifyFun(int fd, int mainmsg, String buf, int submsg,
                              Object param) {

    }

    @Override
    protected void onDestroy() {
        // Cancels all queued HTTP requests and stops the queue, then stops each SDK task that is
        // still running and resets its handle to -1.
        super.onDestroy();
        queue.cancelAll();
        queue.stop();
        if (fd_readAlarm != -1) {
            BusinessController.getInstance().stopTaskEx(fd_readAlarm);
            fd_readAlarm = -1;
        }
        if (imageDownloadfd != -1) {
            BusinessController.getInstance().stopTaskEx(imageDownloadfd);
            imageDownloadfd = -1;
        }
        if (detailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(detailsFd);
            detailsFd = -1;
        }
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Called when the HTTP exchange completed; isSucceed false still counts as a failure and
        // shows the toast for that request's code.
        if (!response.isSucceed()) {// 请求未成功
            if (what == UPDATE_ALARM_STATE){// 更新报警状态
                T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_update_state_fail), 0);

            }else if(what == GET_POLICE_LIST){// 获取警察列表
                T.show(MfrmAlarmDetailController.this, getResources()
                        .getString(R.string.alarm_get_police_list_error), 0);
            }else if(what == SEND_THE_POLICE){// 发送给警察
                T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_send_police_failed), 0);
            }
        } else {
            JSONObject dealJson = null;
            try{
                // Every reply must parse as a JSON object; a parse error shows the same failure
                // toast as a failed request.
                dealJson = new JSONObject(response.get().toString());
                if (what == UPDATE_ALARM_STATE){
                    // Success requires ret to be present and equal to 0; the view then shows
                    // status 2, the status is saved locally and the detail flag is set to true.
                    if(dealJson.has("ret") && (dealJson.optInt("ret") == 0)){
                        pt_MfrmAlarmDetailView.setAlarmState(2);
                        PT_LoginUtils.saveAlarmDealInfo(this, 2);
                        PT_LoginUtils.setDetail(MfrmAlarmDetailController.this,true);
                    }else{
                        T.showShort(MfrmAlarmDetailController.this, R.string.alarm_update_state_fail);
                    }
                }else if(what == GET_POLICE_LIST){
                    if(null == dealJson){
                        T.showShort(MfrmAlarmDetailController.this, R.string.alarm_get_police_list_error);
                    }else{
                        if(dealJson.has("ret") && dealJson.optInt("ret") == 0){
                            // The online hosts are grouped into rows of three before the dispatch
                            // dialog is shown.
                            List<Police> policeList = analysisPoliceListJson(dealJson);
                            alarmPictureView.showSendThePoliceDialog(changePoliceList(policeList));
                        }else{
                            T.showShort(MfrmAlarmDetailController.this, R.string.alarm_get_police_list_error);
                        }
                    }
                }else if(what == SEND_THE_POLICE){
                    if(null == dealJson){
                        T.showShort(MfrmAlarmDetailController.this, R.string.alarm_send_police_failed);
                    }else{
                        if(dealJson.has("ret") && dealJson.optInt("ret") == 0){//转警/处警成功
                            T.showShort(MfrmAlarmDetailController.this, R.string.alarm_send_police_success);
                        }else{
                            T.showShort(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_send_police_failed));
                        }
                    }
                }
            }catch (JSONException e){
                if (what == UPDATE_ALARM_STATE){// 更新报警状态
                    T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_update_state_fail), 0);
                }else if(what == GET_POLICE_LIST){// 获取警察列表
                    T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_get_police_list_error), 0);
                }else if(what == SEND_THE_POLICE){// 发送给警察
                    T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_send_police_failed), 0);
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Network, timeout, unknown-host and connect errors get general network messages, whatever
        // the request; any other exception gets the failure toast for that request's code.
        Exception exception = response.getException();
        if (exception instanceof NetworkError) {// 网络不好
            com.mobile.support.common.util.T.showShort(getApplicationContext(), R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            com.mobile.support.common.util.T.showShort(getApplicationContext(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            com.mobile.support.common.util.T.showShort(getApplicationContext(), R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            com.mobile.support.common.util.T.showShort(getApplicationContext(), R.string.network_error);
        } else {
            if (what == UPDATE_ALARM_STATE){// 更新报警状态
                T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_update_state_fail), 0);
            }else if(what == GET_POLICE_LIST){// 获取警察列表
                T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_get_police_list_error), 0);
            }else if(what == SEND_THE_POLICE){// 发送给警察
                T.show(MfrmAlarmDetailController.this, getResources().getString(R.string.alarm_send_police_failed), 0);
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after every request, success or failure, so each progress bar shown when a request
        // was queued is hidden here.
        if(alarmPictureView.circleProgressBarView != null){
            alarmPictureView.circleProgressBarView.hideProgressBar();
        }
    }

         /*
        * 把获取到的json解析成Police对象的集合
        * */
         private List<Police> analysisPoliceListJson(JSONObject jsonObject) {
            // Maps each element of the content array to a Police; missing fields fall back to 0
            // from optInt and an empty string from optString. A null object, a missing content key
            // or content that is not an array gives null.
            if (null == jsonObject) {
                return null;
                }
            try {
                List<Police> list ;
                if (!jsonObject.has("content") || null == jsonObject.getJSONArray("content")) {
                    return null;
                    }
                list = new ArrayList<Police>();
                JSONArray policeListJsonObejct = jsonObject.getJSONArray("content");
                for (int i = 0; i < policeListJsonObejct.length(); i++) {
                    JSONObject policeJson = policeListJsonObejct.getJSONObject(i);
                     Police police = new Police();
                     police.setAppType(policeJson.optInt("appType"));
                     police.setCameraNum(policeJson.optInt("cameraNum"));
                     police.setCaption(policeJson.optString("caption"));
                     police.setCode(policeJson.optString("code"));
                     police.setId(policeJson.optString("id"));
                     police.setIp(policeJson.optString("ip"));
                     police.setParentCaption(policeJson.optString("parentCaption"));
                     police.setParentId(policeJson.optString("parentId"));
                     police.setPassword(policeJson.optString("password"));
                     police.setPort(policeJson.optString("port"));
                     police.setProductId(policeJson.optString("productId"));
                     police.setType(policeJson.optString("type"));
                     police.setTypeId(policeJson.optString("typeId"));
                     police.setUsername(policeJson.optString("username"));
                     list.add(police);
                    }
                return list;
                } catch (JSONException e) {
                e.printStackTrace();
                }
            return null;
            }

        /**
         * Splits the list into rows of three for the dialog, with the remainder in the last row; a
         * null or empty list gives null.
         */
        private List<List<Police>> changePoliceList(List<Police> policeList) {
            if (null == policeList || policeList.size() <= 0) {
                return null;
            }
            List<List<Police>> policeLists = new ArrayList<List<Police>>();
            // Rounds the row count up: 7 entries give 7/3 + 1 = 3 rows of 3, 3 and 1, while 6
            // entries give exactly 2.
            int groupCount = policeList.size() % 3 > 0 ? policeList.size() / 3 + 1
                    : policeList.size() / 3;
            for (int group = 0; group < groupCount; group++) {
            List<Police> policeList1 = new ArrayList<Police>();
            // Row g takes indexes 3g, 3g+1 and 3g+2 while they exist, so with 7 entries row 2
            // holds only index 6.
            if (group * 3 < policeList.size()) {
                policeList1.add(policeList.get(group * 3));
            }
            if (group * 3 +1 < policeList.size()) {
                policeList1.add(policeList.get(group * 3 +1));
            }
            if (group * 3+2 < policeList.size()) {
                policeList1.add(policeList.get(group * 3+2));
            }
                policeLists.add(policeList1);
            }
            return policeLists;
    }
}
