/*
 * An activity that records a short video from the camera with a 30-second countdown and returns
 * the saved file path. The SurfaceHolder callbacks drive the camera: surfaceCreated opens it and
 * starts the preview, and surfaceDestroyed releases the recorder. The view's record button toggles
 * onClickRecord between starting MediaRecorder on the unlocked camera and stopRecord.
 * MyCountDownTimer updates the on-screen time and stops the recording when it runs out. onPause
 * releases the recorder and camera and onResume reopens them, and onClickDealOk sends savePath
 * back as RESULT_OK.
 */
package com.mobile.widget.yl.take2upload;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.VideoCollectionCameraData;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.util.CreateFolderUtil;
import com.mobile.widget.yl.util.YL_Values;
import com.mobile.wiget.util.L;

/**
 * @Description：自定义视频录制类
 */

public class YL_MfrmRecordController extends BaseController implements SurfaceHolder.Callback,
        YL_MfrmRecordView.YL_MfrmRecordViewDelegate {
    private YL_MfrmRecordView ylMfrmRecordView;
    private SurfaceHolder surfaceHolder;
    private MediaRecorder mRecorder;
    private Camera myCamera;
    /**
     * isView is true only after startPreview succeeded; initCamera and onPause use it to decide
     * whether the camera is open and previewing.
     */
    private boolean isView = false;
    /**
     * mStartedFlg is true from a successful mRecorder.start() until stopRecord, and it selects
     * start or stop in onClickRecord.
     */
    private boolean mStartedFlg = false;
    /**
     * 31 000 ms with 1 000 ms ticks: the first tick sees just under 31 000 ms left, which integer
     * division turns into 30, shown as 00:30.
     */
    private int maxTime = 31 * 1000;
    private int onceTime = 1 * 1000;
    private CountDownTimer countDownTimer;
    /**
     * Seconds elapsed as of the last tick, written by onTick and shown by stopRecord.
     */
    private long recordTime;
    private String savePath;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        boolean isNotDistributor = WaterMarkForModuleUtil.getWaterMaker(this);
        if (isNotDistributor) {
            WaterMakerUtil mWaterMaker1 = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        } else {
            WaterMakerUtil mWaterMaker1 = new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_controller);

        // 设置View保持屏幕长亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);

        ylMfrmRecordView = (YL_MfrmRecordView) findViewById(R.id.mfrm_record_view);
        ylMfrmRecordView.setDelegate(YL_MfrmRecordController.this);
        // Reading the preview size before the surface callback is added lets initCamera use the
        // device values instead of the 480x320 defaults.
        getVideoData();

        SurfaceView surfaceView = ylMfrmRecordView.getSurfaceview();
        SurfaceHolder holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
        // The timer is created once and reused for every take: onClickRecord starts it and
        // stopRecord cancels it.
        countDownTimer = new MyCountDownTimer(maxTime, onceTime);
    }

    @SuppressWarnings("deprecation")
    private void initCamera() {
        // isView means a preview is running; a running preview is released here and reopened below.
        if (isView) {
            try {
                myCamera.setPreviewCallback(null);
                myCamera.stopPreview();
                myCamera.release();
                myCamera = null;
                isView = false;
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }

        //获取Camera实例
        if (myCamera == null && !isView) {
            // Camera.open() opens the first back-facing camera and returns null if there is none,
            // in which case the setup block below is skipped.
            myCamera = Camera.open();
            L.i("camera.open");
        }

        if (myCamera != null && !isView) {

            try {
                Camera.Parameters parameters = myCamera.getParameters();
                // An unsupported size makes setParameters throw; the catch leaves isView false, so
                // no preview runs.
                parameters.setPreviewSize(m_iCameraWidth, m_iCameraHeight);
                parameters.setFocusMode("continuous-picture");
                myCamera.setParameters(parameters);
                myCamera.setPreviewDisplay(surfaceHolder);
                myCamera.setDisplayOrientation(90);  //摄像头旋转90度，因为摄像头默认是横屏的
                myCamera.startPreview();
                isView = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void MessageNotify(int event, String msg, int len, int winid) {

    }

    @Override
    public void MainNotifyFun(int fun, int wParam, String lpParam, int lParam, Object bParam) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        initCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
        if (myCamera != null) {
            // Triggers one focus pass when the surface changes, and cancels it once focus
            // succeeds.
            myCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        camera.cancelAutoFocus();
                    }
                }
            });
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * These defaults stay in effect when getVideoData finds no stored data.
     */
    int m_iCameraWidth = 480, m_iCameraHeight = 320;

    /**
     * 设备信息
     */
    private void getVideoData() {
        VideoCollectionCameraData data = YL_DeviceUtils.getVideoCollectionData(this, 2003);
        if (data != null) {
            m_iCameraWidth = data.getWidth();
            m_iCameraHeight = data.getHeight();
        }
    }

    @Override
    public void onClickClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        surfaceHolder = null;
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (myCamera != null) {
            myCamera.setPreviewCallback(null);
            myCamera.stopPreview();
            myCamera.release();
            myCamera = null;
        }
    }

    @Override
    public void onClickRecord() {
        if (!mStartedFlg) {
            if (mRecorder == null) {
                mRecorder = new MediaRecorder();
            }
            try {
                // The camera must be unlocked before setCamera so MediaRecorder can use it; the
                // catch locks it again.
                myCamera.unlock();
                mRecorder.setCamera(myCamera);
                // MediaRecorder needs this order: sources, then setProfile for format and
                // encoders, then the output file, prepare and start. A different order throws, and
                // the catch below handles it.
                mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                mRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));  //设置视频录制配置文件
                mRecorder.setPreviewDisplay(surfaceHolder.getSurface());
                mRecorder.setOrientationHint(90); //手机翻转90读，小视频也翻转对方正确方向
                savePath = YL_Values.SYSTEM_PIC_PATH + DateUtils.stringFromData(System.currentTimeMillis(),
                        "yyyy-MM-dd_HH-mm-ss", false) + "_ydzf.mp4";
                // If the main folder cannot be created, the same time-based name is placed under
                // RECORDFILE_PATH instead; that folder is not created here.
                if (!CreateFolderUtil.createFolder(YL_Values.SYSTEM_PIC_PATH)) {
                    savePath = CommonMacro.RECORDFILE_PATH + DateUtils.stringFromData(System.currentTimeMillis(),
                            "yyyy-MM-dd_HH-mm-ss", false) + "_ydzf.mp4";
                }
                mRecorder.setOutputFile(savePath);
                mRecorder.prepare();
                mRecorder.start();
                mStartedFlg = true;
                countDownTimer.start();
                ylMfrmRecordView.changeRecordImg(mStartedFlg);
            } catch (Exception e) {
                e.printStackTrace();
                // reset returns the recorder to its idle state so the next tap can configure it
                // again.
                mRecorder.reset();
                if (myCamera != null) {
                    myCamera.lock();
                }
            }
        } else {
            stopRecord();
        }
    }

    private void stopRecord() {
        if (mStartedFlg) {
            try {
                // Cancelling first stops a pending onFinish from entering stopRecord a second time
                // while mStartedFlg is still true.
                countDownTimer.cancel();
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                // stop throws when no valid data was captured; the null path then reaches the
                // caller through onClickDealOk.
                savePath = null;
            }
            mRecorder.reset();
            mStartedFlg = false;
            ylMfrmRecordView.changeRecordImg(mStartedFlg);
            // Pads to two digits: recordTime 7 gives "00:07", and 12 gives "00:12".
            if (recordTime >= 10) {
                ylMfrmRecordView.setOverRecordTime("00:" + recordTime);
            } else {
                ylMfrmRecordView.setOverRecordTime("00:0" + recordTime);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recording is stopped before release so the file is finalised, and isView is cleared
        // below so initCamera reopens the camera.
        stopRecord();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (myCamera != null) {
            myCamera.setPreviewCallback(null);
            myCamera.stopPreview();
            myCamera.release();
            myCamera = null;
        }
        isView = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null holder means the surface survived the pause; otherwise surfaceCreated reopens
        // the camera.
        if (surfaceHolder != null && myCamera == null) {
            initCamera();
        }
    }

    @Override
    public void onClickDealOk() {
        // The launching intent carries the result; the path is null if no take succeeded or stop
        // failed.
        Intent intent = getIntent();
        intent.putExtra("path", savePath);
        setResult(RESULT_OK, intent);
        onClickClose();
    }

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            stopRecord();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long time = millisUntilFinished / 1000;
            if (time >= 10) {
                ylMfrmRecordView.setRecordingTime("00:" + (millisUntilFinished / 1000));
            } else {
                ylMfrmRecordView.setRecordingTime("00:0" + (millisUntilFinished / 1000));
            }
            // Trace: at time 30, recordTime is 0; at time 19 it is 11. The value counts whole
            // seconds as of the last tick.
            recordTime = 30 - time;
        }
    }
}
