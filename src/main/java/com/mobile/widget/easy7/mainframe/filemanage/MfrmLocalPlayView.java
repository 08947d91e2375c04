/*
 * Builds the local-playback screen: it inflates the layout, sizes the video surface to a 16:9
 * strip of the screen width, wires the playback buttons and a time shaft, and reports user actions
 * to a delegate that implements MfrmLocalPlayViewDelegate. Button images and clickability are
 * driven from outside through setVideoPlayState, setVideoPlayBtnState and setSteppingState. The
 * time shaft reports drags back here to refresh the date and time labels, and reports the end of a
 * drag to the delegate. Playback time and record lists flow the other way, through updatePlayTime
 * and refreshTimeShaft.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 本地录像界面
 */
public class MfrmLocalPlayView extends BaseView implements LocalPlayTimeShaftView.LocalPlayTimeShaftViewDelegate {
	private RelativeLayout localPlayTitleMenuRL;
	private LinearLayout localPlayBottomMenuLL;
	private RelativeLayout localplayMiddleView;

	
	private ImageButton stepImgBtn, playPauseImgBtn;
	private ImageButton fastQuickImgBtn, fastForwardImgBtn;//快进快退按钮
	private ImageButton catchPicureImgBtn;
	/**
	 * Toggled by setVideoPlayState, not by the player. It starts true, and each play/pause click
	 * passes the current value to the delegate and then flips it, so the delegate sees true,
	 * false, true and so on.
	 */
	private boolean isPlayState = true;//true表示在播放，false表示播放暂停
	SurfaceView surfaceView;//视频显示界面
	/**
	 * Reused by onMoveTimeShaftChange for every label update rather than allocating a new Date per
	 * drag event.
	 */
	private Date date = new Date();//时间对象
	private String dateTimeArray[] ;//保存时间的数组

	private LocalPlayTimeShaftView timeShaft;
	private RelativeLayout layoutTimeShaftBox;
	private LinearLayout layoutTimeShaft;
	private TextView dateText;
	private TextView timeText;

	private AttributeSet attrs;
	/**
	 * Callbacks the host must implement. Clicks and shaft releases are forwarded only when the
	 * BaseView delegate is an instance of this interface; otherwise they are silently dropped.
	 */
	public interface MfrmLocalPlayViewDelegate {

		/**
		 * 方法实现 获取回放播放暂停状态
		 * isPlayState    true表示在播放，false表示播放暂停
		 */
		void onClickPlayPause(boolean isPlayState);

		/**
		 * 方法实现 单帧回放
		 */
		void onClickStepping();

		/**
		 * 方法实现 快退
		 */
		void onClickFastBackward();

		/**
		 * 方法实现 快进
		 */
		void onClickFastForward();

		/**
		 * 方法实现 抓拍按钮事件
		 */
		void onClickCatchPicture();

		/**
		 * 方法实现 移动中的时间变化通知
		 * @param time
		 */
		void onMoveTimeShaftChange(Calendar time);

	}

