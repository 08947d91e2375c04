/*
 * Builds the capture screen over a camera surface. It inflates the layout, finds the controls, and
 * routes clicks and talk-button touches to a MfrmVideoCollectionViewDelegate held in the inherited
 * delegate field. The view keeps the UI state itself: photo or video mode in isVideo, the torch in
 * lightFlag, talk enabled in talkFlag and playback in isPlay. The delegate does the actual work.
 * The controller drives the screen back through the public setters: the preview of a taken picture
 * or recorded video, the record timer, and the play and record icons. The setters read the child
 * views that initViews finds, so they only work after it has run.
 */
package com.mobile.widget.easy7.pt.videocollection;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

/**
 * @Function 视频采集
 */
public class MfrmVideoCollectionView extends BaseView implements View.OnTouchListener {

    private RelativeLayout rlLandscape;
    private ImageView videoCollectionExit, videoCollectionLight, videoCollectionChange, videoCollectionCapture, videoCollectionVideo, showPicView;
    private ImageView videoUpdateCancel, videoUpdate, videoCollectionIsVidideoImg, videoCollectionTalk, imgEndTalk;
    public Chronometer recordTimeTxt;
    /**
     * Flipped by the torch button and set by setLight.
     */
    private boolean lightFlag = false;
    private boolean talkFlag = false;
    /**
     * True while in video mode; the screen starts in photo mode.
     */
    private boolean isVideo = false;
    /**
     * Mirrors the play or pause image set in setVideoPlayState.
     */
    public boolean isPlay = false;
    public boolean isShowVideo = false;
    public SurfaceView showVideoViewSurface;
    private RelativeLayout rlVideoUpdate;
    private SurfaceView surfaceView;
    private RelativeLayout rl_suf, rlVideoCollectionTalk;

    public MfrmVideoCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The talk panel is shown whatever the value is; only onTouch reads the flag.
     */
    public void setTalkFlag(boolean talking) {
        talkFlag = talking;
        rlVideoCollectionTalk.setVisibility(View.VISIBLE);
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public ImageView getImgVIew() {
        return showPicView;
    }

    @Override
    protected void setInflate() {
        // 布局文件id
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_video_collection_view, this);
    }

    @Override
    public void initData(Object... param) {

    }

    @Override
    protected void initViews() {
        rl_suf = (RelativeLayout) findViewById(R.id.rl_suf);
        surfaceView = (SurfaceView) findViewById(R.id.SurfaceViewPlay);
        rlLandscape = (RelativeLayout) findViewById(R.id.rl_landscape);
        rlVideoUpdate = (RelativeLayout) findViewById(R.id.rl_update_view);
        videoCollectionExit = (ImageView) findViewById(R.id.video_collection_exit);
        videoCollectionLight = (ImageView) findViewById(R.id.video_collection_light);
        videoCollectionChange = (ImageView) findViewById(R.id.video_collection_change_type);
        videoCollectionCapture = (ImageView) findViewById(R.id.video_collection_capture);
        videoCollectionVideo = (ImageView) findViewById(R.id.video_collection_video);
        showPicView = (ImageView) findViewById(R.id.show_view);
        videoUpdateCancel = (ImageView) findViewById(R.id.video_collection_update_cancel);
        videoUpdate = (ImageView) findViewById(R.id.video_collection_update);
        videoCollectionIsVidideoImg = (ImageView) findViewById(R.id.video_collection_is_videoplay);
        showVideoViewSurface = (SurfaceView) findViewById(R.id.video_surfaceview);
        recordTimeTxt = (Chronometer) findViewById(R.id.text_recorder_time);
        // Whole minutes since the chronometer's base, read once here. Just after inflation this is
        // normally 0, so the format becomes 00:%s, and the chronometer fills %s with its
        // elapsed-time text.
        int min = (int) ((SystemClock.elapsedRealtime() - recordTimeTxt.getBase()) / 1000 / 60);
        recordTimeTxt.setFormat("0" + String.valueOf(min) + ":%s");
        videoCollectionTalk = (ImageView) findViewById(R.id.video_collection_talk);
        imgEndTalk = (ImageView) findViewById(R.id.img_video_collection_end_talk);
        rlVideoCollectionTalk = (RelativeLayout) findViewById(R.id.rl_video_collection_talk);
    }

    @Override
    protected void addListener() {
        videoCollectionExit.setOnClickListener(this);
        videoCollectionLight.setOnClickListener(this);
        videoCollectionCapture.setOnClickListener(this);
        videoCollectionVideo.setOnClickListener(this);
        videoCollectionChange.setOnClickListener(this);
        videoUpdate.setOnClickListener(this);
        videoUpdateCancel.setOnClickListener(this);
        videoCollectionIsVidideoImg.setOnClickListener(this);
        // The talk button uses a touch listener rather than a click listener, so press and release
        // can each be reported.
        videoCollectionTalk.setOnTouchListener(this);
        imgEndTalk.setOnClickListener(this);
    }


