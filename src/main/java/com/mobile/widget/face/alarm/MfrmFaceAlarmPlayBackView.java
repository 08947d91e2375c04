/*
 * Custom view for replaying a face alarm's recording. It inflates its layout into itself, finds
 * the surface, the status and time texts and the button images, and sends button clicks to a
 * delegate that implements FaceAlarmPlayBackViewDelegate. The controller works in the other
 * direction: it takes the SurfaceView for video and pushes play, sound, status, time and capture
 * state back through the setters.
 */
package com.mobile.widget.face.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;

/**
 * Playback screen of a face alarm's recording: video surface, status line, remaining time and
 * play/pause, single step, sound and capture buttons.
 */
public class MfrmFaceAlarmPlayBackView extends BaseView {

    /**
     * These references are filled in initViews and are null before that runs.
     */
    private SurfaceView surfaceView;
    private TextView statusTxt, timeTxt;
    private ImageView playPauseImg, soundImg, captureImg;
    private View flashView;

    public MfrmFaceAlarmPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... objs) {
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout to the view itself, so the findViewById
        // calls in initViews and addListener search that layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_pt_playback_view, this);
    }

    @Override
    protected void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.alarm_play_surfaceview);
        statusTxt = (TextView) findViewById(R.id.text_face_alarm_playback_status);
        timeTxt = (TextView) findViewById(R.id.tv_alarm_remoteplay_time_middle);
        playPauseImg = (ImageView) findViewById(R.id.imgbtn_bottom_alarm_play_play_andpause);
        soundImg = (ImageView) findViewById(R.id.img_bottom_alarm_play_sound);
        captureImg = (ImageView) findViewById(R.id.img_alarm_play_capture_land);
        flashView = findViewById(R.id.view_alarm_play_flash);
    }

    @Override
    protected void addListener() {
        // Each control reports to onClickListener with this view as the listener; the capture
        // thumbnail image is also clickable.
        findViewById(R.id.ll_alarm_play_close).setOnClickListener(this);
        findViewById(R.id.ll_bottom_alarm_play_play_andpause).setOnClickListener(this);
        findViewById(R.id.ll_bottom_alarm_play_singleframe).setOnClickListener(this);
        findViewById(R.id.ll_bottom_alarm_play_sound).setOnClickListener(this);
        findViewById(R.id.ll_bottom_alarm_play_capture).setOnClickListener(this);
        captureImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are dropped unless the delegate implements this interface;
        // FaceAlarmPlayBackView's delegate type extends it, so its implementers pass this test
        // too.
        if (!(delegate instanceof FaceAlarmPlayBackViewDelegate)) {
            return;
        }
        FaceAlarmPlayBackViewDelegate d = (FaceAlarmPlayBackViewDelegate) delegate;
        int id = v.getId();
        if (id == R.id.ll_alarm_play_close) {
            d.onClickBack();
        } else if (id == R.id.ll_bottom_alarm_play_play_andpause) {
            d.onClickPlayPause();
        } else if (id == R.id.ll_bottom_alarm_play_singleframe) {
            d.onClickStepping();
        } else if (id == R.id.ll_bottom_alarm_play_sound) {
            d.onClickSound();
        } else if (id == R.id.ll_bottom_alarm_play_capture) {
            // The capture button always asks for index 0.
            d.onClickCatchPicture(0);
        } else if (id == R.id.img_alarm_play_capture_land) {
            d.onClickToShowImageView();
        }
    }

    public SurfaceView getSurface() {
        return surfaceView;
    }

    public void setVideoPlayState(boolean playing) {
        // The press drawable shows while playing, and the normal drawable shows otherwise.
        playPauseImg.setImageResource(playing ? R.drawable.remoteplay_btn_play_press : R.drawable.remoteplay_btn_play_normal);
    }

    public void setSoundViewState(boolean open) {
        soundImg.setImageResource(open ? R.drawable.video_img_sound_press : R.drawable.video_img_sound_normal);
    }

    public void setPlaybackStatus(String status) {
        statusTxt.setText(status);
        statusTxt.setVisibility(View.VISIBLE);
    }

    public void hidePlaybackStatus() {
        statusTxt.setVisibility(View.GONE);
    }

    /** Seconds left of the alarm's recording window. */
    public void setPlayTime(int secondsLeft) {
        // Minutes and seconds, each at least two digits: 125 gives "02:05", and 6000 gives
        // "100:00" because %02d pads but never cuts.
        timeTxt.setText(String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60));
    }

    /** Capture flash; the capture's thumbnail then opens the picture. */
    public void showAnimation(int index) {
        // Fades the flash overlay from opaque to clear over 300 ms, then shows the capture
        // thumbnail, whose tap reaches onClickToShowImageView.
        AlphaAnimation flash = new AlphaAnimation(1f, 0f);
        flash.setDuration(300);
        flashView.setVisibility(View.VISIBLE);
        flashView.startAnimation(flash);
        flashView.setVisibility(View.INVISIBLE);
        captureImg.setVisibility(View.VISIBLE);
    }

    /**
     * One callback per branch of onClickListener, six in all.
     */
    public interface FaceAlarmPlayBackViewDelegate {
        void onClickStepping();

        void onClickPlayPause();

        void onClickSound();

        void onClickCatchPicture(int index);

        void onClickBack();

        void onClickToShowImageView();
    }
}
