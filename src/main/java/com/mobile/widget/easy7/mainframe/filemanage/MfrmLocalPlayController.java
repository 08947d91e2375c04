/*
 * Plays one local recording in a player screen and lets the user control it. The recording comes
 * from the launching intent. Creation opens the file through the business SDK on the view's
 * surface, and every later control (pause, step, fast forward or backward, seek by time shaft,
 * snapshot) goes through the handle held in playFd. A one-second Timer reads position and play
 * time from the SDK into shared fields. It then posts a message that the Handler uses to update
 * the view and to pause at the end. stopPlay must run before the activity goes away so the SDK
 * handle, its audio and the timer are released.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.PlayInfo;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.common.vo.SystemConfig;
import com.mobile.common.vo.TimeShow;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PictureWaterMarker;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.CommonUtil;
import com.mobile.widget.easy7.common.util.FileUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmLocalPlayController extends BaseController implements MfrmLocalPlayView.MfrmLocalPlayViewDelegate {

      /**
       * Owned view supplying the render surface and the controls; this class is set as its
       * delegate so clicks come back here.
       */
      private MfrmLocalPlayView mfrmLoaclPlayView;
      MediaPlayer mediaAudioPlayer = null;
      private RecodeFile recodeFile;
      /**
       * SDK play handle; -1 means no file is open, and stopPlay always puts it back to -1.
       */
      private int playFd = -1;
      /**
       * Fast-forward exponent from 0 to 3, where the shown rate is 2 to this power; play, pause
       * and fast backward reset it to 0.
       */
      private int playSpeed = 0;
      /**
       * Absolute playback time written by the timer thread and read by the Handler on each tick.
       */
      private Calendar currentStartTime;
      private Handler handler;
      public static final int MESS_UPDATE_PLAY_TIME = 0;
      private Timer timer;
      /**
       * Playback progress as a percentage, written by the timer task and read by the Handler,
       * where 100 or more means the end.
       */
      private int pos;
      private static final int TIMER_SECOND = 1000;
      private boolean isPlayBackward = false;
      /**
       * Set on the first pause, so onResume only tries to resume after the screen has been paused
       * once.
       */
      private boolean isRestart = false;
      private boolean hasWaterMark = false;
      private String capturetime;

      @Override
      protected void onStart() {
            super.onStart();
            // Reads whether watermarking is on; catchPicture also uses the result to stamp
            // captured pictures.
            hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
            if (hasWaterMark) {
                  new WaterMakerUtil(this);
                  WaterMakerUtil.addWaterMarkView(this, 25);
            }
      }

      @Override
      protected void onCreateFunc(Bundle savedInstanceState) {
            setContentView(R.layout.activity_filemanage_localplay_controller);
            mfrmLoaclPlayView = (MfrmLocalPlayView) findViewById(R.id.filemanage_localplay_view);
            mfrmLoaclPlayView.setDelegate(this);
            // Prepares the capture sound once here, and playCatchPictureSound reuses it.
            mediaAudioPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.zhuatu);
            // Handler must exist before startPlay, because the progress timer posts to it from its
            // first tick.
            handler = new MyHandler();
            startPlay();
      }

      @Override
      protected void onResume() {
            super.onResume();
            if (isRestart) {
                  // Resumes only when the view still reports the playing state.
                  if (mfrmLoaclPlayView != null && mfrmLoaclPlayView.isPlayState()) {
                        onClickPlayPause(true);
                        mfrmLoaclPlayView.setVideoPlayState(true);
                  }
            }
      }

      @Override
      protected void onPause() {
            super.onPause();
            // Also pauses SDK playback so the decoder does not keep running behind a hidden
            // screen.
            isRestart = true;
            if (mfrmLoaclPlayView != null) {
                  onClickPlayPause(false);
                  mfrmLoaclPlayView.setVideoPlayState(false);
            }
      }

      @Override
      protected void onDestroy() {
            // Only an open handle is released, so finishing through onClickBack, which already
            // stopped, does not close it twice.
            if (playFd != -1) {
                  stopPlay();
            }
            super.onDestroy();
      }

      @Override
      protected void getBundleData() {
            recodeFile = (RecodeFile) getIntent().getSerializableExtra("bundleRecord");
            if (recodeFile == null) {
                  L.e("listRecodeFile == null");
            }
      }

      public void onClickBack(View view) {
            stopPlay();
            finish();
      }

      @Override
      public void onClickStepping() {
            if (playFd != -1) {
                  L.e("playFd != -1");
            }
            int iRet = BusinessController.getInstance().sdkPlayStep(playFd);
            if (iRet == -1) {
                  L.e("iRet == -1");
            }
      }

      @Override
      public void onClickFastBackward() {
            if (playFd != -1) {
                  L.e("playFd != -1");
            }
            // A repeat press only shows a toast, so fast backward is never requested twice in a
            // row.
            if (isPlayBackward) {
                  T.showShort(this, getResources().getString(R.string.filemanage_localplay_backward_already));
            } else {
                  isPlayBackward = true;
                  int iRet = BusinessController.getInstance().sdkPlayFastbackward(playFd);
                  if (iRet == -1) {
                        L.e("iRet == -1");
                  }
                  // Speed goes back to 0 so the next fast forward starts again at double speed.
                  playSpeed = 0;
            }
      }

      @Override
      public void onClickFastForward() {
            if (playFd != -1) {
                  L.e("playFd != -1");
            }
            // Caps the exponent at 3: presses give 1, 2, 3, and the toast shows "X2.0", "X4.0",
            // "X8.0" because Math.pow returns a double; a fourth press shows the error toast.
            if (playSpeed + 1 > 3) {
                  T.showToast(this, getResources().getString(R.string.filemanage_localplay_fast_error), 500);
            } else {
                  playSpeed++;
                  T.showToast(this, "X" + Math.pow(2, playSpeed), 500);
                  int iRet = BusinessController.getInstance().sdkPlayFast(playFd, playSpeed);
                  if (iRet == -1) {
                        L.e("iRet == -1");
                  }
                  // Leaving fast backward lets a later backward press take effect again.
                  isPlayBackward = false;
            }
      }

      @Override
      public void onClickPlayPause(boolean isPlayState) {
            if (playFd == -1) {
                  L.d("playFd == -1");
            } else {
                  int iRet;
                  // True resumes and false pauses; the stepping control is updated to the same
                  // state in either case.
                  if (isPlayState) {
                        iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
                        mfrmLoaclPlayView.setSteppingState(isPlayState);
                  } else {
                        iRet = BusinessController.getInstance().sdkPlayPause(playFd);
                        mfrmLoaclPlayView.setSteppingState(isPlayState);
                  }
                  if (iRet != 0) {
                        L.d("iRet != 0");
                  }
                  // Both play and pause return to normal rate, so the speed and direction state is
                  // cleared.
                  playSpeed = 0;
                  isPlayBackward = false;
            }
      }

      /**
       * Registers a surface descriptor covering the whole SurfaceView under the view's id, and
       * PlayInfo.Hwnd ties the decoder to that id. It opens the file in mode 1, starts playback
       * and opens audio. It returns the start-play result, not the open result, while playFd keeps
       * the opened handle.
       */
      private int sdkStartPlay(SurfaceView surfaceView, RecodeFile recordFile) {
            SurfaceViewEx surfaceViewEx = new SurfaceViewEx();
            surfaceViewEx.setSurfaceView(surfaceView);
            surfaceViewEx.setX(0);
            surfaceViewEx.setY(0);
            surfaceViewEx.setWidth(surfaceView.getWidth());
            surfaceViewEx.setHeight(surfaceView.getHeight());
            BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewEx);
            PlayInfo playInfo = new PlayInfo();
            playInfo.Hwnd = surfaceView.getId();
            String strFileName = recordFile.getStrSavePath();
            int nMode = 1;
            playFd = BusinessController.getInstance().sdkPlayOpenFile(nMode, playInfo, strFileName);
            int iRet = BusinessController.getInstance().sdkPlayPlay(playFd);
            int voiceFd = BusinessController.getInstance().sdkPlayOpenAudio(playFd);
            // An audio-open result other than 0 is only logged, so video plays even without sound.
            if (voiceFd != 0) {
                  L.e("voiceFd != 0");
            }
            return iRet;
      }

      private boolean startPlay() {
            boolean play = true;
            // Closes any earlier handle first, so two SDK handles are never left open at once.
            if (playFd != -1) {
                  L.e("playFd != -1");
                  stopPlay();
            }
            int iRet = sdkStartPlay(mfrmLoaclPlayView.surfaceView, recodeFile);
            if (iRet == -1) {
                  play = false;
                  L.e("iRet == -1");
                  // On failure stopPlay still closes whatever the open call returned and resets
                  // playFd to -1.
                  stopPlay();
            } else {
                  startUpdateProgressTimer();
                  mfrmLoaclPlayView.setVideoPlayState(true);
                  Calendar currsentStartTime = CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " "
                          + recodeFile.getStrStartTime());
                  // Builds a one-entry time shaft that spans the recording's start and end
                  // date-times, with the cursor placed at the start.
                  List<HardPlayFile> list = new ArrayList<HardPlayFile>();
                  HardPlayFile file = new HardPlayFile();
                  file.m_strStartDate = recodeFile.getStrStartDate();
                  file.m_strStartTime = recodeFile.getStrStartTime();
                  file.m_strStopDate = recodeFile.getStrEndDate();
                  file.m_strStopTime = recodeFile.getStrEndTime();
                  list.add(file);
                  mfrmLoaclPlayView.refreshTimeShaft(list, currsentStartTime);
            }
            return play;
      }

      private void startUpdateProgressTimer() {
            // Cancels any earlier Timer so restarting never leaves two tasks posting ticks.
            if (timer != null) {
                  timer.cancel();
                  timer = null;
            }
            timer = new Timer();
            final TimerTask task = new TimerTask() {
                  @Override
                  public void run() {
                        // Runs on the Timer's own thread, so results go through fields plus a
                        // message instead of touching views here.
                        pos = BusinessController.getInstance().sdkPlayGetPos(playFd);
                        int iCurTime = BusinessController.getInstance().sdkPlayGetPlayTime(playFd);
                        Calendar startCalendar = CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " "
                                + recodeFile.getStrStartTime());
                        // The play time is added as milliseconds to the recording start. For
                        // example, a start of 08:00:00 with a play time of 90000 gives 08:01:30.
                        long currentTime = startCalendar.getTimeInMillis() + iCurTime;
                        Calendar calendar = Calendar.getInstance();
                        Date date = new Date();
                        date.setTime(currentTime);
                        calendar.setTime(date);
                        currentStartTime = calendar;
                        Message msg = new Message();
                        msg.what = MESS_UPDATE_PLAY_TIME;
                        if (handler != null) {
                              handler.sendMessage(msg);
                        } else {
                              L.e("handler = null");
                        }
                  }
            };
            // The first tick comes one second after the start, then one follows every second.
            timer.schedule(task, TIMER_SECOND, TIMER_SECOND);
      }

      private void stopPlay() {
            if (playFd != -1) {
                  L.e("playFd != -1");
            }
            // Order is stop, close audio, close file, then clear the handle. All of these calls
            // use the same playFd, so it is reset only after them.
            int iRet = BusinessController.getInstance().sdkPlayStop(playFd);
            int muteSuccess = BusinessController.getInstance().sdkPlayCloseAudio(playFd);
            if (muteSuccess != 0) {
                  L.e("voiceFd != 0");
            }
            if (iRet == -1) {
                  L.e("iRet == -1");
            }
            iRet = BusinessController.getInstance().sdkPlayCloseFile(playFd);
            if (iRet != 0) {
                  L.e("iRet != 0 ");
            }
            playFd = -1;
            // Cancelling here means no further ticks query the handle that was just closed.
            if (timer != null) {
                  timer.cancel();
                  timer = null;
            }
            mfrmLoaclPlayView.setVideoPlayState(false);
      }

      @Override
      public void MessageNotify(int nFd, String pBuf, int nLen, int nUser) {
      }

      @Override
      public void MainNotifyFun(int nFd, int nState, String strUrl, int nType, Object obj) {
      }

      @Override
      public void onClickCatchPicture() {
            // Snapshots need an open handle; otherwise the user is told playback has not started.
            if (playFd == -1) {
                  L.e("playFd == -1");
                  T.showShort(this, R.string.device_videoplay_nostartplay);
            } else {
                  SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
                  if (sysConfig == null || "".equals(sysConfig)) {
                        L.e("sysConfig == null");
                  } else {
                        int number = sysConfig.getScreenshots_number();
                        // Captures the configured number of pictures in a row. getPictureName
                        // gives each one a distinct path even within the same second.
                        for (int i = 0; i < number; i++) {
                              catchPicture();
                        }
                        // The sound and vibration happen once per press, not once per picture.
                        playCatchPictureSound();
                        FileUtils.setVibrator(this);
                  }
            }
      }

      /**
       * Captures the current frame to a new JPEG. It registers the picture as a record of type 1
       * on the recording's channel, watermarks it with the user name when enabled, and broadcasts
       * a media scan so galleries pick it up.
       */
      public void catchPicture() {
            Client_DVR_TIME startTime = getCurrentTime();
            int format = 0;
            String pic_path = getPictureName(); 
            // The display name is the recording's base name plus the capture time, such as
            // "cam1(09:05:07)".
            String pic_name = getFileName() + "(" + intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second)
                    + ")";
            int iRet = BusinessController.getInstance().sdkPlayCapturePic(playFd, format, pic_path);
            if (iRet != 0) {
                  L.e("catch picture failed");
            } else {
                  // A picture is an instant, so the same time object serves as both start and end
                  // of the record entry.
                  Client_DVR_TIME endTime = startTime;
                  if (!FileUtils.isFileExists(pic_path)) {
                        L.e("!isFileExists(pic_path)");
                  } else {
                        int fileSize = FileUtils.getFileSize(pic_path);
                        BusinessController.getInstance().addRecordFile(pic_name, pic_path, startTime, endTime, fileSize, recodeFile.getStrChannelId(),
                                1, pic_path);
                        PTUser ptu = PT_LoginUtils.getUserInfo(this);
                        // The picture is stamped only when a user is logged in and watermarking
                        // was turned on in onStart.
                        if (null != ptu && hasWaterMark) {
                              String saveName = ptu.getUserName();
                              PictureWaterMarker.createWaterMaker(pic_path, getResources().getString(R.string.setting_login_device_user) + saveName);
                        }
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File file = new File(pic_path);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        sendBroadcast(intent);
                  }
            }
      }

      /**
       * Pads 0 to 9 to two digits, so 7 gives "07" and 12 stays "12".
       */
      private String intFormat(int value) {
            String i = (value > 9 ? "" + value : ("0" + value));
            return i;
      }

      private String getPictureName() {
            String filename = getFileName();
            Date now = new Date();
            SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMddHHmmss");
            // Also stores the timestamp in capturetime as a side effect.
            capturetime = myFmt.format(now);
            // Example: base "cam1" captured at 2:03:04 pm on some day gives
            // "cam1-YYYYMMDD140304-l.jpg" under the picture folder. A later capture in the same
            // second gets a numbered suffix on the timestamp, such as "_1".
            String path = CommonMacro.PICTURE_PATH + filename + "-" + capturetime + "-l" + ".jpg";
            // Counts n up from 1 until the path is free, so an earlier picture is never
            // overwritten.
            for (int n = 1; new File(path).exists(); n++) {
                  path = CommonMacro.PICTURE_PATH + filename + "-" + capturetime + "_" + n + "-l" + ".jpg";
            }
            return path;
      }

      /**
       * Base name of the recording file, used as a prefix for snapshot paths and names.
       */
      private String getFileName() {
            String recfilename = recodeFile.getStrSavePath();
            String filename = splitFileName(0, recfilename);
            return filename;

      }

      /**
       * Cuts the folder prefix (picture folder for type 1, record folder for type 0) by its
       * length, splits the rest on "-" and drops the last segment (type 0) or last two (type 1).
       * For example, type 0 on "front-door-A.mp4" gives "front-door".
       */
      private String splitFileName(int fileType, String filename) {
            // An empty or null path gives an empty base name.
            if (filename == null || filename.equals("")) {
                  L.e("filename == null || filename.equals");
                  return "";
            }
            String FileName = "";
            if (fileType == 1) {
                  int len = CommonMacro.PICTURE_PATH.length();
                  String[] fileName = filename.substring(len, filename.length()).split("\\-");
                  for (int i = 0; i < fileName.length - 2; i++) {
                        FileName += (fileName[i].toString()) + "-";
                  }
            } else if (fileType == 0) {
                  int len = CommonMacro.RECORDFILE_PATH.length();
                  String[] fileName = filename.substring(len, filename.length()).split("\\-");
                  for (int i = 0; i < fileName.length - 1; i++) {
                        FileName += (fileName[i].toString()) + "-";
                  }
            }
            // Removes the trailing "-" that the loop adds after each kept segment.
            return FileName.substring(0, FileName.length() - 1);
      }

      private void playCatchPictureSound() {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int current = (int) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
            // The sound plays only when the system stream volume is above zero.
            if (mediaAudioPlayer != null && current > 0) {
                  // A sound already playing is rewound rather than started again, so rapid
                  // captures restart it.
                  if (mediaAudioPlayer.isPlaying()) {
                        mediaAudioPlayer.seekTo(0);
                  } else {
                        mediaAudioPlayer.start();
                  }
            }
      }

      private Client_DVR_TIME getCurrentTime() {
            TimeShow timeShow = new TimeShow();
            Client_DVR_TIME cur_time = new Client_DVR_TIME();
            cur_time.day = timeShow.getDay();
            // Month is shifted by one from TimeShow's value before it goes into the record entry.
            cur_time.month = timeShow.getMonth() + 1;
            cur_time.year = timeShow.getYear();
            cur_time.hour = timeShow.getHour();
            cur_time.minute = timeShow.getMinute();
            cur_time.second = timeShow.getSecond();
            return cur_time;
      }

      @Override
      public void onMoveTimeShaftChange(Calendar time) {
            Calendar startCalendar = CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
            Calendar endCalendar = CommonUtil.calendarFromString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
            long startTime = startCalendar.getTimeInMillis();
            long endTime = endCalendar.getTimeInMillis();
            long curTime = time.getTimeInMillis();
            // The division is done on longs before the float conversion, so the fraction is
            // truncated, for example 24.9 becomes 24.
            float pos = ((curTime - startTime) * 100) / (endTime - startTime);
            if (pos <= 0) {
                  pos = 0;
            } else if (pos >= 100) {
                  pos = 100;
            }
            if (playFd != -1) {
                  int iRet = BusinessController.getInstance().sdkPlaySetPos(playFd, (int) pos);
                  if (iRet != 0) {
                        L.e("iRet != 0");
                  }
            }
            // Seeking resumes playback, so the play button and stepping control are set to
            // playing.
            mfrmLoaclPlayView.setVideoPlayBtnState(true);
            mfrmLoaclPlayView.setSteppingState(true);
      }

      /**
       * Runs on the thread whose looper was current when it was built in onCreateFunc. It turns
       * each timer tick into view updates and pauses at the end.
       */
      private class MyHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                  super.handleMessage(msg);
                  if (msg.what == MESS_UPDATE_PLAY_TIME) {
                        L.i("currentStartTime=" + CommonUtil.CalendarToString(currentStartTime) + " pos=" + pos);
                        Calendar endCalendar = CommonUtil.calendarFromString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
                        // The end is detected by progress and again by time below, so either
                        // condition alone pauses.
                        if (pos >= 100) { // when player ending ,current > end
                              onClickPlayPause(false);
                              mfrmLoaclPlayView.setVideoPlayState(false);
                        }
                        // At or past the recording's end time playback is paused and the time
                        // display is left as it was; otherwise the shown time advances.
                        if (currentStartTime.equals(endCalendar) || currentStartTime.after(endCalendar)) {
                              onClickPlayPause(false);
                              mfrmLoaclPlayView.setVideoPlayState(false);
                        } else {
                              mfrmLoaclPlayView.updatePlayTime(currentStartTime);
                        }
                  }
            }
      }

}
