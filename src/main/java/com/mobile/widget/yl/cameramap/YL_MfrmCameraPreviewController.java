/*
 * Plays the live stream of one video channel. onCreateFunc registers this screen as
 * BusinessController's main-notify listener and, after a network and user check, logs on to the
 * host. MainNotifyFun then starts real-time play when the host logon succeeds, and opens sound
 * once play succeeds. logonFd and playFd hold the SDK handles, with -1 meaning none. Teardown
 * stops play before logging off and runs from both onClickBack and onDestroy; the -1 resets stop
 * the second run from logging off again.
 */
package com.mobile.widget.yl.cameramap;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.mobile.common.po.LogonParaMsInfo;
import com.mobile.common.po.RealPlayInfo;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.VideoChannel;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

public class YL_MfrmCameraPreviewController extends BaseController implements YL_MfrmCameraPreviewView.YL_MfrmCameraPreviewDelegate {

    // 视频质量
    private static final int HD = 0; // 高清
    private static final int SD = 1; // 标清

    // 错误码 -16
    private static final int E0016 = -16;

    // 视频界面
    private YL_MfrmCameraPreviewView mfrmCameraPreviewView;

    // 视频通道
    private VideoChannel videoChannel = new VideoChannel();

    // 平台用户
    private PTUser user;

    // 登录返回
    private int logonFd = -1;

    // 播放返回
    private int playFd = -1;

    // 流媒体类型
    private int streamType = SD;

    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();

        // With no extras the default empty VideoChannel is kept; otherwise the channel stored
        // under the videoChannel key replaces it.
        if (null != bundle && !"".equals(bundle)) {
            videoChannel = (VideoChannel) bundle.getSerializable("videoChannel");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 水印
        boolean hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        // Checked on every onStart, so returning to the screen re-applies the current flag: the
        // watermark view is added with the value 25 when the flag is set and cleared otherwise.
        if (hasWaterMark) {
            // 购买了水印。
            new WaterMakerUtil(YL_MfrmCameraPreviewController.this);
            WaterMakerUtil.addWaterMarkView(YL_MfrmCameraPreviewController.this, 25);
        } else {
            // 没有购买水印
            new WaterMakerUtil(YL_MfrmCameraPreviewController.this);
            WaterMakerUtil.clearWaterMarkView(YL_MfrmCameraPreviewController.this);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yl_video_play_controller);

        mfrmCameraPreviewView = (YL_MfrmCameraPreviewView) findViewById(R.id.yl_video_play_view);
        mfrmCameraPreviewView.setDelegate(this);
        // Registered before logging on, because playback is started only from MainNotifyFun when
        // the host logon succeeds; onDestroy clears this registration.
        BusinessController.getInstance().setMainNotifyListener(this);
        getUser_2();
    }

    /**
     * 主要获取 user
     */
    private void getUser_2() {

        // 1. 判断网络
        if (!NetUtils.isConnected(this)) {
            mfrmCameraPreviewView.setVideoPlayMessage(getString(R.string.network_error));
            return;
        }

        // 2. 获取登录信息
        user = PT_LoginUtils.getUserInfo(this);
        if (null == user) {
            mfrmCameraPreviewView.setVideoPlayMessage(getString(R.string.company_video_play_get_data_failed));
            return;
        }

        LoginHost();
    }

    /**
     * 登录视频主机
     */
    private void LoginHost() {

        LogonParaMsInfo params = getLoginInfoForPlay();

        // The handle is kept for startVideoPlay and for logoff. A result of -1 means the call
        // failed, and teardown then skips sdkLogoffHost.
        logonFd = BusinessController.getInstance().sdkLogonHostByType(params.dev_id, 2, params);
        if (logonFd == -1) {
            mfrmCameraPreviewView.setVideoPlayMessage(getString(R.string.device_videoplay_play_video_failed));
        }
    }

