/*
 * Shows a small popup holding a thumbnail of a captured picture, placed from the top-right, and
 * tells a delegate when the thumbnail is tapped. The constructor inflates the layout and wraps it
 * in one PopupWindow. showCaptureView loads the image and then calls setCaptureSize, which sizes
 * and shows the window. Tapping the thumbnail notifies the delegate, if one is set, and dismisses
 * the popup.
 */
package com.mobile.widget.easy7.device.video;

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
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;

public class MdlgShowCaptureView implements View.OnClickListener {

    private PopupWindow capturePopupWindow;
    private Context context;
    private LinearLayout captureLl;
    private RelativeLayout captureThumbnailLl;
    private ImageView captureThumbnailImg;
    private TextView captureThumbnailTxt;
    private MdlgShowPictureViewDelegate delegate;

    public MdlgShowCaptureView(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        captureLl = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dlg_videoplay_show_capture_view,null);
        captureThumbnailLl = (RelativeLayout)captureLl.findViewById(R.id.rl_capturethumbnail);
        captureThumbnailImg = (ImageView)captureLl.findViewById(R.id.img_capturethumbnail);
        captureThumbnailTxt = (TextView)captureLl.findViewById(R.id.txt_capturethumbnail);
        captureThumbnailTxt.setText(R.string.device_videoplay_show_capture);
        captureThumbnailLl.setOnClickListener(this);
        capturePopupWindow = new PopupWindow(captureLl);
    }

    public void showCaptureView(String capturePath, View view, int x,int y) {
        // Glide loads the picture asynchronously. thumbnail(0.1f) first shows a version at a tenth
        // of the size, and centerCrop fills the image view and crops whatever overflows.
        Glide.with(context)
                .load(capturePath)
                .thumbnail(0.1f)
                .centerCrop()
                .into(captureThumbnailImg);
        setCaptureSize(view, x, y);
    }

    public void setCaptureSize(View view,int x,int y){
        // Size comes from the shorter screen side, so the popup is the same in portrait and
        // landscape. On a 1080x1920 screen it is 360 wide (1080/3) and 270 high (1080/4). Equal
        // sides take the else branch with the same result.
        if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            capturePopupWindow.setWidth(ScreenUtils.getScreenWidth(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenWidth(context)/4);
        }else{
            capturePopupWindow.setWidth(ScreenUtils.getScreenHeight(context)/3);
            capturePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        }
        capturePopupWindow.setFocusable(true);
        capturePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // With TOP|RIGHT gravity, x and y are offsets from the top-right corner of the window that
        // the given view belongs to.
        capturePopupWindow.showAtLocation(view,Gravity.TOP | Gravity.RIGHT, x, y);// 相对于父控件的位置（例如正中央Gravity.CENTER，下方Gravity.BOTTOM等），可以设置偏移或无偏移
    }

    public void hidePopupWindow(){
        // Checked first, so calling this while the popup is hidden does nothing.
        if(capturePopupWindow.isShowing()){
            capturePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgShowPictureViewDelegate d){
        delegate = d;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_capturethumbnail) {
            // The delegate is optional here, and the popup closes whether or not one is set.
            if(delegate != null){
                delegate.onClickToShowImageView();
            }
            capturePopupWindow.dismiss();
        }
    }

    public interface MdlgShowPictureViewDelegate{
        void onClickToShowImageView();
    }
}