    // 是否是视频
    public boolean getIsVideo() {
        return isVideo;
    }

    // 采集界面设置
    public void setCollectionView(int num) {
        if (num == 0) {
            rlLandscape.setVisibility(View.VISIBLE);
        } else {
            rlLandscape.setVisibility(View.GONE);
        }
    }


    public void showUploadPicView(String path, boolean flag) {
        if (flag) {
            showPicView.setVisibility(View.VISIBLE);
            // Memory and disk caching are off, so a new file saved at the same path is loaded
            // fresh instead of coming from cache.
            Glide.with(context).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(showPicView);
            // While a preview is shown, the capture controls give way to the upload bar.
            setOtherViewState(true);
        } else {
            showPicView.setVisibility(View.GONE);
            setOtherViewState(false);
        }
    }

    public void startTime() {
        recordTimeTxt.start();
        // The base is reset right after start, so the display counts from zero.
        resertTime();
    }


    public void stopTime() {
        recordTimeTxt.stop();
    }

    public void resertTime() {
        // The base is the current uptime, so the chronometer shows time elapsed from this moment.
        recordTimeTxt.setBase(SystemClock.elapsedRealtime());
    }

    public void setIsVideoImage(boolean flag) {
        if (flag) {
            videoCollectionIsVidideoImg.setVisibility(View.VISIBLE);
        } else {
            videoCollectionIsVidideoImg.setVisibility(View.GONE);
        }
    }



    public void setRecordTimeState(boolean flag) {
        if (flag) {
            recordTimeTxt.setVisibility(View.VISIBLE);
        } else {
            recordTimeTxt.setVisibility(View.GONE);
        }


    }

    public void showUploadVideoView(boolean flag) {
        if (flag) {
            showVideoViewSurface.setVisibility(View.VISIBLE);
            // The picture view is hidden so the video surface is not covered.
            showPicView.setVisibility(View.GONE);
        } else {
            showVideoViewSurface.setVisibility(View.GONE);
            showPicView.setVisibility(View.VISIBLE);
        }
    }


    public void setOtherViewState(boolean flag) {
        if (flag) {
            rlLandscape.setVisibility(View.GONE);
            rlVideoUpdate.setVisibility(View.VISIBLE);
            videoCollectionLight.setVisibility(View.INVISIBLE);
            // Turns the torch icon and flag off without calling the delegate's onClickLight.
            setLight(false);
        } else {
            rlLandscape.setVisibility(View.VISIBLE);
            rlVideoUpdate.setVisibility(View.GONE);
            videoCollectionLight.setVisibility(View.VISIBLE);
        }

    }

    public void setCameraSurfaceState() {

        // Removing and re-adding makes surfaceView the last child of rl_suf.
        rl_suf.removeView(surfaceView);
        rl_suf.addView(surfaceView);
    }


    public void setVideoPlayState(boolean flag) {
        if (flag) {
            // While playing, the button shows the pause image.
            videoCollectionIsVidideoImg.setImageResource(R.drawable.video_collection_playstate_pause);
            isPlay = true;
        } else {

            videoCollectionIsVidideoImg.setImageResource(R.drawable.img_filemanage_videosign);
            isPlay = false;
        }
    }

    public void closeTalk() {
        // INVISIBLE keeps the panel's space in the layout, unlike GONE.
        rlVideoCollectionTalk.setVisibility(View.INVISIBLE);
    }

    public void setRecordState(boolean flag) {
        if (flag) {
            videoCollectionVideo.setBackgroundResource(R.drawable.video_collection_video_pause);
        } else {
            videoCollectionVideo.setBackgroundResource(R.drawable.video_collection_video);
        }

    }

