/*
 * Configures the landscape video parameter panel for a 1 to 10 scale. It narrows four seek bars to
 * a maximum of 10 with progress at 5, copies each bar into a text label as it moves, and on save
 * reads the four labels back into a VideoParam for the delegate. The labels hold the values the
 * save uses, so what a label shows is what gets saved. Either default button resets bars and
 * labels to 5 together.
 */
package com.mobile.widget.easy7.pt.videoplay;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.mobile.common.po.VideoParam;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.HorVideoParamSettingView;

public class PT_HorVideoParamSettingView extends  HorVideoParamSettingView{

	public PT_HorVideoParamSettingView(Context context) {
		super(context);
	}
	protected void initViews(View view)
	{
		super.initViews(view);
		
		// Progress is set before the maximum: under a SeekBar's default maximum of 100, 5 is
		// accepted, and it stays 5 after the maximum drops to 10.
		this.videoplaySettingLuminanceVSB.setProgress(5);
		this.videoplaySettingLuminanceVSB.setMax(10);
		this.videoplaySettingTonalVSB.setProgress(5);
		this.videoplaySettingTonalVSB.setMax(10);
		this.videoplaySettingContrastVSB.setProgress(5);
		this.videoplaySettingContrastVSB.setMax(10);
		this.videoplaySettingSaturationVSB.setProgress(5);
		this.videoplaySettingSaturationVSB.setMax(10);
	}
	
	public void onClick(View v) 
    {
		int id = v.getId();

		if(R.id.btn_videopaly_right_setting_save == id)// 保存
		{
	
			VideoParam videoParam = new VideoParam();
			// Values come from the labels, not the bars, so a bar at 0 saves as 1 (see
			// onProgressChanged); parseInt throws if a label holds no integer.
			String strBrightness = videoplaySettingLuminanceTV.getText()
					.toString().trim();
			int intBrightness = Integer.parseInt(strBrightness);
			
			String strVideoChroma = videoplaySettingTonalTV.getText()
					.toString().trim();
			int intVideoChroma = Integer.parseInt(strVideoChroma);

			String strVideoSaturability = videoplaySettingSaturationTV.getText()
					.toString().trim();
			int intVideoSaturability = Integer.parseInt(strVideoSaturability);

			String strcontrast = videoplaySettingContrastTV.getText().toString()
					.trim();
			int intcontrast = Integer.parseInt(strcontrast);

			videoParam.setiVideoBrightness(intBrightness);
			videoParam.setiVideoConrtas(intcontrast);
			videoParam.setiVideoSaturability(intVideoSaturability);
			videoParam.setiVideoChroma(intVideoChroma);
		
			delegate.onClickHorSettingParamSave(videoParam);
		}else if(R.id.btnacquiesce == id||R.id.btn_videopaly_right_setting_default == id)// 默认
		{
	
			videoplaySettingLuminanceVSB.setProgress(5);
			// The label is set by hand as well, since setProgress fires no change callback when
			// the bar is already at 5.
			videoplaySettingLuminanceTV.setText("5");
	
			videoplaySettingTonalVSB.setProgress(5);
			videoplaySettingTonalTV.setText("5");
	
			videoplaySettingContrastVSB.setProgress(5);
			videoplaySettingContrastTV.setText("5");
			videoplaySettingSaturationVSB.setProgress(5);
			videoplaySettingSaturationTV.setText("5");
		}
	}
	    
	    @Override
	    public void onProgressChanged(SeekBar seekbar, int progress,boolean fromUser) 
	    {
			int id = seekbar.getId();
			if (id == R.id.vsb_videoplay_hor_brightnesstext)
			{
				// A bar at 0 is shown, and later saved, as 1, so stored values run 1 to 10;
				// dragging to 0 puts "1" in the label.
				if (progress == 0)
				{
					progress = 1;
	
				}
	
				this.videoplaySettingLuminanceTV.setText("" + progress);
	
			} 
			else if(id == R.id.vsb_videoplay_hor_chroma)
			{
				if (progress == 0)
				{
					progress = 1;
	
				}
	
				this.videoplaySettingTonalTV.setText("" + progress);
	
			} 
			else if(id == R.id.vsb_videoplay_hor_saturation)
			{
				if (progress == 0)
				{
					progress = 1;
	
				}
	
				this.videoplaySettingSaturationTV.setText("" + progress);
	
			} 
			else if(id == R.id.vsb_videoplay_hor_contrast)
			{
				if (progress == 0)
				{
					progress = 1;
				}
	
				this.videoplaySettingContrastTV.setText("" + progress);
			}
		}
	

}
