/*
 * Shows a small popup with a thumbnail of a captured image and hands off to the full image when
 * the thumbnail is tapped. The layout and PopupWindow are built once in the constructor and
 * reused; showCaptureView loads the image with Glide and then sizes and places the popup, and a
 * tap on the thumbnail calls the delegate before dismissing.
 */
package com.mobile.support.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.R;
import com.mobile.support.common.util.ScreenUtils;

/**
 * 抓拍缩略图弹窗
 */
public class MdlgShowCaptureView implements View.OnClickListener {
    private Context context;
    private LinearLayout captureLl;
    private PopupWindow capturePopupWindow;
    private RelativeLayout captureThumbnailLl;
    private TextView captureThumbnailTxt;
    private ImageView captureThumbnailImg;
    private MdlgShowPictureViewDelegate delegate;

    public interface MdlgShowPictureViewDelegate {
        void onClickToShowImageView();
    }

    public MdlgShowCaptureView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the root's own layout params are not applied; the popup
        // size is set later in setCaptureSize.
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_show_capture_view, null);
        captureThumbnailLl = (RelativeLayout) captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView) captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView) captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.device_videoplay_show_capture);
        captureThumbnailLl.setOnClickListener(this);
        capturePopupWindow = new PopupWindow(captureLl);
    }

    /**
     * 显示抓拍的图像
     */
    public void showCaptureView(String capturePath, View view, int x, int y) {
        // Glide loads a tenth-size thumbnail first and fills the view with center crop; the popup
        // is shown without waiting for the load.
        Glide.with(context).load(capturePath).thumbnail(0.1f).centerCrop().into(captureThumbnailImg);
        setCaptureSize(view, x, y);
    }

    /**
     * 设定抓拍大小和位置
     */
    public void setCaptureSize(View view, int x, int y){
        // Size follows the shorter screen side: on a 1080 by 1920 portrait screen the popup is 360
        // by 270, and the same in landscape.
        if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context)/4);
        }else{
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        }
        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // x and y are offsets from the top right of the window that holds the given view.
        capturePopupWindow.showAtLocation(view, Gravity.TOP|Gravity.RIGHT, x, y);
    }

    /**
     * 隐藏抓拍图片
     */
    public void hidePopupWindow() {
        if (capturePopupWindow.isShowing()) {
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_capturethumbnail) {
            if (delegate != null) {
                delegate.onClickToShowImageView();
            }
            // The popup closes after the delegate runs, whether or not one is set.
            capturePopupWindow.dismiss();
        }
    }
}
