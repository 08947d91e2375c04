/*
 * A layout for the video recording screen, holding the preview surface, the record and close
 * buttons, the countdown text and a bottom bar with confirm and dismiss buttons. The close, record
 * and confirm taps are forwarded to the delegate through the nested interface, while the dismiss
 * tap is handled here. The controller calls changeRecordImg after starting and stopping, which
 * swaps the record icon and shows or hides the bottom bar. setRecordingTime and setOverRecordTime
 * receive text already formatted by the controller.
 */
package com.mobile.widget.yl.take2upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

/**
 * @Description：自定义视频录制类
 */

public class YL_MfrmRecordView extends BaseView {

    /**
     * 视频view组件
     */
    private SurfaceView surfaceview;
    /**
     * 关闭录制按钮
     */
    private ImageView closeImg;
    /**
     * 视频录制图标
     */
    private ImageView recordImg;
    /**
     * 底部处理布局
     */
    private RelativeLayout dealBtnsRL;
    /**
     * 录制倒计时数
     */
    private TextView recordingTimeTxt;
    /**
     * 录制结束时的已录制时间数
     */
    private TextView overRecordTimeTxt;
    /**
     * 关闭处理页面图标
     */
    private ImageView dealCloseImg;
    /**
     * 底部处理页面Ok
     */
    private ImageView dealOkImg;

    /**
     * This text is restored on the countdown whenever the bottom bar is hidden, matching the
     * 30-second start of the controller's timer.
     */
    private String normalTime = "00:30";

    public YL_MfrmRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_record_view, this);
    }

    @Override
    public void initData(Object... o) {

    }

    @Override
    protected void initViews() {
        surfaceview = (SurfaceView) findViewById(R.id.capture_surfaceview);
        closeImg = (ImageView) findViewById(R.id.img_close);
        recordImg = (ImageView) findViewById(R.id.img_record);

        dealBtnsRL = (RelativeLayout) findViewById(R.id.rl_bottom_deal_btns);
        dealCloseImg = (ImageView) findViewById(R.id.img_deal_close);
        dealOkImg = (ImageView) findViewById(R.id.img_deal_ok);

        recordingTimeTxt = (TextView) findViewById(R.id.txt_recording_time);
        overRecordTimeTxt = (TextView) findViewById(R.id.txt_record_over_time);
    }

    @Override
    protected void addListener() {
        closeImg.setOnClickListener(this);
        recordImg.setOnClickListener(this);
        dealCloseImg.setOnClickListener(this);
        dealOkImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The close, record and confirm taps go to the delegate only when it implements
        // YL_MfrmRecordViewDelegate; otherwise they are ignored.
        int i = v.getId();
        if (i == R.id.img_close) {
            if (delegate != null && delegate instanceof YL_MfrmRecordViewDelegate) {
                ((YL_MfrmRecordViewDelegate) delegate).onClickClose();
            }
        } else if (i == R.id.img_record) {
            if (delegate != null && delegate instanceof YL_MfrmRecordViewDelegate) {
                ((YL_MfrmRecordViewDelegate) delegate).onClickRecord();
            }
        } else if (i == R.id.img_deal_close) {
            // Dismissing only hides the bar and resets the countdown text. The delegate is not
            // told, so the controller keeps its savePath and another record tap starts a new take.
            isShowDealLayout(false);
        } else if (i == R.id.img_deal_ok) {
            if (delegate != null && delegate instanceof YL_MfrmRecordViewDelegate) {
                ((YL_MfrmRecordViewDelegate) delegate).onClickDealOk();
            }
        }
    }

    /**
     * Hiding the bar also resets the countdown text, so every path that hides it shows 00:30
     * again.
     */
    private void isShowDealLayout(boolean isShow) {
        if (isShow) {
            dealBtnsRL.setVisibility(VISIBLE);
        } else {
            dealBtnsRL.setVisibility(GONE);
            setRecordingTime(normalTime);
        }
    }

    /**
     * When recording starts, the button shows the pause icon and the bar hides. When recording
     * stops, the record icon returns and the bar appears so the user can confirm or dismiss the
     * take.
     */
    public void changeRecordImg(boolean isRecord) {
        if (isRecord) {
            recordImg.setImageResource(R.drawable.video_collection_video_pause);
            isShowDealLayout(false);
        } else {
            recordImg.setImageResource(R.drawable.video_collection_video);
            isShowDealLayout(true);
        }
    }

    public SurfaceView getSurfaceview() {
        return surfaceview;
    }

    public void setRecordingTime(String recordingTime) {
        // The null check keeps a call made before initViews from throwing.
        if (recordingTimeTxt != null) {
            recordingTimeTxt.setText(recordingTime);
        }
    }

    public void setOverRecordTime(String recordOverTime) {
        if (overRecordTimeTxt != null) {
            overRecordTimeTxt.setText(recordOverTime);
        }
    }

    public interface YL_MfrmRecordViewDelegate {

        void onClickClose();

        void onClickRecord();

        void onClickDealOk();
    }
}
