/*
 * Drives the playback screen for recorded video on platform channels, turning user actions from
 * the playback view into playback-SDK calls and SDK callbacks back into view updates. State for
 * each screen slot lives in playStatusMap, keyed by slot index, and the playback flows go through
 * it. A record-template query (getRecTemplate, selectRemotePlayOfModuleREC) or a direct file
 * search (searchPlaybackFileList) starts an asynchronous task and stores its fd in the slot's
 * PlayStatus. MessageNotify matches the reply to the slot by that fd, then searches files or
 * starts playback with startHardPlay, and MainNotifyFun marks the slot as playing when the
 * first-frame event arrives. FROM_WHERE_SWITCH records how the screen was entered and decides in
 * onResume whether to run a fresh query, resume stopped slots or do nothing, while Timer callbacks
 * reach the view through the handler or runOnUiThread.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.FileInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SearchFileTime;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.widget.easy7.common.util.CommonUtil;
import com.mobile.widget.easy7.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.widget.easy7.pt.controller.PT_LogonController;
import com.mobile.widget.easy7.pt.device.PT_MfrmDeviceListController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.widget.easy7.pt.remoteplay.PT_MfrmRemotePlayView;
import com.mobile.widget.easy7.pt.utils.PT_AuthUtils;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.PT_LogonFormatUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MfrmRemotePlayController extends BaseFragmentController implements MfrmRemotePlayView.MfrmRemotePlayViewDelegate, PT_MfrmRemotePlayView.PT_MfrmRemotePlayViewDelegate {

    /**
     * Playback modes for remotePlayType: CLOUD_PLAY_BACK makes startHardPlayFromAlarm log on
     * through sdkLogonHostByType instead of the host's existing logon, and P2P_PLAY_BACK (0) is
     * also what the platform search paths pass as the stream type.
     */
    private static final int CLOUD_PLAY_BACK = 1;
    private static final int P2P_PLAY_BACK = 0;
    /** 旧平台 */
    private static final int OLD_PLATFORM = 0;
    private static final int HAVE_AUTHORITY = 1;
    private static final int HAVE_NO_AUTHORITY = 0;
    private static final int GETTING_AUTHORITY = -1;
    /**
     * Tick counter shared by startAlarmPlayTimer and initDefaultHostChannelTimer; each one gives
     * up after 10 one-second ticks and puts it back to 0.
     */
    private int initHostTimerCount = 0;

    /**
     * Values held in FROM_WHERE_SWITCH. SWITCH_FROM_ONPAUSE is set by onPause after it stops
     * playback. SWITCH_FROM_DEVICELIST is set before the device list opens, so onPause keeps
     * playback and onResume only clears the mark. ALARM and VIDEOPLAY are passed in by outside
     * callers and make onResume start a template query.
     */
    private static final int SWITCH_FROM_ONPAUSE = 3;
    private static final int SWITCH_FROM_DEVICELIST = 4;
    public static final int SWITCH_FROM_ALARM = 5;
    public static final int SWITCH_FROM_VIDEOPLAY = 6;

    private static final int PLAYBACK_TYPE_TIME = 1;

    private boolean isOpenSound = false;
    /**
     * Playback state per screen slot; onMoveUpDestroy accepts slots 0 to 15. Entries are created
     * on demand by the search and template paths and removed by onMoveUpDestroy. Reverse lookups
     * by fd scan the values and take the first match.
     */
    private Map<Integer, PlayStatus> playStatusMap = new HashMap<Integer, PlayStatus>();
    /**
     * Slot whose position the progress timer polls and whose file list the time axis shows;
     * onClickScreenView and onMoveChangeScreenView change it.
     */
    private int curScreenIndex = 0;
    MediaPlayer mediaAudioPlayer = null;
    private Host currentHost = null;
    private Alarm alarm = null;
    int oneScreenView = 1;
    private Channel currentChannel = null;

    /**
     * Set from the type argument of onClickStartPlay; in the shown code only
     * startHardPlayFromAlarm reads it.
     */
    private int remotePlayType = -1;

    //连接平台的FD
    private int logonFd = -1;
    //连接云录像的FD
    private int cloudLogonfd = -1;

    /**
     * When fromType equals this, fast forward and back, split screen, screen switching, date
     * picking and time-axis seeking all return early.
     */
    public final static int FROM_ALARM = 1;

    /**
     * Stored by setAlarmPlayDelegate; the time and device details are also handed straight on to
     * resumeFromPTAlarm.
     */
    private int alarmType;
    private int alarmFromPlayBack;
    private String alarmTimeStr;
    private Calendar calenda;
    private PT_DeviceDetails details;
    private Handler handler;
    /**
     * Speed table indexed by the PlayStatus play rate, 0 to 8. Index 4 holds 0 and means normal
     * play, lower indexes slow down and higher ones speed up. The same index picks the label in
     * ptPlayRateShowShortArray: index 5 sends "1" to PLAYER_FAST and shows "2", index 3 sends "-1"
     * and shows "1/2".
     */
    private int[] playRateArray = {-4, -3, -2, -1, 0, 1, 2, 3, 4};
    private String[] ptPlayRateShowShortArray = {"1/16", "1/8", "1/4", "1/2", "0", "2", "4", "8", "16"};
    private String[] playRateShowShortArray = {"16", "8", "4", "2", "0", "2", "4", "8", "16"};
    /**
     * Message codes handled by MyHandler; Timer tasks post them so the view is touched on the
     * handler's thread rather than the timer thread.
     */
    private static final int MESS_UPDATE_PLAY_TIME = 0;
    private static final int MESS_REST_CONNECT_HOST_CHANNEL = 1;//重新连接设备
    private static final int MESS_DELAYED_TIME = 3;
    private static final int MESS_ALARM_PLAYBACK_SUCCESS = 4;//报警回放成功
    private static final int MESS_ALARM_PLAYBACK_FAIL = 5;//报警回放失败
    /**
     * Values stored through PlayStatus.setStopPlay and shown by setMiddleRemotePlayView; they are
     * also passed to setPlayStatus as view status codes.
     */
    private final int playVideo = 1;
    private final int stopVideo = 2;
    private final int noVideo = 0;
    private static final int TIMER_SECOND = 1000;
    private int fromType;
    private boolean isFromAlarm;
    private boolean isCloudPlayback;
    /**
     * Stores the title-bar delegate used by onClickMenu; with isFromScps true the view must
     * already exist, because mfrmRemotePlayView is dereferenced at once.
     */
    public void setFrameDelegate(boolean isFromAlarm,RemotePlayFrameDelegate frameDelegate,boolean isFromScps){
        this.frameDelegate = frameDelegate;
        this.isFromAlarm = isFromAlarm;
        if(isFromScps){
            mfrmRemotePlayView.setScpsTitleView();
        }
    }
    /**
     * The most recently constructed controller. The constructor overwrites it, so getInstance
     * returns that one and builds a new controller only when none was constructed yet.
     */
    private static MfrmRemotePlayController instance;
    /**
     * Alarm entry point: alarmType is passed to resumeFromPTAlarm as its from value, so it becomes
     * FROM_WHERE_SWITCH, and onResume is then invoked directly. The alarm branch of onResume runs
     * only when alarmType equals SWITCH_FROM_ALARM.
     */
    public void setAlarmPlayDelegate(Calendar calenda , PT_DeviceDetails details , int alarmType , int alarmFromPlayBack
                                        ,boolean isFromAlarm,RemoteAlarmPlayFrameDelegate frameDelegate){
        this.alarmPlayFrameDelegate = frameDelegate;
        this.calenda = calenda;
        this.details = details;
        this.alarmType = alarmType;
        this.alarmFromPlayBack = alarmFromPlayBack;
        this.isFromAlarm = isFromAlarm;
        resumeFromPTAlarm(details, alarmType, calenda);
        onResume();
    }

    public MfrmRemotePlayController() {
        instance = this;
    }

    public static MfrmRemotePlayController getInstance() {
        if (instance == null) {
            instance = new MfrmRemotePlayController();
        }
        return instance;
    }
    /**
     * Entry path of the screen, one of the SWITCH_* values or -1 for none. onResume branches on
     * it, onPause overwrites it, and onMoveTimeShaftChange clears it on any seek.
     */
    private int FROM_WHERE_SWITCH = -1 ;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The platform layout is inflated and both view fields are set to the same object, so
        // every call on mfrmRemotePlayView reaches the PT_MfrmRemotePlayView.
        View mExtendView = inflater.inflate(R.layout.activity_pt_remoteplay_controller, null);
        mfrmPtRemotePlayView = (PT_MfrmRemotePlayView) mExtendView.findViewById(R.id.device_pt_remoteplay_view);
        mfrmPtRemotePlayView.setDelegate(this);
        mfrmRemotePlayView = mfrmPtRemotePlayView;
        mfrmPtRemotePlayView.setIsPtVersion(true);
        //抓图音效
        mediaAudioPlayer = MediaPlayer.create(getActivity(), R.raw.zhuatu);
        // Registers this controller for SDK callbacks (MessageNotify, MainNotifyFun); onResume
        // registers it again each time the screen comes back.
        BusinessController.getInstance().setMainNotifyListener(this);
        handler = new MyHandler();
        // Keeps the display awake for as long as this window shows playback.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The time-axis scale unit of 300 is set only outside alarm playback; alarm playback draws
        // its own one-minute clip instead.
        if (fromType != FROM_ALARM) {
            mfrmRemotePlayView.setTimeShaftScaleUnit(300);
        }
        // The watermark flag is read once here and later decides whether CatchPicture stamps the
        // user name on pictures.
        getWaterMakerForModule();
        return mExtendView;
    }

    /**
     * Channels to play. videoPlay and getBundleData push new ones at index 0, while onResume and
     * onActivityResult replace the list from device details. Channel i goes to slot i, or to the
     * focused slot when the list holds one channel.
     */
    private List<Channel> ptChannels = null;
    private List<PT_DeviceDetails> pt_ChannelsList = new ArrayList<>();
    private final int TIMER = 2 * 1000;
    /**
     * Storage mode set by setStorageType. Modes 0 and 1 start with a template query, and mode 2
     * searches files directly with PlayStatus storage type 1. When a template comes back empty,
     * mode 1 stops with a message while mode 0 falls back to a direct search with storage type 1.
     */
    private int ptStorageModle = 0;

    /**
     * 从设备列表传来的数据
     */
    public void videoPlay(int from, Channel channel) {
        // Only records the entry path and the channel; playback starts in onResume when from is
        // SWITCH_FROM_VIDEOPLAY. The storage mode goes back to 0, so the next start begins with a
        // template query.
        FROM_WHERE_SWITCH = from ;
        if (channel == null) {
            L.e("channel == null");
        } else {
            if (ptChannels == null) {
                ptChannels = new ArrayList<>();
            }
            ptChannels.add(0, channel);
        }
        ptStorageModle = 0 ;

    }

    private void videoPlay() {
        if(playBackHost != null && playBackChannel != null){
            curScreenIndex = mfrmRemotePlayView.getScreenFocusIndex();
            mfrmRemotePlayView.initChannelListView(playBackHost);
            mfrmRemotePlayView.onClickItemsChannelName(playBackHost,playBackChannel);
        }else {
            handler.sendEmptyMessageDelayed(MESS_DELAYED_TIME,TIMER_SECOND /TIMER_SECOND *30);
        }
    }

    private void isLandOrPort() {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            mfrmRemotePlayView.showDeviceListView();
        } else {
            mfrmRemotePlayView.showRomotePlayHorRightMenu();
        }
    }

    private void changeOneScreen() {
        mfrmRemotePlayView.remotePlayHorSetpartScreen(oneScreenView);
    }

