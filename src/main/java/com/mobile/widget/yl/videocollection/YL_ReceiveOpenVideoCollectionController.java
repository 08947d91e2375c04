/*
 * Runs an incoming video-collection prompt as an activity that wakes the screen, shows an optional
 * message and waits up to 30 seconds for an answer. Open starts YL_MfrmVideoCollectionController.
 * Close or Back goes to the main route with from set to 101, and the timeout goes there without
 * that extra. Every path stops the sound and finishes. The timer and task are shared fields:
 * startOverTimer replaces them, cancelTimer clears them, and onDestroy also runs cancelTimer.
 */
package com.mobile.widget.yl.videocollection;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.ActivityManager;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.util.SoundAndVibratorUtil;

import java.util.Timer;
import java.util.TimerTask;

public class YL_ReceiveOpenVideoCollectionController extends BaseController implements YL_ReceiveOpenVideoCollectionView.YL_ReceiveOpenVideoCollectionViewDelegate{

    private YL_ReceiveOpenVideoCollectionView ylReceiveOpenVideoCollectionView;
    /**
     * Text from the launching intent's message extra; stays null when it is absent, and the view
     * is then left unchanged.
     */
    private String message;
    private Timer timer;
    private TimerTask timerTask;

    @Override
    protected void getBundleData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            message = bundle.getString("message");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_open_video_collection_controller);
        ylReceiveOpenVideoCollectionView = (YL_ReceiveOpenVideoCollectionView) findViewById(R.id.recieve_video_collection);
        ylReceiveOpenVideoCollectionView.setDelegate(this);

        if(message != null){
            ylReceiveOpenVideoCollectionView.setMessage(message);
        }

        Window win = getWindow();
        // Turns the screen on when the prompt arrives and keeps it on while this window is shown.
        win.addFlags(LayoutParams.FLAG_TURN_SCREEN_ON);
        win.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        startOverTimer();
    }

    private void startOverTimer() {

        // Any earlier timer is cancelled first, so calling this again cannot leave two timeouts
        // pending.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        timer = new Timer();
        timerTask = new TimerTask() {
            // Runs on the Timer's own thread after 30 * 1000 = 30,000 ms, i.e. 30 seconds.
            public void run() {
                closeView();
            }
        };
        timer.schedule(timerTask, 30 * 1000);
    }

    /**
     * Timeout path: unlike Close, it jumps to main without the from extra.
     */
    private void closeView(){
        cancelTimer();
        jumpToMainView(false);
    }

    private void cancelTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

    }

    @Override
    public void MessageNotify(int what, String message, int iData, int iInex) {

    }

    @Override
    public void MainNotifyFun(int notifyType, int param1, String param2, int param3, Object param4) {

    }

    @Override
    public void onClickOpen() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(YL_ReceiveOpenVideoCollectionController.this, YL_MfrmVideoCollectionController.class);
        // Passes from=101, the same value Close sends to the main route.
        intent.putExtra("from",101);
        startActivity(intent);
        // Sound is stopped before finishing so the alert does not outlive the prompt.
        SoundAndVibratorUtil.closeSound();
        finish();
    }

    @Override
    public void onClickClose() {
        jumpToMainView(true);
    }

    private void jumpToMainView(boolean isOnClickCancel){
        Intent intent = TRouter.getIntent(this, "yl_main");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(isOnClickCancel){
            intent.putExtra("from",101);
        }
        startActivity(intent);
        SoundAndVibratorUtil.closeSound();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        // Clears the current-activity registration made in onResume.
        ActivityManager.getInstance().setCurrentActivity(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().setCurrentActivity(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back acts like Close, then falls through to the default key handling.
            case KeyEvent.KEYCODE_BACK:
                onClickClose();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
