/*
 * Portrait counterpart of the landscape parameter panel. It limits the brightness, saturation,
 * contrast and chroma seek bars to 0 to 10 starting at 5, copies each bar into its label, and on
 * save builds a VideoParam from the four labels for the delegate. Only the btnacquiesce button
 * resets to defaults here.
 */
package com.mobile.widget.easy7.pt.videoplay;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import com.mobile.common.po.VideoParam;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.VideoParamSettingView;

public class PT_VideoParamSettingView extends VideoParamSettingView implements
		View.OnClickListener {

	public PT_VideoParamSettingView(Context context) {
		super(context);
	}
	
	@Override
	protected void initViews(View view) {
		super.initViews(view);
		
		// Progress 5 is set while the default maximum of 100 still applies, then kept when the
		// maximum becomes 10.
		this.brightness.setProgress(5);
		this.brightness.setMax(10);
		this.saturability.setProgress(5);
		this.saturability.setMax(10);
		this.contrast.setProgress(5);
		this.contrast.setMax(10);
		this.chroma.setProgress(5); // 色度
		this.chroma.setMax(10);
	}
	
    public void onClick(View v) {
    	int id = v.getId();
		if (id == R.id.btnsave) {// 保存
			VideoParam videoParam = new VideoParam();
			// The labels, not the bars, are the source: a bar left at 0 reads as "1", and parseInt
			// throws on a label that holds no integer.
			String strBrightness = brightnessTxt.getText().toString().trim();
			int intBrightness = Integer.parseInt(strBrightness);

			String strVideoChroma = chromaTxt.getText().toString().trim();
			int intVideoChroma = Integer.parseInt(strVideoChroma);

			String strVideoSaturability = saturabilityTxt.getText().toString()
					.trim();
			int intVideoSaturability = Integer.parseInt(strVideoSaturability);

			String strcontrast = contrastTxt.getText().toString().trim();
			int intcontrast = Integer.parseInt(strcontrast);

			videoParam.setiVideoBrightness(intBrightness);
			videoParam.setiVideoConrtas(intcontrast);
			videoParam.setiVideoSaturability(intVideoSaturability);
			videoParam.setiVideoChroma(intVideoChroma);

			delegate.onClickSaveVideoParamSetting(videoParam);

		} else if (id == R.id.btnacquiesce) {// 默认

			brightness.setProgress(5);
			// Setting the label directly covers a bar already at 5, where setProgress raises no
			// change callback.
			brightnessTxt.setText("5");

			chroma.setProgress(5);
			chromaTxt.setText("5");

			saturability.setProgress(5);
			saturabilityTxt.setText("5");

			contrast.setProgress(5);
			contrastTxt.setText("5");
		}
	}
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
    {
		int id = seekBar.getId();
		if (id == R.id.brightness) {
			// 0 is raised to 1 only in the label, so saved values run 1 to 10 while the bar can
			// still rest at 0.
			if (progress == 0) {
				progress = 1;

			}

			this.brightnessTxt.setText("" + progress);

		} else if(id == R.id.chroma){
			if (progress == 0) {
				progress = 1;

			}

			this.chromaTxt.setText("" + progress);

		} else if(id == R.id.saturability){
			if (progress == 0) {
				progress = 1;

			}

			this.saturabilityTxt.setText("" + progress);

		} else if(id == R.id.contrast){
			if (progress == 0) {
				progress = 1;
			}

			this.contrastTxt.setText("" + progress);

		}
	}
}