    public void setLight(boolean flag) {
        if (flag) {
            videoCollectionLight.setBackgroundResource(R.drawable.video_collection_light_press);
            lightFlag = true;
        } else {
            videoCollectionLight.setBackgroundResource(R.drawable.video_collection_light);
            lightFlag = false;
        }
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.video_collection_exit) {  // 退出
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.video_collection_light) { // 手电筒
            // Only the flag flips here; the icon changes only through setLight.
            if (lightFlag) { // 关灯
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) delegate).onClickLight(false);
                }
                lightFlag = false;
            } else { // 开灯
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) delegate).onClickLight(true);
                }
                lightFlag = true;

            }
        } else if (id == R.id.video_collection_capture) { // 拍照
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) delegate).onClickCapture();
            }
        } else if (id == R.id.video_collection_change_type) { // 变换类型
            if (isVideo) {

                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    // Leaving video mode is refused while the delegate reports recording, and the
                    // user is asked to stop first.
                    if (((MfrmVideoCollectionViewDelegate) delegate).getRecordState()) {
                        T.showShort(context, R.string.please_stop_record);
                        return;
                    }
                }

                // Back to photo mode: hide the record button and timer, stop and reset the timer,
                // show the idle record icon, tell the delegate that recording stopped, then clear
                // isVideo.
                videoCollectionChange.setImageResource(R.drawable.video_collection_change_video);
                videoCollectionVideo.setVisibility(View.GONE);
                videoCollectionCapture.setVisibility(View.VISIBLE);
                setRecordTimeState(false);
                stopTime();
                resertTime();
                setRecordState(false);
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) delegate).onClickStopRecord();
                }
                isVideo = false;
            } else {
                // Into video mode: only the buttons and timer visibility change; recording itself
                // starts through the record button.
                videoCollectionChange.setImageResource(R.drawable.video_collection_change_capture);
                videoCollectionVideo.setVisibility(View.VISIBLE);
                videoCollectionCapture.setVisibility(View.GONE);
                setRecordTimeState(true);


                isVideo = true;

            }
        } else if (id == R.id.video_collection_video) { // 录屏
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) delegate).onClickRecord();
            }
        } else if (id == R.id.video_collection_update_cancel) { // 取消
            // Cancel in video mode: stop playback, show the timer and idle record icon again, then
            // take down the preview.
            if (isVideo) {
                if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                    ((MfrmVideoCollectionViewDelegate) delegate).onClickStopPlay();
                }

                setRecordTimeState(true);
                setRecordState(false);
                // This makes showPicView visible again, so the following showUploadPicView(null,
                // false) is needed to hide it and bring back the capture controls.
                showUploadVideoView(false);
                setIsVideoImage(false);
                showUploadPicView(null, false);
                // The timer base is reset so the next recording counts from zero.
                resertTime();
            } else {
                // Photo mode only needs the picture preview hidden and the controls restored.
                showUploadPicView(null, false);
            }
        } else if (id == R.id.video_collection_update) { // 上传
            // The delegate is told whether the item to upload is a video (true) or a picture
            // (false).
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) delegate).onClickUpdate(isVideo);
            }
        } else if (id == R.id.video_collection_is_videoplay) { // 播放
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) delegate).onClickPlayPause();
            }
        } else if (id == R.id.img_video_collection_end_talk) { // 关闭按钮
            if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                ((MfrmVideoCollectionViewDelegate) delegate).onClickEndTalk();
            }
        }
    }

    public void updateTime(String time) {
        // Writes the text directly, bypassing the chronometer's own formatting.
        recordTimeTxt.setText(time);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Talk is disabled: the touch is consumed so nothing else reacts to it.
        if (!talkFlag) {
            return true;
        }
        switch (event.getAction()) {
            // Releasing the button ends the talk press and restores the normal icon.
            case MotionEvent.ACTION_UP:// 触屏松开
                if (v.getId() == R.id.video_collection_talk) {
                    if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                        ((MfrmVideoCollectionViewDelegate) delegate).onLongClickTalk(false);
                        videoCollectionTalk.setBackgroundResource(R.drawable.vidieo_collection_talk);
                        return true;
                    }
                }
                break;

            // Pressing starts talking and shows the hover icon; the press lasts until UP or CANCEL
            // arrives.
            case MotionEvent.ACTION_DOWN:// 触屏接触
                if (v.getId() == R.id.video_collection_talk) {
                    if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                        ((MfrmVideoCollectionViewDelegate) delegate).onLongClickTalk(true);
                        videoCollectionTalk.setBackgroundResource(R.drawable.vidieo_collection_talk_hover);
                        return true;
                    }
                }
                break;

            // A cancelled gesture ends talking like a release, so talking does not stay on when
            // the gesture is taken away.
            case MotionEvent.ACTION_CANCEL:
                if (v.getId() == R.id.video_collection_talk) {
                    if (delegate instanceof MfrmVideoCollectionViewDelegate) {
                        ((MfrmVideoCollectionViewDelegate) delegate).onLongClickTalk(false);
                        videoCollectionTalk.setBackgroundResource(R.drawable.vidieo_collection_talk);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        // Reached for other actions or when the delegate is not the expected type, so the event is
        // not consumed.
        return false;
    }

    /**
     * 控制层和视图层通信接口
     */
    public interface MfrmVideoCollectionViewDelegate {

        // 点击退出
        void onClickBack();

        // 手电筒开关
        void onClickLight(boolean flag);

        // 拍照
        void onClickCapture();

        // 结束录制
        void onClickStopRecord();

        // 录制
        void onClickRecord();

        // 结束播放
        void onClickStopPlay();

        // 上传
        void onClickUpdate(boolean flag);

        // 录制状态
        boolean getRecordState();

        // 播放  暂停
        void onClickPlayPause();

        // 长按  是否通话
        void onLongClickTalk(boolean flag);

        // 结束对讲
        void onClickEndTalk();
    }
}
