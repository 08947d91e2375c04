/*
 * Plays back a short stretch of recorded video around an alarm time for one device channel.
 * Startup is a chain of async SDK tasks: the device-detail query builds a Channel, its reply
 * triggers a one-day record-template query, and that reply picks the logon module type and starts
 * hard playback on the view's surface. Playback events arrive in MainNotifyFun, while a Timer
 * polls the play position and an inner Handler counts down on the main thread and stops playback
 * at zero. The fd fields and flags such as frameHasBack, isPlaying and isStoping are shared state
 * that gates the play, pause, step, sound and snapshot buttons.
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
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.TimeShow;
import com.mobile.pt.controller.PT_LogonController;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_DeviceDetails;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.FileUtils;
import com.mobile.support.common.util.PT_DeviceDetailsFormatUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.WaterMakerUtil;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.EnumUtil;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：回放
 */
public class MfrmFaceAlarmPlayBackController extends BaseController implements MfrmFaceAlarmPlayBackView.FaceAlarmPlayBackViewDelegate {

    private MfrmFaceAlarmPlayBackView faceAlarmPlayBackView;

    /**
     * Task and playback handles returned by BusinessController; -1 means none is active, and the
     * lifecycle and cleanup methods check this before stopping or controlling.
     */
    private int queryDetailsFd = -1;
    private int ptGetRecTemplateFd = -1;
    private int playFd = -1;

    /**
     * Device id and alarm time from the launching intent; deTime is parsed as yyyy-MM-dd HH:mm:ss
     * when the day range and playback window are computed.
     */
    private String devId;
    private String deTime;
    /**
     * Built from the detail-query reply in formatChannelDetails and null until then, so startplay
     * depends on that reply having arrived.
     */
    private Channel channel;

    /**
     * Message code the timer thread posts so the countdown is updated on the main thread.
     */
    private final int WHAT_UPDATE_TIME = 12;
    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Play positions in milliseconds from the SDK: startTime is the first nonzero sample after a
     * reset, currentTime the latest, and their difference drives the countdown.
     */
    private long startTime = 0;
    private long currentTime = 0;

    /**
     * isSteping marks single-frame mode, in which the play/pause button resumes instead of
     * pausing.
     */
    private boolean isPlaying = false;
    private boolean isSteping = false;
    private boolean isSoundOpen = false;

    private String pic_path;

    private MediaPlayer mediaAudioPlayer = null;//语音播放器

    /**
     * Set only when the SDK reports event 41; until then the step, pause, sound and snapshot
     * actions just show a toast.
     */
    private boolean frameHasBack = false;

    /**
     * Read in each onStart; decides both the on-screen overlay and whether snapshots get a
     * watermark.
     */
    private boolean hasWaterMark = false;

