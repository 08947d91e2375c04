/*
 * Shows a popup panel with four seek bars for brightness, chroma, saturability and contrast, and
 * sends the chosen values to a delegate. Each bar's progress is copied into a matching text label.
 * Saving reads the four labels, not the bars, so the labels must hold plain integers at that
 * moment. The panel is its own popup content: showStreamView sizes and anchors it, and
 * hideVideoParamSettingView dismisses it. setVideoParam loads values into bars and labels, the
 * default button resets all four to 50, and setDelegate must run before the save button is tapped.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.po.VideoParam;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class VideoParamSettingView extends LinearLayout implements View.OnClickListener,SeekBar.OnSeekBarChangeListener {
    private RelativeLayout videoParamsetRl;
    protected SeekBar brightness;
    protected TextView brightnessTxt;
    protected SeekBar chroma;
    protected TextView chromaTxt;
    protected SeekBar saturability;
    protected TextView saturabilityTxt;
    protected SeekBar contrast;
    protected TextView contrastTxt;
    private Button saveBtn;
    private Button acquiesceBtn;
    protected PopupWindow videoParamPopupWindow;
    private VideoScreenView videoScreen;
    protected View view;
    private Context context;

    public VideoParamSettingView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because inflate is given a root, the layout is attached to this view and the root itself
        // is returned, so view is this LinearLayout.
        view = inflater.inflate(R.layout.dlg_videoplay_settingparamscreen_view, this);
        initViews(view);
    }

    /**
     * Each bar's progress is set to 50 before its listener is attached, so this 50 never reaches
     * the labels. They keep the layout's own text until a bar moves, setVideoParam runs or the
     * default button is pressed.
     */
    protected void initViews(View view) {
        videoParamsetRl = (RelativeLayout) findViewById(R.id.rtv_center_vidoparamsetting);

        brightness = (SeekBar) videoParamsetRl.findViewById(R.id.brightness);
        brightness.setProgress(50);
        brightness.setOnSeekBarChangeListener(this);

        chroma = (SeekBar) videoParamsetRl.findViewById(R.id.chroma);
        chroma.setProgress(50);
        chroma.setOnSeekBarChangeListener(this);

        saturability = (SeekBar) videoParamsetRl.findViewById(R.id.saturability);
        saturability.setProgress(50);
        saturability.setOnSeekBarChangeListener(this);

        contrast = (SeekBar) videoParamsetRl.findViewById(R.id.contrast);
        contrast.setProgress(50);
        contrast.setOnSeekBarChangeListener(this);

        brightnessTxt = (TextView) videoParamsetRl.findViewById(R.id.brightnesstext);
        chromaTxt = (TextView) videoParamsetRl.findViewById(R.id.chromatext);
        saturabilityTxt = (TextView) videoParamsetRl.findViewById(R.id.saturabilitytext);
        contrastTxt = (TextView) videoParamsetRl.findViewById(R.id.contrasttext);
        saveBtn = (Button) videoParamsetRl.findViewById(R.id.btnsave);
        saveBtn.setOnClickListener(this);
        acquiesceBtn = (Button) videoParamsetRl.findViewById(R.id.btnacquiesce);
        acquiesceBtn.setOnClickListener(this);

        // Looked up from the whole inflated view rather than from the centre RelativeLayout used
        // for the other widgets.
        circleProgressBarView = (CircleProgressBarView)view.findViewById(R.id.circleProgressBarView);

        // The popup wraps this same view; its width, height, focus and anchor are set only later
        // in showStreamView.
        videoParamPopupWindow = new PopupWindow(view);
    }

    /**
     * Sizes the content to full width and the given height, sizes the popup to match, and shows it
     * below parent shifted by xoff and yoff. Focusable lets the popup take touch and key input
     * while it is open.
     */
    public void showStreamView(View parent, int height, int width, int xoff, int yoff) {
        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
        videoParamPopupWindow.setHeight(height);
        videoParamPopupWindow.setWidth(width);
        videoParamPopupWindow.setFocusable(true);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        videoParamPopupWindow.showAsDropDown(parent, xoff, yoff);
    }

    public CircleProgressBarView circleProgressBarView;
    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        if(viewId == R.id.btnsave)
        {

            // Each value is parsed from its label, which onProgressChanged and setVideoParam keep
            // equal to the bar. For example, dragging brightness to 73 writes "73", which parses
            // back to 73.
            VideoParam videoParam = new VideoParam();

            String strBrightness = brightnessTxt.getText().toString().trim();
            int intBrightness = Integer.parseInt(strBrightness);
            videoParam.setiVideoBrightness(intBrightness);

            String strVideoChroma = chromaTxt.getText().toString().trim();
            int iVideoChroma = Integer.parseInt(strVideoChroma);
            videoParam.setiVideoChroma(iVideoChroma);

            String strVideoSaturability = saturabilityTxt.getText().toString().trim();
            int intVideoSaturability = Integer.parseInt(strVideoSaturability);
            videoParam.setiVideoSaturability(intVideoSaturability);

            String strcontrast = contrastTxt.getText().toString().trim();
            int intcontrast = Integer.parseInt(strcontrast);
            videoParam.setiVideoConrtas(intcontrast);

            // The delegate field is read directly here, so setDelegate has to be called first.
            delegate.onClickSaveVideoParamSetting(videoParam);
        }
        else if(viewId == R.id.btnacquiesce)
        {
            // Each label is also set by hand, so it reads "50" whether or not setProgress fires
            // the change listener.
            brightness.setProgress(50);
            brightnessTxt.setText("50");
            chroma.setProgress(50);
            chromaTxt.setText("50");
            saturability.setProgress(50);
            saturabilityTxt.setText("50");
            contrast.setProgress(50);
            contrastTxt.setText("50");

        }
    }

    protected VideoParamSettingViewDelegate delegate;
    public void setDelegate(VideoParamSettingViewDelegate _delegate) {
        delegate = _delegate;
    }
    public interface VideoParamSettingViewDelegate {
        public void onClickSaveVideoParamSetting(VideoParam videoParam);
    }

    public void hideVideoParamSettingView()
    {
        videoParamPopupWindow.dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Picks the label by the bar's view id. fromUser is ignored, so programmatic setProgress
        // calls update the labels the same way as drags.
        int seekbarId = seekBar.getId();
        if(seekbarId == R.id.brightness)
        {
            brightnessTxt.setText(progress+"");
        }
        else if(seekbarId == R.id.chroma)
        {
            chromaTxt.setText(progress+"");
        }
        else if(seekbarId == R.id.saturability)
        {
            saturabilityTxt.setText(progress+"");
        }
        else if(seekbarId == R.id.contrast)
        {
            contrastTxt.setText(progress+"");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Writes each value to both the bar and its label. A bar keeps progress within its own range
     * while the label shows the raw number, and a later save sends the label's number.
     */
    public void setVideoParam(VideoParam videoParam)
    {

        brightness.setProgress(videoParam.getiVideoBrightness());
        brightnessTxt.setText(videoParam.getiVideoBrightness()+"");

        chroma.setProgress(videoParam.getiVideoChroma());
        chromaTxt.setText(videoParam.getiVideoChroma()+"");

        saturability.setProgress(videoParam.getiVideoSaturability());
        saturabilityTxt.setText(videoParam.getiVideoSaturability()+"");

        contrast.setProgress(videoParam.getiVideoConrtas());
        contrastTxt.setText(videoParam.getiVideoConrtas()+"");

    }
}
