/*
 * Lays out the video screen: a SurfaceView for playback, a text line for status and error
 * messages, and a back button whose clicks go to the delegate's onClickBack. The controller takes
 * the surface through getSurfView and writes network, login and play failures through
 * setVideoPlayMessage.
 */
package com.mobile.widget.yl.cameramap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

public class YL_MfrmCameraPreviewView extends BaseView {

    // 视频
    private SurfaceView videoPlaySv;
    // 消息显示
    private TextView videoPlayMessageTxt;
    // 返回按钮
    private ImageView backImg;

    public YL_MfrmCameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this view itself, so both view.findViewById and findViewById in initViews
        // find the same children.
        view = inflater.inflate(R.layout.activity_yl_video_play_view, this);
    }

    @Override
    public void initData(Object... values) {
    }

    @Override
    protected void initViews() {
        videoPlaySv = (SurfaceView) view.findViewById(R.id.sv_video_play);
        videoPlayMessageTxt = (TextView) view.findViewById(R.id.txt_video_play_message);

        backImg = (ImageView) findViewById(R.id.back_img_btn_pt_device_list);
    }

    public SurfaceView getSurfView() {
        return videoPlaySv;
    }

    @Override
    protected void addListener() {
        // Needs backImg to be found by initViews first.
        backImg.setOnClickListener(this);
    }

    /**
     * 设置信息显示
     */
    public void setVideoPlayMessage(String message) {
        if (null == message) {
            videoPlayMessageTxt.setText("");
        }

        videoPlayMessageTxt.setText(message);
    }

    // —————————————————委托事件—————————————————
    @Override
    protected void onClickListener(View view) {
        int id = view.getId();

        if (id == R.id.back_img_btn_pt_device_list) {
            // Clicks are dropped when no delegate implementing YL_MfrmCameraPreviewDelegate is
            // set; the controller sets itself in onCreateFunc.
            if (delegate instanceof YL_MfrmCameraPreviewDelegate) {
                ((YL_MfrmCameraPreviewDelegate) delegate).onClickBack();
            }
        }
    }

    public interface YL_MfrmCameraPreviewDelegate {

        void onClickBack();
    }

}