    /**
     * Reads the watermark switch and adds the overlay each time the screen starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        //添加水印
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        }
    }

    /**
     * A missing intent or a blank strId ends the screen at once; deTime is not checked here, and
     * parse errors are caught where it is used.
     */
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (null == intent) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        } else {
            devId = intent.getStringExtra("strId");
            deTime = intent.getStringExtra("time");
            if (null == devId || 0 == devId.trim().length()) {
                T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pt_playback_controller);

        faceAlarmPlayBackView = (MfrmFaceAlarmPlayBackView) findViewById(R.id.mfrmPtPlayBackView);
        faceAlarmPlayBackView.setDelegate(this);

        // Shutter sound for snapshots, played by playCatchPictureSound.
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
        handler = new InnerHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers this screen for SDK playback events, which arrive in MainNotifyFun.
        BusinessController.getInstance().setMainNotifyListener(this);

        // Starts the async chain; nothing plays until the detail reply reaches MessageNotify.
        getDevDetailInfo(devId);
    }

    /**
     * Resumes a stream paused in onPause; before the first playback playFd is still -1 and nothing
     * happens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        resetStarttPlayAllVideo();
    }

    /**
     * Restarts the position timer before sending PLAY so the countdown carries on; flags and view
     * change only if the SDK returns 0.
     */
    private void resetStarttPlayAllVideo() {
        if (playFd != -1) {
            initTimer();
            int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
            if (iRet != 0) {
                L.e("sdkHardplayControl_play_fail");
            } else {
                isSteping = false;
                isPlaying = true;
                faceAlarmPlayBackView.setVideoPlayState(isPlaying);
            }
        }
    }

    /**
     * Pausing rather than stopping keeps playFd valid so onResume can continue the same stream.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetStoptPlayAllVideo();
    }

    private void resetStoptPlayAllVideo() {
        // The timer is stopped even without a stream, so no polling runs while the screen is
        // hidden.
        stopTimer();
        if (playFd != -1) {
            int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
            if (iRet != 0) {
                L.e("sdkHardplayControl_pause_fail");
            } else {
                isPlaying = false;
                faceAlarmPlayBackView.setVideoPlayState(isPlaying);
            }
        }
    }

    /**
     * Cancels any earlier detail query, then creates and starts a new one; failure at either step
     * toasts and closes the screen, while success only shows a status text until the reply arrives
     * in MessageNotify.
     */
    private void getDevDetailInfo(String devId) {
        if (queryDetailsFd != -1) {
            BusinessController.getInstance().stopTaskEx(queryDetailsFd);
            queryDetailsFd = -1;
        }

        String userId = PT_LoginUtils.getUserInfo(this).getUserId();
        queryDetailsFd = BusinessController.getInstance().ptGetItemById(userId, devId, messageCallBack);
        if (queryDetailsFd == -1) {
            T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
            finish();
        } else {
            int startFd = BusinessController.getInstance().startTask(queryDetailsFd);
            if (startFd != 0) {
                T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            } else {
                faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_check));
            }
        }
    }

    /**
     * Queries the record template for the whole calendar day of the alarm: an alarm at 14:25:10
     * gives 00:00:00 to 23:59:59 of that day. If deTime cannot be parsed, both bounds stay as the
     * raw deTime string. Returns false when the task cannot be created or started.
     */
    private boolean ptGetRecTemplate(String deviceId, String deTime) {
        boolean isSuccess = true;

        String startTime = deTime;
        String stopTime = deTime;
        try {
            long lTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(deTime).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lTime);

            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            startTime = CommonUtil.CalendarToStringEx(calendar);

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            stopTime = CommonUtil.CalendarToStringEx(calendar);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only one template query is kept; a previous one is stopped first.
        if (ptGetRecTemplateFd != -1) {
            BusinessController.getInstance().stopTask(ptGetRecTemplateFd);
            ptGetRecTemplateFd = -1;
        }
        String userId = PT_LoginUtils.getUserInfo(this).getUserId();
        ptGetRecTemplateFd = BusinessController.getInstance().ptGetRecTemplate(deviceId, startTime, stopTime, userId, 1, messageCallBack);
        if (ptGetRecTemplateFd == -1) {
            isSuccess = false;
        } else {
            int taskFd = BusinessController.getInstance().startTask(ptGetRecTemplateFd);
            if (taskFd != 0) {
                isSuccess = false;
            }
        }
        return isSuccess;
    }

    /**
     * Module type passed to device logon: 1 when no template was found, 132 when one was;
     * onClickPlayPause reuses it to restart playback.
     */
    private int VIDEO_TYPE = 0;

    /**
     * Checks host and channel, logs on to the device, then opens a stream from startTime; each
     * step runs only if the previous one succeeded, and any failure returns false.
     */
    private boolean startHardPlay(int iModuleType, Host host, Channel channel, Calendar startTime, SurfaceView surface, int streamType) {
        L.i("");
        boolean blRet = true;
        if (host == null) {
            blRet = false;
            L.e("host == null");
        }

        if (blRet && channel == null) {
            blRet = false;
            L.e("channel == null");
        }

        int loginFd = -1;
        if (blRet) {
            loginFd = PT_LogonController.getInstance().logonDevice(this, channel, iModuleType);
            if (loginFd == -1) {
                blRet = false;
                L.e("logonFd == -1");
            }
        }

        if (blRet) {
            //回放时段为开始时间起两分钟
            Calendar endTime = Calendar.getInstance();
            // 120000 ms is two minutes, so a start of 09:59:30 requests video up to 10:01:30.
            endTime.setTimeInMillis(startTime.getTimeInMillis() + 120000);

            playFd = sdkHardplayStart(loginFd, channel, streamType, startTime, endTime, surface);
            if (playFd == -1) {
                blRet = false;
                L.e("sdkHardplayStart playFd == -1");
            }
        }

        return blRet;
    }

    /**
     * Builds the SDK request from the channel and time window and returns the play handle, or -1
     * when the surface or either time is null.
     */
    private int sdkHardplayStart(int logonfd, Channel channel, int iPlayStream, Calendar starttime, Calendar endtime, SurfaceView surface) {
        int iRet = -1;
        if (surface == null) {
            L.e("surface == null");
        } else if (starttime == null) {
            Log.e("TAG", "startTime == null");
        } else if (endtime == null) {
            Log.e("TAG", "endTime == null");
        } else {
            HardPlayInfo info = new HardPlayInfo();

            info.filename = "";
            info.factory_index = 1;
            // The SDK gets the channel number one higher than getiNum, so index 0 is sent as 1.
            info.m_iChannel = channel.getiNum() + 1;
            info.m_iDecodeType = 1;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String strStarttime = format.format(starttime.getTime());
            String strEndttime = format.format(endtime.getTime());

            Client_DVR_TIME starTime = new Client_DVR_TIME(strStarttime);
            Client_DVR_TIME stopTime = new Client_DVR_TIME(strEndttime);
            info.m_iStarttime = starTime;
            info.m_iStoptime = stopTime;
            info.m_iType = 1;
            info.m_iAlarmType = 0;
            info.m_iVideoQuality = 0;
            info.m_iRetransmit = 0;
            info.m_iStreamType = iPlayStream;
            // The device id falls back to an empty string when the host or its id is missing.
            if (channel.getHost() != null && channel.getHost().getStrId() != null) {
                info.deviceId = channel.getHost().getStrId();
            } else {
                info.deviceId = "";
            }

            L.i("starTime=" + starTime.client_DVR_TIME_To_String() + " stopTime=" + stopTime.client_DVR_TIME_To_String());
            iRet = BusinessController.getInstance().sdkHardplayStart(logonfd, info, surface);
        }
        return iRet;
    }

    /**
     * 停止回放流请求
     */
    private int sdkHardplayStop(int playfd) {
        // Besides stopping the stream, this clears playFd and every playback flag, so the buttons
        // act as they did before the first frame.
        int iRet = -1;

        if (playfd == -1) {
            L.e("playfd == -1");
        } else {
            iRet = BusinessController.getInstance().sdkHardplayStop(playfd);
            // The field is cleared, not just the argument, so later lifecycle calls skip the
            // stopped stream.
            playFd = -1;
            isPlaying = false;
            isSteping = false;
            isSoundOpen = false;
            frameHasBack = false;
            faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
        }
        return iRet;
    }

    /**
     * Set when the countdown ends and the stream is stopped; the next play/pause press then
     * restarts playback from scratch.
     */
    private boolean isStoping = false;

    /**
     * Handles two SDK event codes: 16 clears all play flags and the view state, and 41 marks the
     * first frame, opens audio and starts the countdown.
     */
    @Override
    public void MainNotifyFun(int fd, int wparam, String lparam, int cmd, Object data) {
        switch (wparam) {
            case 16:
                isPlaying = false;
                isSoundOpen = false;
                faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
                isSteping = false;
                frameHasBack = false;
                faceAlarmPlayBackView.setVideoPlayState(isPlaying);
                break;
            case 41:
                faceAlarmPlayBackView.hidePlaybackStatus();
                frameHasBack = true;
                isPlaying = true;

                // isSoundOpen is forced to false so the onClickSound toggle that follows opens
                // audio; frameHasBack must already be true or that call would only toast.
                isSoundOpen = false;
                onClickSound();
                isSteping = false;
                // Position polling starts only once frames arrive.
                initTimer();
                faceAlarmPlayBackView.setVideoPlayState(isPlaying);
                break;
            default:
                break;
        }

    }

    /**
     * Replies are matched by task handle, and replies for other handles are ignored.
     */
    @Override
    public void MessageNotify(int fd, String jsonData, int msgCmd, int msgResult) {
        if (fd == queryDetailsFd) {
            try {
                if (null != jsonData && 0 != jsonData.trim().length()) {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // A missing ret counts as failure (-1).
                    int ret = jsonObject.optInt("ret", -1);
                    if (0 == ret) {
                        PT_DeviceDetails details = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(jsonObject.getJSONObject("content"));
                        channel = formatChannelDetails(details);

                        // Second step of the chain: with the channel built, query the day's record
                        // template.
                        ptGetRecTemplate(this.devId, deTime);
                    } else {
                        T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                        finish();
                    }
                } else {
                    T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, R.string.face_alarmplay_get_channelinfo_failed);
                finish();
            }
        } else if (fd == ptGetRecTemplateFd) {
            try {
                // A literal null or [null] reply means no template, so module type 1 is used. A
                // null jsonData throws on trim and reaches the catch, which also plays with type
                // 1.
                if ("[null]".equals(jsonData.trim()) || "null".equals(jsonData.trim())) {
                    VIDEO_TYPE = 1;
                    startplay(VIDEO_TYPE);
                    return;
                }
                JSONArray jsonArray = new JSONArray(jsonData);

                if (0 == jsonArray.length()) {
                    VIDEO_TYPE = 1;
                    startplay(VIDEO_TYPE);
                } else {
                    // Only the first template entry is used: its dev_id replaces the channel's
                    // devSupId and module type 132 is chosen.
                    JSONObject object = jsonArray.getJSONObject(0);
                    String devSubId = object.getString("dev_id");
                    channel.setDevSupId(devSubId);
                    VIDEO_TYPE = 132;
                    startplay(VIDEO_TYPE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A parse error still attempts playback with type 1 but leaves VIDEO_TYPE
                // unchanged.
                startplay(1);
            }
        }
    }

    /**
     * Starts playback 30 seconds before the alarm, so an alarm at 10:00:00 starts at 09:59:30. If
     * a play position is still recorded, the start moves on by the time already played: startTime
     * T and currentTime T+20000 give 09:59:50.
     */
    private void startplay(int type) {
        // Clearing isStoping returns play/pause to normal pause and resume handling.
        isStoping = false;

        long startTimeLong = 0;
        try {
            // If deTime fails to parse, startTimeLong stays 0 and the calendar is set to the
            // epoch.
            startTimeLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(deTime).getTime() - 1000 * 30;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentTime != 0) {
            startTimeLong = currentTime + startTimeLong - startTime;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeLong);

        // Stream type 0 is requested. The status text only shows whether the request was accepted;
        // the real start is signalled by event 41.
        boolean isSuccess = startHardPlay(type, channel.getHost(), channel, calendar, faceAlarmPlayBackView.getSurface(), 0);
        if (isSuccess) {
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback));
        } else {
            faceAlarmPlayBackView.setPlaybackStatus(getResources().getString(R.string.face_alarmplay_get_start_playback_failed));
        }
    }

    /**
     * Replaces any running timer. The task polls the SDK play time every 500 ms after a 10 ms
     * delay on the timer's own thread, so view updates go through the handler.
     */
    private void initTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int pTm[] = new int[1];
                int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.HARD_PLAYER_BY_TIME_PLAY_TIME_EX, null, 0, pTm);

                // Failed samples and samples of 0 are skipped; the SDK time, in seconds, is scaled
                // to milliseconds.
                if (iRet != -1 && pTm[0] != 0) {
                    // The first sample after a reset becomes the countdown's reference point.
                    if (currentTime == 0) {
                        startTime = pTm[0] * 1000;
                    }
                    currentTime = pTm[0] * 1000;

                    handler.sendEmptyMessage(WHAT_UPDATE_TIME);
                }
            }
        };
        timer.schedule(timerTask, 10, 500);
    }

    /**
     * Does nothing when no timer exists; cancel also drops the scheduled task.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
    }

    /**
     * Maps the detail reply to a Channel whose Host uses the platform connection type.
     */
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
        // This overwrites the sub id set just above, so the channel keeps the user's CMS id,
        // together with the platform IP from the login info.
        channel.setClientSupId(ptUser.getCmsId());
        channel.setClientSupIp(ptUser.getPtTrueIp());

        channel.setClientSupPort(item.getSub_Port());
        // devSupId starts as the host parent id and may be replaced by the template's dev_id
        // before playback.
        channel.setDevSupId(item.getHost_ParentId());


        channel.setAuthority(item.getAuthority());
        return channel;
    }

    /**
     * Enters step mode and shows the paused state before the SDK call, and keeps it even if the
     * step fails; the next play/pause press resumes normal play.
     */
    @Override
    public void onClickStepping() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
        } else {
            isSteping = true;
            faceAlarmPlayBackView.setVideoPlayState(false);
            int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_STEP, null, 0, null);
            if (iRet != 0) {
                T.showShort(this, getResources().getString(R.string.device_remoteplay_player_step_error));
            }
        }

    }

    /**
     * Three cases: after the countdown ended it restarts the whole playback; before the first
     * frame it only toasts; otherwise it pauses during normal play and sends PLAY when paused or
     * stepping. Flags change only when the SDK returns 0.
     */
    @Override
    public void onClickPlayPause() {
        if (isStoping) {
            startplay(VIDEO_TYPE);
        } else {
            if (!frameHasBack) {
                T.showShort(this, R.string.device_videoplay_nostartplay);
            } else if (isPlaying && !isSteping) {
                int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PAUSE, null, 0, null);
                if (iRet != 0) {
                    T.showShort(this, getResources().getString(R.string.device_remoteplay_player_pause_error));
                } else {
                    isPlaying = false;
                    faceAlarmPlayBackView.setVideoPlayState(false);
                }
            } else {
                int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_PLAY, null, 0, null);
                if (iRet != 0) {
                    T.showShort(this, getResources().getString(R.string.device_videoplay_play_video_failed));
                } else {
                    isSteping = false;
                    isPlaying = true;
                    faceAlarmPlayBackView.setVideoPlayState(true);
                }
            }
        }
    }

    /**
     * Toggles stream audio; the flag and icon change only on SDK success, so a failed call leaves
     * the state as it was.
     */
    @Override
    public void onClickSound() {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
        } else {
            if (isSoundOpen) {
                int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_CLOSE_AUDIO, null, 0, null);
                if (0 == iRet) {
                    isSoundOpen = false;
                    faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
                }
            } else {
                int iRet = BusinessController.getInstance().sdkHardplayControl(playFd, SDKMacro.PLAYER_OPEN_AUDIO, null, 0, null);
                if (0 == iRet) {
                    isSoundOpen = true;
                    faceAlarmPlayBackView.setSoundViewState(isSoundOpen);
                }
            }
        }

    }

    /**
     * Captures a snapshot, then animates the view at index, plays the shutter sound and vibrates;
     * this feedback runs whether or not the capture succeeded.
     */
    @Override
    public void onClickCatchPicture(int index) {
        if (!frameHasBack) {
            T.showShort(this, R.string.device_videoplay_nostartplay);
        } else {
            CatchPicture();
            faceAlarmPlayBackView.showAnimation(index);
            playCatchPictureSound();
            FileUtils.setVibrator(this);
        }

    }

    /**
     * Plays the shutter sound only when system volume is above 0, and rewinds it to 0 if it is
     * still playing rather than starting it again.
     */
    private void playCatchPictureSound() {
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int vol = mgr.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (null != mediaAudioPlayer && vol > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * 截图
     */
    public void CatchPicture() {
        // The SDK writes a JPEG to pic_path. If the file then exists and is not empty, it is
        // stored as a record file with equal start and end times, optionally watermarked, and sent
        // to the media scanner. Times come from the phone clock, not the video position.
        int iRet = -1;
        if (playFd == -1) {
            L.e("playFd == -1");
        } else {
            Client_DVR_TIME startTime = getCurrentTime();
            // getCurrentTime is called again here, so the time in the file name can differ
            // slightly from the caption time in startTime.
            pic_path = getPictureName(getCurrentTime(), channel.getHost().getStrId(), channel.getStrId());

            if (!pic_path.isEmpty()) {
                // The caption has the form hostCaption-channelCaption(09:05:03).
                String pic_name = channel.getHost().getStrCaption() + "-" + channel.getStrCaption() + "("
                        + intFormat(startTime.hour) + ":"
                        + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";

                iRet = BusinessController.getInstance().sdkHardplayCapturePic(
                        playFd, 0, pic_path);

                if (iRet != 0) {
                    T.showShort(this, R.string.device_videoplay_catchpicture_fail);
                } else {
                    Client_DVR_TIME endTime = startTime;
                    if (!FileUtils.isFileExists(pic_path)) {
                        L.e("!isFileExists(pic_path)");
                    } else {
                        int size = FileUtils.getFileSize(pic_path);
                        if (size > 0) {

                            // pic_path is passed both as the file and as its image path.
                            BusinessController.getInstance().addRecordFile(pic_name, pic_path, startTime, endTime, size, channel.getStrId(), 1, pic_path);

                            //添加水印
                            PTUser user = PT_LoginUtils.getUserInfo(this);
                            // The watermark is drawn only with a logged-in user and watermarking
                            // on; the scan broadcast below is sent either way.
                            if (null != user && hasWaterMark) {
                                String userName = user.getUserName();
                                //不管是否添加成功，都通知系统刷新相册数据
                                PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + userName);
                            }
                            // The scan broadcast lets the gallery list the new file.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            File file = new File(pic_path);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            sendBroadcast(intent);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了

                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a DVR time from the phone clock via TimeShow; the month is stored one higher than
     * TimeShow returns it.
     */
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


    /**
     * The path is PICTURE_PATH plus channelId-videoId-timestamp-h.jpg, with the year followed by
     * padded fields: hour 9, minute 5, second 3 and millisecond 7 end the stamp with 09050307.
     * Milliseconds of 100 or more take three digits, so the name length varies.
     */
    private String getPictureName(Client_DVR_TIME time, String channelId, String videoId) {
        String cuurent_time = time.year + intFormat(time.month)
                + intFormat(time.day) + intFormat(time.hour)
                + intFormat(time.minute) + intFormat(time.second)
                + intFormat(time.millisecond);
        String pathname = CommonMacro.PICTURE_PATH + channelId + "-" + videoId + "-"
                + cuurent_time + "-h"
                + ".jpg";
        return pathname;
    }

    /**
     * Zero-pads single digits: 7 becomes 07 and 12 stays 12.
     */
    private String intFormat(int item) {
        return item > 9 ? ("" + item) : ("0" + item);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Opens the show_image screen with a one-item list holding the last snapshot path; pic_path
     * stays null if no snapshot was taken yet.
     */
    @Override
    public void onClickToShowImageView() {
        List<RecodeFile> recodeFileList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(pic_path);
        recodeFile.setiFileType(1);
        recodeFileList.add(recodeFile);

        Intent intent = TRouter.getIntent(this, "show_image");
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", (ArrayList<RecodeFile>) recodeFileList);
        bundle.putInt("index", 0);
        bundle.putInt("tag", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs the countdown on the main thread from timer messages.
     */
    private class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_UPDATE_TIME) {
                // Remaining seconds of a 60-second window: after 15000 ms played it shows 45, and
                // at 60000 ms it reaches 0 and playback is stopped.
                int second = 60 - (int) ((currentTime - startTime) / 1000);
                faceAlarmPlayBackView.setPlayTime(second);
                if (second <= 0) {
                    stopTimer();

                    int iRet = sdkHardplayStop(playFd);
                    if (iRet == 0) {
                        // isStoping is set only when the stop succeeded, so only then does
                        // play/pause restart playback.
                        isStoping = true;
                    }
                    // Clearing currentTime makes the next timer sample the new startTime after a
                    // restart.
                    currentTime = 0;
                    faceAlarmPlayBackView.setVideoPlayState(false);
                }
            }
        }

    }

    /**
     * Releases the timer, both query tasks and the stream, each only if it is still active.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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

        if (playFd != -1) {
            sdkHardplayStop(playFd);
        }
    }
}