    /**
     * 登录流媒体服务器取流
     */
    private LogonParaMsInfo getLoginInfoForPlay() {
        LogonParaMsInfo paraMs = new LogonParaMsInfo();
        paraMs.res_type = 1;
        // Requires user to be non-null, which getUser_2 checks before LoginHost calls this. The
        // CMS id and port come from the user, and the device and client address come from the
        // channel.
        paraMs.client_sup_id = user.getCmsId();
        // 模块类型
        paraMs.module_s = 1;
        paraMs.dev_id = videoChannel.getHostId();
        paraMs.dev_sup_id = videoChannel.getDevId();
        paraMs.client_sup_ip = videoChannel.getClientSupIp();
        paraMs.client_sup_port = user.getCmsPort();
        return paraMs;
    }

    @Override
    protected void onDestroy() {
        // Play is stopped before logging off, since the play handle was opened on this logon.
        closeVedioPlay(); // 关闭视频
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
        BusinessController.getInstance().setMainNotifyListener(null);
        super.onDestroy();
    }

    // 停止视频播放
    public void closeVedioPlay() {
        if (playFd != -1) {
            int ret = BusinessController.getInstance().sdkRealplayStop(playFd);
            // playFd is reset only when stop returns 0, so a failed stop leaves the handle set and
            // a later call, such as onDestroy after onClickBack, tries again.
            if (ret != 0) {
                L.e("playstop failed");
            } else {
                playFd = -1;
            }
        }
    }

    /**
     * 播放视频
     */
    private void startVideoPlay() {
        SurfaceView surface = mfrmCameraPreviewView.getSurfView();

        RealPlayInfo info = new RealPlayInfo();
        info.factory_index = 1;
        info.m_iStream_type = streamType;
        info.m_lHwnd = surface.getId();
        info.m_iChannel = videoChannel.getChannelNum();

        // Needs the logonFd from a successful host logon, which is why only notification 3 calls
        // this. A result of -1 means play did not start, and teardown skips the stop.
        playFd = BusinessController.getInstance().sdkRealplayStart(logonFd, info, surface);
        if (playFd == -1) {
            mfrmCameraPreviewView.setVideoPlayMessage(getString(R.string.device_videoplay_play_video_failed));
        }
    }

    /**
     * 声音
     */
    public void onClickSound() {
        // Acts on the current playFd and is called from notification 13 once play has started; a
        // nonzero return passes the voice-failed string to T.showShort.
        if (BusinessController.getInstance().sdkRealplayOpenSound(playFd) != 0) {
            T.showShort(getBaseContext(), getResources().getString(R.string.device_videoplay_voice_failed));
        } else {
            L.i("Success");
        }
    }

    @Override
    public void MainNotifyFun(int id, int cmd, String msg, int param1, Object param2) {
        // Example: after LoginHost, cmd 3 calls startVideoPlay, which sets playFd; a later cmd 13
        // opens sound on that playFd. Commands other than 3, 4, 13 and 14 are ignored, and id, msg
        // and both params are never read.
        switch (cmd) {

        case 3: // 主机登陆成功

            startVideoPlay();
            break;
        case 4: // 主机登陆失败
            mfrmCameraPreviewView.setVideoPlayMessage(getString(R.string.device_videoplay_play_video_failed));
            break;
        case 13: // 播放成功 开始视频
            onClickSound();
            break;
        case 14: // 播放失败
            mfrmCameraPreviewView.setVideoPlayMessage(getString(R.string.device_videoplay_play_video_failed));
            break;
        }

    }

    @Override
    public void MessageNotify(int wParam, String info, int nLen, int pMessageNotify) {
    }

    @Override
    public void onClickBack() {
        // Same teardown as onDestroy, done before finish so the stream and host logon are released
        // at once; the -1 resets make the later onDestroy skip whatever already succeeded.
        closeVedioPlay(); // 关闭视频
        if (logonFd != -1) {
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
        finish();
    }

    // ----------------按键事件----------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // The back key goes through onClickBack and returns true, so the default back handling
        // does not also run.
        case KeyEvent.KEYCODE_BACK:
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