/**
 * 从报警列表传来的数据
 */
    public void getAlarm(Alarm alarm, int from) {
        // Setting fromType to FROM_ALARM here switches on the alarm-only restrictions checked
        // throughout the controller.
        fromType = from;
        this.alarm = alarm;
    }

    @Override
    protected void getBundleData() {
        // Reads the launching intent. Outside alarm entry the channel is prepended to ptChannels
        // and fromType also becomes FROM_WHERE_SWITCH; with FROM_ALARM only the Alarm object is
        // kept.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            L.e("bundle == null");
        } else {
            fromType = bundle.getInt("fromType");
            if (fromType != FROM_ALARM) {
                FROM_WHERE_SWITCH = fromType;
                Channel channel = (Channel) bundle.getSerializable("Channel");
                if (channel == null) {
                    L.e("channel == null");
                } else {
                    if (ptChannels == null) {
                        ptChannels = new ArrayList<>();
                    }
                    ptChannels.add(0, channel);
                }
                ptStorageModle = 0;
            } else {
                alarm = (Alarm) bundle.getSerializable("Alarm");
            }
        }
    }
    private int island = -1 ;
    @Override
    public void onPause() {
        super.onPause();
        // Records whether the screen was wider than tall (1) or not (2) when paused.
        if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
            island = 1;
        }else{
            island = 2 ;
        }
        isfirst = 1 ;
        // Unless the pause comes from opening the device list, each slot is stopped with its
        // position saved, and the ONPAUSE mark makes onResume restart the slots through
        // resetStarttPlayAllVideo.
        if (FROM_WHERE_SWITCH != SWITCH_FROM_DEVICELIST) {
            resetStoptPlayAllVideo();
            FROM_WHERE_SWITCH = SWITCH_FROM_ONPAUSE ;
        }
        if (mfrmRemotePlayView != null) {
            mfrmRemotePlayView.closeMdlgHostListView();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        T.showShort(context, R.string.device_memory_insufficient);
    }
    private int isfirst = -1 ;
    @Override
    public void onResume() {
        super.onResume();
        // Registered again because the listener is held by BusinessController and this screen may
        // be coming back from another one.
        BusinessController.getInstance().setMainNotifyListener(this);
        changeOrientationSet();
        Context context = getActivity();
        // The help overlay uses the Chinese images only when the locale country is CN; all other
        // locales get the English images, placed at a third of the width and half the height.
        if (context != null && context.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            addGuide(R.drawable.img_help_remoteplay_1, R.drawable.img_iknown, ScreenUtils.getScreenWidth(this.context) / 3, ScreenUtils.getScreenHeight(this.context) / 2, true);
        } else {
            addGuide(R.drawable.img_help_remoteplay_1_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(this.context) / 3, ScreenUtils.getScreenHeight(this.context) / 2, true);
        }
        mfrmPtRemotePlayView.hideDateSelectBox();
        // A return from the device list is handled in onActivityResult, so here the mark is only
        // cleared.
        if(FROM_WHERE_SWITCH == SWITCH_FROM_DEVICELIST){
            FROM_WHERE_SWITCH = -1 ;
        }else if(FROM_WHERE_SWITCH == SWITCH_FROM_ALARM){
            PT_LogonFormatUtils.setContext(context);
            ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(getActivity(), pt_ChannelsList);
            if (ptChannels.size() > 1) {
                mfrmRemotePlayView.remotePlayHorSetpartScreen(4);
            }
            if(ptChannels == null || ptChannels.size() < 1){
                L.e("ptChannels == null || ptChannels.size() < 1");
                return ;
            }
            for (int i = 0; i < mfrmRemotePlayView.getScreenCount() ; i++) {
                onMoveUpDestroy(i);
            }
            // Modes 0 and 1 query the template first and return before the orientation handling at
            // the end of onResume; within this branch the mark is SWITCH_FROM_ALARM, so
            // currentTime is the time used.
            if(ptStorageModle == 0 || ptStorageModle == 1){
                if(FROM_WHERE_SWITCH == SWITCH_FROM_ALARM){
                    getRecTemplate(currentTime);
                }else{
                    getRecTemplate(Calendar.getInstance());
                }
                return;
            }else{
                // Mode 2 searches directly: a single channel goes to slot 0, otherwise channel i
                // goes to slot i, each searching around currentTime.
                for (int i = 0; i < mfrmRemotePlayView.getScreenCount() && i < ptChannels.size(); i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if(playStatus == null){
                        playStatus = new PlayStatus();
                        playStatusMap.put(i , playStatus);
                    }
                    if (ptStorageModle == 2) {
                        playStatus.setPtStorageType(1);
                    }
                    playStatus.setCurrentPlayTime(currentTime);
                    if(ptChannels.size() == 1){
                        searchPlaybackFileList(0, ptChannels.get(0).getHost(), ptChannels.get(0), mfrmRemotePlayView.getCurSurfaceView(0), playStatus.getCurrentPlayTime(), P2P_PLAY_BACK);
                    }else{
                        searchPlaybackFileList(i, ptChannels.get(i).getHost(), ptChannels.get(i), mfrmRemotePlayView.getCurSurfaceView(i), playStatus.getCurrentPlayTime(), P2P_PLAY_BACK);
                    }
                }
            }
        }else if(FROM_WHERE_SWITCH == SWITCH_FROM_VIDEOPLAY){
            // Coming from live video, a template query starts from the present time for the
            // channels handed over, and the mark is cleared so a later resume takes the plain
            // restart path.
            if(ptChannels != null){
             getRecTemplate(Calendar.getInstance());
            }
            FROM_WHERE_SWITCH = -1 ;
        } else {
            // Any other mark, including ONPAUSE and -1, resumes the slots stopped by onPause.
            resetStarttPlayAllVideo();
        }
        // The view is set to portrait or landscape layout from the real screen shape, and
        // full-screen flags follow it.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            mfrmRemotePlayView.toLandView();
            toPort();
        } else {
            toLand();
        }

    }
    private List<Host> hosts;
    private Timer startAlarmPlayBackTimer = null ;
    /**
     * 报警回放初始化数据源的定时器
     */
    private void startAlarmPlayTimer() {
        if (startAlarmPlayBackTimer != null) {
            startAlarmPlayBackTimer.cancel();
            startAlarmPlayBackTimer = null ;
        }
        startAlarmPlayBackTimer = new Timer();
        // Runs on the Timer thread every second after a one-second delay. For up to 10 ticks it
        // asks for a logon fd for the alarm's host and, once one exists, posts success and cancels
        // itself; tick 11 posts failure instead. A host online on the third tick thus starts alarm
        // playback through the handler about 3 s after the timer starts.
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                hosts = LogonController.getInstance().getOnlineHostList();
                if (initHostTimerCount < 10) {
                    initHostTimerCount++;
                    logonFd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
                    if (logonFd != -1) {
                        Message msg = new Message();
                        msg.what = MESS_ALARM_PLAYBACK_SUCCESS;
                        handler.sendMessage(msg);
                        initHostTimerCount = 0;
                        if (startAlarmPlayBackTimer != null) {
                            startAlarmPlayBackTimer.cancel();
                            startAlarmPlayBackTimer = null;
                        }
                    }
                } else if (initHostTimerCount >= 10) {
                    L.i(" initHostTimerCount >= 10");
                    if (startAlarmPlayBackTimer != null) {
                        startAlarmPlayBackTimer.cancel();
                        startAlarmPlayBackTimer = null;
                    }
                    Message msg = new Message();
                    msg.what = MESS_ALARM_PLAYBACK_FAIL;
                    handler.sendMessage(msg);
                    initHostTimerCount = 0;
                }
            }
        };
        startAlarmPlayBackTimer.schedule(timerTask, 1 * 1000, 1 * 1000);
    }
    @Override
    public void toLand() {
        mfrmRemotePlayView.toLandView();
        toggleFullscreen(true);
    }

    @Override
    public void toPort() {
        mfrmRemotePlayView.toPortView();
        toggleFullscreen(false);
    }

    @Override
    public void continueGuide(boolean isFinish) {
        if (isFinish) {
            changeOrientationSet();
        }
    }

    private void startplay(final boolean flag) {
        for (int i = 0; i < 4; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null && playStatus.isPlay()) {
                onClickPlayPause(flag, i);
            }
        }
    }

    /**
     * 报警回放数据显示进度条
     */
    private void refreshAlarmFileTimeShaft(Calendar curCalendar) {
        // Builds a one-entry list spanning one minute from curCalendar, so the time axis shows the
        // alarm clip. Fields are not zero-padded, and MONTH gets +1 because Calendar months start
        // at 0. A copy is used so that adding the minute leaves curCalendar unchanged.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curCalendar.getTimeInMillis());
        List<HardPlayFile> list = new ArrayList<HardPlayFile>();
        HardPlayFile file = new HardPlayFile();
        file.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        file.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        calendar.add(Calendar.MINUTE, 1);
        file.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        file.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        list.add(file);
        mfrmRemotePlayView.refreshTimeShaft(list, curCalendar);
    }


    /**
     * Adds or removes FLAG_FULLSCREEN on the activity window; does nothing once the fragment is
     * detached and getActivity returns null.
     */
    private void toggleFullscreen(boolean fullscreen) {
        if (getActivity () != null) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            if (fullscreen) {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            }
            getActivity().getWindow().setAttributes(attrs);
        }


    }

    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private Timer changeOrientationTimer;

    /**
     * Drops a pending orientation reset so sensor rotation is not switched back on.
     */
    public void cancelTimer() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
    }

    /**
     * After 2 s the activity goes back to sensor-driven orientation, undoing any fixed orientation
     * set by onClickFullScreen or onClickRemotePlayHorBack. A newer call cancels the pending one,
     * so only the last request counts. The task runs on the Timer thread and checks that the
     * activity still exists.
     */
    @Override
    public void changeOrientationSet() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        changeOrientationTimer = new Timer();
        changeOrientationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (changeOrientationTimer != null) {
                    changeOrientationTimer.cancel();
                    changeOrientationTimer = null;
                }
            }
        }, 2000);
    }

    /**
     * Starts an asynchronous file search for one slot over four hours centred on time, so 10:00
     * gives 08:00–12:00, and the window may cross midnight. MessageNotify later matches the reply
     * by the returned fd and plays from time. On failure the slot shows the query-failed text and
     * the channel is unmarked; on success the window is kept so MessageNotify can record it as
     * searched.
     */
    private void searchPlaybackFileList(int index, Host host, Channel channel, SurfaceView surface, Calendar time, int streamType) {
        mfrmRemotePlayView.setButtonBackgroundStatusClose();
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
        Client_DVR_TIME start_time = new Client_DVR_TIME();
        Client_DVR_TIME stop_time = new Client_DVR_TIME();
        Calendar tempCalendar = Calendar.getInstance();
        // Two hours before time; the stop time below is two hours after it, both taken field by
        // field with MONTH shifted to 1-based.
        tempCalendar.setTimeInMillis(time.getTimeInMillis() - 2 * 60 * 60 * 1000);
        start_time.day = tempCalendar.get(Calendar.DAY_OF_MONTH);
        start_time.month = tempCalendar.get(Calendar.MONTH) + 1;
        start_time.year = tempCalendar.get(Calendar.YEAR);
        start_time.hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
        start_time.minute = tempCalendar.get(Calendar.MINUTE);
        start_time.second = tempCalendar.get(Calendar.SECOND);
        tempCalendar.setTimeInMillis(time.getTimeInMillis() + 2 * 60 * 60 * 1000);
        stop_time.day = tempCalendar.get(Calendar.DAY_OF_MONTH);
        stop_time.month = tempCalendar.get(Calendar.MONTH) + 1;
        stop_time.year = tempCalendar.get(Calendar.YEAR);
        stop_time.hour = tempCalendar.get(Calendar.HOUR_OF_DAY);
        stop_time.minute = tempCalendar.get(Calendar.MINUTE);
        stop_time.second = tempCalendar.get(Calendar.SECOND);
        // Status 5 is the code used for every search or query message shown in a slot.
        mfrmRemotePlayView.setPlayStatus(index, 5, getResources().getString(R.string.device_videoplay_player_search_file));
        mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        mfrmRemotePlayView.setChannelViewState(channel, true);
        int fd = getPlaybackFileList(index, start_time, stop_time, host, channel, streamType);
        if (fd == -1) {
            L.e("fd == -1 getPlaybackFileList failed");
            mfrmRemotePlayView.setPlayStatus(index, 5, getResources().getString(R.string.device_remoteplay_query_failed));
            mfrmRemotePlayView.setChannelViewState(channel, false);
            return;
        } else {
            // The slot may be searched before any entry exists, so one is created; the fd, host,
            // channel, surface, stream and time stored here are what MessageNotify and
            // startHardPlay read later.
            PlayStatus playStatus = playStatusMap.get(index);
            if (playStatus == null) {
                playStatus = new PlayStatus();
                playStatusMap.put(index, playStatus);
            }
            playStatus.setFileStartTimeTem(CommonUtil.calendarFromString(start_time.client_DVR_TIME_To_String()));
            playStatus.setFileEndTimeTem(CommonUtil.calendarFromString(stop_time.client_DVR_TIME_To_String()));

            playStatus.setGetHardPlayFileListfd(fd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setStreamType(streamType);
            playStatus.setCurrentPlayTime(time);
        }
    }

    /**
     * Any search still running for the slot is stopped first, so its late reply cannot be matched
     * to the slot. The query uses the 1-based channel number (iNum 0 becomes ch 1) and platform
     * parameters built from the logged-in user and the channel. Returns the started task's fd, or
     * -1 when creating or starting the task fails.
     */
    private int getPlaybackFileList(int index, Client_DVR_TIME start_time, Client_DVR_TIME stop_time,
                                    Host host, Channel channel, int playStream) {
        int getHardPlayFileListfd = -1;
        int ch = -1;
        if (host == null) {
            L.e("host == null");
            return -1;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            int tempGetHardPlayFileListfd = playStatus.getGetHardPlayFileListfd();
            if (tempGetHardPlayFileListfd != -1) {
                BusinessController.getInstance().stopTaskEx(tempGetHardPlayFileListfd);
                playStatus.setGetHardPlayFileListfd(-1);
            }
        }
        int logonFd = 0 ;
        if (logonFd == -1) {
            L.e("logonFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            return -1;
        }
        ch = channel.getiNum() + 1;
        if (playStream == 1) {
            ch = ch & 0xffff | 1 << 16;
        }
        L.i("buss_sdk_find_file start_time=" + start_time.client_DVR_TIME_To_String() + " stop_time=" + stop_time.client_DVR_TIME_To_String());
        FileInfo param = new FileInfo();
        param.startTime = start_time ;
        param.endTime = stop_time ;
        param.ch = channel.getiNum() + 1 ;
        param.dataType = 0 ;
        param.fileType = 0 ;
        param.size = 0 ;
        param.cardNum = "" ;
        param.devId = host.getStrId();
        param.fileName = "";
        PTUser userInfo = PT_LoginUtils.getUserInfo(context);
        LogonParaMsInfo paraMs = PT_LogonFormatUtils.formatParaMsFromDetailsList(userInfo ,channel);
        // With storage type 132 both device ids become the channel's NVR id, which MessageNotify
        // takes from the template reply; module_s always carries the slot's storage type.
        if (playStatus != null) {
            if(playStatus.getPtStorageType() == 132){
                paraMs.dev_id = channel.getNvrId() ;
                paraMs.dev_sup_id = channel.getNvrId() ;
            }
            paraMs.module_s = playStatus.getPtStorageType();
        }
        paraMs.res_type = 1 ;
        // The reply comes back through messageCallBack into MessageNotify, keyed by the fd
        // returned here.
        getHardPlayFileListfd = BusinessController.getInstance().ptSdkFindFileEx(logonFd,param,paraMs,messageCallBack);
        if (getHardPlayFileListfd == -1) {
            return -1;
        }
        if (BusinessController.getInstance().startTask(getHardPlayFileListfd) != 0) {
            L.e("startTask ! 0");
            return -1;
        }
        return getHardPlayFileListfd;
    }

    /**
     * Gives -1 both when the slot has no entry and when its player is stopped.
     */
    private int getPlayFd(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            return -1;
        }
        return playStatus.getPlayFd();
    }

    /**
     * Reverse lookup from a player fd, used by MainNotifyFun to find which slot an SDK event
     * belongs to; -1 never matches.
     */
    private PlayStatus getPlayStatus(int playFd) {
        if (playFd == -1) {
            L.e("playFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (playFd == tempPlayStatus.getPlayFd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }

    /**
     * Reverse lookup from a file-search fd, used by MessageNotify to tell file-list replies from
     * template replies.
     */
    private PlayStatus getPlayStatusByGetFileListFd(int getHardPlayFileListfd) {
        if (getHardPlayFileListfd == -1) {
            L.e("getHardPlayFileListfd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (getHardPlayFileListfd == tempPlayStatus.getGetHardPlayFileListfd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }

    /**
     * Each field under 10 gets a leading zero, so 9 h 5 min becomes "0905"; values of 10 or more,
     * including three-digit milliseconds, are appended as they are. Host and channel ids, not
     * their captions, go into the file name.
     */
    private String getPictureName(Client_DVR_TIME time, String hostName, String channelName) {
        String strTime = time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour)
                + intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        return CommonMacro.PICTURE_PATH + hostName + "-" + channelName + "-" + strTime + "-h.jpg";
    }

    private String intFormat(int value) {
        if (value > 9)
            return "" + value;
        return "0" + value;
    }

    /**
     * Clock snapshot for captures; the month TimeShow reports gets +1 before going into
     * Client_DVR_TIME.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow ft = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = ft.getDay();
        cur_time.month = ft.getMonth() + 1;
        cur_time.year = ft.getYear();
        cur_time.hour = ft.getHour();
        cur_time.minute = ft.getMinute();
        cur_time.second = ft.getSecond();
        cur_time.millisecond = ft.getMilliSecond();
        return cur_time;
    }

    private boolean hasWaterMark = false;

    private void getWaterMakerForModule() {
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(getActivity());
    }

    /**
     * Single-frame step on a playing slot. When stepState is set, after pause or a speed change,
     * the player first goes back to speed 1 and PLAY and stepState is cleared, so later steps send
     * only PLAYER_STEP. The play button is set to its paused look before any SDK call.
     */
    @Override
    public boolean onClickStepping(int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return false;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            return false;
        }
        mfrmRemotePlayView.setVideoPlayState(false);
        if (stepState) {
            int rate = 1;
            int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(rate), 0, null);
            int retPlay = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
            if (retPlay != 0) {
                T.showShort(context, getResources().getString(R.string.device_remoteplay_player_step_error));
                return false;
            }
            mfrmRemotePlayView.onClickStepSetVideoPlayState();
            stepState = !stepState;
        }
        int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null);
        if (ret != 0) {
            T.showShort(context, getResources().getString(R.string.device_remoteplay_player_step_error));
            return false;
        }
        return true;
    }

    /**
     * True after a pause or a non-normal speed; tells onClickStepping to restore normal speed
     * before stepping.
     */
    private boolean stepState;

    /**
     * Moves the slot one place down playRateArray. At index 0 (1/16) it only shows the current
     * label and reports success. Landing on index 4, value 0, means normal speed: P2P hosts get
     * speed 1 first, then PLAY. Otherwise PLAYER_FAST receives the table value, so going from 4 to
     * 3 sends "-1" and shows "1/2". Alarm playback and DDNS hosts are refused.
     */
    @Override
    public boolean onClickFastBack(int index) {
        if (fromType == FROM_ALARM) {
            T.showShort(context, R.string.device_videoplay_nonsupport_alarm_fast_back);
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return false;
        }
        if (playStatus.getHost().getiConnType() == ConnType.DDNS.getValue()) {
            T.showShort(context, R.string.device_videoplay_nonsupport_ddns);
            return false;
        }
        int curRateIndex = playStatus.getPlayRate();
        if (curRateIndex == 0) {
            T.showShort(context, ptPlayRateShowShortArray[curRateIndex] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple));
            return true;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            return false;
        }
        int ret = -1;
        int rateIndex = playStatus.getPlayRate();
        if (rateIndex > 0) {
            rateIndex--;
        }
        int rate = playRateArray[rateIndex];
        if (rate == 0) {
            if (playStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
                BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(1), 0, null);
            }
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
        } else {
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(rate), 0, null);
            stepState = true ;
        }
        if (ret != 0) {
            T.showShort(context, getResources().getString(R.string.device_remoteplay_player_slow_error));
            return false;
        }


        // The new index is stored only after the SDK accepted it, so a failed change keeps the old
        // speed.
        playStatus.setPlayRate(rateIndex);
        if (rateIndex != 4) {
            T.showShort(context, ptPlayRateShowShortArray[rateIndex] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple));
        } else {
            T.showShort(context, getResources().getString(R.string.device_remoteplay_player_normal));
        }
        return true;
    }


    /**
     * Same scheme as onClickFastBack but one place up: index 8 (16) is the top, going from 4 to 5
     * sends "1" and shows "2", and going from 3 to 4 returns to normal through PLAY.
     */
    @Override
    public boolean onClickFastForward(int index) {
        if (fromType == FROM_ALARM) {
            T.showShort(context, R.string.device_videoplay_nonsupport_alarm_fast_forward);
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return false;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            return false;
        }
        int curRateIndex = playStatus.getPlayRate();
        if (curRateIndex == 8) {
            T.showShort(context, ptPlayRateShowShortArray[curRateIndex] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple));
            return true;
        }
        int ret = -1;
        int rateIndex = playStatus.getPlayRate();
        if (rateIndex < 8) {
            rateIndex++;
        }
        int rate = playRateArray[rateIndex];
        if (rate == 0) {
            if (playStatus.getHost().getiConnType() == ConnType.P2P.getValue()) {
                BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(1), 0, null);
            }
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
        } else {
            ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_FAST, String.valueOf(rate), 0, null);
            stepState = true ;
        }
        if (ret != 0) {
            T.showShort(context, getResources().getString(R.string.device_remoteplay_player_fast_error));
            return false;
        }


        playStatus.setPlayRate(rateIndex);
        if (rateIndex != 4) {
            T.showShort(context, ptPlayRateShowShortArray[rateIndex] + getResources().getString(R.string.device_remoteplay_player_fast_mulriple));
        } else {
            T.showShort(context, getResources().getString(R.string.device_remoteplay_player_normal));
        }

        return true;
    }

    /**
     * isOpen true pauses and false resumes. After success both reset the speed index to 4, normal;
     * pausing also sets stepState so the next step first restores normal speed. The stored stop
     * state flips between stopVideo and playVideo for the middle button.
     */
    @Override
    public boolean onClickPlayPause(boolean isOpen, int index) {
        L.i("isOpen=" + isOpen + " index=" + index);
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null || !playStatus.isPlay()) {
            L.e("playStatus == null || !playStatus.isPlay() ");
            T.showShort(context, R.string.device_videoplay_nostartplay);
            return false;
        }
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        if (isOpen) {
            int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
            if (ret != 0) {
                T.showShort(context, getResources().getString(R.string.device_remoteplay_player_pause_error));
                return false;
            }
            stepState = true;
            playStatus.setStopPlay(stopVideo);
            playStatus.setPlayRate(4);
            return true;
        } else {
            int retPlay = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
            if (retPlay != 0) {
                T.showShort(context, getResources().getString(R.string.device_videoplay_play_video_failed));
                return false;
            }

            playStatus.setStopPlay(playVideo);
            playStatus.setPlayRate(4);
            return true;
        }
    }


    /**
     * Captures one frame of a slot to a JPEG under CommonMacro.PICTURE_PATH and keeps its path in
     * pic_path for the preview and the image viewer. The file is registered, watermarked and
     * announced only when it exists with a size above 0; the record entry uses the same moment as
     * start and end. Relies on an entry existing, as a valid fd implies.
     */
    public void CatchPicture(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        int format = 0;
        PlayStatus playStatus = playStatusMap.get(index);
        Client_DVR_TIME startTime = getCurrentTime();
        pic_path = getPictureName(getCurrentTime(), playStatus.getHost().getStrId(), playStatus.getChannel().getStrId());
        if (pic_path.isEmpty()) {
            return;
        }
        String pic_name = playStatus.getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption() + "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        int iRet = BusinessController.getInstance().sdkHardplayCapturePic(playFd, format, pic_path);
        if (iRet != 0) {
            T.showShort(context, R.string.device_videoplay_catchpicture_fail);
            return;
        }
        Client_DVR_TIME endTime = startTime;
        if (!FileUtils.isFileExists(pic_path)) {
            L.e("!isFileExists(pic_path)");
            return;
        }
        int nFileSize = FileUtils.getFileSize(pic_path);
        // The picture is added to the local record list first, and then the watermark is drawn
        // into the same file.
        if (nFileSize > 0L) {
            BusinessController.getInstance().addRecordFile(pic_name, pic_path, startTime, endTime,
                    nFileSize, playStatus.getChannel().getStrId(), 1, pic_path);
            PTUser user = PT_LoginUtils.getUserInfo(context);
            if (user != null && hasWaterMark) {
                String userName = user.getUserName();
                PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + userName);
            }

            // Announces the new file to the media scanner so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(pic_path);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * With split_snap 1 a multi-screen layout captures every playing slot once, and one screen
     * captures only index; otherwise index is captured screenshots_number times. Sound and
     * vibration follow any capture but not the early returns for no playing slot.
     */
    @Override
    public void onClickCatchPicture(int index) {
        SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
        if (sysConfig == null || "".equals(sysConfig)) {
            L.e("sysConfig == null");
            return;
        }
        PlayStatus playStatus = null ;
        if (sysConfig.split_snap == 1) {
            if (mfrmRemotePlayView.getScreenCount() == 1) {
                playStatus = playStatusMap.get(index);
                if (playStatus == null || !playStatus.isPlay()) {
                    L.e("playStatus == null || !playStatus.isPlay()");
                    T.showShort(context, R.string.device_videoplay_nostartplay);
                    return;
                }
                CatchPicture(index);
                showCaptureThumbnaiView(pic_path);
                mfrmRemotePlayView.showAnimation(index);
            } else {
                int isPlayNum = 0;
                for (int i = 0; i < mfrmRemotePlayView.getScreenCount(); i++) {
                    playStatus = playStatusMap.get(i);
                    if (playStatus == null || !playStatus.isPlay()) {
                        L.e("playStatus == null || !playStatus.isPlay()");
                        continue;
                    }
                    isPlayNum++;
                    CatchPicture(i);
                    mfrmRemotePlayView.showAnimation(i);
                }
                // pic_path names only the last capture, so the preview appears only when exactly
                // one slot was captured.
                if (isPlayNum == 1) {
                    showCaptureThumbnaiView(pic_path);
                }
                if (isPlayNum == 0) {
                    T.showShort(context, R.string.device_videoplay_nostartplay);
                    return;
                }
            }
        } else {
            playStatus = playStatusMap.get(index);
            if (playStatus == null || !playStatus.isPlay()) {
                L.e("playStatus == null || !playStatus.isPlay()");
                T.showShort(context, R.string.device_videoplay_nostartplay);
                return;
            }
            int screenshotsNumber = sysConfig.getScreenshots_number();
            // Each capture overwrites pic_path; with 3 shots only the third would be left, and
            // here the preview is shown only for a single shot.
            for (int i = 0; i < screenshotsNumber; i++) {
                CatchPicture(index);
            }
            if (screenshotsNumber == 1) {
                showCaptureThumbnaiView(pic_path);
            }
            mfrmRemotePlayView.showAnimation(index);
        }
        playCatchPictureSound();
        FileUtils.setVibrator(context);

    }

    //显示截图后的图片预览
    public void showCaptureThumbnaiView(String filePath){
        mfrmRemotePlayView.showCaptureThumbnaiView(filePath);
        // Restarting the 3-second timer on every capture keeps the preview until 3 s after the
        // last one; the hide is posted to the handler because TimerTask runs on a worker thread.
        if(showCaptureTimer != null){
            showCaptureTimer.cancel();
            showCaptureTimer = null;
        }
        showCaptureTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mfrmRemotePlayView.hidePopupWindow();
                    }
                });
            }
        };
        showCaptureTimer.schedule(timerTask , 3 * 1000);
    }

    private Timer showCaptureTimer = null ;

    /**
     * Path of the most recent capture, read by the preview and onClickToShowImageView; null before
     * any capture.
     */
    private String pic_path;

    @Override
    public void onClickRecord(boolean isOpen, int index) {
    }

    private boolean stopRecord(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        Channel channel = playStatus.getChannel();
        if (channel == null) {
            L.e("channel == null");
        } else {
            channel.getImagePath();
            channel.getRecordFileName();
            channel.getStrId();
            channel.getRecordStartTime();
        }
        int ret = BusinessController.getInstance().sdkStopRecord(playFd);
        if (ret != 0) {
            L.e("sdkStopRecord failed index=" + index);
            T.showLong(context, getResources().getString(R.string.device_videoplay_stop_record_failed));
            playStatus.setRecordStatus(true);
        } else {
            playStatus.setRecordStatus(false);
        }
        return true;
    }

    private String getRecordFileName(Client_DVR_TIME time, String hostName, String channelName) {
        Date dtime = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(dtime);
        return CommonMacro.RECORDFILE_PATH + hostName + "-" + channelName + "-" + timeNow + ".sdv";
    }

    private String getRecordFileImageName(String hostName, String channelName) {
        Date now = new Date();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeNow = myFmt.format(now);
        return CommonMacro.IMAGE_PATH + hostName + "-" + channelName + "-" + timeNow + "-r.jpg";
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    private void setSoundViewState(boolean state) {
        mfrmRemotePlayView.setSoundViewState(state);
    }

    /**
     * Opening sound on one slot first closes it on every playing slot, so at most one slot has
     * audio at a time. When the SDK refuses, the stored flag keeps the real state: a failed open
     * leaves it false, a failed close leaves it true.
     */
    @Override
    public void onClickSound(boolean isOpen, int index) {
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
            for (Integer key : playStatusMap.keySet()) {
                PlayStatus tempPlayStatus = playStatusMap.get(key);
                if (tempPlayStatus == null || !tempPlayStatus.isPlay()) {
                    continue;
                }
                BusinessController.getInstance().sdkRealplayCloseSound(tempPlayStatus.getPlayFd());
            }
            int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
            if (ret != 0) {
                L.e("audio open failed");
                setSoundViewState(false);
                playStatus.setOpenSound(false);
            } else {
                setSoundViewState(true);
                playStatus.setOpenSound(true);
            }
        } else {
            int ret = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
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
     * The user picked a channel for a slot. Host and channel are compared by reference: if that
     * pair already plays in some slot nothing happens, and if it only has a stopped entry that
     * slot is cleared first. The target slot is then cleared and the search starts one hour before
     * time, so 10:00 becomes 09:00 and the window is 07:00–11:00; the caller's Calendar object
     * itself is moved back.
     */
    @Override
    public void onClickStartPlay(int index, final Host host, final Channel channel,
                                 final SurfaceView surface, int type, final Calendar time, int streamType) {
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
        remotePlayType = type;
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(key);
            if (host == playStatus.getHost() && channel == playStatus.getChannel()) {
                if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
                    L.i("host channel has played in current screen");
                    return;
                }
                L.d("host channel has played backgroud, onMoveUpDestroy");
                onMoveUpDestroy(playStatus.getIndex());
                break;
            }
        }
        int playFd = getPlayFd(index);
        onMoveUpDestroy(index);
        time.setTimeInMillis(time.getTimeInMillis() - 1 * 60 * 60 * 1000);
        searchPlaybackFileList(index, host, channel, surface, time, streamType);

    }

    /**
     * Empties a slot completely: closes sound, stops the file search and template tasks, stops the
     * player, resets the view and removes the entry. When no entry is left the progress timer is
     * cancelled, and the time axis is cleared in every case.
     */
    @Override
    public void onMoveUpDestroy(int index) {
        // 16 is the maximum screen count named in the log text; anything outside 0 to 15 is
        // ignored.
        if (index < 0 || index >= 16) {
            L.e("index < 0 || index >= CommonMacro.MAX_VIDEO_SCREEN_NUM index=" + index);
            return;
        }
        resetViewBtnStatus(index);
        PlayStatus playstatus = playStatusMap.get(index);
        if (playstatus != null) {
            int getHardPlayFileListfd = playstatus.getGetHardPlayFileListfd();
            if (getHardPlayFileListfd != -1) {
                BusinessController.getInstance().stopTaskEx(getHardPlayFileListfd);
                playstatus.setGetHardPlayFileListfd(-1);
            }
            int ptGetRecTemplateFd = playstatus.getPtGetRecTemplateFd();
            if (ptGetRecTemplateFd != -1) {
                BusinessController.getInstance().stopTaskEx(ptGetRecTemplateFd);
                playstatus.setPtGetRecTemplateFd(-1);
            }

            if (playstatus.getPlayFd() != -1) {
                int ret = sdkHardplayStop(playstatus.getPlayFd());
                // A stop failure is not reported when the slot already shows status 3, the failed
                // state set by startHardPlay and MainNotifyFun.
                if (ret != 0 && mfrmRemotePlayView.getPlayStatus(index) != 3) {
                    L.e("sdkRealplayStop failed");
                    T.showLong(context, getResources().getString(R.string.device_remoteplay_stop_playback_failed));
                }
            }
            playstatus.setStopPlay(0);
            playstatus.setPlay(false);
            playstatus.setPlayFd(-1);
            mfrmRemotePlayView.setMiddleRemotePlayView(playstatus.getStopPlay());
            mfrmRemotePlayView.setChannelViewState(playstatus.getChannel(), false);
        }
        //清理掉窗口的文本数据（设备名/通道名，视频模式，视频成功，时间）
        mfrmRemotePlayView.setPlayStatus(index, 0, "");
        mfrmRemotePlayView.setPlayChannelText(index, "");
        // Removed even when no entry existed, so later lookups for this slot see null.
        playStatusMap.remove(index);
        if (playStatusMap.size() <= 0 && timer != null) {
            timer.cancel();
            timer = null;
        }
        mfrmRemotePlayView.refreshTimeShaft(null, null);
    }

    @Override
    public void onClickHostChannelSelect() {
        hosts = LogonController.getInstance().getOnlineHostList();
        if (hosts == null) {
            L.e("hosts == null");
            return;
        }
        mfrmRemotePlayView.initHostData(hosts);
    }


    @Override
    public void onClickFullScreen() {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mfrmRemotePlayView.hideDeviceListView();
        }
        changeOrientationSet();
    }

    @Override
    public void onClickSplitScreen(int iScreenNum) {
        if (fromType == FROM_ALARM) {
            return;
        }
        if (iScreenNum < 0 || iScreenNum > 16) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        for (int i = 0; i < 16; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                sdkHardplayStop(playStatus.getPlayFd());
                if (playStatus != null) {
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }
        }
        int iCount = 0;
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(key);

            if (playStatus != null) {
                Calendar time = Calendar.getInstance();
                if (playStatus.getCurrentPlayTime() != null) {
                    time = playStatus.getCurrentPlayTime();
                } else {
                    time.setTimeInMillis(time.getTimeInMillis() - 1 * 60 * 60 * 1000);
                }
                startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), time, playStatus.getSurface(), playStatus.getStreamType());
                if (++iCount >= iScreenNum) {
                    return;
                }
            }
        }

    }

    /**
     * 单屏/四屏切换（标题按钮与双击）：单屏时只保留当前屏播放，其余按 onClickSplitScreen 重新开始
     */
    @Override
    public void onDoubleClickScreenView(int screenNum, int curIndex) {
        // The entries of the stopped slots are kept, so a later split through onClickSplitScreen
        // can restart them.
        if (screenNum == 1 && playStatusMap.get(curIndex) != null) {
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus != null && i != curIndex) {
                    sdkHardplayStop(playStatus.getPlayFd());
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }
            return;
        }
        onClickSplitScreen(screenNum);
    }

    @Override
    public void onClickScreenView(int index) {
        if (index < 0 || index > 16) {
            L.e("iScreenNum < 0 || iScreenNum > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        if (fromType == FROM_ALARM) {
            return;
        }
        if (curScreenIndex == index) {
            return;
        }
        curScreenIndex = index;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            mfrmRemotePlayView.refreshTimeShaft(playStatus.getAllHardPlayFiles(), null);
        } else {
            mfrmRemotePlayView.refreshTimeShaft(null, null);
        }
        if (playStatus != null) {
            mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
        } else {
            mfrmRemotePlayView.setButtonBackgroundStatusClose();
        }
        if (playStatus != null && playStatus.isPlay() && timer == null) {
            startUpdateProgressTimer();
        }
        //关闭所有正在播放窗口的声音
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (tempPlayStatus == null || !tempPlayStatus.isPlay()) {
                continue;
            }
            BusinessController.getInstance().sdkHardplayControl(tempPlayStatus.getPlayFd(), SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
        }
        // getPlayFd returns -1 for a missing entry, so isPlay is only called on an existing entry.
        if (getPlayFd(index) == -1 || !playStatus.isPlay()) {
            setSoundViewState(false);
            if (playStatus != null) {
                // Before a stopped slot is restarted, its storage type is set from the mode: 132
                // for mode 1, 1 for mode 2, unchanged for mode 0.
                if(ptStorageModle == 1){
                    playStatus.setPtStorageType(132);
                }
                else if(ptStorageModle == 2){
                    playStatus.setPtStorageType(1);
                }
                // Restarts the stopped slot at the time under the axis through the debounced seek.
                onMoveTimeShaftChange(mfrmRemotePlayView.getCurTimeShaftTime(), index);
            }
        } else {
            onClickSound(playStatus.isOpenSound(), index);
        }
    }

    @Override
    public void onMoveChangeScreenView(int srcIndex, int dstIndex) {
        if (srcIndex < 0 || srcIndex > 16 || dstIndex < 0 || dstIndex > 16) {
            L.e("srcIndex < 0 || srcIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM || dstIndex < 0 || dstIndex > CommonMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        PlayStatus srcPlayStatus = playStatusMap.get(srcIndex);
        PlayStatus dstPlayStatus = playStatusMap.get(dstIndex);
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
        curScreenIndex = dstIndex;
    }


    @Override
    public void onClickDatePickWheelView(Calendar calendar, int index) {
        if (fromType == FROM_ALARM) {
            return;
        }
        onMoveTimeShaftChange(calendar, index);
        mfrmRemotePlayView.updatePlayTime(calendar);
    }

    @Override
    public int getCurrentIndexStreamType(int ScreenNum) {
        PlayStatus playStatus = playStatusMap.get(ScreenNum);
        if (playStatus == null) {
            L.e("playStatus == null");
            return -1;
        }
        return playStatus.getStreamType();
    }

    @Override
    public void onClickSettingStream(int index, SurfaceView surface, int stream) {
        Host host = null;
        Channel channel = null;
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus != null) {
            host = playStatus.getHost();
            channel = playStatus.getChannel();
        }

        if (host == null || channel == null) {
            return;
        }
        if ((playStatus.getHost().getiConnType() == ConnType.DDNS.getValue()) && stream == 1) {
            T.showShort(context, R.string.device_not_support);
            return;
        }
        if (stream == playStatus.getStreamType()) {
            return;
        }
        onMoveUpDestroy(index);

        if (isCloudPlayback) {

        }
        if (surface != null) {
            searchPlaybackFileList(index, host, channel, surface, playStatus.getCurrentPlayTime(), stream);
        }

    }

    @Override
    public void onClickRemotePlayHorBack() {
        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        changeOrientationSet();
    }

    @Override
    public int[] getHostChannelsCloudEnable(Host host) {
        int[] channelCloudEnable = null;
        if (host != null) {
            CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
            if (cloudAccount != null) {
                channelCloudEnable = cloudAccount.getChannelsEnable();
            }
        }
        return channelCloudEnable;
    }

    @Override
    public boolean isAlarmPlay() {
        return fromType == FROM_ALARM;
    }


    @Override
    public void onClickBack() {
        if (changeOrientationTimer != null) {
            changeOrientationTimer.cancel();
            changeOrientationTimer = null;
        }
        if (startAlarmPlayBackTimer != null) {
            startAlarmPlayBackTimer.cancel();
            startAlarmPlayBackTimer = null ;
        }
        getActivity().finish();
    }

    @Override
    public void onClickChangeToVideoPlay() {
        MfrmVideoPlayController.getInstance();
    }

    private Timer getChannelStatustimer = null;

    @Override
    public void onClickHostItem(final Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        currentHost = host;
        if (getChannelStatustimer != null) {
            getChannelStatustimer.cancel();
            getChannelStatustimer = null;
            getChannelStatustimer = new Timer();
        } else {
            getChannelStatustimer = new Timer();
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                int logonFd = LogonController.getInstance().getLogonFd(currentHost.getStrId());
                if (logonFd == -1) {
                    L.e("logonFd == -1");
                }
            }
        };
        getChannelStatustimer.schedule(timerTask, 0);

        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(key);
            for (int i = 0; i < host.getChannels().size(); i++) {
                Channel channel = host.getChannels().get(i);
                if (channel == null || !channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    continue;
                }
                if (playStatus.getPlayFd() != -1) {
                    mfrmRemotePlayView.setChannelViewState(channel, true);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        for (int i = 0; i < 4; i++) {
            onMoveUpDestroy(i);
        }
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(key);
            if (playStatus != null && playStatus.getGetHardPlayFileListfd() != -1) {
                BusinessController.getInstance().stopTaskEx(playStatus.getGetHardPlayFileListfd());
                playStatus.setGetHardPlayFileListfd(-1);
            }
            if (playStatus == null || playStatus.getPtGetRecTemplateFd() == -1) {
                continue;
            }
            BusinessController.getInstance().stopTask(playStatus.getPtGetRecTemplateFd());
            playStatus.setPtGetRecTemplateFd(-1);
        }

    }

    /**
     * Created in onCreateViewFunc on the main thread, so messages posted from Timer tasks are
     * handled where the view may be updated.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_UPDATE_PLAY_TIME) {
                Calendar time = (Calendar) msg.obj;
                mfrmRemotePlayView.updatePlayTime(time);
            } else if (msg.what == MESS_REST_CONNECT_HOST_CHANNEL) {
                L.i("msg.what == MESS_REST_CONNECT_HOST_CHANNEL");
                resetStarttPlayAllVideo();
            }else if(msg.what == MESS_DELAYED_TIME){
                isLandOrPort();
            }else if(msg.what == MESS_ALARM_PLAYBACK_SUCCESS){
                startAlarmPlay();
            }else if(msg.what == MESS_ALARM_PLAYBACK_FAIL){
                mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView.getScreenFocusIndex(),4, getResources().getString(R.string.device_videoplay_player_unline));
            }
        }
    }

    /**
     * Resumes slots after onPause; only 1-screen and 4-screen layouts are handled. A slot needs
     * host, channel, play time and surface, and its speed goes back to normal. When a searched
     * window lies near its play time playback starts directly, otherwise a template query runs
     * again; only the single-screen path starts the progress timer.
     */
    private void resetStarttPlayAllVideo() {
        L.i("");
        mfrmRemotePlayView.setButtonBackgroundStatusClose();
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        if (mfrmRemotePlayView == null) {
            L.e("mfrmRemotePlayView == null");
            return;
        }
        int screenNum = mfrmRemotePlayView.getScreenCount();
        int focusIndex = mfrmRemotePlayView.getScreenFocusIndex();
        if (screenNum <= 0) {
            L.e("screenNum <= 0 screenNum=" + screenNum);
            return;
        } else if (screenNum == 1) {
            if (focusIndex < 0) {
                return;
            }
            PlayStatus playStatus = playStatusMap.get(focusIndex);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null || playStatus.getSurface() == null) {
                return;
            }
            playStatus.setPlayRate(4);
            //当前时间附近有已查询到的回放片段则直接播放，否则重新查询
            if (!judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList())) {
                selectRemotePlayOfModuleREC(playStatus.getIndex());
            } else {
                boolean flag = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType());
                if (flag) {
                    startUpdateProgressTimer();
                }
            }
        } else if (screenNum == 4) {
            for (int i = 0; i < screenNum; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null || playStatus.getCurrentPlayTime() == null || playStatus.getSurface() == null) {
                    continue;
                }
                //当前时间附近有已查询到的回放片段则直接播放，否则重新查询
                playStatus.setPlayRate(4);
                if (!judgeTimes(playStatus.getCurrentPlayTime(), playStatus.getSearchFileTimeList())) {
                    selectRemotePlayOfModuleREC(playStatus.getIndex());
                } else {
                    startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType());
                }
            }
        }
    }

    //判断查询到的回放片段是否在当前时间前后两小时内
    private boolean judgeTimes(final Calendar time, List<SearchFileTime> searchFileTimeList) {
        // A window counts when its start or its end lies within two hours of time, ends included.
        // At 10:00 a window 11:30–15:30 counts by its start, but a window 06:00–14:00 does not,
        // since neither end falls in 08:00–12:00 even though it covers 10:00.
        if (searchFileTimeList != null && searchFileTimeList.size() > 0) {
            boolean isHas = false;
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            startTime.setTimeInMillis(time.getTimeInMillis() - 2 * 60 * 60 * 1000);
            endTime.setTimeInMillis(time.getTimeInMillis() + 2 * 60 * 60 * 1000);
            for (int i = 0; i < searchFileTimeList.size(); i++) {
                final SearchFileTime searchFileTime = searchFileTimeList.get(i);
                if (searchFileTime != null) {
                    //片段开始或结束时间点在当前时间前后两小时内
                    if ((searchFileTime.getStartTime().getTimeInMillis() >= startTime.getTimeInMillis() &&
                            searchFileTime.getStartTime().getTimeInMillis() <= endTime.getTimeInMillis()) ||
                            (searchFileTime.getEndTime().getTimeInMillis() >= startTime.getTimeInMillis() &&
                                    searchFileTime.getEndTime().getTimeInMillis() <= endTime.getTimeInMillis())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stops slots 0 to 3 and saves each one's position for resumption. A slot without a player
     * takes the time under the axis; a playing slot asks the SDK with
     * HARD_PLAYER_BY_TIME_PLAY_TIME_EX and falls back to the axis time when the call returns -1 or
     * the value is 0.
     */
    private void resetStoptPlayAllVideo() {
        L.d("");

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (initHostTimer != null) {
            initHostTimer.cancel();
            initHostTimer = null;
        }
        if (playStatusMap == null) {
            L.e("playStatusMap == null");
            return;
        }
        for (int i = 0; i < 4; i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus == null) {
                continue;
            }
            if (playStatus.getPlayFd() == -1) {
                L.e("playStatus.getPlayFd() == -1");
                Calendar.getInstance();
                Calendar calendar = mfrmRemotePlayView.getCurTimeShaftTime();
                playStatus.setCurrentPlayTime(calendar);
            } else {
                resetViewBtnStatus(i);
                sdkHardplayStop(playStatus.getPlayFd());
                mfrmRemotePlayView.setPlayStatus(i, noVideo, "");
                mfrmRemotePlayView.setPlayChannelText(i, "");
                int[] outValue = new int[1];
                int ret = BusinessController.getInstance().sdkHardplayControl(playStatus.getPlayFd(), SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);

                Calendar calendar = Calendar.getInstance();
                if (ret != -1 && outValue[0] != 0) {
                    Date date = new Date();
                    // nTimeZone is the local offset from GMT in seconds, for example 28800 in a
                    // zone 8 hours ahead. It is subtracted from the returned seconds, and the
                    // result times 1000 is used as epoch milliseconds.
                    int nTimeZone = (TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime())) / 1000;
                    int getTime = outValue[0] - nTimeZone;
                    Date year = new Date();
                    year.setTime(getTime * 1000L);
                    calendar.setTime(year);
                } else {
                    calendar = mfrmRemotePlayView.getCurTimeShaftTime();
                }
                playStatus.setCurrentPlayTime(calendar);
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
                playStatus.setStopPlay(noVideo);
                playStatus.setPlayRate(4);
                mfrmRemotePlayView.setMiddleRemotePlayView(playStatus.getStopPlay());
                mfrmRemotePlayView.setChannelViewState(playStatus.getChannel(), false);
            }
        }
    }

    /**
     * Builds the request for one time-based playback: a 1-based channel (iNum 0 gives 1), both
     * times formatted as yyyy-MM-dd HH:mm:ss and parsed into Client_DVR_TIME, and the host id, or
     * an empty id when the channel has no host. Returns the SDK's player fd, or -1 when the
     * surface or a time is missing.
     */
    private int sdkHardplayStart(int index, int logonFd, Channel channel, int playStream, Calendar startTime, Calendar endTime, SurfaceView surface) {
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (startTime == null) {
            Log.e("TAG", "startTime == null");
            return -1;
        }
        if (endTime == null) {
            Log.e("TAG", "endTime == null");
            return -1;
        }
        HardPlayInfo info = new HardPlayInfo();
        info.filename = "";
        info.factory_index = 1;
        info.m_iChannel = channel.getiNum() + 1;
        info.m_iDecodeType = 1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strStartTime = dateFormat.format(startTime.getTime());
        String strEndTime = dateFormat.format(endTime.getTime());
        Client_DVR_TIME starTime = new Client_DVR_TIME(strStartTime);
        Client_DVR_TIME stopTime = new Client_DVR_TIME(strEndTime);
        info.m_iStarttime = starTime;
        info.m_iStoptime = stopTime;
        info.m_iType = 1;
        info.m_iAlarmType = 0;
        info.m_iVideoQuality = 0;
        info.m_iRetransmit = 0;
        info.m_iStreamType = playStream;
        if (channel.getHost() != null && channel.getHost().getStrId() != null) {
            info.deviceId = channel.getHost().getStrId();
        } else {
            info.deviceId = "";
        }
        L.i("starTime=" + starTime.client_DVR_TIME_To_String() + " stopTime=" + stopTime.client_DVR_TIME_To_String());
        int ret = BusinessController.getInstance().sdkHardplayStart(logonFd, info, surface);
        return ret;
    }

    /**
     * Makes no SDK call for -1 and returns -1, so callers may pass the fd of a stopped slot.
     */
    private int sdkHardplayStop(int playFd) {
        if (playFd == -1) {
            L.e("playfd == -1");
            return -1;
        }
        return BusinessController.getInstance().sdkHardplayStop(playFd);
    }

    /**
     * Starts the player for a slot that already has an entry and returns false without one. The
     * channel must pass PT_AuthUtils.isHaveAuthority with 6, otherwise the slot shows the
     * no-authority text. Logon uses the slot's storage type, and playback spans four hours from
     * time, so 09:00 gives 09:00–13:00. The slot becomes playing only when MainNotifyFun gets the
     * first frame; a failed start stores -1 as the fd.
     */
    private boolean startHardPlay(int index, Host host, Channel channel, Calendar time, SurfaceView surface, int streamType) {
        L.i("");
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (channel == null) {
            L.e("channel == null");
            return false;
        }
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        if (!PT_AuthUtils.isHaveAuthority(channel, 6)) {
            mfrmRemotePlayView.setPlayStatus(index, 2, getResources().getString(R.string.no_authority));
            mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            return false;
        }
        int logonFd = PT_LogonController.getInstance().logonDevice(getActivity().getApplication(), channel, playStatus.getPtStorageType());
        if (logonFd == -1) {
            L.e("logonFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            return false;
        }

        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(time.getTimeInMillis() + 4 * 60 * 60 * 1000);
        L.i("sdkHardplayStart index=" + index + " logonFd=" + logonFd + " ch=" + channel.getiNum() + " streamType=" + streamType);
        int playFd = sdkHardplayStart(index, logonFd, channel, streamType, time, endTime, surface);
        boolean flag;
        if (playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_remoteplay_start_playback_failed));
            flag = false;
        } else {
            mfrmRemotePlayView.setPlayStatus(index, playVideo, getResources().getString(R.string.device_remoteplay_start_playback));
            mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
            flag = true;
        }
        mfrmRemotePlayView.setChannelViewState(channel, true);
        playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatusMap.put(index, playStatus);
            playStatus.setPlayRate(4);
        } else {
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setPlayRate(4);
        }
        return flag;
    }

    /**
     * Alarm variant of startHardPlay. It logs on through a cloud logon when remotePlayType is
     * CLOUD_PLAY_BACK, keeping that fd in cloudLogonfd, and otherwise uses the host's existing
     * logon. It plays one minute from time, 11:59:30 to 12:00:30 for an 11:59:30 start, creates
     * the entry when missing and stores time as the play time.
     */
    private boolean startHardPlayFromAlarm(int index, Host host, Channel channel, Calendar time, SurfaceView surface, int streamType) {
        L.i("");
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (channel == null) {
            L.e("channel == null");
            return false;
        }
        int logonFd;
        if (remotePlayType == CLOUD_PLAY_BACK) {
            LogonHostInfo logonInfo = new LogonHostInfo();
            logonInfo.type = 3;
            logonInfo.username = "";
            logonInfo.password = "";
            logonInfo.proxy_ip = "";
            logonInfo.nvs_ip = "";
            logonInfo.account_name = "";
            logonInfo.account_passwd = "";
            logonInfo.url = "11";
            logonInfo.host_id = host.getStrProductId();
            logonInfo.token = "token";
            logonInfo.refresh_base_url = "http://127.0.0.1";
            logonInfo.type = 3;
            logonInfo.cloudname = "baidu";
            logonInfo.ca_path = CommonMacro.CLOUD_CA_PATH;
            logonFd = BusinessController.getInstance().sdkLogonHostByType(host.getStrProductId(), 1, logonInfo);
            cloudLogonfd = logonFd;
        } else {
            logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 4, getResources().getString(R.string.device_videoplay_player_unline));
            return false;
        }
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(time.getTimeInMillis() + 1 * 60 * 1000);
        L.i("sdkHardplayStart index=" + index + " logonFd=" + logonFd + " ch=" + channel.getiNum() + " streamType=" + streamType);
        int playFd = sdkHardplayStart(index, logonFd, channel, streamType, time, endTime, surface);
        boolean flag = true;
        if (playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            mfrmRemotePlayView.setPlayStatus(index, 3, getResources().getString(R.string.device_remoteplay_start_playback_failed));
            flag = false;
        } else {
            mfrmRemotePlayView.setPlayStatus(index, playVideo, getResources().getString(R.string.device_remoteplay_start_playback));
        }
        mfrmRemotePlayView.setPlayChannelText(index, host.getStrCaption() + "-" + channel.getStrCaption());
        mfrmRemotePlayView.setChannelViewState(channel, true);
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            playStatus = new PlayStatus();
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatusMap.put(index, playStatus);
            playStatus.setCurrentPlayTime( time);
        } else {
            playStatus.setPlayFd(playFd);
            playStatus.setHost(host);
            playStatus.setChannel(channel);
            playStatus.setIndex(index);
            playStatus.setSurface(surface);
            playStatus.setCurrentPlayTime(time);
        }
        return flag;
    }

    /**
     * Appends the files of a search reply to the slot's own list and returns that list, sorted
     * newest start first. Files under 51200 bytes are skipped, and starttime and endtime must be a
     * date and a time separated by a space. A parse error stops the loop but keeps the files
     * already added. Sorting uses Timestamp.valueOf, which needs yyyy-mm-dd hh:mm:ss text.
     */
    private List<HardPlayFile> parseJsonToHardPlayFileList(JSONArray arrayRecodeFiles, PlayStatus playStatus) {
        if (playStatus == null) {
            L.e("playStatus == null");
            return null;
        }
        List<HardPlayFile> allHardPlayFiles = playStatus.getAllHardPlayFiles();
        try {
            for (int i = 0; i < arrayRecodeFiles.length(); i++) {
                HardPlayFile recodeFile = new HardPlayFile();
                JSONObject recodeFileObj = arrayRecodeFiles.optJSONObject(i);
                recodeFile.setM_iSize(recodeFileObj.getInt("size"));
                if (recodeFile.getM_iSize() < 51200)    //过滤50KB 以下文件
                {
                    continue;
                }
                recodeFile.setM_strfilename(recodeFileObj.getString("filename"));
                recodeFile.setM_iType(recodeFileObj.getInt("filetype"));
                recodeFile.setM_iChannel(recodeFileObj.getInt("ch"));
                String[] midBeg = recodeFileObj.getString("starttime").toString().split("\\ ");
                recodeFile.setM_strStartDate(midBeg[0]);
                recodeFile.setM_strStartTime(midBeg[1]);
                String[] midEnd = recodeFileObj.getString("endtime").toString().split("\\ ");
                recodeFile.setM_strStopDate(midEnd[0]);
                recodeFile.setM_strStopTime(midEnd[1]);
                allHardPlayFiles.add(recodeFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(playStatus.getAllHardPlayFiles(), new Comparator<HardPlayFile>() {
            @Override
            public int compare(HardPlayFile lhs, HardPlayFile rhs) {
                String startDate1 = lhs.m_strStartDate + " " + lhs.m_strStartTime;
                String startDate2 = rhs.m_strStartDate + " " + rhs.m_strStartTime;
                Timestamp ts1 = Timestamp.valueOf(startDate1);
                Timestamp ts2 = Timestamp.valueOf(startDate2);
                return ts2.compareTo(ts1);
            }
        });
        return allHardPlayFiles;
    }

    private Timer timer;

    /**
     * Every second after a one-second delay, reads the focused slot's position from the SDK on the
     * Timer thread and posts it as MESS_UPDATE_PLAY_TIME. Ticks where the slot has no player, or
     * the SDK returns -1 or 0, are skipped. Starting again cancels the previous timer, so only one
     * runs at a time.
     */
    private void startUpdateProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                int playfd = getPlayFd(curScreenIndex);
                if (playfd == -1) {
                    L.e("playfd == -1");
                    return;
                }
                int[] outValue = new int[1];
                int ret = BusinessController.getInstance().sdkHardplayControl(playfd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, outValue);
                if (ret == -1 || outValue[0] == 0) {
                    L.e("error ret = " + ret + " outValue=" + outValue[0]);
                    return;
                }
                Date date = new Date();
                // Same zone correction as in resetStoptPlayAllVideo: the local offset in seconds
                // is taken off before the value becomes epoch milliseconds.
                int nTimeZone = (TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime())) / 1000;
                int getTime = outValue[0] - nTimeZone;
                Calendar calendar = Calendar.getInstance();
                Date year = new Date();
                year.setTime(getTime * 1000L);
                calendar.setTime(year);
                Message msg = new Message();
                msg.what = MESS_UPDATE_PLAY_TIME;
                msg.obj = calendar;
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    L.e("handler = null");
                }
            }
        };
        timer.schedule(task, 1 * 1000, 1 * 1000);
    }

    private boolean isRemotePlay;

    /**
     * True when curTime lies inside some searched window, ends included: a window 08:00–12:00
     * contains 12:00 but not 12:00:01. Entries missing a start or an end are skipped.
     */
    private boolean isHasSearchFile(final Calendar curTime, final List<SearchFileTime> list) {
        if (list != null && list.size() > 0) {
            boolean isHas = false;
            for (int i = 0; i < list.size(); i++) {
                SearchFileTime searchFileTime = list.get(i);
                if (searchFileTime != null && searchFileTime.getStartTime() != null && searchFileTime.getEndTime() != null) {
                    L.d("searchFileTime curTime" + CommonUtil.CalendarToString(curTime) + " getStartTime=" + CommonUtil.CalendarToString(searchFileTime.getStartTime()) + " getEndTime=" + CommonUtil.CalendarToString(searchFileTime.getEndTime()));
                    if (curTime.getTimeInMillis() <= searchFileTime.getEndTime().getTimeInMillis() && curTime.getTimeInMillis() >= searchFileTime.getStartTime().getTimeInMillis()) {
                        isHas = true;
                        break;
                    }
                }
            }
            L.d("isHas====" + isHas);
            return isHas;
        }
        return false;
    }

    /**
     * Plays at once when time lies inside a window already searched; otherwise a template query
     * starts for the slot and its reply leads to a search and playback. Returns false only when
     * the slot has no entry.
     */
    private boolean checkTimeFileList(int index, Calendar time) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return false;
        }
        if (isHasSearchFile(time, playStatus.getSearchFileTimeList())) {
            boolean blRet = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), time, playStatus.getSurface(), playStatus.getStreamType());
            if (blRet) {
                startUpdateProgressTimer();
            }
        } else {
            selectRemotePlayOfModuleREC(index);
        }
        return true;
    }

    /**
     * No sound when the system stream volume is 0; a sound already playing is rewound to the start
     * instead of being started twice.
     */
    private void playCatchPictureSound() {
        AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer == null || volume <= 0) {
            return;
        }
        if (mediaAudioPlayer.isPlaying()) {
            mediaAudioPlayer.seekTo(0);
        } else {
            mediaAudioPlayer.start();
        }
    }

    /**
     * Debounced seek: each call cancels the pending task and schedules a new one a second later,
     * so while the axis is dragged only the last position is used. The progress timer stops first
     * for a playing slot so it no longer moves the axis. The task hops to the UI thread, stops the
     * player, stores the time and then plays or re-queries through checkTimeFileList.
     */
    @Override
    public void onMoveTimeShaftChange(final Calendar time, final int index) {
        FROM_WHERE_SWITCH = -1 ;
        if (fromType == FROM_ALARM) {
            return;
        }
        if (time == null) {
            L.e("time == null");
            return;
        }
        final PlayStatus playStatus = playStatusMap.get(index);

        if (timer != null && playStatus != null && playStatus.isPlay()) {
            timer.cancel();
            timer = null;
            playStatus.setPlayRate(4);
        }
        if (tmrOnMoveUpInterval != null) {
            tmrOnMoveUpInterval.cancel();
            tmrOnMoveUpInterval = null;
        }
        // The activity is captured now because the task runs a second later and calls
        // runOnUiThread on it.
        final Activity activity = getActivity();
        final Calendar timeTem = time;
        final int indexTem = index;
        tmrOnMoveUpInterval = new Timer();
        tmrOnMoveUpInterval.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PlayStatus playStatus = playStatusMap.get(indexTem);
                        if (playStatus == null) {
                            L.i("playStatus == null");
                            return;
                        }
                        int playFd = getPlayFd(indexTem);
                        if (playFd != -1) {
                            sdkHardplayStop(playFd);
                            playStatus.setStopPlay(noVideo);
                            playStatus.setPlayFd(-1);
                            playStatus.setPlay(false);
                            mfrmRemotePlayView.setPlayStatus(indexTem, noVideo, "");
                        }
                        playStatus.setCurrentPlayTime(timeTem);
                        if (fromType != FROM_ALARM) {
                            checkTimeFileList(indexTem, timeTem);
                        }
                    }
                });
            }
        }, 1 * 1000);
    }

    private Timer tmrOnMoveUpInterval;

    /**
     * Closes recording and sound through the slot's saved flags, so clearing a slot leaves no
     * audio open.
     */
    private void resetViewBtnStatus(final int index) {
        PlayStatus playStatus = playStatusMap.get(index);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        if (playStatus.isRecordStatus()) {
            onClickRecord(false, index);
        }
        if (playStatus.isOpenSound()) {
            onClickSound(false, index);
        }
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {
        try {
            if (buf == null || "".equals(buf)) {
                L.e("MessageNotify buf == null");
                isRemotePlay = false;
                return;

            }
            PlayStatus playStatus = getPlayStatusByGetFileListFd(fd);
            if (playStatus != null) {
                L.i("jdy+++playStatus  " + playStatus);
                isRemotePlay = true;
                Object json = new JSONTokener(buf).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) json;
                    int ret = jsonObject.getInt("ret");
                    if (ret == -2) {
                        mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_later));
                    }
                } else {
                    JSONArray arrayRecodeFiles = new JSONArray(buf);
                    // An empty array means no recordings in the window; the slot shows the
                    // query-null text and stays stopped.
                    if (arrayRecodeFiles == null || arrayRecodeFiles.length() == 0) {
                        isRemotePlay = false;
                        mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_null));
                        return;
                    }
                    List<HardPlayFile> allHardPlayFiles = parseJsonToHardPlayFileList(arrayRecodeFiles, playStatus);
                    L.i("jdy+++allHardPlayFiles " + allHardPlayFiles);
                    if (allHardPlayFiles == null || allHardPlayFiles.size() == 0) {
                        mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_null));
                        return;
                    }
                    if (playStatus.getIndex() == curScreenIndex) {
                        L.i("refreshTimeShaft currentStartTime=" + CommonUtil.CalendarToString(playStatus.getCurrentPlayTime()));
                        mfrmRemotePlayView.refreshTimeShaft(allHardPlayFiles, playStatus.getCurrentPlayTime());
                    }
                    // Recording the searched window lets checkTimeFileList and
                    // resetStarttPlayAllVideo play later seeks inside it without a new query.
                    SearchFileTime searchFileTime = new SearchFileTime();
                    searchFileTime.setStartTime(playStatus.getFileStartTimeTem());
                    searchFileTime.setEndTime(playStatus.getFileEndTimeTem());
                    playStatus.getSearchFileTimeList().add(searchFileTime);
                    // Any running player is stopped before startHardPlay replaces the fd stored in
                    // the entry.
                    if (playStatus.getPlayFd() != -1) {
                        sdkHardplayStop(playStatus.getPlayFd());
                    }
                    boolean blRet = startHardPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getCurrentPlayTime(), playStatus.getSurface(), playStatus.getStreamType());
                    L.i("jdy+++连视频 blRet " + blRet);
                    if (blRet) {
                        startUpdateProgressTimer();
                    }
                }
            }else{
                //录像模板查询结果
                PlayStatus palyStatusPtTemplate = getPlayStatusPtGetRecTemplateFd(fd);
                // Template reply. Null text or an empty array means no template: mode 1 stops with
                // a message, mode 0 falls back to a direct search with storage type 1. A non-empty
                // array switches the slot to storage type 132 and sets the channel's NVR id from
                // the first element's dev_id, which getPlaybackFileList then sends.
                if (palyStatusPtTemplate != null) {
                    if("[null]".equals(buf.trim()) || "null".equals(buf.trim())){
                        if(ptStorageModle == 1){
                            palyStatusPtTemplate.setPtStorageType(132);
                            if(palyStatusPtTemplate.getAllHardPlayFiles() != null ){
                                palyStatusPtTemplate.getAllHardPlayFiles().clear();
                            }
                            if(palyStatusPtTemplate.getSearchFileTimeList() != null){
                                palyStatusPtTemplate.getSearchFileTimeList().clear();
                            }
                            mfrmRemotePlayView.setPlayStatus(palyStatusPtTemplate.getIndex(),5, getResources().getString(R.string.pt_device_remoteplay_null_video_template));
                            return ;
                        }else if(ptStorageModle == 0){
                            palyStatusPtTemplate.setPtStorageType(1);
                            if(palyStatusPtTemplate.getAllHardPlayFiles() != null ){
                                palyStatusPtTemplate.getAllHardPlayFiles().clear();
                            }
                            if(palyStatusPtTemplate.getSearchFileTimeList() != null){
                                palyStatusPtTemplate.getSearchFileTimeList().clear();
                            }
                            searchPlaybackFileList(palyStatusPtTemplate.getIndex(), palyStatusPtTemplate.getHost(), palyStatusPtTemplate.getChannel(), mfrmRemotePlayView.getCurSurfaceView(palyStatusPtTemplate.getIndex()), palyStatusPtTemplate.getCurrentPlayTime(), P2P_PLAY_BACK);
                            return ;
                        }

                    }
                    JSONArray arrayGetRecTemplate = new JSONArray(buf);
                    if(arrayGetRecTemplate.length() == 0){
                           if(ptStorageModle == 1){
                               palyStatusPtTemplate.setPtStorageType(132);
                               if(palyStatusPtTemplate.getAllHardPlayFiles() != null ){
                                   palyStatusPtTemplate.getAllHardPlayFiles().clear();
                               }
                               if(palyStatusPtTemplate.getSearchFileTimeList() != null){
                                   palyStatusPtTemplate.getSearchFileTimeList().clear();
                               }
                               mfrmRemotePlayView.setPlayStatus(palyStatusPtTemplate.getIndex(),5, getResources().getString(R.string.pt_device_remoteplay_null_video_template));
                           }else if(ptStorageModle == 0){
                               palyStatusPtTemplate.setPtStorageType(1);
                               if(palyStatusPtTemplate.getAllHardPlayFiles() != null ){
                                   palyStatusPtTemplate.getAllHardPlayFiles().clear();
                               }
                               if(palyStatusPtTemplate.getSearchFileTimeList() != null){
                                   palyStatusPtTemplate.getSearchFileTimeList().clear();
                               }
                               searchPlaybackFileList(palyStatusPtTemplate.getIndex(), palyStatusPtTemplate.getHost(), palyStatusPtTemplate.getChannel(), mfrmRemotePlayView.getCurSurfaceView(palyStatusPtTemplate.getIndex()), palyStatusPtTemplate.getCurrentPlayTime(), P2P_PLAY_BACK);
                           }
                    }else{
                        palyStatusPtTemplate.setPtStorageType(132);

                        if(palyStatusPtTemplate.getAllHardPlayFiles() != null ){
                            palyStatusPtTemplate.getAllHardPlayFiles().clear();
                        }
                        if(palyStatusPtTemplate.getSearchFileTimeList() != null){
                            palyStatusPtTemplate.getSearchFileTimeList().clear();
                        }
                        String devId = arrayGetRecTemplate.optJSONObject(0).getString("dev_id");
                        palyStatusPtTemplate.getChannel().setNvrId(devId);
                        searchPlaybackFileList(palyStatusPtTemplate.getIndex(), palyStatusPtTemplate.getHost(), palyStatusPtTemplate.getChannel(), mfrmRemotePlayView.getCurSurfaceView(palyStatusPtTemplate.getIndex()), palyStatusPtTemplate.getCurrentPlayTime(), P2P_PLAY_BACK);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Only file-search replies can be mapped back to a slot here, so only they show the
            // query-failed text.
            PlayStatus playStatus = getPlayStatusByGetFileListFd(fd);
            if (playStatus != null) {
                mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 5, getResources().getString(R.string.device_remoteplay_query_failed));
            }
        }
    }

    private Timer initHostTimer = null;

    /**
     * Every second while the mark is SWITCH_FROM_ONPAUSE: once each slot's host is in the online
     * list, or after 10 ticks, it posts MESS_REST_CONNECT_HOST_CHANNEL so resetStarttPlayAllVideo
     * runs on the handler, and it clears the mark. Ticks with no online host still count; ticks
     * under another mark neither act nor count.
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
                hosts = LogonController.getInstance().getOnlineHostList();
                if(FROM_WHERE_SWITCH == SWITCH_FROM_ONPAUSE){
                if (initHostTimerCount < 10) {
                    initHostTimerCount++;
                    if (hosts == null || hosts.size() <= 0) {
                        L.e("hosts == null ||  hosts.size() <= 0");
                        return;
                    }
                    int sameCount = 0;
                    for (Integer key : playStatusMap.keySet()) {
                        PlayStatus playStatus = playStatusMap.get(key);
                        Host mapHost = playStatus.getHost();
                        for (Host host : hosts) {
                            if (host.getStrId().equals(mapHost.getStrId())) {
                                sameCount++;
                                break;
                            }
                        }
                    }
                    // Each entry whose host is online adds 1, so two slots on hosts A and B with
                    // only A online give 1 against 2 and the timer waits.
                    if (sameCount == playStatusMap.size()) {
                        if (initHostTimer != null) {
                            initHostTimer.cancel();
                            initHostTimer = null;
                        }
                        Message msg = new Message();
                        msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
                        handler.sendMessage(msg);
                        initHostTimerCount = 0;
                        FROM_WHERE_SWITCH = -1 ;
                    }
                } else if (initHostTimerCount >= 10) {
                    L.i(" initHostTimerCount >= 10");
                    if (initHostTimer != null) {
                        initHostTimer.cancel();
                        initHostTimer = null;
                    }
                    Message msg = new Message();
                    msg.what = MESS_REST_CONNECT_HOST_CHANNEL;
                    handler.sendMessage(msg);
                    initHostTimerCount = 0;
                    FROM_WHERE_SWITCH = -1 ;
                }
            }}
        };
        initHostTimer.schedule(timerTask, 1 * 1000, 1 * 1000);
    }

    @Override
    public void onClickSelectTreeChannel() {
        Intent intent = new Intent();
        FROM_WHERE_SWITCH = SWITCH_FROM_DEVICELIST;
        intent.setClass(context, PT_MfrmDeviceListController.class);
        intent.putExtra("FROM", "FROM_REMOTEPLAY");
        startActivityForResult(intent, 1);
    }

    /**
     * Starts an asynchronous template query for a device over start_time to end_time and returns
     * its fd; the reply reaches MessageNotify through messageCallBack. Any empty argument, or a
     * failed create or start, gives -1.
     */
    private int ptGetRecTemplate(String dev_id, String start_time, String end_time, String current_user_id, int type) {

        if (dev_id == null || dev_id.equals("")) {
            L.e("dev_id == null");
            return -1;
        }
        if (start_time == null || start_time.equals("")) {
            L.e("start_time == null");
            return -1;
        }
        if (end_time == null || end_time.equals("")) {
            L.e("end_time == null");
            return -1;
        }
        if (current_user_id == null || current_user_id.equals("")) {
            L.e("current_user_id == null");
            return -1;
        }
        int ptGetRecTemplateFd;
        PTUser user = PT_LoginUtils.getUserInfo(context);
        if(user == null){
            return OLD_PLATFORM ;
        }
        //旧平台只传时分秒
        if(user.getPlatformVersion() == OLD_PLATFORM){
            start_time = start_time.split(" ")[1].toString();
            end_time = end_time.split(" ")[1].toString();
        }
        ptGetRecTemplateFd = BusinessController.getInstance().ptGetRecTemplate(dev_id, start_time, end_time, current_user_id, type, messageCallBack);
        if (ptGetRecTemplateFd == -1) {
            return -1;
        }
        if (BusinessController.getInstance().startTask(ptGetRecTemplateFd) != 0) {
            L.e("startTask ! 0");
            return -1;
        }
        return ptGetRecTemplateFd;
    }

    /**
     * Starts one template query per channel, over the whole day of time (00:00:00–23:59:59). A
     * single channel goes into the focused slot; otherwise channel i goes into slot i. Each slot
     * gets its own copy of time, moved back one hour unless the entry was from an alarm.
     */
    private void getRecTemplate(Calendar time) {
        mfrmRemotePlayView.setButtonBackgroundStatusClose();
        for (int i = 0; i < mfrmRemotePlayView.getScreenCount() && i < ptChannels.size(); i++) {
            Channel channel = ptChannels.get(i);
            if (channel == null) {
                L.e("channel == null");
                continue;
            }
            // The searching text goes to the slot the query is for: the focused slot for one
            // channel, slot i otherwise.
            if (ptChannels.size() == 1) {
                mfrmRemotePlayView.setPlayStatus(mfrmRemotePlayView.getScreenFocusIndex(), 5, getResources().getString(R.string.device_videoplay_player_search_file));
                mfrmRemotePlayView.setPlayChannelText(mfrmRemotePlayView.getScreenFocusIndex(), channel.getHost().getStrCaption() + "-" + channel.getStrCaption());
            } else {
                mfrmRemotePlayView.setPlayStatus(i, 5, getResources().getString(R.string.device_videoplay_player_search_file));
                mfrmRemotePlayView.setPlayChannelText(i, channel.getHost().getStrCaption() + "-" + channel.getStrCaption());
            }
            Calendar startTimeCalendar = Calendar.getInstance();
            startTimeCalendar.setTimeInMillis(time.getTimeInMillis());
            startTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
            startTimeCalendar.set(Calendar.SECOND, 0);
            startTimeCalendar.set(Calendar.MINUTE, 0);
            Calendar endTimeCalendar = Calendar.getInstance();
            endTimeCalendar.setTimeInMillis(time.getTimeInMillis());
            endTimeCalendar.set(Calendar.HOUR_OF_DAY, 23);
            endTimeCalendar.set(Calendar.SECOND, 59);
            endTimeCalendar.set(Calendar.MINUTE, 59);
            String startTime = CommonUtil.CalendarToStringEx(startTimeCalendar);
            String endTime = CommonUtil.CalendarToStringEx(endTimeCalendar);
            String currentUserId = PT_LoginUtils.getUserInfo(context).getUserId();
            PlayStatus playStatus = null;
            if (ptChannels.size() == 1) {
                playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
                if (playStatus == null) {
                    playStatus = new PlayStatus();
                    playStatus.setGetHardPlayFileListfd(-1);
                    playStatus.setPtGetRecTemplateFd(-1);
                    playStatusMap.put(mfrmRemotePlayView.getScreenFocusIndex(), playStatus);
                }
                playStatus.setIndex(mfrmRemotePlayView.getScreenFocusIndex());
            } else {
                playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    playStatus = new PlayStatus();
                    playStatus.setGetHardPlayFileListfd(-1);
                    playStatus.setPtGetRecTemplateFd(-1);
                    playStatusMap.put(i, playStatus);
                }
                playStatus.setIndex(i);
            }

            // A template query still running for the slot is stopped, so only the newest reply
            // matches the slot by fd.
            if (playStatus != null && playStatus.getPtGetRecTemplateFd() != -1) {
                BusinessController.getInstance().stopTaskEx(playStatus.getPtGetRecTemplateFd());
                playStatus.setPtGetRecTemplateFd(-1);
            }
            int fd = ptGetRecTemplate(channel.getStrId(), startTime, endTime, currentUserId, 1);
            if (fd == -1) {
                L.e("ptGetRecTemplate fd == -1");
                mfrmRemotePlayView.setPlayStatus(i, 5, getResources().getString(R.string.device_remoteplay_query_failed));
            } else {
                playStatus.setPtGetRecTemplateFd(fd);
                playStatus.setChannel(channel);
                playStatus.setHost(channel.getHost());
                Calendar playTime = Calendar.getInstance();
                playTime.setTimeInMillis(time.getTimeInMillis());
                // A request at 15:20 leaves the slot at 14:20; the alarm path keeps currentTime,
                // already one minute before the alarm.
                if(FROM_WHERE_SWITCH != SWITCH_FROM_ALARM){
                    playTime.setTimeInMillis(playTime.getTimeInMillis() - 1 * 60 * 60 * 1000);
                }
                playStatus.setCurrentPlayTime(playTime);
            }
        }
    }

    /**
     * Reverse lookup from a template-query fd; MessageNotify uses it once the file-search lookup
     * finds nothing.
     */
    private PlayStatus getPlayStatusPtGetRecTemplateFd(int ptGetRecTemplateFd) {
        if (ptGetRecTemplateFd == -1) {
            L.e("ptGetRecTemplateFd == -1");
            return null;
        }
        PlayStatus playStatus = null;
        for (Integer key : playStatusMap.keySet()) {
            PlayStatus tempPlayStatus = playStatusMap.get(key);
            if (ptGetRecTemplateFd == tempPlayStatus.getPtGetRecTemplateFd()) {
                playStatus = tempPlayStatus;
                break;
            }
        }
        return playStatus;
    }


    /**
     * Source list for onActivityResult, which builds the channels from it and returns early when
     * it is empty.
     */
    public void setDevices(List<PT_DeviceDetails> pt_DeviceDetails) {
        deviceDetails = pt_DeviceDetails;
    }

    private List<PT_DeviceDetails> deviceDetails = new ArrayList<>();
    /**
     * Start time for alarm playback; resumeFromPTAlarm sets it one minute before the alarm.
     */
    private Calendar currentTime = Calendar.getInstance();

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (resultCode == 20) {
            FROM_WHERE_SWITCH = SWITCH_FROM_DEVICELIST ;
            if (deviceDetails == null || deviceDetails.size() == 0) {
                L.e("deviceDetails == null");
                return;
            }
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                toPort();
            } else {
                toLand();
            }
            changeOrientationSet();
            PT_LogonFormatUtils.setContext(getActivity());
            ptChannels = PT_LogonFormatUtils.formatDetailsToChannels(getActivity(), deviceDetails);
            if(ptChannels == null || ptChannels.size() < 1){
                L.e("ptChannels == null || ptChannels.size() < 1");
                return;
            }
            if (ptChannels.size() > 1) {
                mfrmRemotePlayView.remotePlayHorSetpartScreen(4);
            }
            if (ptChannels.size() == 1) {
                onMoveUpDestroy(mfrmRemotePlayView.getScreenFocusIndex());
            } else {
                for (int i = 0; i < mfrmRemotePlayView.getScreenCount(); i++) {
                    onMoveUpDestroy(i);
                }
            }
            mfrmRemotePlayView.updatePlayTime(Calendar.getInstance());
            mfrmRemotePlayView.setDefaultItem();
            if(ptStorageModle == 0 || ptStorageModle == 1){
                if(FROM_WHERE_SWITCH == SWITCH_FROM_ALARM){
                    getRecTemplate(currentTime);
                }else{
                    getRecTemplate(Calendar.getInstance());
                }
                return;
            }else {
                if (ptChannels.size() == 1) {
                    PlayStatus playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
                    if (playStatus == null) {
                        playStatus = new PlayStatus();
                        playStatusMap.put(mfrmRemotePlayView.getScreenFocusIndex(), playStatus);
                    }
                    if (ptStorageModle == 2) {
                        playStatus.setPtStorageType(1);
                    }
                    Calendar time = Calendar.getInstance();
                    time.setTimeInMillis(time.getTimeInMillis() -  1 * 60 * 60 * 1000);
                    playStatus.setCurrentPlayTime(time);
                    searchPlaybackFileList(mfrmRemotePlayView.getScreenFocusIndex(), ptChannels.get(0).getHost(), ptChannels.get(0), mfrmRemotePlayView.getCurSurfaceView(mfrmRemotePlayView.getScreenFocusIndex()), playStatus.getCurrentPlayTime(), P2P_PLAY_BACK);
                } else {
                    for (int i = 0; i < mfrmRemotePlayView.getScreenCount() && i < ptChannels.size(); i++) {
                        PlayStatus playStatus = playStatusMap.get(i);
                        if (playStatus == null) {
                            playStatus = new PlayStatus();
                            playStatusMap.put(i, playStatus);
                        }
                        if (ptStorageModle == 2) {
                            playStatus.setPtStorageType(1);
                        }
                        Calendar time = Calendar.getInstance();
                        time.setTimeInMillis(time.getTimeInMillis() -  1 * 60 * 60 * 1000);
                        playStatus.setCurrentPlayTime(time);
                        searchPlaybackFileList(i, ptChannels.get(i).getHost(), ptChannels.get(i), mfrmRemotePlayView.getCurSurfaceView(i), playStatus.getCurrentPlayTime(), P2P_PLAY_BACK);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
        PlayStatus playStatus;
        switch (cmd) {
            case 14:
                T.showShort(context, R.string.device_remoteplay_player_stop);
                mfrmRemotePlayView.setButtonBackgroundStatusClose();
                playStatus = getPlayStatus(fd);
                if (playStatus != null) {
                    playStatus.setPlay(false);
                    mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), 3, getResources().getString(R.string.device_remoteplay_playback_failed));
                    if (fromType == FROM_ALARM) {
                        mfrmRemotePlayView.refreshTimeShaft(null, null);
                    }
                }
                break;
            case 30:
                if (context != null) {
                    T.showShort(context, R.string.device_remoteplay_connect_full);
                }
                break;
            case 41:
                L.i("jdy+++CLIENT_EVENT_HARDPLAY_FIRST_FRAME ");
                playStatus = getPlayStatus(fd);
                if (playStatus != null) {
                    playStatus.setPlay(true);
                    playStatus.setStopPlay(playVideo);
                    if (playStatus.getIndex() == mfrmRemotePlayView.getScreenFocusIndex()) {
                        mfrmRemotePlayView.setButtonBackgroundStatusOpen();
                    }
                    mfrmRemotePlayView.setPlayStatus(playStatus.getIndex(), stopVideo, "");
                    // Opening sound here also closes it on every other playing slot, so the slot
                    // whose first frame came last is the one heard.
                    onClickSound(true, playStatus.getIndex());
                    if (fromType == FROM_ALARM) {
                        refreshAlarmFileTimeShaft(playStatus.getCurrentPlayTime());

                    }
                }
                break;
            default:
                break;
        }
    }

    private int getIndex(int fd) {
        int index = -1;
        for (int i = 0; i < playStatusMap.size(); i++) {
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus.getPtLogonFd() == fd) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 报警回放
     */
    private void startAlarmPlay() {
        // Looks up the host by the alarm's host id and the channel by the alarm's channel number
        // as a list index, parses the alarm time as yyyy-MM-dd HH:mm:ss and plays in slot
        // curScreenIndex, so an alarm at 12:00:00 plays 11:59:30–12:00:30. Lookup or parse
        // exceptions are only printed.
        if (alarm != null) {
            try {
                currentHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
                currentChannel = currentHost.getChannels().get(alarm.getiChannelNum());
                Calendar startTime = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = dateFormat.parse(alarm.getDtTime());
                startTime.setTime(date);
                //从报警时间前30秒开始回放
                startTime.add(Calendar.SECOND, -30);
                int streamType = 0;
                boolean blRet = startHardPlayFromAlarm(curScreenIndex, currentHost, currentChannel, startTime, mfrmRemotePlayView.getCurSurfaceView(), streamType);
                if (blRet) {
                    startUpdateProgressTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setStorageType(int type) {
        if(ptStorageModle != type){
            ptStorageModle = type ;
            PlayStatus playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
            if(playStatus != null){
               reStartRemotePlay();
            }
        }
    }

    @Override
    public void onClickMenu() {
        if(alarmPlayFrameDelegate != null && isFromAlarm){
            alarmPlayFrameDelegate.onClickAlarmTitleLeftIcon();
        }else if(frameDelegate != null){
            frameDelegate.onClickTitleLeftIcon();
        }
    }

    /**
     * Mode 0 does nothing. Otherwise the focused slot is cleared with onMoveUpDestroy, which
     * removes its entry, and the old entry is put back so its host, channel and play time survive;
     * mode 1 then queries the template and mode 2 searches directly.
     */
    private void reStartRemotePlay() {
        if(ptChannels == null || ptChannels.size() < 1){
            L.e("ptChannels == null || ptChannels.size() < 1");
            return ;
        }
        if(ptStorageModle == 0){
            return ;
        }
        PlayStatus playStatus = playStatusMap.get(mfrmRemotePlayView.getScreenFocusIndex());
        onMoveUpDestroy(mfrmRemotePlayView.getScreenFocusIndex());
        if(playStatus == null){
            L.e("playStatus == null");
            return ;
        }
        playStatusMap.put(mfrmRemotePlayView.getScreenFocusIndex(),playStatus);
        if(ptStorageModle == 1){
            selectRemotePlayOfModuleREC(mfrmRemotePlayView.getScreenFocusIndex());
        }else {
            selectRemotePlayOfModuleVS(mfrmRemotePlayView.getScreenFocusIndex());
        }
    }

    /**
     * Direct search at the time under the axis, with both file lists cleared so the new reply
     * starts from an empty history; mode 2 uses storage type 1.
     */
    private void selectRemotePlayOfModuleVS(int screenFocusIndex) {
        PlayStatus playStatus = playStatusMap.get(screenFocusIndex);
        if(playStatus == null){
            playStatus = new PlayStatus();
            playStatusMap.put(screenFocusIndex , playStatus);
        }else{
            playStatus.getAllHardPlayFiles().clear();
            playStatus.getSearchFileTimeList().clear();
        }
        if (ptStorageModle == 2) {
            playStatus.setPtStorageType(1);
        }
        playStatus.setCurrentPlayTime(mfrmRemotePlayView.getCurTimeShaftTime());
        searchPlaybackFileList(screenFocusIndex, playStatus.getHost(), playStatus.getChannel(), mfrmRemotePlayView.getCurSurfaceView(screenFocusIndex), playStatus.getCurrentPlayTime(), P2P_PLAY_BACK);
    }

    /**
     * Template query over the whole day of the slot's play time, so 14:20 gives 00:00:00–23:59:59
     * of that day. The entry must already hold a channel and a play time; both lists are cleared
     * so the reply that follows rebuilds them.
     */
    private void selectRemotePlayOfModuleREC(int screenFocusIndex) {
        PlayStatus playStatus = playStatusMap.get(screenFocusIndex);
        if (playStatus == null) {
            L.e("playStatus == null");
            return;
        }
        playStatus.getAllHardPlayFiles().clear();
        playStatus.getSearchFileTimeList().clear();
        mfrmRemotePlayView.setPlayStatus(screenFocusIndex, 5, getResources().getString(R.string.device_videoplay_player_search_file));
        mfrmRemotePlayView.setPlayChannelText(screenFocusIndex, playStatus.getChannel().getHost().getStrCaption() + "-" + playStatus.getChannel().getStrCaption());
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(playStatus.getCurrentPlayTime().getTimeInMillis());
        startTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startTimeCalendar.set(Calendar.SECOND, 0);
        startTimeCalendar.set(Calendar.MINUTE, 0);
        Calendar endTimeCalendar = Calendar.getInstance();
        endTimeCalendar.setTimeInMillis(playStatus.getCurrentPlayTime().getTimeInMillis());
        endTimeCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endTimeCalendar.set(Calendar.SECOND, 59);
        endTimeCalendar.set(Calendar.MINUTE, 59);
        String startTime = CommonUtil.CalendarToStringEx(startTimeCalendar);
        String endTime = CommonUtil.CalendarToStringEx(endTimeCalendar);
        String currentUserId = PT_LoginUtils.getUserInfo(context).getUserId();
        int fd = ptGetRecTemplate(playStatus.getChannel().getStrId(), startTime, endTime, currentUserId, 1);
        if (fd == -1) {
            L.e("ptGetRecTemplate fd == -1");
            mfrmRemotePlayView.setPlayStatus(screenFocusIndex, 5, getResources().getString(R.string.device_remoteplay_query_failed));
        } else {
            playStatus.setIndex(screenFocusIndex);
            playStatus.setPtGetRecTemplateFd(fd);
            playStatus.setChannel(playStatus.getChannel());
            playStatus.setHost(playStatus.getChannel().getHost());
            playStatus.setCurrentPlayTime(playStatus.getCurrentPlayTime());
        }
    }

    /**
     * Prepares an alarm entry for onResume: from becomes FROM_WHERE_SWITCH, currentTime moves to
     * one minute before time (12:00:00 gives 11:59:00) when both exist, and details becomes the
     * only channel source.
     */
    public void resumeFromPTAlarm(final PT_DeviceDetails details ,int from, Calendar time){
        FROM_WHERE_SWITCH = from ;
        if(currentTime != null && time!= null){
            currentTime.setTimeInMillis(time.getTimeInMillis() - 1 *60 * 1000);
        }
        pt_ChannelsList.clear();
        pt_ChannelsList.add(details);
    }

    /**
     * Title-bar callbacks chosen by onClickMenu; the alarm one applies only when the screen was
     * opened from an alarm.
     */
    public interface RemotePlayFrameDelegate{
        void onClickTitleLeftIcon();
    }
    public interface RemoteAlarmPlayFrameDelegate{
        void onClickAlarmTitleLeftIcon();
    }
    private RemotePlayFrameDelegate frameDelegate;
    private RemoteAlarmPlayFrameDelegate alarmPlayFrameDelegate;

    private PT_MfrmRemotePlayView mfrmPtRemotePlayView;
    private MfrmRemotePlayView mfrmRemotePlayView;

    /**
     * Remembers the host and channel, null when absent, and sets fromType to -1 so the alarm-only
     * restrictions no longer apply.
     */
    public void videoPlayView(int from, Host playBackHost , Channel playBackChannel) {
        FROM_WHERE_SWITCH = from ;
        fromType = -1 ;
        if(playBackHost != null){
            this.playBackHost = playBackHost;
        }else{
            this.playBackHost = null;
        }
        if(playBackChannel != null){
            this.playBackChannel = playBackChannel;
        }else {
            this.playBackChannel = null ;
        }
    }

    private Host playBackHost = null;
    private Channel playBackChannel = null;

    public void changeRedPointState(boolean state) {
        mfrmPtRemotePlayView.changeRedPointState(state);
    }

    private ArrayList<RecodeFile> recodeFileList;

    /**
     * Opens the image viewer on the last captured picture only, as a one-element list with file
     * type 1 at index 0.
     */
    @Override
    public void onClickToShowImageView() {
        recodeFileList = new ArrayList<>();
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
}