	public MfrmLocalPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
	}


	@Override
	protected void setInflate() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.activity_filemanage_localplay, this);
	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		// Fills the button fields that addListener and the set*State methods dereference.
		initPortraitLocalPlayView();//初始化竖屏视图
		initTimeShaftViews();

		surfaceView = (SurfaceView) findViewById(R.id.filemanage_localplay_surfaceview);
		// Height is width * 9 / 16 in integer math, so a 1080-pixel-wide screen gives a 1080 x 607
		// surface.
		LinearLayout.LayoutParams layoutParamsV = new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				ScreenUtils.getScreenWidth(context) * 9 / 16);
		surfaceView.setLayoutParams(layoutParamsV);
	}

	@Override
	protected void addListener() {
		stepImgBtn.setOnClickListener(this);//单帧
		fastQuickImgBtn.setOnClickListener(this);//快退
		fastForwardImgBtn.setOnClickListener(this);//快进
		playPauseImgBtn.setOnClickListener(this);//播放暂停事件
		catchPicureImgBtn.setOnClickListener(this);//抓拍
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		//单帧
		if (R.id.img_remoteplay_singleframeremoteplay == id) {
			// Each branch repeats this instanceof check, so with no delegate, or a delegate of
			// another type, a click does nothing.
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickStepping();//单帧独立跳帧播放
			}
			//快退
		} else if (R.id.img_remoteplay_rew == id) {
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickFastBackward();
			}
			//快进
		} else if (R.id.img_remoteplay_speed == id) {
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickFastForward();
			}
			//暂停播放
		} else if (R.id.img_remoteplay_videoplay == id) {
			// The button state changes only inside this check, so without a delegate the
			// play/pause icon never toggles. The delegate receives the value before
			// setVideoPlayState flips it.
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickPlayPause(isPlayState);//获取回放播放暂停状态
				setVideoPlayState(isPlayState);//设置播放状态
			}
			//抓拍
		} else if (R.id.img_bottom_localplay_partscreen == id) {
			if (delegate instanceof MfrmLocalPlayViewDelegate) {
				((MfrmLocalPlayViewDelegate) delegate).onClickCatchPicture();//抓拍
			}

		}
	}

	public boolean isPlayState() {
		return isPlayState;
	}


	/**
	 * 方法实现 初始化竖屏视图
	 */
	private void initPortraitLocalPlayView(){
		localPlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_filemanage_localplay_title_menu);
		localplayMiddleView =  (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);//中间视图

		stepImgBtn= (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);//单帧
		fastQuickImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);//快退
		fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);//快进
		playPauseImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_videoplay);//暂停播放

		localPlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_filemanage_localplay_bottommenu);
		catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_localplay_partscreen);
	}

	/**
	 * 方法实现 设置视频播放状态
	 * state: true表示在播放，false表示在暂停
	 */
	public void setVideoPlayState(boolean state){
		// With true, it shows the pressed play icon, enables fast backward and forward, disables
		// single-frame stepping with setEnabled, and flips isPlayState to false. With false, it
		// does the reverse and flips isPlayState to true.
		if(state){
			playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);
			fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);//快退
			fastQuickImgBtn.setClickable(true);
			fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);//快进
			fastForwardImgBtn.setClickable(true);
			isPlayState=false;
			stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);//单帧
			stepImgBtn.setEnabled(false);

		}else{
			playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);
			fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);//快退禁用
			fastQuickImgBtn.setClickable(false);
			fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);//快进禁用
			fastForwardImgBtn.setClickable(false);
			isPlayState=true;
			stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);//单帧
			stepImgBtn.setEnabled(true);
		}
	}
	/**
	 * 方法实现 设置视频播放(播放和暂停)按钮状态
	 * state: true写入在播放，false写入播放在暂停
	 * 快进/快退
	 */
	public void setVideoPlayBtnState(boolean state){
		// Makes the same play-icon and fast-button changes as setVideoPlayState, but leaves
		// isPlayState and the single-frame button untouched. The next play/pause click therefore
		// still reports the old toggle value.
		if(state){
			playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);//暂停
			fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);//快退
			fastQuickImgBtn.setClickable(true);//可点击
			fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);//快进
			fastForwardImgBtn.setClickable(true);

		}else{
			playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);//播放
			fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);//不可点击
			fastQuickImgBtn.setClickable(false);
			fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);//不能点击
			fastForwardImgBtn.setClickable(false);
		}
	}
	/**
	 * 设置单帧播放状态
	 * @param state
	 */
	public void setSteppingState(boolean state){
		// Changes only the icon and clickability. The enabled flag that setVideoPlayState sets on
		// this button is left as it was, so a button disabled there stays unresponsive even when
		// state is false.
		if(state){
			stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);//单帧不可点击
			stepImgBtn.setClickable(false);
		}else{
			stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);
			stepImgBtn.setClickable(true);
		}
	}


	/**
	 * initTimeShaftViews:初始化时间轴. <br/>
	 */
	private void initTimeShaftViews() {
		timeShaft = (LocalPlayTimeShaftView) findViewById(R.id.localplay_timeshaft);
		layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_localplay_timeshaft_frame_box);
		layoutTimeShaft = (LinearLayout) findViewById(R.id.linear_localplay_timeshaft_root);
		dateText = (TextView) findViewById(R.id.text_localplay_timeshaft_date);
		timeText = (TextView) findViewById(R.id.text_localplay_timeshaft_time);

		// Registers this view so shaft movements come back through onMoveTimeShaftChange and
		// onMoveTimeShaftChangeUp.
		timeShaft.setDelegate(this);// 设置时间轴变化监听

		timeShaft.setScaleUnit(4320);// 设置时间轴刻度单位

	}


	//时间轴滑动结束时调用该方法
	@Override
	public void onMoveTimeShaftChangeUp(Calendar time) {
		// Only the release reaches the delegate, so the host is told once per drag rather than on
		// every intermediate position.
		if (delegate instanceof MfrmLocalPlayViewDelegate) {
			((MfrmLocalPlayViewDelegate) delegate).onMoveTimeShaftChange(time);
		}
	}


	/*
	 * 监听移动时间轴改变
	 */
	@Override
	public void onMoveTimeShaftChange(Calendar calendar) {
		// Updates only the on-screen date and time labels; both formats use the device's default
		// time zone and locale.
		date.setTime(calendar.getTimeInMillis());
		dateText.setText(date2DateStr(date));
		timeText.setText(date2timeStr(date));
	}

	private String date2DateStr(Date date) {
		// A new formatter is built on each call instead of sharing one SimpleDateFormat, which is
		// not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private String date2timeStr(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		return format.format(date);
	}

	/**功能：更新播放时间，显示时间轴
	 * @param currentCalendar
	 */
	public void updatePlayTime(Calendar currentCalendar){
		// timeShaft is assigned in initTimeShaftViews. Until then, or if the layout lacks the
		// view, the update is logged and dropped rather than throwing.
		if(timeShaft == null){
			L.e("timeShaft == null");
		}else{
			timeShaft.updatePlayTime(currentCalendar);
		}
	}
	/**功能：刷新时间轴中的录像显示
	 * @param listRecord录像集合,currentCalendar当前需要显示的录像时间
	 */
	public void refreshTimeShaft(List<HardPlayFile> listRecord, Calendar currentCalendar){
		// Same guard as updatePlayTime: with no shaft, the record list is ignored and only an
		// error is logged.
		if(timeShaft == null){
			L.e("timeshaft == nul");
		}else{
			timeShaft.refreshTimeShaft(listRecord,currentCalendar);
		}
	}

}
