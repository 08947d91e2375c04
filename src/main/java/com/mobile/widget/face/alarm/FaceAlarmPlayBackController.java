/*
 * Plays back one minute of recorded video around an alarm time for the device id and alarm time
 * passed in the intent. onResume starts a chain: getDevDetailInfo asks the platform for the device
 * details, MessageNotify turns the reply into a Channel, then asks for that day's recording
 * template, and the template reply decides the argument startplay passes on. startplay logs on to
 * the device and starts native playback at 30 s before the alarm. MainNotifyFun receives native
 * playback events: one marks the first frame, opens audio and starts a timer that counts the
 * minute down, the other resets the play state. playFd, the play flags and startTime/currentTime
 * are shared by all of these. onPause stops playback, and the next onResume repeats the whole
 * chain.
 */
package com.mobile.widget.face.alarm;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.mobile.common.macro.SDKMacro;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.HardPlayInfo;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.TimeShow;
import com.mobile.pt.controller.PT_LogonController;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_DeviceDetailsFormatUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives platform replies through MessageNotify and native playback events through
 * MainNotifyFun. Both are routed here by the listener registered in onResume.
 */
public class FaceAlarmPlayBackController extends BaseController implements
        FaceAlarmPlayBackView.FaceAlarmPlayBackViewDelegate {
    private FaceAlarmPlayBackView faceAlarmPlayBackView;
    private Handler handler;
    private String devId;
    private String deTime;
    private Channel channel;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Task handles use -1 for "no task". Each starter stops any earlier task of its kind before
     * creating a new one, and onDestroy stops both.
     */
    private int queryDetailsFd = -1;
    private int ptGetRecTemplateFd = -1;
    /**
     * Native playback handle. It is -1 when nothing is playing, and sdkHardplayStop resets it to
     * -1.
     */
    private int playFd = -1;
    /**
     * Message code posted by the timer task to the handler so UI updates run on the handler's
     * thread, not the Timer thread.
     */
    private final int WHAT_UPDATE_TIME = 0X0C;
    /**
     * Both hold the device play time × 1000. startTime is the first non-zero sample, and
     * currentTime is the latest. currentTime == 0 means no sample has been taken yet.
     */
    private long startTime = 0;
    private long currentTime = 0;
    private boolean isPlaying = false;
    /**
     * Set by stepping. It forces the next play/pause click into the resume branch.
     */
    private boolean isSteping = false;
    private boolean isSoundOpen = false;
    private MediaPlayer mediaAudioPlayer = null;
    /**
     * Becomes true only on the first-frame event (41). The click handlers refuse to act until
     * then.
     */
    private boolean frameHasBack = false;
    private String pic_path;
    private boolean hasWaterMark = false;
    
	@Override
	protected void onStart() {
		super.onStart();
		// If the module is watermarked, an overlay view is added here. The same flag later decides
		// whether captured pictures get a user-name watermark.
		hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
		if(hasWaterMark){
			WaterMakerUtil mark = new WaterMakerUtil(this);
			mark.addWaterMarkView(this, 25);
		}
		
	};

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            T.showShort(this,
                    R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        } else {
            // Only strId is validated. A missing or unparsable "time" is caught later, in
            // ptGetRecTemplate and startplay.
            devId = intent.getStringExtra("strId");
            deTime = intent.getStringExtra("time");
            if (devId == null || devId.trim().length() == 0) {
                T.showShort(this,
                        R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pt_playback_controller);
        faceAlarmPlayBackView = (FaceAlarmPlayBackView) findViewById(R.id.mfrmPtPlayBackView);
        faceAlarmPlayBackView.setDelegate(this);
        // Shutter sound for captures. It may be null, and playCatchPictureSound checks for that.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        // Created on the UI thread so timer ticks posted to it can touch views.
        handler = new InnerHandler();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered before the chain starts so that native events for the new playback reach
        // MainNotifyFun.
        BusinessController.getInstance().setMainNotifyListener(this);
        resetStarttPlayAllVideo();
    }

    private void resetStarttPlayAllVideo() {
        // Playback always restarts from the device-details query, so a resume re-fetches the
        // channel and the recording template.
        getDevDetailInfo(devId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio, playback and the timer. The next onResume starts everything again.
        resetStoptPlayAllVideo();
    }

    /**
     * Closes audio before stopping, since sdkHardplayStop also clears isSoundOpen. The native stop
     * runs whenever a handle is held, including while paused (isPlaying false).
     */
    private void resetStoptPlayAllVideo() {
        faceAlarmPlayBackView.setVideoPlayState(false);
        if (isSoundOpen) {
            onClickSound();
        }
        if (isPlaying || playFd != -1) {
            if (playFd != -1) {
                sdkHardplayStop(playFd);
            }
        }
        // The timer is cancelled here without clearing currentTime, so the following startplay
        // adds the elapsed offset and resumes where playback left off. stopTimer, by contrast,
        // zeroes currentTime.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 获取到设备详细信息
     * 
     * @param devId
     *            设备id
     */
    private void getDevDetailInfo(String devId) {
        // 停止获取设备详情
        if (queryDetailsFd != -1) {
            // Cancels an outstanding details query so that only the newest reply matches
            // queryDetailsFd in MessageNotify.
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }

        // The reply arrives asynchronously in MessageNotify, matched by this fd.
        queryDetailsFd = BusinessController.getInstance().ptGetItemById(
                PT_LoginUtils.getUserInfo(this).getUserId(), devId, messageCallBack);

        // Without device details there is no channel to play, so both creation failure and start
        // failure close the screen.
        if (queryDetailsFd == -1) {
            T.showShort(this,
                    R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        } else {
            int nRet = BusinessController.getInstance()
                    .startTask(queryDetailsFd);
            if (nRet != 0) {
                T.showShort(this,
                        R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }else{
            	//开始获取设备录像信息
                faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_check));
            }
        }
    }

    /**
     * 获取设备在报警当天存在录像的时间段数据
     * 
     * @param devId
     *            设备id
     * @param deTime
     *            报警时间 yyyy-MM-dd HH:mm:ss
     */

    private boolean ptGetRecTemplate(String devId, String deTime) {
        // A false return makes the caller start playback at once with argument 1, without waiting
        // for a template reply.
        boolean flag = true;
        // If deTime cannot be parsed, both bounds stay equal to the raw alarm time string.
        String beforeTime = deTime;
        String nextTime = deTime;
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            long longDetTime = format.parse(deTime).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longDetTime);
            // The query covers the alarm's whole calendar day: 00:00:00 here, then 23:59:59 below.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            beforeTime = CommonUtil.CalendarToStringEx(calendar);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MINUTE, 59);
            nextTime = CommonUtil.CalendarToStringEx(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 停止获取设备录像模板收藏
        if (ptGetRecTemplateFd != -1) {
            // Stops any earlier template query so that a stale reply no longer matches
            // ptGetRecTemplateFd.
            BusinessController.getInstance().stopTask(ptGetRecTemplateFd);
            ptGetRecTemplateFd = -1;
        }

        PTUser user = PT_LoginUtils.getUserInfo(this);
        String userId = user.getUserId();
        ptGetRecTemplateFd = BusinessController.getInstance()
                .ptGetRecTemplate(devId, beforeTime, nextTime, userId, 1, messageCallBack);
        // Creation failure (-1) or a non-zero start result both report failure.
        if (ptGetRecTemplateFd == -1) {
            flag = false;
        } else {
            int nRet = BusinessController.getInstance().startTask(
                    ptGetRecTemplateFd);
            if (nRet != 0) {
                flag = false;
            }
        }
        return flag;
    }

    private boolean startHardPlay(int module, Host host, Channel channel,
            Calendar calendar, SurfaceView surface, int nRecordType) {
        L.i("");
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (channel == null) {
            L.e("channel == null");
            return false;
        }
        // module is the value chosen from the template reply (1 or 132) and is used only for this
        // logon call.
        int logonFd = PT_LogonController.getInstance().logonDevice(this, channel, module);

        if (logonFd == -1) {
            L.e("logonFd == -1");
            return false;
        }
        Calendar endTimec = Calendar.getInstance();
        // The playback window is exactly 60 s, matching the 60-second countdown in InnerHandler.
        endTimec.setTimeInMillis(calendar.getTimeInMillis() + 60 * 1000L);
        // The handle is stored in the field before checking it, so a -1 result leaves playFd at
        // -1.
        playFd = sdkHardplayStart(logonFd, channel, nRecordType, calendar,
                endTimec, surface);

        if (playFd == -1) {
            L.e("sdkHardplayStart playFd == -1");
            return false;
        }
        return true;
    }

    private int sdkHardplayStart(int logonFd, Channel channel, int playStream,
            Calendar cal, Calendar c, SurfaceView surface) {
        if (surface == null) {
            L.e("surface == null");
            return -1;
        }
        if (cal == null) {
            Log.e("TAG", "startTime == null");
            return -1;
        }
        if (c == null) {
            Log.e("TAG", "endTime == null");
            return -1;
        }
        HardPlayInfo hardPlayInfo = new HardPlayInfo();
        hardPlayInfo.filename = "";
        hardPlayInfo.factory_index = 1;
        // The SDK is given the channel number one higher than getiNum(). For example, a channel
        // with ch 0 is requested as channel 1.
        hardPlayInfo.m_iChannel = channel.getiNum() + 1;
        hardPlayInfo.m_iDecodeType = 1;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str1 = df.format(cal.getTime());
        String str2 = df.format(c.getTime());
        Client_DVR_TIME starTime = new Client_DVR_TIME(str1);
        Client_DVR_TIME stopTime = new Client_DVR_TIME(str2);
        hardPlayInfo.m_iStarttime = starTime;
        hardPlayInfo.m_iStoptime = stopTime;
        hardPlayInfo.m_iType = 1;
        hardPlayInfo.m_iAlarmType = 0;
        hardPlayInfo.m_iVideoQuality = 0;
        hardPlayInfo.m_iRetransmit = 0;
        hardPlayInfo.m_iStreamType = playStream;
        // deviceId falls back to an empty string when the host or its id is missing.
        if (channel.getHost() != null) {
            if (channel.getHost().getStrId() != null) {
                hardPlayInfo.deviceId = channel.getHost().getStrId();
            } else {
                hardPlayInfo.deviceId = "";
            }
        } else {
            hardPlayInfo.deviceId = "";
        }
        L.i("starTime=" + starTime.client_DVR_TIME_To_String()
                + " stopTime=" + stopTime.client_DVR_TIME_To_String());
        return BusinessController.getInstance().sdkHardplayStart(logonFd, hardPlayInfo, surface);
    }

    private int sdkHardplayStop(int playfd) {
        if (playfd == -1) {
            L.e("playfd == -1");
            return -1;
        }
        int nRet = BusinessController.getInstance().sdkHardplayStop(
                playfd);
        // All play state is cleared whatever the native stop returns, so the flags always match
        // "stopped" afterwards.
        playFd = -1;
        isPlaying = false;
        isSteping = false;
        isSoundOpen = false;
        frameHasBack = false;
        faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
        return nRet;
    }

    private class InnerHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case WHAT_UPDATE_TIME:
                // Remaining seconds of the one-minute clip. For example, startTime 1000000 and
                // currentTime 1045000 give 60 − 45 = 15.
                int lastSecond = 60 - (int) ((currentTime - startTime) / 1000);
                faceAlarmPlayBackView.setPlayTime(lastSecond);
                // At zero, the timer is stopped first. stopTimer also zeroes currentTime, so a
                // later startplay begins again at 30 s before the alarm.
                if (lastSecond <= 0) {
                    stopTimer();
                    sdkHardplayStop(playFd);
                    currentTime = 0;
                    faceAlarmPlayBackView.setVideoPlayState(false);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void MainNotifyFun(int fd, int commandType, String json,
            int jsonLength, Object obj) {
        switch (commandType) {
        // Event 16 only resets the flags and UI. It does not release playFd.
        case 16:
            isPlaying = false;
            isSoundOpen = false;
            faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
            isSteping = false;
            frameHasBack = false;
            faceAlarmPlayBackView.setVideoPlayState(false);
            break;
        // Event 41 is the first-frame event.
        case 41:
            faceAlarmPlayBackView.hidePlaybackStatus();
            // frameHasBack must be set before onClickSound, which otherwise shows a toast and
            // returns. isSoundOpen is forced false so that the toggle always opens audio.
            frameHasBack = true;
            isPlaying = true;
            isSoundOpen = false;
            onClickSound();
            isSteping = false;
            initTimer();
            faceAlarmPlayBackView.setVideoPlayState(true);
            break;
        default:
            break;
        }
    }

    @Override
    public void MessageNotify(int fd, String responseStr, int errorCode,
            int reqId) {
        // Replies are routed by task handle. A reply whose fd matches neither field is ignored.
        if (fd == queryDetailsFd) {
            try {
                if (responseStr == null || responseStr.trim().length() == 0) {
                    T.showShort(this,
                            R.string.face_alarmplay_get_channelinfo_failed);
                    finish();
                } else {
                    JSONObject localObject = new JSONObject(responseStr);
                    int tempRet = localObject.optInt("ret", -1);
                    if (tempRet == 0) {
                        PT_DeviceDetails details = PT_DeviceDetailsFormatUtils
                                .formatDetailsFromJson(localObject
                                        .getJSONObject("content"));
                        channel = formatChannelDetails(details);
                        // Only ret 0 with a parsable "content" object leads on. Any exception in
                        // parsing closes the screen.
                        boolean isSuccess = ptGetRecTemplate(devId, deTime);
                        if (!isSuccess) {
                            // When the template query cannot start, playback begins straight away
                            // with argument 1.
                            startplay(1);
                        }
                    } else {
                        T.showShort(this,
                                R.string.face_alarmplay_get_channelinfo_failed);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this,
                        R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }
        } else if (fd == ptGetRecTemplateFd) {
            try {
                // A null responseStr throws here, and the catch treats that as "no recordings".
                if ("[null]".equals(responseStr.trim())
                        || "null".equals(responseStr.trim())) {
                    // 设备无录像
                    startplay(1);
                } else {
                    JSONArray array = new JSONArray(responseStr);
                    int length = array.length();
                    if (length == 0) {
                        startplay(1);
                    } else {
                        // Throws if the first element is not a JSON object, which also falls
                        // through to the catch and argument 1.
                        array.getJSONObject(0);
                        // A non-empty template array selects 132 for the logon module.
                        startplay(132);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // 不能解析录像数组认为设备无录像
                startplay(1);
            }
        }
    }

    private void startplay(int nStreamType) {
        long value = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            long longDetTime = format.parse(deTime).getTime();
            // Playback starts 30 s before the alarm. If deTime does not parse, value stays 0.
            value = longDetTime - 30 * 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a pause, currentTime is still set, so the start moves forward by the elapsed play
        // time. For example, 20000 ms elapsed turns alarm − 30 s into alarm − 10 s.
        if (currentTime != 0) {
            value = value + currentTime - startTime;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(value);
        // nStreamType goes in as the logon module, while the stream type passed to the SDK is
        // always 0.
        boolean blRet = startHardPlay(nStreamType, channel.getHost(),
                channel, calendar, faceAlarmPlayBackView.getSurface(), 0);
        if (blRet) {
        	faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback));
        } else {
        	faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback_failed));
        }
    }

    /**
     * Restarting cancels any earlier timer. Because stopTimer also clears currentTime, the first
     * sample after a restart becomes the new startTime.
     */
    private void initTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Single-element output buffer the SDK fills with the current play time.
                int[] data = new int[1];
                int nRet = BusinessController.getInstance()
                        .sdkHardplayControl(
                                playFd,
                                SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX,
                                null, 0, data);
                // Failed queries (-1) and zero times are skipped, so no tick is posted until real
                // play time is reported.
                if (nRet != -1 && data[0] != 0) {
                    if (currentTime == 0) {
                        startTime = data[0] * 1000;
                    }
                    currentTime = data[0] * 1000;
                    handler.sendEmptyMessage(WHAT_UPDATE_TIME);
                }
            }
        };
        // Polls every 500 ms after a 10 ms delay on the Timer thread, which is why UI work is
        // posted to the handler.
        timer.schedule(timerTask, 10, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
            // Clearing currentTime makes the next startplay begin from the alarm offset rather
            // than resuming.
            currentTime = 0;
        }
    }

    private Channel formatChannelDetails(PT_DeviceDetails item) {
        Channel channel = new Channel();
        Host host = new Host();
        host.setStrId(item.getHost_Id());
        host.setStrCaption(item.getHost_Caption());
        host.setiConnType(EnumUtil.ConnType.PLATFORM.getValue());
        channel.setHost(host);
        channel.setStrCaption(item.getCaption());
        channel.setiNum(item.getCh());
        channel.setStrId(item.getId());
        channel.setClientSupId(item.getSub_Id());
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        // setClientSupId is called twice. The later call wins, so the channel carries the user's
        // CMS id.
        channel.setClientSupId(ptUser.getCmsId());
        channel.setClientSupIp(ptUser.getPtTrueIp());
        channel.setClientSupPort(item.getSub_Port());
        channel.setDevSupId(item.getHost_ParentId());
        channel.setAuthority(item.getAuthority());
        return channel;
    }

    @Override
    public void onClickStepping() {
        // Native controls need a live handle, and frameHasBack is only true after the first-frame
        // event.
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // isSteping is set before the call, so even a failed step sends the next play/pause click
        // to PLAYER_PLAY.
        isSteping = true;
        faceAlarmPlayBackView.setVideoPlayState(false);
        int nRet = BusinessController.getInstance().sdkHardplayControl(
                playFd, SDKMacro.PLAYER_STEP, null, 0, null);
        if (nRet != 0) {
            T.showShort(
                    this,
                    getResources().getString(
                            R.string.device_remoteplay_player_step_error));
        }
    }

    @Override
    public void onClickPlayPause() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // Pause only when playing normally. A paused or stepping state resumes instead. The flags
        // change only on a 0 result.
        if (isPlaying && !isSteping) {
            int nRet = BusinessController.getInstance().sdkHardplayControl(
                    playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
            if (nRet != 0) {
                T.showShort(
                        this,
                        getResources().getString(
                                R.string.device_remoteplay_player_pause_error));
            } else {
                isPlaying = false;
                faceAlarmPlayBackView.setVideoPlayState(false);
            }
        } else {
            int nRet = BusinessController.getInstance().sdkHardplayControl(
                    playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
            if (nRet != 0) {
                T.showShort(
                        this,
                        getResources().getString(
                                R.string.device_videoplay_play_video_failed));
            } else {
                isSteping = false;
                isPlaying = true;
                faceAlarmPlayBackView.setVideoPlayState(true);
            }
        }

    }

    @Override
    public void onClickSound() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        int nRet = 0;
        // The toggle flips state only when the native call returns 0, so a failure leaves the icon
        // unchanged.
        if (isSoundOpen) {
            nRet = BusinessController.getInstance().sdkHardplayControl(
                    playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
            if (nRet == 0) {
                isSoundOpen = false;
                faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
            }
        } else {
            nRet = BusinessController.getInstance().sdkHardplayControl(
                    playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
            if (nRet == 0) {
                isSoundOpen = true;
                faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
            }
        }
    }

    @Override
    public void onClickCatchPicture(int moveStart) {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
            return;
        }
        // The capture runs first, then the animation, the shutter sound and vibration, regardless
        // of whether the capture succeeded.
        CatchPicture();
        faceAlarmPlayBackView.showAnimation(moveStart);
        playCatchPictureSound();
        FileUtils.setVibrator(this);
    };

    private void playCatchPictureSound() {
        AudioManager audioManager = (AudioManager) this
                .getSystemService(Context.AUDIO_SERVICE);
        int voiceValue = audioManager
                .getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The sound plays only when the system volume is above zero. If it is already playing, it
        // restarts from the beginning.
        if (mediaAudioPlayer != null && voiceValue > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    public void CatchPicture() {
        if (playFd == -1) {
            L.e("playFd == -1");
            return;
        }
        int nType = 0;
        // The clock is read twice, so the file-name time can differ slightly from startTime, which
        // is used for the label and the record.
        Client_DVR_TIME startTime = getCurrentTime();
        pic_path = getPictureName(getCurrentTime(), channel.getHost()
                .getStrId(), channel.getStrId());
        // An empty path aborts the capture silently.
        if (pic_path.isEmpty()) {
            return;
        }
        String pic_name = channel.getHost().getStrCaption() + "-"
                + channel.getStrCaption() + "(" + intFormat(startTime.hour)
                + ":" + intFormat(startTime.minute) + ":"
                + intFormat(startTime.second) + ")";
        int iRet = BusinessController.getInstance()
                .sdkHardplayCapturePic(playFd, nType, pic_path);
        if (iRet != 0) {
            T.showShort(this, R.string.device_videoplay_catchpicture_fail);
            return;
        }
        // A still picture gets the same start and end time.
        Client_DVR_TIME endTime = startTime;
        if (!FileUtils.isFileExists(pic_path)) {
            L.e("!isFileExists(pic_path)");
            return;
        }
        int nSize = FileUtils.getFileSize(pic_path);
        if (nSize <= 0) {
            return;
        }
        // The picture is recorded before any watermark is drawn onto the file.
        BusinessController.getInstance().addRecordFile(pic_name,
                pic_path, startTime, endTime, nSize,
                channel.getStrId(), 1,
                pic_path);

        PTUser user = PT_LoginUtils.getUserInfo(this);
        // The watermark is added only when the module has one and a user is logged in.
        if (user != null && hasWaterMark) {
            // 给图片加上水印
            String userName = user.getUserName();
            PictureWaterMarker
                    .createWaterMaker(
                            pic_path,
                            getResources().getString(
                                    R.string.setting_login_device_user)
                                    + userName);
        }
        // The media-scanner broadcast makes the saved picture show up in the device gallery.
        Intent localIntent = new Intent(
                "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        File localFile = new File(pic_path);
        Uri localUri = Uri.fromFile(localFile);
        localIntent.setData(localUri);
        sendBroadcast(localIntent);
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME cur_time = new Client_DVR_TIME();
        cur_time.day = timeShow.getDay();
        cur_time.month = timeShow.getMonth() + 1;
        cur_time.year = timeShow.getYear();
        cur_time.hour = timeShow.getHour();
        cur_time.minute = timeShow.getMinute();
        cur_time.second = timeShow.getSecond();
        cur_time.millisecond = timeShow.getMilliSecond();
        return cur_time;
    }

    private String getPictureName(Client_DVR_TIME time, String hostName,
            String channelName) {
        // Fields are concatenated after padding to at least two digits, so width varies. For
        // example, millisecond 5 gives "05", while 123 stays "123".
        String strTime = time.year + intFormat(time.month)
                + intFormat(time.day) + intFormat(time.hour)
                + intFormat(time.minute) + intFormat(time.second)
                + intFormat(time.millisecond);
        String fileName = CommonMacro.PICTURE_PATH + hostName + "-"
                + channelName + "-" + strTime + "-h.jpg";
        return fileName;
    }

    private String intFormat(int value) {
        // Pads one-digit values: 7 becomes "07", and 12 stays "12".
        return (value > 9) ? ("" + value) : "0" + value;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every outstanding task and the playback handle are released here, because onPause only
        // stops playback and the timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }
        if (ptGetRecTemplateFd != -1) {
            BusinessController.getInstance().stopTask(ptGetRecTemplateFd);
            ptGetRecTemplateFd = -1;
        }
        // sdkHardplayStop also updates the sound view, so it runs while the view still exists.
        if (playFd != -1) {
            sdkHardplayStop(playFd);
        }
    }

    @Override
    public void onClickToShowImageView() {
    }
}
