/*
 * Runs the live-video screen: each screen slot has one PlayStatus in playStatusMap, keyed by slot
 * index, and each Channel has one logon handle in fdMaps. startPlay opens a stream only when
 * fdMaps already holds a logon handle for the channel, so the start paths log on through
 * PT_LogonController, store that handle, and then call startPlay, which records the returned play
 * handle in the slot's PlayStatus. Business-layer callbacks (MainNotifyFun, MessageNotify) find
 * the slot again by that handle. Device-detail queries started in getPtChannelDetails or
 * ptLeftRightScreen come back through MessageNotify, which logs on and plays the matching slot.
 * java.util.Timer tasks poll on background threads and hand their results to MyHandler, which runs
 * the view work on the thread that built the view. FROM_WHERE_SWITCH records which screen the user
 * arrived from: setters store their data and set it, and onResumeEx acts on it later.
 */
package com.mobile.widget.easy7.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.ChannelStatus;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.Client_PTZ_Command;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.base.MyPreferences;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.FileUtils;
import com.mobile.widget.easy7.common.util.SortComparatorUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.device.MfrmQRCode;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.widget.easy7.pt.controller.PT_LogonController;
import com.mobile.widget.easy7.pt.device.PT_DeviceDetailsFormatUtils;
import com.mobile.widget.easy7.pt.device.PT_MfrmDeviceListController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.pt.utils.PT_AuthUtils;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.PT_LogonFormatUtils;
import com.mobile.widget.easy7.pt.videoplay.PT_MfrmVideoPlay;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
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
 * Description 视频播放Controller
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate {

    /**
     * Lookup tables indexed by the wheel positions passed to onCustomStreamFinish; the entry at
     * each chosen position is sent unchanged to setVideoQualityEx. onCustomStreamFinish replaces
     * videoResoRatios with a three-entry table for stream type 1 or a four-entry table for stream
     * type 0, so from then on a resolution index must stay below that table's length.
     */
    private int[] videoResoRatios = new int[]{2, 3, 4, 9, 10, 12};
    private int[] videoFrameRates = new int[]{10, 15, 20, 25, 30};
    private int[] videoCodeRates = new int[]{64, 128, 256, 512, 1024, 2048};
    /**
     * Default speed for PTZ commands whose case in onMoveEventPTZ does not take the caller's speed
     * (focus and zoom, and unknown codes that fall through to stop).
     */
    private final int PTZ_SPEED = 2;
    private static final int GETTING_AUTHORITY = -1;
    private static final int HAVE_AUTHORITY = 1;
    private static final int HAVE_NO_AUTHORITY = 0;
    /**
     * Value that onPauseEx stores in FROM_WHERE_SWITCH; onResumeEx, initDefaultHostChannelTimer
     * and resetStartPlayAllVideoTimer each test for it to tell a return from the background apart
     * from other arrivals.
     */
    private static final int SWITCH_FROM_ONPAUSE = 3;
    private static final int HANDLE_CLEAR_HOST_CHANNEL = 8;
    /**
     * Delay and period, in milliseconds, of the channel-status poll started in onClickHostItem:
     * the first query runs at once and the next ones follow every 20 000 ms.
     */
    private final static int START_GET_CHANNEL_STATUS_TIMES = 0;
    private final static int GET_CHANNEL_STATUS_TIMES = 20000;
    /**
     * The HANDLE_* values are Message.what codes that MyHandler.handleMessage compares one by one,
     * so each must stay distinct; timer tasks post them so the view work runs on the handler's
     * thread rather than on the Timer thread.
     */
    private final static int HANDLE_GET_CHANNEL_STATUS = 1;
    private final static int GET_FLOW_STATUS_TIMES = 1000;
    private final static int HANDLE_GET_FLOW = 2;
    private final static int HANDLE_INIT_DEFAULT_HOST_CHANNEL = 3;
    private final static int HANDLE_OPEN_SOUND = 4;
    private final static int HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL = 5;
    private final static int HANDLE_REST_CONNECT_HOST_CHANNEL = 6;
    private final static int HANDLE_REST_CONNECT_PT_CHANNEL = 7;
    /**
     * Put into the QR-code activity's extras under the key "isFormVideoPlay" by onClickQrcode.
     */
    private static final int isFormVideoPlay = 1;
    // 记录从哪个界面切换到视频播放界面
    private int FROM_WHERE_SWITCH = -1;
    /**
     * Keyed by screen slot index (the loops here cover 0 to 15). A PlayStatus keeps its host,
     * channel, surface and stream type after a stop, with only its play handle set to -1, so the
     * reset and split-screen paths can start it again; onMoveUpDestroy is what removes an entry
     * completely.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
    /**
     * videoPlayView and ptVideoPlayView refer to the same view object, both assigned in
     * onCreateViewFunc; they are null until then, so methods that use them must not run earlier.
     */
    private MfrmVideoPlay videoPlayView;
    private PT_MfrmVideoPlay ptVideoPlayView;
    private Handler handler;
    /**
     * Handle of the running talk session, or -1 when none; startTalkSDK sets it and the stop and
     * failure paths put it back to -1.
     */
    private int talkFd = -1;
    /**
     * Throttle flag for PTZ: tmrPTZInterval sets it to true every 200 ms while PTZ is open, and
     * PTZControl clears it on each call, so move commands get through at most once per tick.
     */
    private boolean sendPtzCmd;
    MediaPlayer mediaAudioPlayer = null;
    /**
     * isOpenSound holds the sound state used during talk; soundState keeps the value it had before
     * talk so the failure branch of startTalkSDK can restore it.
     */
    private boolean isOpenSound = false;
    private boolean soundState = false;
    /**
     * Host picked last in onClickHostItem; the channel-status poll, setChannelStatus,
     * leftRightScreen, resetStartPlayAllVideo and saveLastHostStatus all read it.
     */
    private Host currentHost;
    /**
     * timer drives the channel-status poll, and timerFlow the per-slot traffic display, which is
     * shared by all slots and restarted by setFlowValue.
     */
    private Timer timer;
    private Timer timerFlow;
    /**
     * True from the moment a video-parameter save begins until MessageNotify receives the reply
     * for videoParamSettingFd; while it is true, onClickSaveVideoParamSetting returns at once.
     */
    private boolean isParamSetting;
    /**
     * In-flight flag for getVideoParam: set once a parameter query has started, and cleared by the
     * matching reply in MessageNotify or when startTask fails.
     */
    private boolean getVideoParamFlag;
    /**
     * Task handle of the pending parameter save; MessageNotify compares each reply's position
     * against it, and a new save stops the old task first.
     */
    private int videoParamSettingFd = -1;
    private ArrayList<RecodeFile> recodeFileList;
    // 引导图显示步骤
    private int helpImgState = 2;
    // 当前登录用户
    private PTUser user;
    //记录nvr断开重连未成功的次数
    private int resetConnectCount = 0;
    //报警
    private Alarm alarmInfo = null;
    //PTZ间隔定时器
    private Timer tmrPTZInterval;
    /**
     * Ordered channel list used by the PT paths. Each channel's getIndex() is used as its position
     * in this list: setPtDeviceList assigns it that way, MessageNotify writes a reply back with
     * ptChannels.set(channel.getIndex(), …), and ptLeftRightScreen walks the list from it.
     */
    private List<Channel> ptChannels = null;
    private VideoPlayFrameDelegate frameDelegate;
    /**
     * Period, in milliseconds, of the traffic poll that setFlowValue schedules.
     */
    private final int TIMER = 2000;
    /**
     * Path of the last snapshot; catchPicture sets it before the capture is tried, and
     * onClickToShowImageView and the thumbnail popup read it.
     */
    private String pic_path;
    /**
     * Task handle of the pending parameter query; MessageNotify matches replies against it, and
     * getVideoParam stops the old task before starting a new one.
     */
    private int videoParamGettingfd = -1;
    private Timer resetStartPlayAllVideoTimer;
    //标记是否有更高级别的用户在控制云台
    private boolean isHaveHigherLevelUser = false;
    /**
     * When true, tapping a playing slot in onClickScreenView opens the horizontal parameter panel;
     * toPort clears it.
     */
    public boolean isOpenVideoParam = false;
    /**
     * One-shot timer that hides the capture thumbnail 3 s after showCaptureThumbnaiView; each new
     * capture restarts it.
     */
    private Timer showCaptureTimer;
    /**
     * Number of devices picked in setPtDeviceList: 0 means nothing to do, 1 means replace the
     * focused slot only, and more means fill every slot. selectDeviceIndex is the position in
     * ptChannels of the single picked device.
     */
    private int selectDeviceNumber;
    private int selectDeviceIndex;
    /**
     * Static reference to the most recently built controller; the constructor overwrites it, so
     * getInstance returns whichever instance was created last.
     */
    private static MfrmVideoPlayController instance;
    /**
     * Logon handle per Channel. Lookups use the Channel object passed in, so the object that was
     * logged on must be the one given to startPlay. onMoveUpDestroy logs the channel off and
     * removes its entry.
     */
    private Map<Channel, Integer> fdMaps = new HashMap<Channel, Integer>();
    /**
     * Pending device-detail queries by screen slot; MessageNotify finds the reply's slot here by
     * task handle. queryHostDetailsFds does the same for host authority queries.
     */
    private Map<Integer, PtChannelDetail> queryDetailsFds = new HashMap<Integer, PtChannelDetail>();
    private Map<Integer, PtHostDetail> queryHostDetailsFds = new HashMap<Integer, PtHostDetail>();
    /**
     * Whether captures and recording thumbnails get the user-name watermark; read once in
     * onCreateViewFunc.
     */
    private boolean hasWaterMark = false;
    /**
     * When true, onResume and onPause forward to onResumeEx and onPauseEx; when false, the owner
     * must call those two methods itself.
     */
    private boolean isFromScps = false;

    /**
     * Registers this object as the shared instance, replacing any earlier one.
     */
    public MfrmVideoPlayController() {
        instance = this;
    }

    /**
     * Must run after onCreateViewFunc when isFromScps is true, because it calls straight into
     * videoPlayView.
     */
    public void setFrameDelegate(VideoPlayFrameDelegate frameDelegate, boolean isFromScps) {
        this.frameDelegate = frameDelegate;
        this.isFromScps = isFromScps;
        if (this.isFromScps) {
            videoPlayView.setScpsTitleView();
        }
    }

    /**
     * Creates a bare controller only when none has been constructed; that object has no view until
     * the fragment lifecycle builds one.
     */
    public static MfrmVideoPlayController getInstance() {
        if (instance == null) {
            instance = new MfrmVideoPlayController();
        }
        return instance;
    }

    @Override
    protected void getBundleData() {

    }

    /**
     * Builds the view and wiring. The handler must exist before initDefaultHostChannelTimer
     * starts, because the first timer tick (after 1 s) posts to it; the click sound is loaded once
     * here and reused by playCatchPictureSound.
     */
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pt_videoplay_controller, null);
        ptVideoPlayView = (PT_MfrmVideoPlay) view.findViewById(R.id.device_video_ptvideoplayview);
        videoPlayView = ptVideoPlayView;
        videoPlayView.setDelegate(this);
        // 初始化user
        user = PT_LoginUtils.getUserInfo(getActivity());
        BusinessController.getInstance().setMainNotifyListener(this);
        // 设置屏幕常亮
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaAudioPlayer = MediaPlayer.create(getActivity(), R.raw.zhuatu);
        handler = new MyHandler();
        initDefaultHostChannelTimer();
        getWaterMakerForModule();
        return view;
    }

    /**
     * Reads once whether watermarking is on; stopRecord and catchPicture check the cached value.
     */
    private void getWaterMakerForModule() {
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(getActivity());
    }

    /**
     * Description  获取SharedPreferences保存的最后一次关闭程序时，显示的设备状态
     *
     * @return boolean
     */
    private boolean getLastHostStatusData() {
        boolean result = false;
        // getLastHostStatus returns the default "Get" when nothing has been stored, and in that
        // case the result stays false. Only a stored string is parsed, and a JSON error also
        // leaves the result false.
        if (getLastHostStatus(getActivity()).equals(GET_LAST_HOST_STATUS_JSON)) {

        } else {
            try {
                JSONObject jsonObj = new JSONObject(getLastHostStatus(getActivity()));
                result = startPlayLastHost(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /***
     * Description  获取最后一次关闭APP，视频播放界面的设备的状态
     *
     * @param jsonObj
     */
    private boolean startPlayLastHost(JSONObject jsonObj) {
        boolean result = false;
        try {
            // The keys read here ("LastShowHost", "PlayStatusMapArray", "LastScreenCount" and the
            // nested ones) must match the ones saveLastHostStatus writes.
            JSONObject hostJson = (JSONObject) jsonObj.get("LastShowHost");
            JSONArray lastPlayStatusMapArray = jsonObj.getJSONArray("PlayStatusMapArray");

            if (hostJson == null || "".equals(hostJson)) {
            } else {
                if (lastPlayStatusMapArray == null || lastPlayStatusMapArray.length() <= 0) {
                } else {
                    // host 赋值
                    Host host = new Host();
                    host.setStrId(hostJson.getString("strId"));
                    host.setStrCaption(hostJson.getString("strCaption"));
                    host.setStrProductId(hostJson.getString("strProductId"));
                    // The type id is stored as a JSON number; getString returns it as text, and
                    // Integer.valueOf turns it back into an int.
                    host.setiDevTypeId(Integer.valueOf(hostJson.getString("iDevTypeId")));
                    videoPlayView.initDefaultHostChannel(host);
                    // Keys here are array positions 0..n-1, not the saved slot numbers; each slot
                    // number is carried inside the PlayStatus itself and used when playing.
                    Map<Integer, PlayStatus> lastPlayStatusMap = new HashMap<Integer, PlayStatus>();
                    for (int i = 0; i < lastPlayStatusMapArray.length(); i++) {
                        JSONObject lastPlayStatusJson = new JSONObject(lastPlayStatusMapArray.getString(i));
                        PlayStatus playStatus = new PlayStatus();
                        playStatus.setPlayFd(lastPlayStatusJson.getInt("playFd"));
                        playStatus.setPlay(lastPlayStatusJson.getBoolean("isPlay"));
                        playStatus.setIndex(lastPlayStatusJson.getInt("index"));
                        playStatus.setStreamType(lastPlayStatusJson.getInt("streamType"));

                        JSONObject playStatusChannelJson = lastPlayStatusJson.getJSONObject("channel");
                        Channel channel = new Channel();
                        channel.setIndex(playStatusChannelJson.getInt("index"));
                        channel.setiNum(playStatusChannelJson.getInt("iNum"));
                        channel.setStrId(playStatusChannelJson.getString("strId"));
                        channel.setStrCaption(playStatusChannelJson.getString("strCaption"));
                        playStatus.setChannel(channel);

                        playStatus.setHost(host);

                        lastPlayStatusMap.put(i, playStatus);
                    }

                    // A saved count of 0 keeps the current layout; any other count is applied
                    // before the streams start, so getShowScreenSurfaceView returns surfaces for
                    // that layout.
                    int lastScreenCount = (Integer) jsonObj.get("LastScreenCount");
                    if (lastScreenCount != 0) {
                        // 设置上次的分屏
                        videoPlayView.setScreenNum(lastScreenCount);
                    }
                    Iterator iter = lastPlayStatusMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        PlayStatus lastStatus = (PlayStatus) entry.getValue();
                        // The saved play handle only marks whether the slot was playing when
                        // saved; it is never reused, and startPlay obtains a fresh one.
                        if (lastStatus.getPlayFd() != -1) {
                            startPlay(lastStatus.getIndex(), lastStatus.getHost(), lastStatus.getChannel(),
                                    videoPlayView.getShowScreenSurfaceView(lastStatus.getIndex()),
                                    lastStatus.getStreamType(), 1);
                        }
                    }
                    result = true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /***
     * Description 保存最后一次退出APP时，视频播放控制界面的状态（最后一次播放的设备、通道等信息）
     *
     */
    private void saveLastHostStatus() {
        // The whole save runs inside one try: any exception, including a NullPointerException when
        // currentHost is still null, is printed and nothing is written.
        try {

            JSONObject jsonObj = new JSONObject();
            // The JSON layout built here is what startPlayLastHost parses; renaming a key in one
            // place requires the same change in the other.
            jsonObj.put("LastScreenCount", videoPlayView.getScreenCount());

            JSONArray playStatusMapArray = new JSONArray();
            Iterator iter = playStatusMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                JSONObject playStatusJson = new JSONObject();
                playStatusJson.put("playFd", ((PlayStatus) entry.getValue()).getPlayFd());
                playStatusJson.put("isPlay", ((PlayStatus) entry.getValue()).isPlay());
                playStatusJson.put("index", ((PlayStatus) entry.getValue()).getIndex());
                playStatusJson.put("streamType", ((PlayStatus) entry.getValue()).getStreamType());

                JSONObject playStatusChannelJson = new JSONObject();
                playStatusChannelJson.put("index", ((PlayStatus) entry.getValue()).getChannel().getIndex());
                playStatusChannelJson.put("iNum", ((PlayStatus) entry.getValue()).getChannel().getiNum());
                playStatusChannelJson.put("strId", ((PlayStatus) entry.getValue()).getChannel().getStrId());
                playStatusChannelJson.put("strCaption", ((PlayStatus) entry.getValue()).getChannel().getStrCaption());
                playStatusJson.put("channel", playStatusChannelJson);
                playStatusMapArray.put(playStatusJson);
            }
            jsonObj.put("PlayStatusMapArray", playStatusMapArray);

            JSONObject playStatusHostJson = new JSONObject();
            playStatusHostJson.put("strCaption", currentHost.getStrCaption());
            playStatusHostJson.put("strId", currentHost.getStrId());
            playStatusHostJson.put("strProductId", currentHost.getStrProductId());
            playStatusHostJson.put("iDevTypeId", currentHost.getiDevTypeId());
            jsonObj.put("LastShowHost", playStatusHostJson);

            setLastHostStatus(getActivity(), jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 依次显示引导图
    @Override
    public void continueGuide(boolean isFinish) {

        // Each call adds one guide image and moves helpImgState forward: 2, then 3, then 4, then
        // 5. At 5 or higher no case matches and only the base guide logic runs. Anchors are
        // fractions of the screen size: on a 1080×1920 screen, step 2 uses x = 1080*2/3 = 720 and
        // y = 1920*23/30 = 1472.
        if (isFinish) {
            changeOrientationSet();
        }
        switch (helpImgState) {
            case 2:
                // A locale whose country is "CN" gets the Chinese images; every other country gets
                // the _en variants.
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    super.addGuide(R.drawable.img_help_videohelp_2, R.drawable.img_iknown, ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context) * 23 / 30, false);
                } else {
                    super.addGuide(R.drawable.img_help_videohelp_2_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context) * 23 / 30, false);
                }
                helpImgState++;
                break;
            case 3:
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    super.addGuide(R.drawable.img_help_videohelp_3, R.drawable.img_iknown, ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context) * 23 / 30, true);
                } else {
                    super.addGuide(R.drawable.img_help_videohelp_3_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context) * 23 / 30, true);
                }
                helpImgState++;
                break;
            case 4:
                if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                    super.addGuide(R.drawable.img_help_videohelp_4, R.drawable.img_iknown, ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenHeight(context) * 4 / 5, true);
                } else {
                    super.addGuide(R.drawable.img_help_videohelp_4_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenHeight(context) * 4 / 5, true);
                }
                helpImgState++;
                break;
        }

        super.continueGuide(isFinish);
    }

    /**
     * Lifecycle forwarding happens only when isFromScps is true; otherwise the owner calls
     * onResumeEx directly.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isFromScps) {
            onResumeEx();
        }
    }

    /**
     * Runs on each return to the screen: it re-registers as the notify listener, shows guide image
     * 1, fits the layout to the orientation, then acts on FROM_WHERE_SWITCH, and finally hands
     * rotation back to the sensor once the guide has been seen.
     */
    public void onResumeEx() {
        L.i("this.FROM_WHERE_SWITCH=" + this.FROM_WHERE_SWITCH);
        BusinessController.getInstance().setMainNotifyListener(this);
        // Until this screen's guide has been seen, rotation is locked to portrait while the guide
        // shows; the last block restores sensor rotation only after the guide is done.
        if (!MyPreferences.activityIsGuided(context, this.getClass().getName())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Guide image 1 is added on every resume; later images come from continueGuide as
        // helpImgState advances.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            super.addGuide(R.drawable.img_help_videohelp_1, R.drawable.img_iknown, ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context) * 11 / 15, false);
        } else {
            super.addGuide(R.drawable.img_help_videohelp_1_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context) * 11 / 15, false);
        }
        // A screen wider than high is landscape.
        if (FROM_WHERE_SWITCH != 4 && FROM_WHERE_SWITCH != 22) {
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                toLand();
            } else {
                toPort();
            }
        }
        // Case 0 plays the stored alarm, case 1 waits for the added-device preview,
        // SWITCH_FROM_ONPAUSE reconnects stopped slots, and case 4 loads the devices picked in the
        // device list; -1 and any other value do nothing here.
        switch (this.FROM_WHERE_SWITCH) {
            case 0:
                if (videoPlayView != null) {
                    // A focused index of -1 means no slot is selected, so the alarm play is
                    // skipped and alarmInfo is kept.
                    int index = videoPlayView.getCurScreenIndex();
                    if (index > -1) {
                        onMoveUpDestroy(index);
                        startPlayFromAlarmUI(index);
                    }

                }
                break;
            case 1:
                // Restarting the host timer while FROM_WHERE_SWITCH is 1 makes it wait for
                // priviewHost; the progress bar is hidden when that timer's message reaches
                // MyHandler.
                videoPlayView.circleProgressBarView.showProgressBar();
                initDefaultHostChannelTimer();
                break;
            case SWITCH_FROM_ONPAUSE:
                // When the stored account has logged off, every slot is torn down and the flag is
                // cleared, so the reconnect below finds no entries to restart.
                boolean isFrom = YL_DeviceUtils.getLoginOff(getActivity());
                //当前账号注销
                if (isFrom) {
                    OnClickDisconnection();
                    YL_DeviceUtils.setLoginOff(getActivity(), false);
                }
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                    toPort();
                } else {
                    toLand();
                }
                // Shows a reconnect message on slots that are not playing and an empty message on
                // playing ones, before the restart attempt below.
                if (playStatusMap != null && playStatusMap.size() > 0) {
                    Iterator iter = playStatusMap.keySet().iterator();

                    while (iter.hasNext()) {
                        int palyIndex = (Integer) iter.next();
                        PlayStatus value = playStatusMap.get(palyIndex);
                        if (value != null) {
                            if (value.isPlay()) {
                                videoPlayView.setPlayStatus(value.getIndex(), 5, "");
                            } else {
                                videoPlayView.setPlayStatus(value.getIndex(), 5,
                                        getResources().getString(R.string.device_videoplay_is_reconnect));
                            }
                        }
                    }
                }
                // Each slot whose play handle is -1 is logged on again and restarted; slots still
                // holding a handle are left alone.
                resetPtStartPlayAllVideo();
                break;
            case 4:
                // Each early exit sets FROM_WHERE_SWITCH back to -1, so a later resume does not
                // repeat the device-list handling.
                user = PT_LoginUtils.getUserInfo(getActivity());
                if (user == null) {
                    this.FROM_WHERE_SWITCH = -1;
                    break;
                }
                if (ptChannels == null || ptChannels.size() < 1) {
                    this.FROM_WHERE_SWITCH = -1;
                    break;
                }
                // One picked device replaces only the focused slot; several clear every visible
                // slot before the detail queries refill them.
                if (selectDeviceNumber == 1) {
                    onMoveUpDestroy(videoPlayView.getCurSelectScreenNum());
                } else if (selectDeviceNumber <= 0) {
                    this.FROM_WHERE_SWITCH = -1;
                    break;
                } else {
                    for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                        onMoveUpDestroy(i);
                    }
                }
                getPtChannelDetails();
                this.FROM_WHERE_SWITCH = -1;
                break;
        }
        if (MyPreferences.activityIsGuided(context, this.getClass().getName())) {
            changeOrientationSet();
        }
    }

    // 获取设备详情
    public void getPtChannelDetails() {
        if (queryDetailsFds == null) {
            L.e("queryDetailsFds == null");
            return;
        }
        // Stops every detail query still pending from an earlier call and forgets them, so late
        // replies for those tasks no longer match any slot in MessageNotify.
        for (int queryDetailFdIndex : queryDetailsFds.keySet()) {
            PtChannelDetail queryDetail = queryDetailsFds.get(queryDetailFdIndex);
            if (queryDetail.queryDetailFd != -1) {
                BusinessController.getInstance().stopTask(queryDetail.queryDetailFd);
            }
        }
        queryDetailsFds.clear();

        // Slot to focus at the end; it stays 0 when no query starts.
        int lastCurrentIndex = 0;
        if (selectDeviceNumber == 1) {
            if (ptChannels.size() <= 0) {
                return;
            }
            // selectDeviceIndex comes from setPtDeviceList; the details reply later plays the
            // channel on the focused slot.
            Channel channel = ptChannels.get(selectDeviceIndex);
            if (channel == null) {
                return;
            }
            // ptGetItemById returns a task handle, or -1; a startTask result other than 0 means
            // the query did not start. The reply reaches MessageNotify, which matches it against
            // queryDetailFd.
            int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
            if (fd == -1 || BusinessController.getInstance().startTask(fd) != 0) {
                return;
            }
            PtChannelDetail queryDetail = new PtChannelDetail();
            queryDetail.channel = channel;
            queryDetail.queryDetailFd = fd;
            // The query is keyed by the focused slot so that MessageNotify plays the reply there.
            queryDetail.screenIndex = videoPlayView.getCurScreenIndex();
            queryDetailsFds.put(videoPlayView.getCurScreenIndex(), queryDetail);
            videoPlayView.setPlayStatus(videoPlayView.getCurScreenIndex(), 6,
                    getResources().getString(R.string.device_videoplay_pt_search));
            lastCurrentIndex = videoPlayView.getCurScreenIndex();
        } else {
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                if (ptChannels.size() <= i) {
                    continue;
                }
                Channel channel = ptChannels.get(i);
                if (channel == null) {
                    continue;
                }
                int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
                if (fd == -1 || BusinessController.getInstance().startTask(fd) != 0) {
                    continue;
                }
                PtChannelDetail queryDetail = new PtChannelDetail();
                queryDetail.channel = channel;
                queryDetail.queryDetailFd = fd;
                queryDetail.screenIndex = i;
                queryDetailsFds.put(i, queryDetail);
                videoPlayView.setPlayStatus(i, 6,
                        getResources().getString(R.string.device_videoplay_pt_search));
                lastCurrentIndex = i;
            }
        }
        // Focus moves to the last slot that got a query; for example, with four screens and
        // queries started for slots 0 to 2, slot 2 takes focus.
        videoPlayView.onClickNumScreen(lastCurrentIndex);
    }

    /**
     * Starts a host lookup for one slot, replacing any unfinished one for that slot; the reply
     * copies the host's authority in MessageNotify. Runs only when both ptGetItemById and
     * startTask succeed.
     */
    private void getHostDetails(Host host, int index) {
        if (queryHostDetailsFds == null) {
            L.e("queryDetailsFds == null");
            return;
        }
        PtHostDetail queryHostDetail = queryHostDetailsFds.get(index);
        if (queryHostDetail != null) {
            if (queryHostDetail.queryHostDetailFd != -1) {
                BusinessController.getInstance().stopTask(queryHostDetail.queryHostDetailFd);
                queryHostDetail.queryHostDetailFd = -1;
            }
        }
        int hostfd = BusinessController.getInstance().ptGetItemById(user.getUserId(), host.getStrId(), messageCallBack);
        if (hostfd != -1 && BusinessController.getInstance().startTask(hostfd) == 0) {
            PtHostDetail queryHostDetails = new PtHostDetail();
            queryHostDetails.queryHostDetailFd = hostfd;
            queryHostDetails.host = host;
            queryHostDetailsFds.put(index, queryHostDetails);
        }

    }

    /**
     * Drops slots whose host no longer appears in getAllHosts, matched by getStrId. The traffic
     * timer is stopped first because it reads playStatusMap.
     */
    public void resetplayStatusMap() {
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        // Entries are removed through the iterator; removing straight from the map inside this
        // loop would throw ConcurrentModificationException.
        Iterator iterator = playStatusMap.keySet().iterator();
        List<Host> list = BusinessController.getInstance().getAllHosts();
        while (iterator.hasNext()) {
            Integer hostIndex = (Integer) iterator.next();
            boolean isExist = false;
            for (Host host : list) {
                if (host == null) {
                    continue;
                }
                if (host.getStrId().equals(playStatusMap.get(hostIndex).getHost().getStrId())) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                iterator.remove();
            } else {
                continue;
            }
        }
    }

    /**
     * While FROM_WHERE_SWITCH is 4, streams keep playing; any other value stops them all and
     * closes PTZ. In both cases the marker then becomes SWITCH_FROM_ONPAUSE for the next
     * onResumeEx.
     */
    public void onPauseEx() {
        if (this.FROM_WHERE_SWITCH != 4) {
            resetStoptPtPlayAllVideo();
            videoPlayView.closedPtz();
        }
        this.FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE;
    }

    /**
     * Forwards to onPauseEx only when isFromScps is true.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isFromScps) {
            onPauseEx();
        }
    }

    /**
     * Returns true only when the configuration's orientation is ORIENTATION_LANDSCAPE.
     */
    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reconnects after a return. It first drops slots whose host has vanished, then picks the host
     * shown in the list (currentHost if it is still known, otherwise the first online host,
     * otherwise nothing), then restarts stopped slots. The device list must be read before the
     * host is picked.
     */
    private void resetStartPlayAllVideo() {
        L.d("");
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        if (currentHost == null) {
            return;
        }
        // A slot is kept when its host's id appears in getAllHosts; slots with a null PlayStatus
        // or a null host are also removed, since isExeit stays false for them.
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        Iterator iterator = playStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            int id = (Integer) iterator.next();
            boolean isExeit = false;
            for (int i = 0; i < hosts.size(); i++) {
                if (playStatusMap.get(id) == null || playStatusMap.get(id).getHost() == null) {

                } else {
                    if (playStatusMap.get(id).getHost().getStrId().equals(hosts.get(i).getStrId())) {
                        isExeit = true;
                        break;
                    }
                }

            }
            if (!isExeit) {
                iterator.remove();
            } else {
                continue;
            }
        }
        // flag becomes true when currentHost is still among the known hosts.
        boolean flag = false;
        for (int i = 0; i < hosts.size(); i++) {
            if (currentHost == null) {
                flag = true;
                break;
            } else {
                if (hosts.get(i).getStrId().equals(currentHost.getStrId())) {
                    flag = true;
                    break;
                }
            }

        }
        // With no online host at all, the host info is cleared instead of picking a default.
        if (flag && currentHost != null) {
            videoPlayView.initDefaultHostChannel(currentHost);
        } else {
            hosts = LogonController.getInstance().getOnlineHostList();
            List<Host> onLineHosts = hosts;
            if (onLineHosts == null || onLineHosts.size() == 0 || onLineHosts.get(0) == null) {
                videoPlayView.clearHostInfo();
            } else {
                videoPlayView.initDefaultHostChannel(onLineHosts.get(0));
            }
        }
        // 启动播放
        if (videoPlayView.getScreenCount() == 1) {
            // With one screen only the focused slot is restarted, keeping its saved stream type;
            // with several, each stopped slot restarts on stream type 1.
            PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (value != null && value.getPlayFd() == -1) {
                onMoveUpDestroy(value.getIndex());
                startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(),
                        value.getStreamType(), value.getDecoderType());
            }
        } else {
            for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                PlayStatus value = playStatusMap.get(i);
                if (value != null && value.getPlayFd() == -1) {
                    onMoveUpDestroy(value.getIndex());
                    startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(), 1,
                            value.getDecoderType());
                }
            }
        }

    }

    /**
     * PT form of the reconnect: each stopped slot is logged on again through PT_LogonController,
     * its handle is stored in fdMaps, and play starts. Slots still holding a play handle are
     * skipped.
     */
    private void resetPtStartPlayAllVideo() {
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        // A screen count of 0 or less means the view has no layout yet, so nothing restarts.
        int screenNum = videoPlayView.getScreenCount();
        int focusIndex = videoPlayView.getCurSelectScreenNum();
        if (screenNum <= 0) {
            L.e("screenNum <= 0 screenNum=" + screenNum);
            return;
        } else if (screenNum == 1) {
            if (focusIndex < 0) {
                L.e("focusIndex <= 0 focusIndex=" + focusIndex);
                return;
            }
            // In single-screen mode only the focused slot is examined; an empty slot, or one that
            // is still playing, ends the call.
            PlayStatus value = playStatusMap.get(focusIndex);
            if (value == null) {
                L.e("value == null ");
                return;
            }
            if (value.getPlayFd() != -1) {
                L.e("value.getPlayFd() != -1");
                return;
            }
            onMoveUpDestroy(value.getIndex());
            Channel ptChannel = value.getChannel();
            // A failed logon (-1) is logged and the slot is left stopped; no retry is scheduled
            // from here.
            int fd = PT_LogonController.getInstance().logonDeviceForVideo(getActivity().getApplication(), ptChannel);
            if (fd == -1) {
                L.e("fd == -1");
                return;
            }
            fdMaps.put(ptChannel, fd);
            onClickStartPlay(value.getIndex(), ptChannel.getHost(), ptChannel, value.getSurface(), 1);
        } else {
            // In multi-screen mode, focus moves to the last slot that logged on; for example, with
            // slots 0 and 2 restarted it lands on 2, and with none restarted it lands on 0.
            int i;
            int lastvalue = 0;
            for (i = 0; i < videoPlayView.getScreenCount(); i++) {
                PlayStatus value = playStatusMap.get(i);
                if (value != null && value.getPlayFd() == -1) {
                    onMoveUpDestroy(value.getIndex());
                    Channel ptChannel = value.getChannel();
                    int fd = PT_LogonController.getInstance().logonDeviceForVideo(getActivity().getApplication(),
                            ptChannel);
                    if (fd != -1) {
                        fdMaps.put(ptChannel, fd);
                        onClickStartPlay(value.getIndex(), ptChannel.getHost(), ptChannel, value.getSurface(), 1);
                        lastvalue = value.getIndex();
                    }
                }
            }
            videoPlayView.onClickNumScreen(lastvalue);
        }
    }

    /**
     * Stops every slot but keeps the entries, with their handles set to -1 and playing set to
     * false, so a later reset can restart them. The reconnect, traffic and channel-status timers
     * are cancelled first so that none of them restarts or polls mid-stop.
     */
    private void resetStoptPlayAllVideo() {
        L.d("");
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        // 16 is the highest slot count the loops here handle; slots without an entry are skipped.
        // resetViewBtnStatus runs before the stream stops, so recording, talk and sound close
        // while the handle is still valid.
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            resetViewBtnStatus(i);
            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel().getiNum(), false);
            // 停止播放
            sdkRealplayStop(playStatus.getPlayFd());
            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);
            // 设置该屏幕的播放状态为离线
            videoPlayView.setPlayStatus(i, 0, "");
            videoPlayView.setPlayChannelText(i, "");
            videoPlayView.showFlow(i, "");

        }
        videoPlayView.closeViedoScreen();
    }

    /**
     * Same as resetStoptPlayAllVideo except that only the traffic timer is cancelled; onPauseEx
     * uses this one.
     */
    private void resetStoptPtPlayAllVideo() {
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            resetViewBtnStatus(i);
            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel().getiNum(), false);
            // 停止播放
            sdkRealplayStop(playStatus.getPlayFd());
            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);
            // 设置该屏幕的播放状态为离线
            videoPlayView.setPlayStatus(i, 0, "");
            videoPlayView.setPlayChannelText(i, "");
            videoPlayView.showFlow(i, "");

        }
        videoPlayView.closeViedoScreen();
    }


    /**
     * Lets the owner set the arrival marker directly before the next onResumeEx.
     */
    public void setonKeyDownFlag(int from) {
        this.FROM_WHERE_SWITCH = from;
    }

    /**
     * Description    设置点击设备列表中的设备后的channel列表
     *
     * @param deviceDetails List<PT_DeviceDetails>
     */
    public void setPTDeviceInfoFromPTDeviceListUI(int from, List<PT_DeviceDetails> deviceDetails) {
        // An empty list changes nothing, not even FROM_WHERE_SWITCH. Otherwise ptChannels is
        // replaced by the formatted list.
        if (deviceDetails == null || deviceDetails.size() < 1) {
            L.e("deviceDetails == null");
            return;
        }
        this.FROM_WHERE_SWITCH = from;
        PT_LogonFormatUtils.setContext(getActivity());
        ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(getActivity(), deviceDetails);
    }

    /**
     * Logs off every channel held in fdMaps, then logs on and starts the first min(channel count,
     * screen count) channels, one per slot. Channels without a host, or whose logon fails, are
     * skipped, and focus goes to the last slot started.
     */
    private void startPlayFromPTDeviceListUI() {
        if (ptChannels == null || ptChannels.size() < 1) {
            L.e("ptChannels == null || ptChannels.size() < 1");
            return;
        }
        if (videoPlayView == null) {
            L.e("videoPlayView == null");
            return;
        }
        // Logging off happens before fdMaps.clear() so that no handle is lost while its channel is
        // still logged on.
        for (Channel channel : fdMaps.keySet()) {
            PT_LogonController.getInstance().logoffDeviceForVideo(getActivity().getApplication(), channel);
        }
        fdMaps.clear();

        int lastvalue = 0;
        for (int i = 0; i < ptChannels.size() && i < videoPlayView.getScreenCount(); i++) {
            Channel ptChannel = ptChannels.get(i);
            if (ptChannel == null) {
                L.e("ptChannel==null");
                continue;
            }

            Host host = ptChannel.getHost();
            if (host == null) {
                L.e("host == null");
                continue;
            }
            int fd = PT_LogonController.getInstance().logonDeviceForVideo(getActivity().getApplication(), ptChannel);
            if (fd != -1) {
                fdMaps.put(ptChannel, fd);
                onClickStartPlay(i, host, ptChannel, videoPlayView.getShowScreenSurfaceView(i), 1);
                lastvalue = i;
            }
        }
        videoPlayView.onClickNumScreen(lastvalue);
        this.FROM_WHERE_SWITCH = -1;
    }


    /**
     * Description   接收来自报警列表的报警信息
     */
    public void setAlarmInfoFromAlarmUI(int from, Alarm alarm) {
        // A null alarm leaves both FROM_WHERE_SWITCH and the stored alarm untouched.
        if (alarm == null) {
            L.e("alarm == null");
            return;
        }
        this.FROM_WHERE_SWITCH = from;
        alarmInfo = alarm;
    }

    /**
     * Switches to a single screen and plays the alarm's channel on the given slot. iChannelNum is
     * a position in the host's channel list: an out-of-range number leaves alarmInfo and
     * FROM_WHERE_SWITCH set, so the next resume tries again.
     */
    private void startPlayFromAlarmUI(int index) {
        if (alarmInfo == null) {
            L.e("alarm == null");
            return;
        }
        videoPlayView.setScreenNum(1);
        Host host = LogonController.getInstance().getHostById(alarmInfo.getStrHostId());
        if (host == null) {
            L.e("host == null");
            return;
        }
        int channelNum = alarmInfo.getiChannelNum();
        if (channelNum < 0 || channelNum >= host.getChannels().size()) {

        } else {
            Channel channel = host.getChannels().get(channelNum);
            // Whatever logonDeviceForVideo returns, including -1, is stored; with -1, startPlay
            // then shows the slot as offline.
            fdMaps.put(channel, PT_LogonController.getInstance().logonDeviceForVideo(getActivity().getApplication(), channel));
            videoPlayView.initDefaultHostChannel(host);
            startPlay(index, host, channel, videoPlayView.getShowScreenSurfaceView(index), 1, 1);
            alarmInfo = null;
            FROM_WHERE_SWITCH = -1;
        }
    }

    /**
     * Description    设置从添加设备界面传来的预览设备
     *
     * @param host Host
     */
    public void setHostInfoFromAddDevideUI(int from, Host host) {
        // A null host changes nothing; otherwise the host is kept in priviewHost until
        // initDefaultHostChannelTimer finds it online.
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.FROM_WHERE_SWITCH = from;
        priviewHost = host;
    }


    /**
     * Polls once a second, after a 1 s delay, but acts only while FROM_WHERE_SWITCH is
     * SWITCH_FROM_ONPAUSE. On each tick it checks whether every playing slot's host is back in the
     * hosts field; when all are, or after 10 ticks, it stops itself and posts the reconnect
     * message. Tick 11 is the forced case, about 11 s after start.
     */
    private void resetStartPlayAllVideoTimer() {
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        resetStartPlayAllVideoTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                List<Host> hostsTem = LogonController.getInstance().getOnlineHostList();
                if (FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
                    if (resetConnectCount < 10) {
                        resetConnectCount++;
                        if (hostsTem != null && hostsTem.size() > 0) {
                            // 统计播放中的设备仍存在于设备列表中的个数
                            int sameCount = 0;
                            // Counts slots whose host id appears in hosts; a slot counts once even
                            // if several hosts share its id, because of the break.
                            for (int tmptmmpIndex : playStatusMap.keySet()) {
                                PlayStatus value = playStatusMap.get(tmptmmpIndex);
                                Host mapHost = value.getHost();
                                for (Host host : hosts) {
                                    if (host.getStrId().equals(mapHost.getStrId())) {
                                        sameCount++;
                                        break;
                                    }
                                }
                            }
                            // The reconnect is posted only when every slot's host has been found,
                            // or when the tick limit below is reached.
                            if (sameCount == playStatusMap.size()) {
                                if (resetStartPlayAllVideoTimer != null) {
                                    resetStartPlayAllVideoTimer.cancel();
                                    resetStartPlayAllVideoTimer = null;
                                }
                                Message msg = new Message();
                                msg.what = HANDLE_REST_CONNECT_HOST_CHANNEL;
                                handler.sendMessage(msg);
                                resetConnectCount = 0;
                                FROM_WHERE_SWITCH = -1;
                            }
                        }
                    } else if (resetConnectCount >= 10) {
                        // The forced path posts the same reconnect message even though some hosts
                        // are still missing.
                        if (resetStartPlayAllVideoTimer != null) {
                            resetStartPlayAllVideoTimer.cancel();
                            resetStartPlayAllVideoTimer = null;
                        }
                        Message msg = new Message();
                        msg.what = HANDLE_REST_CONNECT_HOST_CHANNEL;
                        handler.sendMessage(msg);
                        resetConnectCount = 0;
                        FROM_WHERE_SWITCH = -1;
                    }
                }
            }
        };
        // First run after 1000 ms, then every 1000 ms, until one of the branches cancels it.
        resetStartPlayAllVideoTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * Waits for online hosts after the view is built or after a preview request;
     * onClickHostNameEdit and onDestroyView cancel it.
     */
    private Timer initHostTimer;
    /**
     * Online host list from LogonController, refilled by initDefaultHostChannelTimer and
     * onClickHostNameEdit; MyHandler and resetStartPlayAllVideoTimer read it.
     */
    private List<Host> hosts;
    /**
     * Host set by setHostInfoFromAddDevideUI; isHavePriViewHost swaps it for the online copy, and
     * the timer sets it to null when it gives up.
     */
    private Host priviewHost;
    /**
     * Tick counter shared by both branches of initDefaultHostChannelTimer; limit 5.
     */
    private int getPriviewHostCount;

    /**
     * Starts after 1 s and ticks every 2 s. When FROM_WHERE_SWITCH is 1 it waits for the preview
     * host; when it is -1 or SWITCH_FROM_ONPAUSE it waits for any online host with channels. In
     * both cases it checks up to 5 times (at 1, 3, 5, 7 and 9 s) and gives up on the sixth tick at
     * 11 s. For any other marker value a tick does nothing and the timer keeps running.
     */
    private void initDefaultHostChannelTimer() {
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        initHostTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the hosts field it fills is read later on the handler
                // thread when the message is handled.
                hosts = LogonController.getInstance().getOnlineHostList();
                // On success, and also on give-up, this branch resets FROM_WHERE_SWITCH to -1 and
                // posts the preview message; on give-up priviewHost is set to null first, so the
                // handler only hides the progress bar.
                if (FROM_WHERE_SWITCH == 1) {
                    if (getPriviewHostCount < 5) {
                        getPriviewHostCount++;
                        if (hosts != null && isHavePriViewHost(hosts)) {
                            if (initHostTimer != null) {
                                initHostTimer.cancel();
                                initHostTimer = null;
                            }
                            Message msg = new Message();
                            msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                            handler.sendMessage(msg);
                            getPriviewHostCount = 0;
                            FROM_WHERE_SWITCH = -1;

                        }
                    } else if (getPriviewHostCount >= 5) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        priviewHost = null;
                        Message msg = new Message();
                        msg.what = HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL;
                        handler.sendMessage(msg);
                        getPriviewHostCount = 0;
                        FROM_WHERE_SWITCH = -1;

                    }
                } else if (FROM_WHERE_SWITCH == -1 || FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE) {
                    // The first online host must have at least one channel before it becomes the
                    // default; the marker is not changed on this path.
                    if (getPriviewHostCount < 5) {
                        getPriviewHostCount++;
                        if (hosts != null && hosts.size() > 0 && hosts.get(0) != null) {
                            if (hosts.get(0).getChannels().size() > 0) {
                                if (initHostTimer != null) {
                                    initHostTimer.cancel();
                                    initHostTimer = null;
                                }
                                L.i("HANDLE_INIT_DEFAULT_HOST_CHANNEL start");
                                Message msg = new Message();
                                msg.what = HANDLE_INIT_DEFAULT_HOST_CHANNEL;
                                handler.sendMessage(msg);
                                getPriviewHostCount = 0;
                            }
                        }
                    } else if (getPriviewHostCount >= 5) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        // After five fruitless ticks the host info in the view is cleared through
                        // the handler.
                        getPriviewHostCount = 0;
                        Message msg = new Message();
                        msg.what = HANDLE_CLEAR_HOST_CHANNEL;
                        handler.sendMessage(msg);

                    }

                }
            }
        };
        // Delay 1000 ms, period 2000 ms.
        initHostTimer.schedule(timerTask, 1000, 2000);
    }

    /**
     * Matches by id and needs a non-null priviewHost. On a match with channels, the online Host
     * object replaces the stored one, so its channel list is the current one.
     */
    private boolean isHavePriViewHost(List<Host> hosts) {

        for (Host host : hosts) {
            if (host.getStrId().equals(priviewHost.getStrId())) {
                if (host.getChannels().size() > 0) {
                    priviewHost = host;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Description   根据索引获取FD
     *
     * @param index
     * @return int
     */
    private int getPlayFd(int index) {
        // -1 means either no entry for the slot or a stopped one; callers cannot tell these apart
        // from the result.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return -1;
        }
        return playStatus.getPlayFd();
    }

    /**
     * Description    根据FD获取播放状态对象
     *
     * @return PlayStatus
     */
    private PlayStatus getPlayStatus(int playFd) {
        // Linear search over the slots for the one holding this play handle; -1 is rejected first,
        // so it never matches a stopped slot. The first match wins.
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        // The values are read without a null check, so every entry in playStatusMap must be
        // non-null.
        Iterator iter = playStatusMap.keySet().iterator();
        while (iter.hasNext()) {
            int key = (Integer) iter.next();
            PlayStatus value = playStatusMap.get(key);
            if (playFd == value.getPlayFd()) {
                return value;
            }
        }
        return null;
    }

    /**
     * Description   获取抓图图片名称
     *
     * @return String
     */
    private String getPictureName(Client_DVR_TIME time, String hostName, String channelName) {
        // Builds the timestamp as year followed by two-digit month, day, hour, minute and second,
        // then the millisecond: intFormat pads only values 0 to 9, so millisecond 7 becomes "07"
        // and 123 stays "123". The millisecond part keeps burst captures apart.
        String strTime = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour)
                + intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        // The file name is host id, channel id, timestamp and "-v.jpg" under
        // CommonMacro.PICTURE_PATH.
        String picturePath = CommonMacro.PICTURE_PATH + hostName + "-" + channelName + "-" + strTime + "-v.jpg";
        return picturePath;
    }

    /**
     * Description  获取当前时间
     *
     * @return Client_DVR_TIME
     */
    private Client_DVR_TIME getCurrentTime() {
        // Copies TimeShow's fields into the SDK's time structure.
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = timeShow.getDay();
        // TimeShow's month is treated as zero-based, so one is added here; getRecordFileName
        // subtracts it again.
        cur_time.month = timeShow.getMonth() + 1;
        cur_time.year = timeShow.getYear();
        cur_time.hour = timeShow.getHour();
        cur_time.minute = timeShow.getMinute();
        cur_time.second = timeShow.getSecond();
        cur_time.millisecond = timeShow.getMilliSecond();
        return cur_time;
    }

    /**
     * Description    实现格式化
     *
     * @param value
     * @return String
     */
    private String intFormat(int value) {
        // Zero-pads values below 10 to two characters; for example, 5 gives "05" and 12 gives
        // "12". A negative value also gets the "0" prefix.
        if (value > 9) {
            return "" + value;
        } else {
            return "0" + value;
        }
    }

    /**
     * Description   获取录像的名字
     *
     * @return String
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostName, String channelName) {
        // The old Date constructor takes the year minus 1900 and a zero-based month, which undoes
        // getCurrentTime's +1. Milliseconds are dropped, so two recordings started within the same
        // second on the same channel get the same name.
        Date dtime = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(dtime);
        // The recording goes to CommonMacro.RECORDFILE_PATH as host id, channel id, time and
        // ".sdv".
        String pictureFile = CommonMacro.RECORDFILE_PATH + hostName + "-" + channelName + "-" + timeNow + ".sdv";
        return pictureFile;
    }

    /**
     * Description    获取录像图片
     *
     * @param hostName
     * @param channelName
     * @return String
     */
    private String getRecordFileImageName(String hostName, String channelName) {
        // Uses the clock at the moment of the call, not the recording's start time, so the two can
        // differ by a second.
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);
        String picturePath = CommonMacro.IMAGE_PATH + hostName + "-" + channelName + "-" + timeNow + "-r.jpg";
        return picturePath;
    }

    /**
     * Description  录像
     *
     * @return boolean
     */
    private boolean startRecord(int index) {
        // Starts recording on a playing slot, then grabs a thumbnail. The file name, thumbnail
        // path and start time are stored on the Channel, where stopRecord reads them back. It
        // returns false when the slot has no play handle or the SDK refuses to record.
        int playFd = getPlayFd(index);
        boolean result = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return result;
        }
        PlayStatus playStatus = playStatusMap.get(index);

        // getCurrentTime is called again for the file name, so the stored start time and the name
        // can differ if the clock ticks over between the two calls.
        Client_DVR_TIME startTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus
                .getChannel().getStrId());
        // On -1 the UI and the PlayStatus are set to "not recording"; nothing else changes.
        int ret = BusinessController.getInstance().sdkStartRecord(playFd, recordFileName);
        if (ret == -1) {
            T.showLong(context, getResources().getString(R.string.device_videoplay_record_failed));
            playStatus.setRecordStatus(false);
            videoPlayView.setRecordState(false, index);
            return result;
        }
        playStatus.setRecordStatus(true);
        videoPlayView.setRecordState(true, index);

        // 录像的同时抓图
        String imagePath = getRecordFileImageName(playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        // A failed thumbnail does not stop the recording: the image path becomes empty, and
        // stopRecord later deletes or registers the file without it.
        ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, imagePath);
        if (ret != 0) {
            imagePath = "";
            L.e("sdkRealplayCapturePic failed");
        }

        // These three values are the only link to stopRecord; without them stopRecord cannot name
        // or register the file.
        Channel channel = playStatus.getChannel();
        if (channel != null) {
            channel.setImagePath(imagePath);
            channel.setRecordFileName(recordFileName);
            channel.setRecordStartTime(startTime);
        }
        result = true;
        return result;
    }

    /**
     * Description   结束录像
     *
     * @return boolean
     */
    private boolean stopRecord(int index) {
        // Stops the SDK recording first. If that fails, the slot stays marked as recording and
        // nothing is saved. If it succeeds, small files (see below) are deleted; larger ones are
        // added to the record list and their thumbnail is watermarked.
        int playFd = getPlayFd(index);
        boolean result = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return result;
        }
        PlayStatus playStatus = playStatusMap.get(index);

        // The SDK stop must come before the file checks below, since the file size is only final
        // once recording has ended.
        int ret = BusinessController.getInstance().sdkStopRecord(playFd);
        if (ret != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(context, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
            videoPlayView.setRecordState(true, index);
            return result;
        }
        playStatus.setRecordStatus(false);
        videoPlayView.setRecordState(false, index);

        String imagePath = "";
        String recordFileCaption = "";
        String recordFilePath = "";
        String strId = "";
        Client_DVR_TIME recordStartTime = null;
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            imagePath = channel.getImagePath();
            recordFilePath = channel.getRecordFileName();
            strId = channel.getStrId();
            recordStartTime = channel.getRecordStartTime();
            // Without a start time the call returns false after the SDK has already stopped and
            // the UI shows "not recording"; the file is then neither registered nor deleted.
            if (recordStartTime == null) {
                L.e("recordStartTime == null");
                return result;
            }
            recordFileCaption = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption()
                    + "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":"
                    + intFormat(recordStartTime.second) + ")";
        }
        Client_DVR_TIME endTime = getCurrentTime();

        if (!FileUtils.isFileExists(imagePath)) {
            L.e("!isFileExists(imagePath)");
        }

        ret = 0;
        int recordFileSize = FileUtils.getFileSize(recordFilePath);
        // Recordings of 40 KB or less (getFileSize counts whole KB) are treated as empty and deleted
        // together with their thumbnail, and are not added to the file list.
        if (recordFileSize <= 40) { // 录像文件太小，删除
            FileUtils.deleteFiles(recordFilePath);
            FileUtils.deleteFiles(imagePath);
        } else {
            // The file is registered only when the channel has a non-empty id; with a non-zero
            // result the file stays on disk and the event is only logged.
            if (strId != null && !"".equals(strId)) {
                ret = BusinessController.getInstance().addRecordFile(recordFileCaption, recordFilePath,
                        recordStartTime, endTime, recordFileSize, strId, 0, imagePath);
            }
            // The watermark goes onto the recording's thumbnail image, not onto the video.
            if (user != null && hasWaterMark) {
                String userName = user.getUserName();
                PictureWaterMarker.createWaterMaker(imagePath, getResources().getString(R.string.setting_login_device_user) + userName);
            }
            if (ret != 0) {
                L.e("addRecordFile failed");
            }
        }

        result = true;
        return result;
    }

    /**
     * Description    启动视频播放
     *
     * @param streanType int 1 子码流 0 主码流
     * @return int
     */
    private int sdkRealplayStart(int index, int logonFd, int channelNum, int streanType, SurfaceView surface,
                                 int decoderType) {
        // Returns -1 without calling the SDK when the surface is missing or the logon handle is
        // -1; otherwise it returns the SDK's play handle, which is -1 on failure. channelNum is
        // one-based: startPlay passes getiNum() + 1.
        int ret = -1;
        if (surface == null) {
            L.e("surface == null");
            return ret;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return ret;
        }
        // decoderType fills both the factory index and the decode type; the window handle is the
        // SurfaceView's view id.
        RealPlayInfo info = new RealPlayInfo();
        info.factory_index = decoderType;
        info.m_iDecode_type = decoderType;
        info.m_iStream_type = streanType;
        // The surface object itself is also passed to the SDK call below, next to its id.
        info.m_lHwnd = surface.getId();
        info.m_iChannel = channelNum;
        info.m_count = 0;
        ret = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
        return ret;
    }

    /**
     * Description   结束播放
     *
     * @return int
     */
    private int sdkRealplayStop(int playFd) {
        // A handle of -1 is ignored and -1 is returned, so stopping an already-stopped slot makes
        // no SDK call.
        int ret = -1;
        if (playFd == -1) {
            L.e("playFd == -1");
            return ret;
        }
        ret = BusinessController.getInstance().sdkRealplayStop(playFd);
        return ret;
    }

    /**
     * Description    PTZ命令
     *
     * @return boolean
     */
    private boolean PTZControl(int playFd, int channelINum, int cmd, int speed, int param) {
        // Sends one PTZ command and returns true only when the SDK accepts it. Non-stop commands
        // pass only when the 200 ms tick has set sendPtzCmd; every call clears the flag. For
        // example, moves sent 50 ms apart mostly return false until the next tick, while a stop is
        // never held back.
        boolean result = false;
        int ret = -1;
        // The stop command bypasses the throttle so that a released direction always halts the
        // camera.
        if (!sendPtzCmd && cmd != SDKMacro.PTZ_CMD_STOP) {
            return result;
        }
        // The flag is cleared before the handle check, so an early return still uses up the tick.
        sendPtzCmd = false;
        if (playFd == -1) {
            L.e("playFd == -1");
            return result;
        }
        Client_PTZ_Command command = new Client_PTZ_Command();
        command.cmd = cmd;

        PlayStatus playStatus = getPlayStatus(playFd);
        if (playStatus == null) {
        } else {
            Host host = playStatus.getHost();
            if (host == null) {
            } else {
                // 连接类型为0的设备，速度5、7分别转换为3、4
                if (host.getiConnType() == 0) {
                    switch (speed) {
                        case 5:
                            speed = 3;
                            break;
                        case 7:
                            speed = 4;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        command.speed = speed;

        command.param = param;
        // The user level is read on every call and sent with the command; a higher-level user
        // taking control is reported back through message type 44.
        int level = PT_LoginUtils.getUserInfo(this.context).getLevel();
        // While a higher-level user holds control, nothing is sent and the result is false.
        if (!isHaveHigherLevelUser) {
            ret = BusinessController.getInstance().sdkPTZControlEx2(playFd, command, level);
            if (ret != 0) {
                L.e("sdkPTZControl return -1");
                return result;
            }
            result = true;
        }

        return result;
    }

    /**
     * Description    开始对讲
     *
     * @return int
     */
    private int sdkStartTalk(int logonFd, int channelNum) {
        // Returns -1 when there is no logon handle; otherwise it returns the SDK's talk handle.
        // startTalkSDK treats only values above 0 as success.
        int ret = -1;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return ret;
        }
        // The capture and playback fields are set to 1 and the factory index to 1.
        TalkInfo info = new TalkInfo();
        info.factory_index = 1;
        info.m_blCapture = 1;
        info.m_blPlay = 1;
        ret = BusinessController.getInstance().sdkStartTalk(logonFd, info, 0, null);

        return ret;

    }

    /**
     * Description    结束对讲
     *
     * @return int
     */
    private int sdkStopTalk(int talkFd) {
        int ret = -1;
        if (talkFd == -1) {
            L.e("talkFd == -1");
            return ret;
        }
        ret = BusinessController.getInstance().sdkStopTalk(talkFd);

        return ret;
    }

    /**
     * Description 抓拍音效
     */
    private void playCatchPictureSound() {
        // Plays the capture sound only when the system stream volume is above 0; a press while the
        // sound is still playing rewinds it instead of starting it again.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);

        // mediaAudioPlayer is null if MediaPlayer.create could not load the sound; in that case
        // nothing plays.
        if (mediaAudioPlayer == null || current <= 0) {

        } else {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * Description  设置声音控件
     */
    private void setSoundViewState(boolean state) {
        videoPlayView.setSoundViewState(state);

    }

    /**
     * Description    设置对讲控件
     */
    private void setTalkViewState(boolean state) {
        videoPlayView.setTalkViewState(state);
    }

    // Description 重置控制按钮
    private void resetViewBtnStatus(int index) {
        // Ends recording, talk and sound on a slot before its stream stops, so the recording is
        // finalized and the audio mode restored while the play handle is still valid.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("palyStatus == null");
            return;
        }
        if (playStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }
        if (playStatus.isTalk()) {
            onClickTalk(index, false);
        }
        if (playStatus.isOpenSound()) {
            onClickSound(false, index);
        }
    }

    /**
     * Captures one frame of a playing slot to a timestamped JPEG, registers it in the record list
     * with file type 1, watermarks it, and asks the media scanner to index it. It returns silently
     * when the slot has no play handle.
     */
    public void catchPicture(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);

        String pic_name = "";
        Client_DVR_TIME startTime = getCurrentTime();
        // pic_path is overwritten even when the capture below fails, so the thumbnail and image
        // view then point to a file that was never written.
        pic_path = getPictureName(startTime, playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        pic_name = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "("
                + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second)
                + ")";
        // 0 means the capture succeeded; any other value shows the failure message and stops here.
        int ret = BusinessController.getInstance().sdkRealplayCapturePic(playFd, 0, pic_path);
        if (ret != 0) {
            T.showShort(context, R.string.device_videoplay_catchpicture_fail);
            L.e("sdkRealplayCapturePic failed");
            return;
        }
        Client_DVR_TIME endTime = startTime;
        if (!FileUtils.isFileExists(pic_path)) {
            L.e("!isFileExists(pic_path)");
            return;
        }
        // getFileSize returning 0 or less means nothing usable was written, so the picture is not
        // registered; the same start time is used as the end time.
        int fileSize = FileUtils.getFileSize(pic_path);
        if (fileSize > 0) {
            ret = BusinessController.getInstance().addRecordFile(pic_name, pic_path, startTime, endTime, fileSize,
                    playStatus.getChannel().getStrId(), 1, pic_path);
            if (ret != 0) {
            }

            if (user != null && hasWaterMark) {
                String userName = user.getUserName();
                PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + userName);
            }
            // The scan broadcast makes the new JPEG visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(pic_path);
            Uri u = Uri.fromFile(file);
            intent.setData(u);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Description    开始抓图
     */
    public void onClickCatchPicture(int index) {
        // Handles the capture button. When SystemConfig.split_snap is 1 it captures the focused
        // slot in single-screen mode, or every playing slot otherwise. When it is not 1 it
        // captures the focused slot screenshots_number times. The sound and vibration follow only
        // when at least one slot was playing.
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null || "".equals(sysConfig)) {
            L.e("sysConfig == null");
            return;
        }
        // split_snap == 1 selects per-screen capture; otherwise the burst branch is used.
        if (sysConfig.split_snap == 1) {
            if (videoPlayView.getScreenCount() == 1) {
                PlayStatus playStatus = playStatusMap.get(index);
                if (playStatus == null || !playStatus.isPlay()) {
                    L.e("playStatus == null || !playStatus.isPlay()");
                    T.showShort(context, R.string.device_videoplay_nostartplay);
                    return;
                }

                catchPicture(index);
                showCaptureThumbnaiView(pic_path);
                videoPlayView.showAnimation(index);
            } else {
                int isPlayNum = 0;
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }
                    isPlayNum++;
                    catchPicture(i);
                    videoPlayView.showAnimation(i);

                }
                // The thumbnail is shown only when exactly one slot was captured; for example,
                // with three playing slots only the animations run.
                if (isPlayNum == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
                if (isPlayNum == 0) {
                    T.showShort(context, R.string.device_videoplay_nostartplay);
                    return;
                }
            }
        } else {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context, R.string.device_videoplay_nostartplay);
                return;
            }
            // Each burst capture gets its own millisecond-stamped name; the thumbnail appears only
            // for a burst of one.
            int screenshotsNumber = sysConfig.getScreenshots_number();
            for (int i = 0; i < screenshotsNumber; i++) {
                catchPicture(index);
            }
            if (screenshotsNumber == 1) {
                showCaptureThumbnaiView(pic_path);
            }
            videoPlayView.showAnimation(index);
        }
        // Runs after a successful path only; every "not playing" branch has already returned.
        playCatchPictureSound();
        FileUtils.setVibrator(context);

    }

    /**
     * Shows the thumbnail and hides it 3 s later; a new capture cancels the pending hide and
     * restarts the count.
     */
    public void showCaptureThumbnaiView(String fithPath) {
        videoPlayView.showCaptureThumbnaiView(fithPath);
        if (showCaptureTimer != null) {
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread cannot touch the view, so the hide is posted to the handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayView.hidePopupWindow();
                    }

                });

            }

        };
        showCaptureTimer.schedule(timerTask, 3000);
    }

    /**
     * Description 开始录像
     */
    public void onClickRecord(boolean isOpen, int index) {

        // Recording needs a playing slot with a valid handle; isOpen chooses between start and
        // stop.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;

        }
        if (isOpen) {
            startRecord(index);
        } else {
            stopRecord(index);
        }
    }

    /**
     * Opens a stream on a slot and records the outcome. It checks the inputs, then view authority
     * (code 4), then the logon handle; starts the SDK play on channel iNum + 1; sets the view
     * status; and finally creates or updates the slot's PlayStatus. The slot becomes "playing"
     * only when MainNotifyFun later receives message type 40.
     */
    private void startPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType, int decoderType) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        // 判断是否获取到了权限
        if (!PT_AuthUtils.isHaveAuthority(channel, 4)) {
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.no_authority));
            videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            return;
        }

        // fdMaps holds the logon handle per channel. A play can start only after
        // logonDeviceForVideo has stored an entry for this channel; with no entry the -1 check
        // reports the channel offline.
        int logonFd = fdMaps.containsKey(channel) ? fdMaps.get(channel) : -1;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            videoPlayView.setPlayStatus(index, 4,
                    getResources().getString(R.string.device_videoplay_player_unline));
            return;
        }
        // The channel number in the log line is zero-based; the SDK receives it plus one.
        L.i("logonFd=" + logonFd + " index=" + index + " ch=" + channel.getiNum() + " streamType=" + streamType
                + " surface=" + surface.getId());
        // A -1 result means the start failed: the slot shows status 3 with the failure message,
        // but the entry below is still written, with handle -1.
        int playFd = sdkRealplayStart(index, logonFd, channel.getiNum() + 1, streamType, surface, decoderType);
        if (playFd == -1) {
            L.e("playFd == -1 ");
            videoPlayView.setChannelViewState(host, channel.getiNum(), false);
            videoPlayView.setPlayStatus(index, 3,
                    getResources().getString(R.string.device_videoplay_content_video_failed));
        } else {
            videoPlayView.setChannelViewState(host, channel.getiNum(), true);
            videoPlayView.setPlayStatus(index, 1,
                    getResources().getString(R.string.device_videoplay_start_play));
            videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            setFlowValue();
        }

        // Writing the entry even after a failure keeps the host, channel and surface, so
        // resetPtStartPlayAllVideo and onClickSplitScreen can retry the slot later. The decoder
        // type is not set here; onClickHardwareDecode stores it after its own call.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
            playStatusMap.put(index, playStatus);
        } else {
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
        }
    }

    /**
     * Description   开始播放
     */
    public void onClickStartPlay(int index, Host host, Channel channel, SurfaceView surface, int streamType) {
        // The checks here repeat those in startPlay, and then startPlay runs with decoder type 1;
        // callers that need another decoder call startPlay directly.
        L.i("");
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        // 判断是否获取到了权限
        if (!PT_AuthUtils.isHaveAuthority(channel, 4)) {
            videoPlayView.setPlayStatus(index, 3, getResources().getString(R.string.no_authority));
            videoPlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            return;
        }

        startPlay(index, host, channel, surface, streamType, 1);
    }

    /**
     * Description   对讲
     *
     * @param isTalkState boolean
     */
    public void onClickTalk(int index, boolean isTalkState) {
        // isTalkState true starts talk on a playing slot; false stops the session, restores normal
        // audio and clears every slot's talk flag.
        if (isTalkState) {
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context, R.string.device_videoplay_nostartplay);
                return;
            }
            // The user named "admin" skips the host authority check (code 11); any other user
            // needs it.
            PTUser user = PT_LoginUtils.getUserInfo(context);
            if (!user.getUserName().equals("admin")) {
                if (!PT_AuthUtils.isHostAuthority(playStatus.getHost(), 11)) {
                    T.showShort(context, getResources().getString(R.string.current_user) + getResources().getString(R.string.no_authority));
                    return;
                }
            }
            int playFd = playStatus.getPlayFd();
            if (playFd == -1) {
                L.e("playFd == -1 index=" + index);
                return;
            }
            Host host = playStatus.getHost();
            if (host == null) {
                L.e("host == null");
                return;
            }

            // Type -1 matches neither IPC nor front talk unless the host is an IP camera, so for
            // other hosts sound on the slot is closed during talk.
            startTalkSDK(index, -1);

        } else {
            // 停止对讲
            sdkStopTalk(talkFd);
            // The handle is reset even if sdkStopTalk reported an error, so a later talk starts
            // clean.
            talkFd = -1;

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 恢复原有的状态
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);

            setTalkViewState(false);
            closeTalkPlayStatus();

        }
    }

    /**
     * Clears the talk flag on every visible slot.
     */
    private void closeTalkPlayStatus() {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            if (playStatus.isTalk()) {
                playStatus.setTalk(false);
            }
        }
    }

    /**
     * Description   对讲失败
     */
    public void startTalkFailed() {
        // Runs when the SDK reports a talk failure: it clears the talk flags and the talk button,
        // stops any talk handle, and restores normal audio.
        closeTalkPlayStatus();
        setTalkViewState(false);
        sdkStopTalk(talkFd);
        talkFd = -1;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);

    }

    /**
     * Description    打开扬声器
     */
    public void OpenSpeaker() {
        // Switches to in-call audio and, if the speaker was off, turns it on and raises the
        // voice-call volume to the maximum; any audio service error is only printed.
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description    关闭指定屏幕的播放
     *
     * @param index int
     */
    public void onMoveUpDestroy(int index) {
        // Fully tears down one slot. First recording, talk and sound are closed while the handle
        // is still valid, then the stream stops and the view is cleared. The channel is logged off
        // and dropped from fdMaps, the entry is removed, and the shared traffic timer stops.
        // Calling it for an empty slot only clears the view and the timer.
        L.i("onMoveUpDestroy index=" + index);
        // This call has to run before sdkRealplayStop, because the record and sound stops need the
        // live play handle.
        resetViewBtnStatus(index);
        int playFd = getPlayFd(index);
        if (playFd != -1) {
            int ret = sdkRealplayStop(playFd);
            if (ret != 0) {
                L.e("sdkRealplayStop failed");
                T.showLong(context, getResources().getString(R.string.device_videoplay_stop_play_failed));
            }
        }
        videoPlayView.setPlayStatus(index, 0, "");
        videoPlayView.setPlayChannelText(index, "");
        videoPlayView.showFlow(index, "");

        // The PlayStatus is read again after the stop only to reach its channel for the logoff.
        PlayStatus playstatus = playStatusMap.get(index);
        if (playstatus != null) {
            videoPlayView.setChannelViewState(playstatus.getHost(), playstatus.getChannel().getiNum(), false);
            PT_LogonController.getInstance().logoffDeviceForVideo(getActivity().getApplication(), playstatus.getChannel());
            fdMaps.remove(playstatus.getChannel());
        }
        // Removing the entry means the reset paths will not restart this slot; use the reset
        // methods instead to pause it and keep it.
        playStatusMap.remove(index);
        // The traffic timer serves every slot, so it stops here and restarts the next time a play
        // starts.
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }

    }

    /***
     * Description   搜索设备
     */
    public void onClickHostNameEdit() {
        // Stops the default-host timer first, so the list the user is browsing is not replaced by
        // an automatic pick.
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        hosts = LogonController.getInstance().getOnlineHostList();
        if (hosts == null) {
            L.e("hosts == null");
            return;
        }
        videoPlayView.initHostData(hosts);
    }

    /**
     * Description   二维码图片
     */
    public void onClickQrcode() {
        // The QR-code activity receives isFormVideoPlay to know where it was opened from.
        Intent intent = new Intent(context, MfrmQRCode.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isFormVideoPlay", isFormVideoPlay);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Description  开始图片浏览界面
     */
    public void onClickToShowImageView() {
        // Opens the last capture alone: a one-item list with file type 1 and start index 0.
        recodeFileList = new ArrayList<RecodeFile>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(pic_path);
        recodeFile.setiFileType(1);
        recodeFileList.add(recodeFile);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", recodeFileList);
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        intent.setClass(context, MfrmShowImageController.class);
        startActivity(intent);
    }

    /**
     * Description    设置点击远程回放按钮后获取到的通道
     */
    public void onClickRemotePlay() {
        // Passes 6 as the origin code and the focused slot's channel, or null when that slot is
        // empty.
        int SWITCH_FROM_VIDEOPLAY = 6;// VideoPlay界面
        if (frameDelegate != null) {
            if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
                frameDelegate.onClickRemotePlay(SWITCH_FROM_VIDEOPLAY, playStatusMap
                        .get(videoPlayView.getCurScreenIndex()).getChannel());
            } else {
                frameDelegate.onClickRemotePlay(SWITCH_FROM_VIDEOPLAY, null);
            }
        }
    }

    /**
     * Both getters require an entry at the focused slot; with none, reading from null throws.
     */
    private Host getCurrentHost() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus.getHost();
    }

    private Channel getCurrentChannel() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus.getChannel();
    }

    /**
     * True whenever the focused slot has an entry, even one whose stream is stopped.
     */
    private boolean currentIsPlay() {
        PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
        return playStatus == null ? false : true;
    }

    public void onClickItemsHostName(String hostId) {
    }

    /**
     * Description   声音控件
     */
    public void onClickSound(boolean isOpen, int index) {
        // Switches audio on one slot. Opening first closes sound on every playing slot, so at most
        // one slot plays audio. A failed close keeps the slot's flag true and leaves the button as
        // it is.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        // Every playing slot is closed, the target included, before the target is reopened below.
        if (isOpen) {
            Iterator iterator = playStatusMap.keySet().iterator();
            while (iterator.hasNext()) {
                int key = (Integer) iterator.next();
                PlayStatus value = playStatusMap.get(key);
                if (value == null) {
                    continue;
                }
                if (value.isPlay()) {
                    BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd());
                }

            }
            int ret = BusinessController.getInstance().sdkRealplayOpenSound(playFd);
            if (ret != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            } else {
                setSoundViewState(true);
                playStatus.setOpenSound(true);
            }

        } else {
            // The flag and button change only when the SDK confirms the close.
            int ret = BusinessController.getInstance().sdkRealplayCloseSound(playFd);
            if (ret != 0) {
                L.e("audio close failed");
                playStatus.setOpenSound(true);
            } else {
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            }
        }

    }

    /**
     * Description	 PTZ方向调节
     */
    public void onMoveEventPTZ(int index, int oritation, int speed) {
        // Turns a direction code from the view into a PTZ command on the slot's channel, numbered
        // iNum + 1. Codes 0 to 8 use the caller's speed; zoom and focus (105 to 108) keep
        // PTZ_SPEED; code 10 sends nothing; any other code sends a stop.
        L.i("index=" + index + " oritation=" + oritation);
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        // The stop command is the default, so an unknown code halts the camera instead of moving
        // it.
        int cmd = SDKMacro.PTZ_CMD_STOP;
        int moveSpeed = PTZ_SPEED;

        switch (oritation) {
            case 0:
                cmd = SDKMacro.PTZ_CMD_STOP;
                moveSpeed = speed;
                break;
            case 1:
                cmd = SDKMacro.PTZ_CMD_MOVE_LEFT;
                moveSpeed = speed;
                break;
            case 2:
                cmd = SDKMacro.PTZ_CMD_MOVE_UP;
                moveSpeed = speed;
                break;
            case 3:
                cmd = SDKMacro.PTZ_CMD_MOVE_RIGHT;
                moveSpeed = speed;
                break;
            case 4:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWN;
                moveSpeed = speed;
                break;
            case 5:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPLEFT;
                moveSpeed = speed;
                break;
            case 6:
                cmd = SDKMacro.PTZ_CMD_MOVE_UPRIGHT;
                moveSpeed = speed;
                break;
            case 7:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNRIGHT;
                moveSpeed = speed;
                break;
            case 8:
                cmd = SDKMacro.PTZ_CMD_MOVE_DOWNLEFT;
                moveSpeed = speed;
                break;
            // Focus and zoom ignore the speed argument and keep moveSpeed at PTZ_SPEED.
            case 105:
                cmd = SDKMacro.PTZ_CMD_FOCUS_ON;
                break;
            case 106:
                cmd = SDKMacro.PTZ_CMD_FOCUS_OUT;
                break;
            case 107:
                cmd = SDKMacro.PTZ_CMD_ZOOM_IN;
                break;
            case 108:
                cmd = SDKMacro.PTZ_CMD_ZOOM_OUT;
                break;
            case 10:
                return;
            default:
                break;

        }
        // After a stop is issued, the higher-level-user flag is cleared so the next move is tried
        // again.
        PTZControl(playFd, playStatus.getChannel().getiNum() + 1, cmd, moveSpeed, 0);
        if (cmd == SDKMacro.PTZ_CMD_STOP) {
            isHaveHigherLevelUser = false;
        }
    }

    /**
     * Description  实现点击屏幕录像控件的函数
     *
     * @param index int
     */
    public void onClickScreenView(int index) {
        // Accepts slot indexes 0 to 16. It restores the record button from the tapped slot and may
        // open the parameter panel; then it closes sound everywhere and reopens it on the tapped
        // slot if that slot's flag says so.
        if (index < 0 || index > 16) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        // 点击屏幕 界面该控件状态
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            videoPlayView.setRecordState(playStatus.isRecordStatus(), index);
        } else {
            videoPlayView.setRecordState(false, index);
        }

        if (playStatus != null && isOpenVideoParam && playStatus.isPlay()) {
            videoPlayView.showHorVideoParamSetting();
        }

        // All audio is closed first, so that only the tapped slot can end up with sound.
        Iterator iterator = playStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            int key = (Integer) iterator.next();
            PlayStatus value = playStatusMap.get(key);
            if (value == null) {
                continue;
            }
            if (value.isPlay()) {
                BusinessController.getInstance().sdkRealplayCloseSound(value.getPlayFd());

            }
        }

        // onClickSound(false, …) on a slot that was already closed just re-sends the close and
        // leaves the button off.
        if (getPlayFd(index) == -1) {
            setSoundViewState(false);
        } else {
            onClickSound(playStatus.isOpenSound(), index);
        }

    }

    /**
     * Description	点击分屏控件
     */
    public void onClickSplitScreen(int iScreenNum) {
        // Stops every slot but keeps its entry, then restarts the slots below the new screen count
        // on stream type 1 with decoder type 1. For example, going to 4 screens restarts slots 0
        // to 3, while slots 4 to 15 keep their entries stopped for a later layout.
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        // 把所有的窗口的播放关闭
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            resetViewBtnStatus(i);
            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel().getiNum(), false);
            // 停止播放
            sdkRealplayStop(playStatus.getPlayFd());
            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);

        }
        // num keeps the last slot restarted; if none was restarted, the focused slot's sound is
        // left alone.
        int num = -1;
        for (int i = 0; i < iScreenNum; i++) {
            PlayStatus value = playStatusMap.get(i);
            if (value == null) {
                continue;
            }
            startPlay(value.getIndex(), value.getHost(), value.getChannel(), value.getSurface(), 1, 1);
            num = i;
        }
        // Sound is re-applied on the focused slot only; with no entry there, the sound button is
        // turned off.
        PlayStatus value = playStatusMap.get(videoPlayView.getCurScreenIndex());
        if (value == null) {
            setSoundViewState(false);
        } else {
            if (num == -1) {
            } else {
                onClickSound(value.isOpenSound(), videoPlayView.getCurScreenIndex());
            }
        }

    }

    /**
     * Description	设置码流
     */
    public void onClickSettingStream(int index, SurfaceView surface, int stream) {
        // Maps the view's stream code to the SDK stream type: 1 gives 1, 2 gives 0, and anything
        // else gives 1. If the slot already plays that type nothing happens; otherwise the slot is
        // torn down, logged on again and restarted with the same decoder type.
        int setStream = 1;
        switch (stream) {
            case 1:
                setStream = 1;
                break;
            case 2:
                setStream = 0;
                break;
            default:
                break;

        }
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null || channel == null) {
            return;
        }
        // Comparing before teardown avoids a needless logoff and logon when the choice has not
        // changed.
        if (setStream == playStatus.getStreamType()) {
            return;
        }

        // 选择窗口所播放的视频质量
        onMoveUpDestroy(index);
        // onMoveUpDestroy has logged the channel off, so a fresh logon handle is needed before
        // startPlay.
        int fd = PT_LogonController.getInstance().logonDeviceForVideo(getActivity().getApplication(), channel);
        if (fd == -1) {
            L.e("fd == -1");
            return;
        }
        fdMaps.put(channel, fd);
        // playStatus was removed from the map by onMoveUpDestroy but is still held here, so its
        // decoder type can be reused.
        startPlay(index, host, channel, surface, setStream, playStatus.getDecoderType());
    }

    /**
     * Clears all 16 slots, adopts the favourite list as ptChannels, and starts detail queries for
     * it; the replies play each slot through MessageNotify.
     */
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surfaceView) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // Slots are cleared before ptChannels is replaced, so every old channel is logged off
        // while it can still be found.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i);
        }
        ptChannels = channels;
        ptStartPlayFavouriteGroup(channels, index, iScreenNum, surfaceView);
    }

    /**
     * Plays a favourite group directly from LogonController data on slots index, index+1 and so
     * on. The loop stops at the first channel id it cannot resolve, so the channels after it are
     * not played.
     */
    private void startPlayFavouriteGroup(List<Channel> channels, int index, int iScreenNum, SurfaceView[] surfaceView) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // surfaceView must have at least as many entries as channels, since entry i goes to slot i
        // + index.
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
            if (channel == null) {
                return;
            }
            Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
            onClickStartPlay(i + index, host, channel, surfaceView[i], 1);
            // The view's default host is set from the group's first channel on each pass.
            Host firstHost = LogonController.getInstance().getHostByChannelId(channels.get(0).getStrId());
            videoPlayView.initDefaultHostChannel(firstHost);
        }
    }

    /**
     * Setting selectDeviceNumber to 2 makes getPtChannelDetails take its multi-slot branch,
     * querying one channel per visible screen.
     */
    private void ptStartPlayFavouriteGroup(List<Channel> channels, int index, int iScreenNum,
                                           SurfaceView[] surfaceViews) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        selectDeviceNumber = 2;
        getPtChannelDetails();
    }

    /**
     * Returns the favourite groups as BusinessController reports them.
     */
    @Override
    public List<FavouriteGroup> onClickFavouriteBtn() {
        return BusinessController.getInstance().getAllFavoriteGroupEx();
    }

    /**
     * True when the slot holds a play handle, even before its play is confirmed.
     */
    public boolean getPlayState(int index) {
        if (getPlayFd(index) == -1) {
            L.e("playFd == -1 index=" + index);
            return false;
        }
        return true;
    }

    public void updateFavouriteView() {
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    /**
     * Adds the slot's channel to a group unless a channel with the same id is already in it; the
     * view refreshes only when the add returns 0.
     */
    @Override
    public void onClickAddFavoriteGroupChannel(FavouriteGroup favouriteGroup, int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || favouriteGroup == null) {
            L.e("playStatus == null || !playStatus.isPlay()");
            return;
        }
        // Duplicates are detected by channel id alone.
        if (ChannelIsExists(favouriteGroup.getChannels(), playStatus.getChannel())) {
            T.showShort(context,
                    getResources().getString(R.string.device_videoplay_favoritecolection_add_channel_is_existed));
        } else if (BusinessController.getInstance().addFavoriteGroupChannelEx(favouriteGroup.getGroupId(),
                playStatus.getChannel().getStrId(), playStatus.getChannel().getStrCaption()) == 0) {
            updateFavouriteView();
            T.showShort(context,
                    context.getResources().getString(R.string.device_videoplay_favoritecolection_add_channel_successed));
        }
    }

    private boolean ChannelIsExists(List<Channel> groupChannels, Channel channel) {
        for (Channel groupChannel : groupChannels) {
            if (groupChannel.getStrId().equals(channel.getStrId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a group holding only the given slot's channel. A result of 0 refreshes the list; -30
     * shows the "name exists" message; any other result is ignored.
     */
    @Override
    public void onClickSaveGroupName(String name, int index) {
        if (!getPlayState(index)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.device_videoplay_favoritecolection_keepopen),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || TextUtils.isEmpty(name)) {
            L.e("playStatus == null || !playStatus.isPlay() || TextUtils.isEmpty(name)");
            return;
        }
        String jsonStr = getCurrentChannel(playStatus);
        int addGroupRet = BusinessController.getInstance().addFavoriteGroupEx(name, jsonStr);
        if (addGroupRet == 0) {
            updateFavouriteView();
        }
        // -30 is the only error given its own message here.
        if (addGroupRet == -30) {
            T.showShort(context,
                    context.getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
        }
    }

    /**
     * Creates a group from the channels of every slot in playStatusMap, playing or not. An empty
     * name or an empty map shows a message and nothing is saved.
     */
    @Override
    public void onClickSaveGroupViewName(String name) {
        // The JSON is built before the name is checked, but it is only used after both checks
        // pass.
        String jsonStr = getChannelIDArr();
        if (name == null || "".equals(name)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinputname),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (jsonStr == null || "".equals(jsonStr)) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.device_videoplay_favoritecolection_keepopen),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        int ret = BusinessController.getInstance().addFavoriteGroupEx(name, jsonStr);
        if (ret == 0) {
            updateFavouriteView();
        }
        if (ret == -30) {
            T.showShort(context,
                    context.getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
        }
    }

    /**
     * Returns {"channel_ids":[…]} in playStatusMap's iteration order, or null when there are no
     * slots.
     */
    private String getChnnelId() {
        String jsonStr = null;
        try {
            if (playStatusMap == null) {
                return null;
            }
            // Each value's channel is read without a null check, so every entry must carry a
            // channel.
            JSONArray array = new JSONArray();
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus value = playStatusMap.get(key);
                String str = value.getChannel().getStrId();
                array.put(str);
            }
            if (array == null || array.length() == 0) {
                return null;
            }
            JSONObject object = new JSONObject();
            object.put("channel_ids", array);
            jsonStr = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Returns {"channel_captions":[…],"channel_ids":[…]} with both arrays filled in the same
     * order, so position i in one array matches position i in the other; it returns null when
     * there are no slots.
     */
    private String getChannelIDArr() {
        String jsonStr = null;
        try {
            if (playStatusMap == null) {
                return null;
            }
            JSONArray arrayId = new JSONArray();
            JSONArray arrayCaption = new JSONArray();
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus value = playStatusMap.get(key);
                String strId = value.getChannel().getStrId();
                String strCaption = value.getChannel().getStrCaption();
                arrayId.put(strId);
                arrayCaption.put(strCaption);
            }
            if (arrayId == null || arrayId.length() == 0 || arrayCaption == null || arrayCaption.length() == 0) {
                return null;
            }
            // The field names must match what addFavoriteGroupEx expects on the other side.
            JSONObject object = new JSONObject();
            object.put("channel_captions", arrayCaption);
            object.put("channel_ids", arrayId);
            jsonStr = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Same JSON shape as getChannelIDArr, but with one element taken from the given PlayStatus;
     * the map check only guards the empty case.
     */
    private String getCurrentChannel(PlayStatus playStatus) {
        String jsonStr = null;
        try {
            if (playStatusMap == null) {
                return null;
            }
            JSONArray arrayId = new JSONArray();
            JSONArray arrayCaption = new JSONArray();
            String strId = playStatus.getChannel().getStrId();
            String strCaption = playStatus.getChannel().getStrCaption();
            arrayId.put(strId);
            arrayCaption.put(strCaption);
            if (arrayId == null || arrayId.length() == 0 || arrayCaption == null || arrayCaption.length() == 0) {
                return null;
            }
            JSONObject object = new JSONObject();
            object.put("channel_captions", arrayCaption);
            object.put("channel_ids", arrayId);
            jsonStr = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Swipes always go to the PT form, ptLeftRightScreen.
     */
    @Override
    public void onClickLeftRightScreen(int index, int screenNum, int orientation, Host host, SurfaceView[] surface) {
        ptLeftRightScreen(index, screenNum, orientation, host, surface);
    }

    /**
     * Description   实现窗口控件的左右滑动的功能
     *
     * @param index int  第一个窗口的索引
     */
    public void leftRightScreen(int index, int screenNum,
                               int orientation, Host host,
                               SurfaceView[] surface) {
        // Pages through currentHost's channels one screen-set at a time: orientation 0 moves left,
        // 1 moves right. It keeps only the slots inside [index, index + screenNum), picks the next
        // screenNum online, authorised channels, sorts them, tears down every slot and plays the
        // picks from slot index onward. channels.get(i) assumes getIndex() equals the channel's
        // position in the host's list.
        L.i("");
        // 关闭其他的PlayStatus
        for (int i = 0; i < 16; i++) {
            // Slots outside the visible window are dropped from the map without stopping their
            // streams here; the full teardown below stops them.
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            L.i("playStatus.getIndex()=" + playStatus.getIndex() + " index=" + index + " screenNum=" + screenNum);
            // For example, index 4 with screenNum 4 keeps slots 4 to 7 and drops the rest.
            if (playStatus.getIndex() < index || playStatus.getIndex() >= index + screenNum) {
                playStatusMap.remove(i);
            } else {

            }
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        // 取出所有的通道
        List<Channel> channels = currentHost.getChannels();
        // Only channels whose status is 1 count as online for the edge checks below.
        List<Channel> channelOnline = new ArrayList<Channel>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getStatus() == 1) {
                channelOnline.add(channels.get(i));
            }
        }
        // Sorted indexes of the online channels: channelIndex[0] is the first online channel and
        // the last entry is the last one, which the edge toasts use.
        int[] channelIndex = new int[channelOnline.size()];
        for (int i = 0; i < channelIndex.length; i++) {
            channelIndex[i] = channelOnline.get(i).getIndex();
        }
        // With no online channel the array is empty, so the edge checks below need at least one
        // online channel.
        Arrays.sort(channelIndex);
        if (channels == null || channels.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }
        // 连接播放
        if (orientation == 0) {
            // Left swipe: picks the channels before the current first one. For example, with eight
            // online channels, four screens and channels 4 to 7 playing, it collects 3, 2, 1, 0,
            // and sorting turns this into 0 to 3.
            Channel curfirstChannel = null;
            List<Channel> shouldLinkChannels = new ArrayList<Channel>();
            // 找到播放中的通道里通道号最小的在线通道
            int channelNum = host.getiChannelCount();
            // Finds the lowest-numbered online channel among the slots; the scan stops at the
            // first slot from a different host.
            for (int i = 0; i < 16; i++) {
                PlayStatus value = playStatusMap.get(i);
                if (value == null) {
                    continue;
                }
                if (!value.getHost().getStrId().equals(currentHost.getStrId())) {
                    break;
                }
                int channelNumTem = value.getChannel().getiNum();
                if (channelNumTem > channelNum) {
                    continue;
                }
                if (value.getChannel().getStatus() != 1) {
                    continue;
                }
                channelNum = channelNumTem;
                curfirstChannel = value.getChannel();
            }
            if (null != curfirstChannel) {
                // Already showing the first online channel: a toast is shown and nothing changes.
                if (curfirstChannel.getIndex() <= channelIndex[0]) {
                    T.showToast(getActivity(), context.getResources().getString(R.string.device_movetofirst), 1000L);
                    return;
                }
                Channel midChannel;
                // Walks backwards from the channel before the current first, taking online
                // channels with real-play authority until screenNum are collected.
                for (int i = curfirstChannel.getIndex() - 1; i >= 0; i--) {
                    midChannel = channels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    if (midChannel.getStatus() != 1 || midChannel.getRmtRealplayAuth() != 1) {
                        continue;
                    }
                    shouldLinkChannels.add(midChannel);
                }
                // 如果在最左边或者接近最左边，向回指定个数
                if (shouldLinkChannels.size() < screenNum) {
                    // Near the start there are too few channels behind, so the list is topped up
                    // forwards from the current first channel; for example, with 1 to 4 playing it
                    // collects 0, then 1, 2, 3.
                    for (int i = curfirstChannel.getIndex(); i < channels.size(); i++) {
                        midChannel = channels.get(i);
                        if (midChannel == null) {
                            continue;
                        }
                        if (shouldLinkChannels.size() >= screenNum) {
                            break;
                        }
                        if (midChannel.getStatus() != 1 || midChannel.getRmtRealplayAuth() != 1) {
                            continue;
                        }
                        shouldLinkChannels.add(midChannel);
                    }
                }
            } else {
                // With nothing playing, the first screenNum online channels are taken; this branch
                // does not check real-play authority.
                for (int i = 0; i < host.getChannels().size(); i++) {
                    Channel midChannel = channels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    if (midChannel.getStatus() != 1) {
                        continue;
                    }
                    shouldLinkChannels.add(midChannel);
                }
            }
            // SortComparatorUtil restores channel order after the backward walk.
            Comparator comp = new SortComparatorUtil();
            Collections.sort(shouldLinkChannels, comp);
            // 清除所有的窗口的播放视频，包括设置播放失败状态
            for (int i = 0; i < 16; i++) {
                // Every slot is torn down, including the ones kept above, before the new set
                // starts.
                onMoveUpDestroy(i);
            }
            // 连接播放
            for (int i = 0; i < shouldLinkChannels.size(); i++) {
                // surface must have at least as many entries as there are picks, since pick i
                // plays on surface[i] at slot index + i.
                Channel midChannel = shouldLinkChannels.get(i);
                if (midChannel != null) {
                    onClickStartPlay(index + i, host, midChannel, surface[i], 1);
                }
            }

        } else if (orientation == 1) {
            // Right swipe: mirror of the left case, starting from the highest-numbered playing
            // channel and walking forwards, then backwards if short.
            Channel curRightChannel = null;
            List<Channel> shouldLinkChannels = new ArrayList<Channel>();
            Channel midChannel = null;
            // 找到播放中的通道里通道号最大的通道
            int channelNum = 0;
            PlayStatus value;
            // channelNum rises for every slot with a higher number, but curRightChannel only moves
            // to online ones.
            for (int i = 0; i < 16; i++) {
                value = playStatusMap.get(i);
                if (value == null) {
                    continue;
                }
                if (!value.getHost().getStrId().equals(currentHost.getStrId())) {
                    break;
                }
                int channelNumTem = value.getChannel().getiNum();
                if (channelNumTem < channelNum) {
                    continue;
                }
                channelNum = channelNumTem;
                if (value.getChannel().getStatus() != 1) {
                    continue;
                }
                curRightChannel = value.getChannel();
            }
            if (null != curRightChannel) {
                L.i("curRightChannel index=" + curRightChannel.getIndex() + " iNum=" + curRightChannel.getiNum());
                // Already showing the last online channel: a toast is shown and nothing changes.
                if (curRightChannel.getIndex() >= channelIndex[channelOnline.size() - 1]) {
                    T.showToast(getActivity(), context.getResources().getString(R.string.device_movetolast), 1000L);
                    return;
                }
                // Walks forward from the channel after the current last one, taking online,
                // authorised channels until screenNum are collected.
                for (int i = curRightChannel.getIndex() + 1; i < channels.size(); i++) {
                    midChannel = channels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    if (midChannel.getStatus() != 1 || midChannel.getRmtRealplayAuth() != 1) {
                        continue;
                    }
                    shouldLinkChannels.add(midChannel);
                }
                L.i("midChannel index=" + midChannel.getIndex() + " iNum=" + midChannel.getiNum());
                // 如果在最右边或者接近最右边，向前指定个数
                if (shouldLinkChannels.size() < screenNum) {
                    // Near the end there are too few channels ahead, so the list is topped up
                    // backwards starting at the current last channel itself.
                    for (int i = curRightChannel.getIndex(); i >= 0; i--) {
                        midChannel = channels.get(i);
                        if (midChannel == null) {
                            continue;
                        }
                        if (shouldLinkChannels.size() >= screenNum) {
                            break;
                        }
                        if (midChannel.getStatus() != 1 || midChannel.getRmtRealplayAuth() != 1) {
                            continue;
                        }
                        shouldLinkChannels.add(midChannel);
                    }
                }
            } else {
                // With nothing playing, the first screenNum online, authorised channels are taken.
                for (int i = 0; i < host.getChannels().size(); i++) {
                    midChannel = channels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    if (midChannel.getStatus() == 1 && midChannel.getRmtRealplayAuth() == 1) {
                        shouldLinkChannels.add(midChannel);
                    }
                    L.i("else midChannel index=" + midChannel.getIndex() + " iNum=" + midChannel.getiNum());
                }
            }
            // Sorting puts the picks in channel order before they are assigned to slots.
            Comparator comp = new SortComparatorUtil();
            Collections.sort(shouldLinkChannels, comp);
            // 清除所有的窗口的播放视频，包括设置播放失败状态
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i);
            }
            // 连接播放
            for (int i = 0; i < shouldLinkChannels.size(); i++) {
                Channel midChannel1 = shouldLinkChannels.get(i);
                if (midChannel1 != null) {
                    onClickStartPlay(index + i, host, midChannel1, surface[i], 1);
                }
            }
        }
    }


    /**
     * PT form of paging, over ptChannels. It uses each channel's getIndex() as its position in the
     * list and has no online or authority filter. It clears the slots outside the window, works
     * out the next screenNum channels, tears everything down, and then starts detail queries
     * instead of plays; MessageNotify plays each slot when its details arrive.
     */
    public void ptLeftRightScreen(int index, int screenNum, int orientation, Host host, SurfaceView[] surface) {
        if (ptChannels == null || ptChannels.size() < 1) {
            L.e("ptChannels == null && ptChannels.size() < 1");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }

        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }
        if (videoPlayView == null) {
            L.e("videoPlayView == null");
            return;
        }
        // Slots outside [index, index + screenNum) lose their entry, and their view is reset to
        // status 0 with empty labels.
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            if (playStatus.getIndex() < index || playStatus.getIndex() >= index + screenNum) {
                playStatusMap.remove(i);
                videoPlayView.setPlayStatus(i, 0, "");
                videoPlayView.setPlayChannelText(i, "");
                videoPlayView.showFlow(i, "");
            }
        }
        // 连接播放
        if (orientation == 0) {
            // Left swipe over ptChannels: with ten channels, four screens and positions 4 to 7
            // playing, it collects 3, 2, 1, 0.
            Channel curfirstChannel = null;
            List<Channel> shouldLinkChannels = new ArrayList<Channel>();
            // 找到播放中的通道里索引最小的通道
            int channelIndex = ptChannels.size();
            // Finds the lowest list position among the playing slots; it starts at the list size
            // so that any real position is lower.
            for (int i = 0; i < 16; i++) {
                PlayStatus value = playStatusMap.get(i);
                if (value == null) {
                    continue;
                }
                int channelIndexTem = value.getChannel().getIndex();
                if (channelIndexTem > channelIndex) {
                    continue;
                }
                channelIndex = channelIndexTem;
                curfirstChannel = value.getChannel();
            }
            if (null != curfirstChannel) {
                // Position 0 is the first entry, so the left swipe stops there with a toast.
                if (curfirstChannel.getIndex() <= 0) {
                    T.showToast(getActivity(), context.getResources().getString(R.string.device_movetofirst), 1000L);
                    return;
                }
                // Walks backwards from the position before the first playing channel until
                // screenNum channels are collected.
                for (int i = curfirstChannel.getIndex() - 1; i >= 0; i--) {
                    Channel midChannel = ptChannels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    shouldLinkChannels.add(midChannel);
                }

                // 如果在最左边或者接近最左边，向回指定个数
                if (shouldLinkChannels.size() < screenNum) {
                    // Too few channels before the first: the list is topped up forwards from the
                    // current first position.
                    for (int i = curfirstChannel.getIndex(); i < ptChannels.size(); i++) {
                        Channel midChannel = ptChannels.get(i);
                        if (midChannel == null) {
                            continue;
                        }
                        if (shouldLinkChannels.size() >= screenNum) {
                            break;
                        }
                        shouldLinkChannels.add(midChannel);
                    }
                }
            } else {
                // With no slot playing, the first screenNum channels of the list are taken.
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel midChannel = ptChannels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    shouldLinkChannels.add(midChannel);
                }
            }

            // 清空现有的屏幕的播放
            for (int i = 0; i < 16; i++) {
                // All slots are torn down before the queries, so each reply starts from an empty
                // slot.
                onMoveUpDestroy(i);
            }
            // List倒过来
            Collections.reverse(shouldLinkChannels);
            // The backward walk collected channels in descending order; the reverse before this
            // step gives ascending order, so 3, 2, 1, 0 becomes 0 to 3 across the slots.
            user = PT_LoginUtils.getUserInfo(getActivity());
            if (user != null && shouldLinkChannels != null && shouldLinkChannels.size() >= 1) {
                //停止获取设备详细
                for (int tmptmmpIndex : queryDetailsFds.keySet()) {
                    // Pending detail queries are stopped and forgotten so that their replies
                    // cannot overwrite the new picks.
                    PtChannelDetail queryDetail = queryDetailsFds.get(tmptmmpIndex);
                    if (queryDetail.queryDetailFd != -1) {
                        BusinessController.getInstance().stopTask(queryDetail.queryDetailFd);
                    }
                }
                queryDetailsFds.clear();
                // At most one query per visible screen; a pick whose query fails to start leaves
                // its slot empty.
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    if (shouldLinkChannels.size() <= i) {
                        continue;
                    }
                    Channel channel = shouldLinkChannels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    // The reply comes through MessageNotify, which matches the task handle to
                    // screenIndex.
                    int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
                    if (fd != -1 && BusinessController.getInstance().startTask(fd) == 0) {
                        // Queries go to slot index + i and show status 6 with the searching
                        // message until the reply arrives.
                        int tmpIndex = i + index;
                        PtChannelDetail queryDetail = new PtChannelDetail();
                        queryDetail.channel = channel;
                        queryDetail.queryDetailFd = fd;
                        queryDetail.screenIndex = tmpIndex;
                        queryDetailsFds.put(tmpIndex, queryDetail);
                        videoPlayView.setPlayStatus(tmpIndex, 6,
                                getResources().getString(R.string.device_videoplay_pt_search));
                    }
                }
            }
        } else if (orientation == 1) {
            // Right swipe over ptChannels: mirror of the left case, starting from the highest
            // playing position.
            Channel curRightChannel = null;
            List<Channel> shouldLinkChannels = new ArrayList<Channel>();
            // 找到播放中的通道里索引最大的通道
            int channelIndex = 0;
            // Finds the highest list position among the playing slots.
            for (int i = 0; i < 16; i++) {
                PlayStatus value = playStatusMap.get(i);
                if (value == null) {
                    continue;
                }
                int channelIndexTem = value.getChannel().getIndex();
                if (channelIndexTem < channelIndex) {
                    continue;
                }
                channelIndex = channelIndexTem;
                curRightChannel = value.getChannel();

            }
            if (null != curRightChannel) {
                // The last list position is size − 1; reaching it shows a toast and stops.
                if (curRightChannel.getIndex() >= ptChannels.size() - 1) {
                    T.showToast(getActivity(), context.getResources().getString(R.string.device_movetolast), 1000L);
                    return;
                }
                // Walks forward from the position after the last playing one until screenNum
                // channels are collected.
                for (int i = curRightChannel.getIndex() + 1; i < ptChannels.size(); i++) {
                    Channel midChannel = ptChannels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    shouldLinkChannels.add(midChannel);
                }
                // 如果在最右边或者接近最右边，向前指定个数
                if (shouldLinkChannels.size() < screenNum) {
                    // Too few channels ahead: the list is topped up backwards starting at the
                    // current last position itself.
                    for (int i = curRightChannel.getIndex(); i >= 0; i--) {
                        Channel midChannel = ptChannels.get(i);
                        if (midChannel == null) {
                            continue;
                        }
                        if (shouldLinkChannels.size() >= screenNum) {
                            break;
                        }
                        shouldLinkChannels.add(midChannel);
                    }
                }
            } else {
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel midChannel = ptChannels.get(i);
                    if (midChannel == null) {
                        continue;
                    }
                    if (shouldLinkChannels.size() >= screenNum) {
                        break;
                    }
                    shouldLinkChannels.add(midChannel);
                }
            }

            // 清空现有的屏幕的播放
            for (int i = 0; i < 16; i++) {
                onMoveUpDestroy(i);
            }
            // Same query loop as the left case, without reversing, since the forward walk already
            // runs in ascending order.
            user = PT_LoginUtils.getUserInfo(getActivity());
            if (user != null && shouldLinkChannels != null && shouldLinkChannels.size() >= 1) {
                //停止获取设备详细
                for (int tmptmmpIndex : queryDetailsFds.keySet()) {
                    PtChannelDetail queryDetail = queryDetailsFds.get(tmptmmpIndex);
                    if (queryDetail.queryDetailFd != -1) {
                        BusinessController.getInstance().stopTask(queryDetail.queryDetailFd);
                    }
                }
                queryDetailsFds.clear();
                // One query per visible screen, placed on slot index + i.
                for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
                    if (shouldLinkChannels.size() <= i) {
                        continue;
                    }
                    Channel channel = shouldLinkChannels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), channel.getStrId(), messageCallBack);
                    if (fd != -1 && BusinessController.getInstance().startTask(fd) == 0) {
                        int tmpIndex = i + index;
                        PtChannelDetail queryDetail = new PtChannelDetail();
                        queryDetail.channel = channel;
                        queryDetail.queryDetailFd = fd;
                        queryDetail.screenIndex = tmpIndex;
                        queryDetailsFds.put(tmpIndex, queryDetail);
                        videoPlayView.setPlayStatus(tmpIndex, 6,
                                getResources().getString(R.string.device_videoplay_pt_search));
                    }
                }
            }

        }

    }

    /***
     * Description     用于保存视频参数
     *
     * @param index
     * @param param
     */
    public void onClickSaveVideoParamSetting(int index, VideoParam param) {
        // Sends the slot's edited video parameters as configuration code 29 through an async task
        // whose reply reaches MessageNotify. Only one save runs at a time.
        if (isParamSetting) {
            return;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        if (param == null) {
            L.e("param == null");
            return;
        }
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }

        // isParamSetting is set here and cleared only when MessageNotify receives the reply for
        // videoParamSettingFd; while it is set, further saves return at the first line.
        isParamSetting = true;
        // The logon handle comes from fdMaps, the same one startPlay used for this channel.
        int logonFd = fdMaps.containsKey(playStatus.getChannel()) ? fdMaps.get(playStatus.getChannel()) : -1;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel =  null");
            return;
        }
        // A previous save task is stopped before it is replaced, so at most one reply is expected.
        if (videoParamSettingFd != -1) {
            BusinessController.getInstance().stopTask(videoParamSettingFd);
            videoParamSettingFd = -1;
        }
        // The SDK channel is iNum + 1; -1 means the task could not be created.
        videoParamSettingFd = BusinessController.getInstance().sdkSetconfigEx(logonFd, channel.getiNum() + 1,
                29, param, messageCallBack);
        if (videoParamSettingFd == -1) {
            L.e("videoParamSettingFd == -1");
            return;
        } else {
            if (BusinessController.getInstance().startTask(videoParamSettingFd) != 0) {
                L.e("!startTask");
                return;
            }
        }

    }

    /**
     * Description    进入全屏
     */
    public void onClickFullScreen() {
        // From portrait this requests landscape; already in landscape it hides the right-hand
        // panel. Either way, rotation returns to the sensor 2 s later.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            videoPlayView.hideHorRightView();
        }
        // Without this step the requested orientation would stay locked.
        changeOrientationSet();
    }

    public void setIsOpenVideoParam(boolean flag) {
        isOpenVideoParam = flag;
    }

    public void onClickMenuIcon() {
        if (frameDelegate != null) {
            frameDelegate.onClickTitleLeftIcon();
        }

    }

    /**
     * Forces portrait, and then hands rotation back to the sensor after 2 s.
     */
    @Override
    public void onClickExitFullScreen() {
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        changeOrientationSet();

    }

    /**
     * One-shot timer used by changeOrientationSet; cancelTimer and onDestroyView cancel it.
     */
    private Timer changeOrientationTimer;


    // 延迟2秒后恢复为根据传感器旋转屏幕
    public void changeOrientationSet() {
        // Any earlier pending restore is cancelled, so only the most recent request takes effect 2
        // s later.
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, 2000 ms after scheduling.
                MfrmVideoPlayController.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2000);
    }

    /**
     * Description    切换横屏竖屏状态
     *
     * @param fullscreen boolean
     */
    private void toggleFullscreen(boolean fullscreen) {
        // Sets or clears FLAG_FULLSCREEN on the window attributes; toLand hides the status bar and
        // toPort shows it.
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        if (fullscreen) {
            //隐藏状态栏
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            //显示状态栏
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getActivity().getWindow().setAttributes(attrs);

    }


    /**
     * Description    自定义码流设置完成，设置视频质量
     */
    public void onCustomStreamFinish(int index, int resoRatioWVIndex, int frameRateWVIndex, int codeRateWVIndex) {
        // Applies a custom stream choice to the slot's channel; it is allowed only when the host's
        // user name is "admin". Each wheel index picks an entry from its table. For example,
        // stream type 1 with indexes (1, 2, 3) sends resolution 3, frame rate 20 and bit rate 512,
        // and the frame rate is passed twice.
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = playStatus.getHost();
        // A slot entry with a host is required here; an empty slot throws before this check.
        if (!host.getUsername().equals("admin")) {
            T.showShort(context, R.string.device_not_support);
            return;
        }
        // The logon handle comes from LogonController by host id, not from fdMaps.
        int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        Channel channel = playStatus.getChannel();
        // The resolution table is narrowed by stream type: type 1 offers the first three values
        // and type 0 the last four. Any other type keeps the previous table.
        if (playStatus.getStreamType() == 1) {
            videoResoRatios = new int[]{2, 3, 4};

        } else if (playStatus.getStreamType() == 0) {
            videoResoRatios = new int[]{4, 9, 10, 12};
        }

        // A -1 result is only logged; no message is shown.
        if (BusinessController.getInstance().setVideoQualityEx(logonFd, channel.getiNum() + 1,
                playStatus.getStreamType(), 0, videoResoRatios[resoRatioWVIndex],
                videoFrameRates[frameRateWVIndex], videoCodeRates[codeRateWVIndex],
                videoFrameRates[frameRateWVIndex])
                == -1) {
            L.d("setVideoQuality ERROR");
        }

    }

    /**
     * Description    实现拖动交换两个屏幕的播放状态
     *
     * @param srcIndex
     * @param dstIndex
     */
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        // Swaps the entries of two slots after a drag, updating each PlayStatus index to its new
        // slot; the streams themselves are not restarted. Indexes 0 to 16 are accepted, and an
        // empty side simply moves the other entry.
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0
                || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM || "
                    + "dstIndex < 0 || dstIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        L.i("srcIndex=" + srcIndex + " dstIndex=" + dstIndex);
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
        // Both entries are removed before either is put back, so swapping a slot with itself
        // leaves it unchanged.
        if (srcPlayStatus != null) {
            playStatusMap.remove(srcIndex);
        }
        if (dstPlayStatus != null) {
            playStatusMap.remove(dstIndex);
        }
        if (srcPlayStatus != null) {
            srcPlayStatus.setIndex(dstIndex);
            playStatusMap.put(dstIndex, srcPlayStatus);
        }
        if (dstPlayStatus != null) {
            dstPlayStatus.setIndex(srcIndex);
            playStatusMap.put(srcIndex, dstPlayStatus);
        }
    }

    /**
     * Description   点击设备时调用的函数
     *
     * @param host        Host
     * @param isLongPress boolean
     */
    public void onClickHostItem(Host host, boolean isLongPress) {
        // Selecting a host marks its channels that are already playing, makes it currentHost and
        // then either plays at once (IP cameras) or starts the channel-status poll.
        if (host == null) {
            L.e("host == null");
            return;
        }
        // A channel counts as playing when its id matches a slot that holds a play handle.
        for (Integer num : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(num);
            for (int i = 0; i < host.getChannels().size(); i++) {
                Channel channel = (Channel) host.getChannels().get(i);
                if (channel != null && channel.getStrId().equals(playStatus.getChannel().getStrId()) && playStatus.getPlayFd() != -1) {
                    videoPlayView.setChannelViewState(playStatus.getHost(), channel.getiNum(), true);
                }
            }

        }

        currentHost = host;
        // An IP camera plays its first channel on the focused slot and stops any running status
        // poll.
        if (currentHost.getiDevTypeId() == com.mobile.widget.easy7.common.macro.Enum.DevType.IpCamera.getValue()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // 如果设备是 IPC 上来就直接播放第一个通道
            List<Channel> channels = currentHost.getChannels();
            // A camera with no channels does nothing more.
            if (channels == null || channels.size() < 1) {
                return;
            }
            onClickStartPlay(videoPlayView.getCurScreenIndex(), currentHost, currentHost.getChannels().get(0),
                    videoPlayView.getCurSurfaceView(), 1);
            return;
        }
        // The old poll is cancelled before the new timer is created, so only one poll runs.
        if (timer != null) {
            timer.cancel();
            timer = null;
            timer = new Timer();
        } else {
            timer = new Timer();
        }
        // Reads channel states with configuration code 30 on the Timer thread and posts them to
        // MyHandler only when the call returns 0.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                if (logonFd == -1) {
                    L.e("logonFd == -1");
                    return;
                }
                ChannelStatus channelStatus = new ChannelStatus();

                // A host that is not logged on (handle -1) skips this tick but keeps the timer
                // running.
                int ret = BusinessController.getInstance().sdkGetConfig(logonFd, 0, 30, channelStatus);
                if (ret == 0) {
                    Message msg = new Message();
                    msg.what = HANDLE_GET_CHANNEL_STATUS;
                    msg.obj = channelStatus;
                    handler.sendMessage(msg);
                }
            }
        };
        // First query at once, then every 20 s.
        timer.schedule(timerTask, START_GET_CHANNEL_STATUS_TIMES, GET_CHANNEL_STATUS_TIMES);
    }

    /**
     * Copies the polled state array into currentHost's channels by position and refreshes the
     * view. getChnState() must have at least as many entries as the channel list.
     */
    public void setChannelStatus(ChannelStatus channelStatus) {
        if (channelStatus == null) {
            L.e("channelStatus == null");
            return;
        }
        // Channel i receives getChnState()[i]; for example, three channels read entries 0 to 2.
        for (int i = 0; i < currentHost.getChannels().size(); i++) {
            Channel channel = (Channel) currentHost.getChannels().get(i);
            channel.setStatus(channelStatus.getChnState()[i]);
        }
        videoPlayView.updateChannelStatus(currentHost.getChannels());
    }

    /**
     * Cancels only the pending orientation restore.
     */
    public void cancelTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    /**
     * The marker is set to 4 before the activity starts, so that onPauseEx keeps the streams
     * running while the list is open.
     */
    public void onClickPTDeviceList() {
        Intent intent = new Intent();
        FROM_WHERE_SWITCH = 4;
        intent.setClass(context, PT_MfrmDeviceListController.class);
        intent.putExtra("FROM", "FROM_VIDEOPLAY");
        startActivity(intent);

    }

    /**
     * With one screen, only the selected slot is torn down; with several, every slot that has an
     * entry is.
     */
    @Override
    public void OnClickDisconnection() {
        // Read before the loop so that the teardown does not change the bound.
        int presentScreenNum = videoPlayView.getScreenCount();
        if (videoPlayView.getScreenCount() == 1) {
            onMoveUpDestroy(videoPlayView.getCurSelectScreenNum());
        } else {
            for (int i = 0; i < presentScreenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                onMoveUpDestroy(playStatus.getIndex());
            }
        }
        // After the slots are cleared, the delete-channel panel is closed.
        videoPlayView.closeDeleteChennalRL();
    }

    /**
     * Description    设置PT设备列表中点击设备列表后获取到的设备，由该声明变量存储
     *
     * @param from
     * @param list
     */
    public void setPtDeviceList(int from, List<PT_Device> list) {
        // The marker is stored before anything else, so even an empty pick reaches onResumeEx,
        // where a count of 0 ends the device-list case.
        this.FROM_WHERE_SWITCH = from;
        if (ptChannels == null) {
            ptChannels = new ArrayList<Channel>();
        }
        // A null or empty list sets the count to 0 and leaves ptChannels as it was.
        if (list == null || list.size() <= 0) {
            selectDeviceNumber = 0;
            L.e("list == null");
            return;
        }
        // The count decides, in getPtChannelDetails and onResumeEx, whether one slot or all slots
        // are refilled.
        selectDeviceNumber = list.size();
        // With one device selected, it replaces the channel on the focused screen at the same
        // position in ptChannels, or it is appended when that screen is empty or its channel is not
        // in ptChannels. The position is kept in selectDeviceIndex for getPtChannelDetails.
        if (selectDeviceNumber == 1) {
            // 判断当前播放列表是否已添加，被选择设备
            if (playStatusMap.get(videoPlayView.getCurScreenIndex()) != null) {
                // For example, with ptChannels [A, B, C] and the focused slot playing B at index
                // 1, B is replaced at position 1 and selectDeviceIndex becomes 1.
                for (int i = 0; i < ptChannels.size(); i++) {
                    Channel ptChannel = ptChannels.get(i);
                    Channel curScreenChannel = playStatusMap.get(videoPlayView.getCurScreenIndex()).getChannel();
                    if (ptChannel.getStrId().equals(curScreenChannel.getStrId()) && ptChannel.getIndex() == curScreenChannel.getIndex()) {
                        // 移除
                        ptChannels.remove(i);
                        PT_Device item = list.get(0);
                        Channel channel = new Channel();
                        channel.setStrCaption(item.getCaption());
                        channel.setStrId(item.getObjId());
                        channel.setIndex(i);
                        selectDeviceIndex = i;
                        ptChannels.add(selectDeviceIndex, channel);
                        return;
                    }
                }
            }
            // 当前播放列表没有，直接添加到最后一个
            PT_Device item = list.get(0);
            // Appending uses the current size as both the index and the position, so index and
            // position stay equal.
            Channel channel = new Channel();
            channel.setStrCaption(item.getCaption());
            channel.setStrId(item.getObjId());
            channel.setIndex(ptChannels.size());
            selectDeviceIndex = ptChannels.size();
            ptChannels.add(selectDeviceIndex, channel);
        } else {
            // Several devices replace the whole list with formatDevices' result.
            ptChannels.clear();
            ptChannels = PT_LogonFormatUtils.formatDevices(list);
        }
    }

    /**
     * Description     ptz权限
     *
     * @return boolean
     */
    public boolean getPTZAuth(int index) {
        // True only for indexes 0 to 16 whose slot has an entry and whose channel has authority
        // code 5.
        boolean result = false;
        if (playStatusMap == null || index < 0 || index > 16) {
            return result;
        }
        PlayStatus value = playStatusMap.get(index);
        if (value == null) {
            return result;
        }
        // The authority check uses the channel stored in the slot, which MessageNotify fills from
        // the device details.
        if (PT_AuthUtils.isHaveAuthority(value.getChannel(), 5)) {
            result = true;
        }
        return result;
    }

    /**
     * Description 说话实现函数
     *
     * @param index int
     */
    public void startTalkSDK(int index, int type) {
        // Opens talk on a playing slot. On success it switches audio to communication mode and
        // marks the slot as talking, then opens sound for IP cameras and for type 2 and closes it
        // otherwise. On failure it restores normal audio and the saved sound state.
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return;
        }
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }

        // The logon handle stored for this channel is the one the talk session uses.
        int logonFd = fdMaps.containsKey(playStatus.getChannel()) ? fdMaps.get(playStatus.getChannel()) : -1;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }
        // channelNum is passed as -1.
        int channelNum = -1;
        talkFd = sdkStartTalk(logonFd, channelNum);
        soundState = isOpenSound;
        // Only a handle above 0 counts as success, so 0 takes the failure branch.
        if (talkFd > 0) {
            L.e("talkFd > 0");
            // 1、修改声音模式 进入对话模式
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Communication mode and the speakerphone stay on until onClickTalk(false) or
            // startTalkFailed restore normal mode.
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            // 2、设置对讲控件
            setTalkViewState(true);
            playStatus.setTalk(true);

            // 3、IPC或前端对讲时打开声音，其余情况关闭声音
            if (host.getiDevTypeId() == com.mobile.widget.easy7.common.macro.Enum.DevType.IpCamera.getValue() || type == 2) {
                //前端通话
                soundState = isOpenSound;//保存打开状态
                // soundState keeps the sound state from before talk; isOpenSound then records that
                // sound is open.
                onClickSound(true, index);
                isOpenSound = true;
            } else {
                //内部通话
                onClickSound(false, index);
                // Any other type closes the slot's sound during talk.
                isOpenSound = false;
            }

        } else {
            // 修改声音模式 恢复原有的状态
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The failure branch puts back the sound state saved before the attempt.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            onClickSound(soundState, index);
            isOpenSound = soundState;
            setTalkViewState(false);
            playStatus.setTalk(false);
        }

    }

    /**
     * Description   说话类型点击回调
     */
    public void onClickTalkType(int index, int type) {
        // Checks the channel permission for the chosen talk type before starting: type 2 needs
        // front-talk permission and type 1 needs talk permission; any other type is not checked.
        // The slot must have an entry.
        Channel channel = playStatusMap.get(index).getChannel();
        // A permission value other than 1 shows the "not supported" message and stops.
        if (type == 2) {
            if (channel.getRmtFrontTalkAuth() != 1) {
                T.showShort(getActivity(), R.string.device_not_support);
                return;
            }
        } else if (type == 1) {
            if (channel.getRmtTalkAuth() != 1) {
                T.showShort(getActivity(), R.string.device_not_support);
                return;
            }
        }

        // The type is passed through so that startTalkSDK can choose between opening and closing
        // sound.
        startTalkSDK(index, type);


    }

    /**
     * Callbacks to the hosting frame: remote playback for a channel (null when none) and the
     * title-bar left icon.
     */
    public interface VideoPlayFrameDelegate {
        public void onClickRemotePlay(int from, Channel channel);

        public void onClickTitleLeftIcon();
    }


    /**
     * Forwards the flag to the view.
     */
    public void setUpdateFlag(boolean flag) {
        videoPlayView.setUpdateFlag(flag);

    }

    /**
     * Uses ptVideoPlayView, which is the same object as videoPlayView.
     */
    public void changeRedPointState(boolean state) {
        ptVideoPlayView.changeRedPointState(state);
    }

    /**
     * Dispatches an async reply by its task handle (iposition). It matches the parameter save
     * first, then the parameter query, then the pending device-detail queries, and finally the
     * host authority queries. Empty content is ignored, and a JSON error ends the call after
     * printing.
     */
    @Override
    public void MessageNotify(int iposition, String content, int iLen, int iHintId) {
        if (content != null && !"".equals(content)) {
            try {
                // A save reply clears isParamSetting whatever the result, so the next save can
                // start.
                if (videoParamSettingFd == iposition) {
                    isParamSetting = false;
                    JSONObject jsonObject = new JSONObject(content);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        T.showToast(getActivity(), getString(R.string.device_vodeoplay_videoparamset_success), 500L);
                    } else {
                        T.showToast(getActivity(), getString(R.string.device_vodeoplay_videoparamset_fail), 500L);
                        L.e("videoParamSetting ret !=0");
                    }
                } else if (videoParamGettingfd == iposition) {
                    // A query reply clears the in-flight flag and the progress bar before the
                    // content is read.
                    getVideoParamFlag = false;
                    videoPlayView.setVideoParamCircleProgressBarViews(false);
                    if (content == null || "".equals(content)) {
                        L.e("MessageNotify buf == null");
                        return;
                    }
                    // "ret" 0 means the query succeeded; the values sit under "content".
                    JSONObject jsonObject = new JSONObject(content);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        VideoParam videoParam = new VideoParam();
                        JSONObject contentObject = jsonObject.getJSONObject("content");
                        // 判定如果接收到的值都为0，就容错掉
                        if (contentObject == null
                                || (contentObject.getInt("brightness") == 0 && contentObject.getInt("chroma") == 0
                                && contentObject.getInt("contrast") == 0 && contentObject.getInt("saturability") == 0)) {
                            return;
                        }
                        // The four values are copied into a VideoParam and shown in the parameter
                        // panel.
                        videoParam.setiVideoBrightness(contentObject.getInt("brightness"));
                        videoParam.setiVideoChroma(contentObject.getInt("chroma"));
                        videoParam.setiVideoConrtas(contentObject.getInt("contrast"));
                        videoParam.setiVideoSaturability(contentObject.getInt("saturability"));
                        videoPlayView.setVideoParam(videoParam);
                    } else {
                        T.showShort(context, getResources().getString(R.string.device_vodeoplay_videoparamget_fail));
                        getVideoParamFlag = false;
                    }
                } else {
                    // A detail reply for a slot: the channel rebuilt from the details replaces the
                    // old one in ptChannels at the same position, a host query is started, and the
                    // slot is torn down, logged on again and played. Only the first matching query
                    // is handled.
                    for (int queryDetailFdIndex : queryDetailsFds.keySet()) {
                        PtChannelDetail queryDetail = queryDetailsFds.get(queryDetailFdIndex);
                        if (queryDetail.queryDetailFd != iposition) {

                        } else {
                            if (content == null || content.equals("")) {
                                L.e("buf == null || buf.equals('')");
                                return;
                            }

                            // A reply without "ret", or with a non-zero "ret", is ignored and the
                            // slot keeps showing the searching status.
                            JSONObject jsonObject = new JSONObject(content);
                            if (!jsonObject.has("ret")) {
                                return;
                            }
                            if (jsonObject.getInt("ret") != 0) {
                                return;
                            }
                            // The details are turned into a Channel whose host carries the device
                            // information.
                            PT_DeviceDetails details = PT_DeviceDetailsFormatUtils
                                    .formatDetailsFromJson(jsonObject.getJSONObject("content"));
                            Channel channel = PT_LogonFormatUtils.formatDetailToChannel(getActivity(), details);
                            if (channel == null) {
                                L.e("ptChannel==null");
                                continue;
                            }
                            // The rebuilt channel takes the queried channel's position, so
                            // ptChannels.set writes it back to the same place.
                            channel.setIndex(queryDetail.channel.getIndex());
                            ptChannels.set(channel.getIndex(), channel);
                            Host host = channel.getHost();
                            if (host == null) {
                                L.e("host == null");
                                continue;
                            }

                            // The host query runs alongside the play; its reply fills in the
                            // host's authority.
                            getHostDetails(host, queryDetailFdIndex);

                            // Teardown logs off whatever was on the slot before the new logon
                            // below.
                            onMoveUpDestroy(queryDetailFdIndex);
                            // The handle is stored even when it is -1; startPlay then marks the
                            // slot offline.
                            int logonFd = PT_LogonController.getInstance().logonDeviceForVideo(
                                    getActivity().getApplication(), channel);
                            fdMaps.put(channel, logonFd);
                            // The layout is re-applied to the current orientation, and rotation is
                            // handed back to the sensor.
                            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                                toPort();
                            } else {
                                toLand();
                            }
                            this.getActivity().setRequestedOrientation(
                                    ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            onClickStartPlay(queryDetailFdIndex, host, channel,
                                    videoPlayView.getShowScreenSurfaceView(queryDetailFdIndex), 1);
                            // Returning here skips the host-query loop, because a task handle
                            // belongs to only one of the two maps.
                            return;
                        }
                    }

                    // Host query replies copy the authority from the details onto the stored Host;
                    // other fields are left alone.
                    for (int queryDetailFdIndex : queryHostDetailsFds.keySet()) {
                        PtHostDetail queryHostDetail = queryHostDetailsFds.get(queryDetailFdIndex);
                        if (queryHostDetail.queryHostDetailFd != iposition) {

                        } else {
                            if (content == null || content.equals("")) {
                                L.e("buf == null || buf.equals('')");
                                return;
                            }

                            // A reply without "ret", or with a non-zero "ret", leaves the host
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(content);
                            if (!jsonObject.has("ret")) {

                            } else if (jsonObject.getInt("ret") == 0) {
                                PT_DeviceDetails details = PT_DeviceDetailsFormatUtils
                                        .formatDetailsFromJson(jsonObject.getJSONObject("content"));
                                // The Host object is the one attached to the played channel, so
                                // later authority checks see the new value.
                                queryHostDetail.host.setAuthority(details.getAuthority());

                            }
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        } else {
            L.e("MessageNotify buf == null");
        }
    }

    /**
     * Handles SDK notifications. requestid is the play handle for play events, which getPlayStatus
     * maps back to a slot; each slot update is skipped when no slot holds that handle.
     */
    @Override
    public void MainNotifyFun(int requestid, int msgtype, String content,
                              int length, Object udata) {
        PlayStatus palyStatus;
        switch (msgtype) {
            // A play failure marks the slot as not playing and shows status 3 but keeps its
            // handle, so the reset paths, which look for -1, do not restart it.
            case 14: // 播放失败
                palyStatus = getPlayStatus(requestid);
                if (palyStatus != null) {
                    palyStatus.setPlay(false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3,
                            getResources().getString(R.string.device_videoplay_play_video_failed));
                }
                break;
            // Once talk has started, talk control is sent on talkFd with arguments (1, 1).
            case 17: {// 说话开始开启成功
                BusinessController.getInstance().sdkTalkControl(talkFd, 1, 1);
            }
            break;
            case 18:// 说话请求失败
                T.showShort(context, getResources().getString(R.string.device_videoplay_talk_failed));
                startTalkFailed();
                break;
            case 21:// 视频无信号
                palyStatus = getPlayStatus(requestid);
                if (palyStatus != null) {
                    palyStatus.setPlay(false);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 3,
                            getResources().getString(R.string.device_videoplay_no_video_signal));
                }
                break;
            case 22:// 连接数已满
                T.showShort(context, getResources().getString(R.string.device_remoteplay_connect_full));
                break;
            // Play success marks the slot as playing, restarts the traffic timer and opens sound
            // on the focused slot; other slots only get their sound flag set, so they sound when
            // focused later.
            case 40:// 播放成功
                palyStatus = getPlayStatus(requestid);
                if (palyStatus != null) {
                    palyStatus.setPlay(true);
                    videoPlayView.setPlayStatus(palyStatus.getIndex(), 2, "");
                    setFlowValue();
                    // Opening sound on the focused slot closes it everywhere else, through
                    // onClickSound.
                    if (palyStatus.getIndex() == videoPlayView.getCurScreenIndex()) {
                        onClickSound(true, videoPlayView.getCurScreenIndex());
                    } else {
                        palyStatus.setOpenSound(true);
                    }
                }
                break;
            // The warning is shown only once, until a stop command clears the flag in
            // onMoveEventPTZ.
            case 44: {// ptz 权限
                if (!isHaveHigherLevelUser) {
                    T.showShort(context, getResources().getString(R.string.device_videoplay_ptz_lower));
                    isHaveHigherLevelUser = true;
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Cancels any running traffic timer and starts a new one that posts HANDLE_GET_FLOW at once
     * and then every TIMER (2000) ms.
     */
    private void setFlowValue() {
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
            timerFlow = new Timer();
        } else {
            timerFlow = new Timer();
        }
        // The task only posts a message; the byte counts are read on the handler thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = HANDLE_GET_FLOW;
                handler.sendMessage(msg);
            }
        };
        // Delay 0, period 2000 ms.
        timerFlow.schedule(timerTask, 0, TIMER);
    }

    /**
     * Created in onCreateViewFunc without a Looper argument, so it runs on the thread that built
     * the view; every branch here touches the view and therefore must run on that thread.
     */
    private class MyHandler extends Handler {

        /**
         * Each message code selects one branch; unknown codes fall through and do nothing.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLE_GET_CHANNEL_STATUS) {
                L.i("msg.what == HANDLE_GET_CHANNEL_STATUS");
                ChannelStatus channelStatus = (ChannelStatus) msg.obj;
                setChannelStatus(channelStatus);
            } else if (msg.what == HANDLE_GET_FLOW) {
                // For each slot that holds a play handle, the received bytes per second are shown
                // in KB/s using integer division; for example, 1536 bytes shows "1k/s" and 900
                // shows "0k/s". A reading of -1 leaves the label unchanged.
                Iterator iterator = playStatusMap.keySet().iterator();
                while (iterator.hasNext()) {
                    int key = (Integer) iterator.next();
                    PlayStatus value = playStatusMap.get(key);
                    if (value == null) {
                        continue;
                    }
                    int playfd = value.getPlayFd();
                    if (playfd == -1) {
                        continue;
                    }
                    // The rate is read straight from the JNI layer using the slot's play handle.
                    int bytes = BusinessJNIAPI.GetInstance().buss_sdk_realplay_get_rx_bytes_per_sec(playfd);
                    if (bytes == -1) {
                        continue;
                    }
                    // The label goes to the slot named in the PlayStatus, which matches its map
                    // key.
                    videoPlayView.showFlow(value.getIndex(), bytes / 1024 + "k/s");
                }
            } else if (msg.what == HANDLE_INIT_DEFAULT_HOST_CHANNEL) {
                // Uses the hosts field filled by the timer tick that posted this message.
                if (hosts == null || hosts.size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_HOST_CHANNEL hosts == null || hosts.size() <= 0");
                } else {
                    L.i("videoPlayView.initDefaultHostChannel hostName=" + hosts.get(0).getStrCaption());
                    videoPlayView.initDefaultHostChannel(hosts.get(0));
                }

            } else if (msg.what == HANDLE_OPEN_SOUND) {
                onClickSound(true, msg.arg1);
            } else if (msg.what == HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL) {
                //主要用于添加设备刚播放设备时关闭 圆圈
                videoPlayView.circleProgressBarView.hideProgressBar();
                // The progress bar is hidden before this check, so a preview that gave up
                // (priviewHost null) still clears it.
                if (priviewHost == null) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost == null");
                    return;
                }
                if (priviewHost.getChannels().size() <= 0) {
                    L.e("HANDLE_INIT_DEFAULT_PRIVIEW_HOST_CHANNEL priviewHost.getChannels().size() <= 0");
                    return;
                }
                Channel channel = priviewHost.getChannels().get(0);
                // The preview host's first channel is logged on and stored, then played on slot 0.
                fdMaps.put(channel, PT_LogonController.getInstance().logonDeviceForVideo(getActivity().getApplication(), channel));
                videoPlayView.initDefaultHostChannel(priviewHost);
                onClickStartPlay(0, priviewHost, channel, videoPlayView.getShowScreenSurfaceView(0), 1);
            } else if (msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL) {
                L.i("msg.what == HANDLE_REST_CONNECT_HOST_CHANNEL");
                // Runs the reconnect here because resetStartPlayAllVideo touches the view.
                resetStartPlayAllVideo();
            } else if (msg.what == HANDLE_REST_CONNECT_PT_CHANNEL) {
                resetPtStartPlayAllVideo();
            } else if (msg.what == HANDLE_CLEAR_HOST_CHANNEL) {
                L.i("msg.what == HANDLE_CLEAR_HOST_CHANNEL");
                videoPlayView.clearHostInfo();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * Switches a slot between hardware decoding (0) and software decoding (1). If the type is
     * unchanged nothing happens. Otherwise the stream is stopped and restarted on the same logon
     * with the same stream type, and the new type is stored after the start.
     */
    @Override
    public void onClickHardwareDecode(int index, SurfaceView surfaceView, boolean isHardwareDecode) {
        // true maps to decoder 0 and false to decoder 1.
        int decode_type;
        if (isHardwareDecode) {
            decode_type = 0;
        } else {
            decode_type = 1;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }
        if (host == null || channel == null) {
            return;
        }
        // Comparing first avoids restarting a stream whose decoder already matches.
        if (decode_type == playStatus.getDecoderType()) {
            return;
        }

        // Only the play is stopped, not the logon, so the fdMaps handle stays valid for startPlay.
        sdkRealplayStop(playStatus.getPlayFd());
        startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel()
                , playStatus.getSurface(), playStatus.getStreamType(), decode_type);
        // The decoder type is saved after startPlay, because startPlay does not set it.
        playStatus.setDecoderType(decode_type);
    }

    /**
     * Description    获取视频参数
     */
    public void getVideoParam(int index) {
        // Queries the slot's video parameters as configuration code 48 through an async task,
        // showing the panel's progress bar until MessageNotify handles the reply.
        PlayStatus playStatus = playStatusMap.get(index);
        // The in-flight flag is set only once a request is started. It is cleared by the matching
        // notify, or below when the start fails.
        if (getVideoParamFlag) {
            return;
        }
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        // A previous query task is stopped before the new one starts.
        if (videoParamGettingfd != -1) {
            BusinessController.getInstance().stopTask(videoParamGettingfd);
            videoParamGettingfd = -1;
        }
        VideoParam videoParam = new VideoParam();
        Host host = playStatus.getHost();
        if (host == null) {
            L.e("host == null");
            return;
        }
        int logonFd = fdMaps.containsKey(playStatus.getChannel()) ? fdMaps.get(playStatus.getChannel()) : -1;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return;
        }
        // The SDK channel is iNum + 1; the reply fills the panel in MessageNotify.
        videoParamGettingfd = BusinessController.getInstance().sdkGetConfigEx(logonFd, channel.getiNum() + 1, 48, videoParam, messageCallBack);
        // The progress bar shows at once and is hidden again if creating the task fails.
        videoPlayView.setVideoParamCircleProgressBarViews(true);
        if (videoParamGettingfd == -1) {
            videoPlayView.setVideoParamCircleProgressBarViews(false);
            T.showLong(context, getString(R.string.device_vodeoplay_videoparamget_fail));

        } else {
            getVideoParamFlag = true;
            if (BusinessController.getInstance().startTask(videoParamGettingfd) != 0) {
                L.e("videoParamfd != 0");
                getVideoParamFlag = false;
            }
        }

    }

    /**
     * Tears down all 16 slots, which stops streams and logs channels off, then cancels the
     * channel-status, traffic, reconnect, default-host and orientation timers so none of them
     * fires into a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onMoveUpDestroy also stops the traffic timer, so the check below finds it already null
        // unless no slot was ever cleared.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerFlow != null) {
            timerFlow.cancel();
            timerFlow = null;
        }
        if (resetStartPlayAllVideoTimer != null) {
            resetStartPlayAllVideoTimer.cancel();
            resetStartPlayAllVideoTimer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    /**
     * Switches the view to the landscape layout, closes the talk-type view and hides the status
     * bar.
     */
    @Override
    public void toLand() {
        videoPlayView.setHorView();
        videoPlayView.toLand();
        videoPlayView.hideTalkTypeView();
        toggleFullscreen(true);
    }

    /**
     * Switches the view to the portrait layout, closes the trolley and talk-type views, turns off
     * the parameter panel and shows the status bar.
     */
    @Override
    public void toPort() {
        videoPlayView.setNomalView();
        videoPlayView.toPort();
        videoPlayView.hidePopWindowTrolley();
        videoPlayView.hideTalkTypeView();
        // Clearing the flag stops onClickScreenView from reopening the panel in portrait.
        isOpenVideoParam = false;
        toggleFullscreen(false);
    }

    /***
     * Description    判断是否在线
     *
     * @param  index
     * @return boolean
     */
    public boolean keepOnLine(int index) {
        // True when the slot holds a play handle.
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        return true;
    }

    /**
     * While PTZ is open, sendPtzCmd is set every 200 ms, starting 100 ms after opening; closing
     * stops the ticks, and from then on only stop commands pass PTZControl.
     */
    @Override
    public void setPTZIsOpen(boolean isOpen) {
        // Any earlier interval timer is cancelled first, so only one timer sets the flag.
        if (isOpen) {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
            tmrPTZInterval = new Timer();
            tmrPTZInterval.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendPtzCmd = true;
                }
            }, 100, 200);
        } else {
            if (tmrPTZInterval != null) {
                tmrPTZInterval.cancel();
                tmrPTZInterval = null;
            }
        }
    }

    // 显示视频播放为自定义码流弹窗
    public void onClickShowCustomStreamView(int curIndexNum) {
        // Opens the custom stream dialog with the slot's current stream type; an empty slot does
        // nothing.
        PlayStatus playStatus = playStatusMap.get(curIndexNum);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        videoPlayView.showCustomStream(playStatus.getStreamType());
    }

    /**
     * Clears every visible slot, then has the view page to the given host from position 0.
     */
    @Override
    public void onMoveUpHostName(Host host) {
        for (int i = 0; i < videoPlayView.getScreenCount(); i++) {
            onMoveUpDestroy(i);
        }
        videoPlayView.onClickLeftRightScreen(host, 0);
    }


    /**
     * Horizontal-layout remote playback goes through the same path as the portrait button.
     */
    @Override
    public void onHorClickRemotePlay() {
        onClickRemotePlay();
    }

    /**
     * Description   获取SharedPreferences保存的最后一次关闭程序时，
     * 显示的设备状态，用于初始化显示
     *
     * @param context
     * @return String
     */
    private static String GET_LAST_HOST_STATUS_JSON = "Get";

    /**
     * Returns the stored state JSON, or the default "Get" when nothing has been stored;
     * getLastHostStatusData treats "Get" as "no state".
     */
    public static String getLastHostStatus(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("LastHostStatus", Context.MODE_PRIVATE);
        return sharedPreferences.getString("LastHostStatus", GET_LAST_HOST_STATUS_JSON);
    }

    /**
     * Description  保存最后一次关闭程序时，显示的设备状态，用于初始化显示
     *
     * @param context
     * @param getLastHostStatusJson
     * @return boolean
     */
    public static boolean setLastHostStatus(Context context, String getLastHostStatusJson) {
        // Null or empty text is refused with false. commit writes synchronously and returns only
        // after the value has been stored.
        if (getLastHostStatusJson == null || "".equals(getLastHostStatusJson)) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("LastHostStatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LastHostStatus", getLastHostStatusJson);
        // The result of commit is not checked; the method returns true once the write has been
        // attempted.
        editor.commit();
        return true;

    }

    /**
     * Description    双击屏幕切换单屏/多屏时重新处理各屏幕的播放
     */
    public void onDoubleClickScreenView(int screenNum, int curIndexNum) {

        // Double-tap layout switch. Going to one screen stops every other slot but keeps its
        // entry, then restores the record button and sound on the remaining slot. Going to several
        // screens restarts the visible slots on stream type 1.
        if (screenNum == 1) {
            // 关闭其余的视频播放
            for (int i = 0; i < 16; i++) {
                // The focused slot keeps playing; all other slots are stopped with their entries
                // kept, so a later multi-screen switch can restart them.
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null || i == curIndexNum) {
                    continue;
                }
                resetViewBtnStatus(i);
                videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel().getiNum(), false);
                // 停止播放
                sdkRealplayStop(playStatus.getPlayFd());
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);

            }
            // 打开声音 重新取流

            if (playStatusMap.get(curIndexNum) == null) {
                // With no entry on the focused slot, nothing is restored.
                return;
            }
            // Only a slot that is recording has its record button re-lit; the others keep their
            // current state.
            if (playStatusMap.get(curIndexNum).isRecordStatus()) {

                videoPlayView.setRecordState(true, curIndexNum);

            }
            // Re-applying the slot's sound flag closes audio on the stopped slots and reopens it
            // on the focused one if it was open.
            onClickSound(playStatusMap.get(curIndexNum).isOpenSound(), curIndexNum);
        } else {
            // 打开所有的视频通道 重连取流
            for (int i = 0; i < screenNum; i++) {
                // For example, with four screens, slot 0 playing on the sub stream is left alone,
                // slot 1 on the main stream is stopped and restarted on type 1, and stopped slots
                // 2 and 3 are restarted.
                PlayStatus value = playStatusMap.get(i);
                if (value == null) {
                    continue;
                }
                // Slots with no handle skip the stop and go straight to the restart below.
                if (value.getPlayFd() != -1) {
                    // A slot already on stream type 1 keeps its stream; only type 0 (main) is
                    // stopped and reopened on type 1.
                    if (value.getStreamType() != 0) {
                        continue;
                    }
                    // 播放的是主码流 关闭后重新播放
                    resetViewBtnStatus(i);
                    // The button and channel-list reset happen while the main-stream handle is
                    // still valid.
                    videoPlayView.setChannelViewState(value.getHost(), value.getChannel().getiNum(), false);
                    // 停止播放
                    sdkRealplayStop(value.getPlayFd());
                    value.setPlayFd(-1);
                    value.setPlay(false);

                }
                // 进行重联
                startPlay(value.getIndex(), value.getHost(),
                        value.getChannel(), value.getSurface(), 1
                        , 1);

            }
        }

    }

    /**
     * Description   设置流畅标清
     */
    public void onClickSetDefinition(int curIndexNum) {

        // Opens the stream selector with the slot's current stream type; an empty slot does
        // nothing.
        PlayStatus playStatus = playStatusMap.get(curIndexNum);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        // The view marks the current type as selected.
        videoPlayView.showStreamParam(playStatus.getStreamType());
    }

    /**
     * Pending host query: the Host whose authority the reply will fill in, and the task handle
     * MessageNotify matches against.
     */
    class PtHostDetail {
        public Host host;
        public int queryHostDetailFd;
    }

    /**
     * Pending detail query for one slot: the channel asked about (its index gives its position in
     * ptChannels), the task handle, and the slot to play on.
     */
    class PtChannelDetail {
        public Channel channel;
        public int queryDetailFd;
        public int screenIndex;
    }

}
