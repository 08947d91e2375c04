/*
 * A landscape panel of four seek bars, for brightness, chroma, saturation and contrast, each
 * paired with a text view that shows its number. Moving a bar writes its progress into the
 * matching text. The save button builds a VideoParam from those four texts and passes it to the
 * delegate. The default button puts every bar and text back to 50, and setVideoParam loads values
 * from a VideoParam into both the bars and the texts. The texts, not the bars, are the source of
 * the values sent on save, so the two must be kept in step.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.common.po.VideoParam;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

public class HorVideoParamSettingView extends RelativeLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private Context context;
	/**
	 * Each text view mirrors the seek bar listed after it; save parses these texts, so they must
	 * only ever hold a decimal integer.
	 */
	protected TextView videoplaySettingLuminanceTV;
	protected SeekBar videoplaySettingLuminanceVSB;
	protected TextView videoplaySettingTonalTV;
	protected SeekBar videoplaySettingTonalVSB;
	protected TextView videoplaySettingSaturationTV;
	protected SeekBar videoplaySettingSaturationVSB;
	protected TextView videoplaySettingContrastTV;
	protected SeekBar videoplaySettingContrastVSB;
	private Button videoplaySettingParamDefaultBtn;
	private Button videoplaySettingParamSaveBtn;
	private RelativeLayout videoplayFullSettingParamRL;
	private View view;
	/**
	 * Public so the owner can reach the progress indicator in the inflated layout; this class only
	 * looks it up.
	 */
	public CircleProgressBarView circleProgressBarView;

	public HorVideoParamSettingView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflate = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's children to this RelativeLayout, which
		// is why initViews can call findViewById on the view itself.
		view = inflate.inflate(R.layout.include_videoplay_hor_right_setting_view, this);
		initViews(view);
	}

	/**
	 * For each pair, the bar's progress is set before this object is registered as its listener,
	 * so onProgressChanged does not run for that first value and the text has to be written by
	 * hand.
	 */
	protected void initViews(View view) {
		videoplayFullSettingParamRL = (RelativeLayout) findViewById(R.id.rtv_right_vidoparamsetting);
		videoplaySettingLuminanceTV = (TextView) videoplayFullSettingParamRL
				.findViewById(R.id.tv_videoplay_hor_brightnesstext);
		videoplaySettingLuminanceVSB = (SeekBar) videoplayFullSettingParamRL
				.findViewById(R.id.vsb_videoplay_hor_brightnesstext);
		videoplaySettingLuminanceVSB.setProgress(50);//初始化默认值为50
		videoplaySettingLuminanceTV.setText("50");//初始化默认值为50
		videoplaySettingLuminanceVSB.setOnSeekBarChangeListener(this);
		videoplaySettingTonalTV = (TextView) videoplayFullSettingParamRL
				.findViewById(R.id.tv_videoplay_hor_chroma);
		videoplaySettingTonalVSB = (SeekBar) videoplayFullSettingParamRL
				.findViewById(R.id.vsb_videoplay_hor_chroma);
		videoplaySettingTonalVSB.setProgress(50);
		videoplaySettingTonalTV.setText("50");//初始化默认值为50
		videoplaySettingTonalVSB.setOnSeekBarChangeListener(this);
		videoplaySettingSaturationVSB = (SeekBar) videoplayFullSettingParamRL
				.findViewById(R.id.vsb_videoplay_hor_saturation);
		videoplaySettingSaturationTV = (TextView) videoplayFullSettingParamRL
				.findViewById(R.id.tv_videoplay_hor_saturation);
		videoplaySettingSaturationVSB.setProgress(50);
		videoplaySettingSaturationTV.setText("50");//初始化默认值为50
		videoplaySettingSaturationVSB.setOnSeekBarChangeListener(this);
		videoplaySettingContrastVSB = (SeekBar) videoplayFullSettingParamRL
				.findViewById(R.id.vsb_videoplay_hor_contrast);
		videoplaySettingContrastTV = (TextView) videoplayFullSettingParamRL
				.findViewById(R.id.tv_videoplay_hor_contrast);
		videoplaySettingContrastVSB.setProgress(50);
		videoplaySettingContrastTV.setText("50");//初始化默认值为50
		videoplaySettingContrastVSB.setOnSeekBarChangeListener(this);

		videoplaySettingParamSaveBtn = (Button) videoplayFullSettingParamRL
				.findViewById(R.id.btn_videopaly_right_setting_save);
		videoplaySettingParamSaveBtn.setOnClickListener(this);
		videoplaySettingParamDefaultBtn = (Button) videoplayFullSettingParamRL
				.findViewById(R.id.btn_videopaly_right_setting_default);
		videoplaySettingParamDefaultBtn.setOnClickListener(this);
		 // Looked up through the inflated view passed in, not through the settings container the
		 // other controls come from.
		 circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// The delegate has to be set before save is tapped, since it is called here without a
		// check. Example: after dragging brightness to 73 the text reads "73", so the VideoParam
		// sent has brightness 73.
		if (i == R.id.btn_videopaly_right_setting_save) {
			VideoParam videoParam = new VideoParam();
			int iLuminance = Integer.parseInt(videoplaySettingLuminanceTV.getText().toString()
					.trim());
			int iTonal = Integer.parseInt(videoplaySettingTonalTV.getText().toString().trim());
			int iContrast = Integer.parseInt(videoplaySettingContrastTV.getText().toString().trim());
			int iSaturation = Integer.parseInt(videoplaySettingSaturationTV.getText().toString().trim());
			videoParam.setiVideoBrightness(iLuminance);
			// The Tonal bar and text feed the chroma setter; contrast and saturation map straight
			// across.
			videoParam.setiVideoConrtas(iContrast);
			videoParam.setiVideoSaturability(iSaturation);
			videoParam.setiVideoChroma(iTonal);
			delegate.onClickHorSettingParamSave(videoParam);
		} else if (i == R.id.btn_videopaly_right_setting_default) {
			videoplaySettingLuminanceVSB.setProgress(50);
			videoplaySettingLuminanceTV.setText("50");//初始化默认值为50
			videoplaySettingTonalVSB.setProgress(50);
			videoplaySettingTonalTV.setText("50");//初始化默认值为50
			videoplaySettingContrastVSB.setProgress(50);
			videoplaySettingContrastTV.setText("50");//初始化默认值为50
			videoplaySettingSaturationVSB.setProgress(50);
			videoplaySettingSaturationTV.setText("50");//初始化默认值为50
		}
	}

	public void setDelegate(HorVideoParamSettingViewDelegate delegate) {
		this.delegate = delegate;
	}

	protected HorVideoParamSettingViewDelegate delegate;
	

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		int id = seekBar.getId();
		if (id == R.id.vsb_videoplay_hor_brightnesstext) {
			videoplaySettingLuminanceTV.setText("" + progress);
		} else if (id == R.id.vsb_videoplay_hor_chroma) {
			videoplaySettingTonalTV.setText("" + progress);

		} else if (id == R.id.vsb_videoplay_hor_saturation) {
			videoplaySettingSaturationTV.setText("" + progress);
		} else if (id == R.id.vsb_videoplay_hor_contrast) {
			videoplaySettingContrastTV.setText("" + progress);
		}
	}

	/**
	 * Empty because only the final progress matters; the interface requires the method.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
	
	/**根据VideoParam更新对比度、饱和度、色度、亮度四个参数
	 * @param videoParam
	 */
	public void setVideoParam(VideoParam videoParam){
		// Each bar is set first and its text second. If a value lies outside a bar's range,
		// setProgress clamps the bar but the text keeps the raw number, and a later save sends
		// that raw number.
		videoplaySettingLuminanceVSB.setProgress(videoParam.getiVideoBrightness());
		videoplaySettingLuminanceTV.setText(""+videoParam.getiVideoBrightness());
		videoplaySettingTonalVSB.setProgress(videoParam.getiVideoChroma());
		videoplaySettingTonalTV.setText(""+videoParam.getiVideoChroma());
		videoplaySettingSaturationVSB.setProgress(videoParam.getiVideoSaturability());
		videoplaySettingSaturationTV.setText(""+videoParam.getiVideoSaturability());
		videoplaySettingContrastVSB.setProgress(videoParam.getiVideoConrtas());
		videoplaySettingContrastTV.setText(""+videoParam.getiVideoConrtas());
	}
	
	/**
	 * Implemented by the owner to receive the four values when save is tapped.
	 */
	public interface HorVideoParamSettingViewDelegate{
		public void onClickHorSettingParamSave(VideoParam videoParam);
	}

}
