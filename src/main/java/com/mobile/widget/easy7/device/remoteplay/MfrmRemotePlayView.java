/*
 * Runs the remote-playback screen. It inflates one layout, looks up its buttons, screen grid, time
 * shaft and date wheel, and turns their clicks and callbacks into calls on the
 * MfrmRemotePlayViewDelegate held in delegate. It also implements the delegate interfaces of its
 * child views, so events from the screen grid, time shaft, host/channel list, landscape control
 * bar, stream dialog and capture dialog all pass through it. Toggle flags such as isPlayState,
 * isSoundState, isRecordState, isDeviceLayoutState and isCloudPlayback carry state between calls.
 * toLandView and toPortView move the same child views between the portrait containers and the
 * landscape frame. initViews must run before addListener and the public setters, because they
 * dereference the views it looks up.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.DatePickWheelViewUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.video.MdlgShowCaptureView;
import com.mobile.wiget.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the one listener for several child views and forwards most of their events to
 * MfrmRemotePlayViewDelegate. Where the delegate call needs a screen, it adds the selected screen
 * index taken from playbackScreenView.
 */
public class MfrmRemotePlayView extends BaseView implements TimeShaftView.TimeShaftViewDelegate, PlaybackScreenView.PlaybackScreenViewDelegate,
		HostChannelSelectView.HostChannelSelectViewDelegate, DatePickWheelViewUtil.OnWheelScrollListener, HorRemotePlayView.HorRemotePlayViewDelegate,
		MdlgRemoteSettingStreamView.MfrmRemoteSettingStreamViewDelegate, MdlgShowCaptureView.MdlgShowPictureViewDelegate {

	/**
	 * Kept so that initBottomRemotePlayView can pass the same AttributeSet to the
	 * HostChannelSelectView it builds in code.
	 */
	protected AttributeSet attrs;

	protected LinearLayout hostChannelListBtnLl;
	protected StorageTypeSelectView storageTypeSelectView;
	/**
	 * Inverted each time showDeviceListView shows the list. No other method in this class reads it
	 * or resets it.
	 */
	protected boolean isStorageTypeLayoutState;
	private LinearLayout remotePlayBottomMenuLL;
	private RelativeLayout remotePlayTitleMenuRL;
	protected LinearLayout replayDeviceListLL;
	protected LinearLayout remotePlayHorRightLL;
	/**
	 * Whether the host/channel list is open; the list button chooses between show and hide on it.
	 * The show and hide paths invert it rather than set it, and toLandView forces it back to
	 * false.
	 */
	protected boolean isDeviceLayoutState;
	protected ImageButton hostChannelListImgBtn;
	protected ImageButton catchPicureImgBtn;
	protected ImageButton soundImgBtn;
	protected HostChannelSelectView hostChannelSelectView;
	/**
	 * 排列布局
	 */
	private ImageButton imgOnePartscreen, imgFourPartscreen;
	/**
	 * 视频播放屏幕
	 */
	protected PlaybackScreenView playbackScreenView;
	/**
	 * 回放主机列表
	 */
	private List<Host> hosts;
	/**
	 * 后退按钮
	 */
	private ImageView backComeImg,backImg;
	/**
	 * TextView 标题
	 */
	private TextView titleTxt;
	/**
	 * 时间轴
	 */
	protected TimeShaftView timeShaft;
	/**
	 * 时间轴布局
	 */
	protected LinearLayout layoutTimeShaft;
	protected RelativeLayout layoutTimeShaftBox;
	protected ImageView foldImg;
	private TextView dateText;
	private TextView timeText;

	public CircleProgressBarView circleProgressBarView;

	/**
	 * 中间回放布局一
	 */
	protected ImageButton stepImgBtn;
	protected ImageButton fastQuickImgBtn;
	protected ImageButton fastForwardImgBtn;
	protected ImageButton playPauseImgBtn;
	/**
	 * 中间回放布局二
	 */
	protected ImageButton cloudImgBtn;
	/**
	 * Title bar that serves as the drag-to-delete indicator; onMoveUpDestroy recolours it or hides
	 * it according to the drag status.
	 */
	private RelativeLayout deleteChennalRL;
	// 时间轴日期选择器
	private RelativeLayout dateViewPickWheelBoxRl;
	protected DatePickWheelViewUtil dateViewPickWheel;
	/**
	 * Thirty day strings built in initTimeShaftViews: index 0 is today and index i is i days
	 * earlier. Month and day are not zero-padded, and onScrollingFinished parses these strings
	 * back.
	 */
	private String[] dateTimeArray;
	private DatePickWheelViewUtil.ArrayWheelAdapter<String> dateViewAdapter;
	private RelativeLayout remoteplayMiddleView;

	// 横屏传变量
	protected HorRemotePlayCtrlFrame horCtrlFrame;
	protected HorRemotePlayView horRemotePlayView;
	protected ImageView imageView;
	protected RelativeLayout remotePlayHorButtoLayout;
	private MdlgRemoteSettingStreamView mdlgRemoteSettingStreamView;
	private MdlgShowCaptureView mdlgShowCaptureView;

	/**
	 * Sound, record and play flags are flipped before the delegate is called, so each call carries
	 * the requested new state. isPlayState is the negation of the last isPause passed to
	 * setVideoPlayState.
	 */
	private boolean isSoundState = false;

	private boolean isRecordState = false;
	private boolean isPlayState = false;

	private Date date = new Date();

	/**
	 * Tags accepted by setMiddleRemotePlayView: 1 opens the controls, 2 applies the paused style,
	 * 0 applies the unavailable style.
	 */
	private final int playVideo = 1;

	private final int stopVideo = 2;
	private final int noVideo = 0;
	/**
	 * true 为首次显示主机列表，需显示默认项
	 */
	private boolean isFirstSelectHost = true;

	/**
	 * 是否为云端回放
	 */
	private boolean isCloudPlayback;
	/**
	 * Set by showCaptureThumbnaiView and cleared by hidePopupWindow. setCaptureView moves the
	 * thumbnail only while this is true.
	 */
	private boolean isShowCapture =false;

	/**
	 * 回放设置界面的回调声明，提供全部接口
	 */
	public interface MfrmRemotePlayViewDelegate {
		/**
		 * 时间轴时间改变
		 * 
		 * @param calendar
		 * @param curSelectScreenNum
		 */
		void onMoveTimeShaftChange(Calendar calendar, int curSelectScreenNum);

		/**
		 * 拖动删除通道
		 * 
		 * @param status
		 *            当前选中的屏索引
		 */
		void onMoveUpDestroy(int status);

		/**
		 * 移动交换
		 * 
		 * @param srcIndex
		 *            原始位置
		 * @param distIndex
		 *            新位置
		 */
		void onMoveChangeScreenView(int srcIndex, int distIndex);

		/**
		 * 回放双击item事件接口
		 * 
		 * @param listItemResourseIndex
		 *            设置的屏幕数目
		 * @param channelIndexNum
		 *            当前选中的屏索引
		 */
		void onDoubleClickScreenView(int listItemResourseIndex, int channelIndexNum);

		/**
		 * 回放选择单个Item接口
		 * 
		 * @param screenNum
		 *            要选择的索引编号
		 */
		void onClickScreenView(int screenNum);

		/**
		 * 回放点击单屏、四屏按钮接口
		 * 
		 * @param partScreenNum
		 *            设置的屏幕数目
		 */
		void onClickSplitScreen(int partScreenNum);

		/**
		 * 回放本地窗口选择完成接口
		 * 
		 * @param curScreenViewIndex
		 *            播放界面当前选中的屏索引
		 * @param playChannel
		 *            当前要开启的播放通道
		 * @param channelInScreenIndex
		 *            当前要开启的播放通道显示的窗体
		 * @param streamType
		 *            当前播放的流类型
		 */

		void onClickStartPlay(int curScreenViewIndex, Host pBHost, Channel playChannel, SurfaceView channelInScreenIndex, int iNetType,
				Calendar timeShaft, int streamType);

		/**
		 * 回放点击录像按钮接口
		 * 
		 * @param isRecord
		 *            点击录像后，开启或结束录像
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		void onClickRecord(boolean isRecord, int curScreenViewIndex);

		/**
		 * 回放点击声音按钮接口
		 * 
		 * @param isSound
		 *            点击声音后，声音打开或关闭
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		void onClickSound(boolean isSound, int curScreenViewIndex);

		/**
		 * 回放点击抓拍接口
		 * 
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		void onClickCatchPicture(int curScreenViewIndex);

		/**
		 * 回放点击连续快退接口
		 * 
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		boolean onClickFastBack(int curScreenViewIndex);

		/**
		 * 回放点击连续快进接口
		 * 
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		boolean onClickFastForward(int curScreenViewIndex);

		/**
		 * 回放点击单帧播放接口
		 * 
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		boolean onClickStepping(int curScreenViewIndex);

		/**
		 * 回放点击播放/暂停按钮接口
		 * 
		 * @param isPlay
		 *            点击播放暂停接口， 播放或暂停
		 * @param curScreenViewIndex
		 *            当前要开启的播放通道显示的通道窗体索引编号
		 */
		boolean onClickPlayPause(boolean isPlay, int curScreenViewIndex);

		/**
		 * 单击录像，回放，全屏等 action后的操作
		 */
		void onClickMenu();

		/**
		 * 单击返回键回退到设置界面
		 */
		void onClickBack();

		/**
		 * 单击全屏接口
		 */
		void onClickFullScreen();

		/**
		 * 横屏返回
		 */
		void onClickRemotePlayHorBack();

		/**
		 * 返回时间轴变换后的时间
		 * 
		 * @param calendar
		 *            时间轴变换后的时间
		 * @param curScreen
		 *            当前位于哪个屏幕
		 */
		void onClickDatePickWheelView(Calendar calendar, int curScreen);

		/**
		 * 是否为云端回放
		 * 
		 * @param streamType
		 */
		void setStorageType(int streamType);

		/**
		 * 获取当前屏流类型
		 * 
		 * @param screenNum
		 */
		int getCurrentIndexStreamType(int screenNum);

		/**
		 * 设置码流主子码流
		 * 
		 * @param curScreenViewIndex
		 * @param surfaceView
		 * @param StreamType
		 */
		void onClickSettingStream(int curScreenViewIndex, SurfaceView surfaceView, int StreamType);

		/**
		 * 对具体通道进行启动停止云端回放操作
		 */
		void onClickHostChannelSelect();

		/**
		 * 通道启动-》已开启（0可选）-》已开启（1可选）
		 */
		int[] getHostChannelsCloudEnable(Host curHost);

		/**
		 * 是否为预警回放
		 */
		boolean isAlarmPlay();
		/**
		 * 图片显示界面切换
		 */
		void onClickToShowImageView();

		/**
		 * 云存储预警回放时，强告和预警时，从视频播放界面切换到云存储预警回放界面
		 */
		void onClickChangeToVideoPlay();

		/**
		 * Receives the host tapped in the host list. The override further down forwards only
		 * non-null hosts.
		 */
		void onClickHostItem(Host host);

	}// end interface

	public MfrmRemotePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stored after super returns, so attrs is set only once the base constructor has finished.
		this.attrs = attrs;
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates the layout attached to this view, which lets findViewById on this view reach
		// every child the init helpers look up.
		view = inflater.inflate(R.layout.activity_remoteplay, this);
	}

	@Override
	public void initData(Object... params) {
	}

	/**
	 * 设置设备主机列表
	 * 
	 * @param hosts
	 */
	public void initHostData(List<Host> hosts) {
		// A null list is rejected, and the previous hosts and the selector's content stay as they
		// were.
		if (null == hosts) {
			L.e("hosts == null");
			return;
		}
		this.hosts = hosts;
		hostChannelSelectView.initHostData(hosts);
	}

	/**
	 * 设置定时服务器标题
	 */
	public void setScpsTitleView() {
		// Replaces the menu icon with the back icon. Both icons reach onClickMenu through
		// onClickListener.
		backComeImg.setVisibility(View.GONE);
		backImg.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initViews() {
		// Resets to local playback before initPlaybackType runs, so the title, the cloud button
		// and the landscape bar all start in local mode.
		isCloudPlayback = false;
		imgOnePartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_onepartscreen);
		imgFourPartscreen = (ImageButton) findViewById(R.id.img_relativelay_title_fourpartscreen);
		cloudImgBtn = (ImageButton) findViewById(R.id.imgbtn_relativelay_title_cloud);
		titleTxt = (TextView) findViewById(R.id.txt_relativelay_title_menu);
		deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
		backComeImg = (ImageView) findViewById(R.id.img_relativelay_title_menu);
		backImg = (ImageView) findViewById(R.id.img_relativelay_title_back);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

		initMiddleRemotePlayView();
		initBottomRemotePlayView();

		initPlaybackScreenView();
		initTimeShaftViews();
		// Must run before initPlaybackType, which calls into the horRemotePlayView created here.
		initHorRemotePlayCtrlFrame();
		// 云端、本地回放
		initPlaybackType();

		// Only toLandView and toPortView use these three containers, to hide or show the portrait
		// chrome.
		remotePlayTitleMenuRL = (RelativeLayout) findViewById(R.id.relativelayout_title_menu);
		remotePlayBottomMenuLL = (LinearLayout) findViewById(R.id.linearlayout_include_remoteplay_bottommenu);
		remoteplayMiddleView = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_middle_view);

		// Both dialogs are created once and reused. Their callbacks, such as onClickSettingStream
		// and onClickToShowImageView, come back to this view.
		mdlgRemoteSettingStreamView = new MdlgRemoteSettingStreamView(context);
		mdlgRemoteSettingStreamView.setDelegate(this);
		mdlgShowCaptureView = new MdlgShowCaptureView(context);
		mdlgShowCaptureView.setDelegate(this);
	}

	/**
	 * 云端、本地回放
	 */
	private void initPlaybackType() {
		// Picks the title text and the cloud button drawable from isCloudPlayback, then mirrors
		// the same mode on the landscape bar.
		if (isCloudPlayback) {
			titleTxt.setText(getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
			cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_cloud_playback));
		} else {
			titleTxt.setText(getResources().getString(R.string.device_remoteplay_title));
			cloudImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_local_playback));
		}
		horRemotePlayView.setCloudImageStatus(isCloudPlayback);
	}

	protected void initHorRemotePlayCtrlFrame() {
		// The landscape frame takes horRemotePlayView as its adapter. bringToFront keeps the frame
		// drawn above its siblings in the same parent.
		horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);
		replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);

		horRemotePlayView = new HorRemotePlayView(context);
		horCtrlFrame.setAdapter(horRemotePlayView);
		horRemotePlayView.setHorRemotePlayViewDelegate(this);

		horCtrlFrame.bringToFront();
		remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);
		imageView = horCtrlFrame.getRightSuspendView();
		// Gives the frame's suspended view a fixed id so onClickListener can route its click to
		// the capture branch.
		imageView.setId(R.id.remote_play_imgview_id);
		imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
		remotePlayHorButtoLayout = (RelativeLayout) findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);
	}

	/**
	 * 显示图片浮动按钮框
	 */
	public void showAnimation(int index) {
		// Indexes outside 0 to 15 are ignored before they reach playbackScreenView. For example,
		// -1 or 16 returns at once.
		if (index < 0 || index >= 16) {
			return;
		}
		playbackScreenView.showAnimation(index);
	}

	@SuppressWarnings("deprecation")
	public void showCaptureThumbnaiView(String path) {
		// Width below height means portrait. Portrait offset: x 0 and y = 50dp + width*3/16 +
		// twice the status bar height. With a width of 1080 and a status bar of 60, y is 50dp +
		// 202 + 120. Landscape offset: x 70dp and y = height/4 + status bar height.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
			mdlgShowCaptureView.showCaptureView(path, playbackScreenView, 0, DensityUtil.dip2px(context,50)+ScreenUtils.getScreenWidth(context)*3/16+ScreenUtils.getStatusHeight(context)*2);
		} else {
			mdlgShowCaptureView.showCaptureView(path, playbackScreenView, DensityUtil.dip2px(context,70), ScreenUtils.getScreenHeight(context) / 4
					+ScreenUtils.getStatusHeight(context));
		}
		isShowCapture = true;
	}
	@SuppressWarnings("deprecation")
	public void setCaptureView() {
		// Called from both orientation switches to re-anchor a thumbnail that is already showing,
		// using the same offsets as showCaptureThumbnaiView.
		if (isShowCapture) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				mdlgShowCaptureView.setCaptureSize(playbackScreenView, 0, DensityUtil.dip2px(context,50)+ScreenUtils.getScreenWidth(context)*3/16+ScreenUtils.getStatusHeight(context)*2);
			} else {
				mdlgShowCaptureView.setCaptureSize(playbackScreenView, DensityUtil.dip2px(context,70), ScreenUtils.getScreenHeight(context) / 4 +ScreenUtils.getStatusHeight(context));
			}
		}
	}
	public void hidePopupWindow( ) {
		mdlgShowCaptureView.hidePopupWindow();
		// Clearing the flag stops later rotations from re-anchoring a popup that is closed.
		isShowCapture = false;
	}

	@Override
	protected void addListener() {
		// Every listener here is this view itself, so each click goes through onClickListener and
		// is dispatched by view id.
		backComeImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		stepImgBtn.setOnClickListener(this);
		fastQuickImgBtn.setOnClickListener(this);
		fastForwardImgBtn.setOnClickListener(this);
		playPauseImgBtn.setOnClickListener(this);
		hostChannelListImgBtn.setOnClickListener(this);
		catchPicureImgBtn.setOnClickListener(this);
		soundImgBtn.setOnClickListener(this);
		imgOnePartscreen.setOnClickListener(this);
		imgFourPartscreen.setOnClickListener(this);
		layoutTimeShaft.setOnClickListener(this);
		cloudImgBtn.setOnClickListener(this);

		// The landscape capture button, identified by R.id.remote_play_imgview_id.
		imageView.setOnClickListener(this);
	}

	/**
	 * The two branches differ only in the drawable. Storing the state keeps the next sound tap
	 * toggling from the value that was shown.
	 */
	public void setSoundViewState(boolean stateSound) {
		if (stateSound) {
			soundImgBtn.setBackgroundResource(R.drawable.video_img_sound_press);

			horRemotePlayView.setSoundState(stateSound);

			this.isSoundState = stateSound;
		} else {
			soundImgBtn.setBackgroundResource(R.drawable.video_img_sound_normal);

			horRemotePlayView.setSoundState(stateSound);
			this.isSoundState = stateSound;
		}
	}

	public void setIsControlTimeShaft(boolean isControlTimeShaft) {
		timeShaft.setIsOpen(isControlTimeShaft);
	}

	/**
	 * 设置时间轴刻度单位
	 * 
	 * @param width
	 */
	public void setTimeShaftScaleUnit(int width) {
		timeShaft.setScaleUnit(width);
	}

	private void initTimeShaftViews() {

		/**
		 * 时间轴
		 */
		timeShaft = (TimeShaftView) findViewById(R.id.timeshaft);

		layoutTimeShaftBox = (RelativeLayout) findViewById(R.id.linear_remoteplay_timeshaft_frame_box);
		layoutTimeShaft = (LinearLayout) findViewById(R.id.linear_remoteplay_timeshaft_root);
		foldImg = (ImageView) findViewById(R.id.img_remoteplay_timeshaft_fold);

		dateText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_date);
		timeText = (TextView) findViewById(R.id.text_remoteplay_timeshaft_time);

		timeShaft.setDelegate(this);

		// 时间轴日期选择器，列出最近30天
		dateViewPickWheelBoxRl = (RelativeLayout) findViewById(R.id.layout_dateview_remoteplay_timeshaft_box);
		dateViewPickWheel = (DatePickWheelViewUtil) findViewById(R.id.dateview_remoteplay_timeshaft_pick);
		Calendar calendar = Calendar.getInstance();
		// Builds today and then steps back one day per entry. Calendar.add carries across month
		// and year boundaries, and MONTH gets +1 because Calendar months start at 0.
		dateTimeArray = new String[30];
		for (int i = 0; i < 30; i++) {
			dateTimeArray[i] = calendar.get(Calendar.YEAR) + "-"
					+ (calendar.get(Calendar.MONTH) + 1) + "-"
					+ calendar.get(Calendar.DAY_OF_MONTH);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		// ArrayWheelAdapter is an inner class, so it has to be created through an instance of the
		// wheel.
		dateViewAdapter = dateViewPickWheel.new ArrayWheelAdapter<String>(context,
				dateTimeArray);
		dateViewPickWheel.setViewAdapter(dateViewAdapter);
		// Selects index 0, today.
		setDefaultItem();

		// The wheel starts hidden; a click on the time shaft root toggles it.
		dateViewPickWheel.setVisibility(View.GONE);
		dateViewPickWheel.addScrollingListener(this);
	}

	public void setDefaultItem() {
		dateViewPickWheel.setCurrentItem(0);
	}

	private void initMiddleRemotePlayView() {
		stepImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_singleframeremoteplay);
		fastQuickImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_rew);
		fastForwardImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_speed);
		playPauseImgBtn = (ImageButton) findViewById(R.id.img_remoteplay_videoplay);
	}

	/**
	 * Tags that match no case fall through to default and change nothing.
	 */
	public void setMiddleRemotePlayView(int tag) {
		switch (tag) {
		case playVideo:
			setButtonBackgroundStatusOpen();
			break;

		case stopVideo:
			setVideoPlayState(false);
			break;

		case noVideo:
			setButtonBackgroundStatusClose();
			break;

		default:
			break;
		}
	}

	private void initBottomRemotePlayView() {
		// Built with the constructor's attrs. isCloudPlayback is still false here because
		// initViews resets it first.
		hostChannelSelectView = new HostChannelSelectView(context, attrs);
		hostChannelSelectView.setDelegate(this);
		hostChannelSelectView.setCloudPlayback(isCloudPlayback);

		hostChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_devicelist);
		hostChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_devicelist);
		catchPicureImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_partscreen);
		soundImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_sound);
	}

	/**
	 * 
	 * 初始化视频预览屏幕布局
	 */
	public void initPlaybackScreenView() {
		playbackScreenView = (PlaybackScreenView) findViewById(R.id.devie_remote_playscreen);
		// Portrait uses a 4:3 area under the full width. For example, a width of 1080 gives a
		// height of 810.
		playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);
		playbackScreenView.setDelegate(this);
	}

	/**
	 * Moves the time shaft root, the time shaft and the date wheel out of their portrait parents
	 * into horCtrlFrame. Each view is removed first because Android refuses to add a view that
	 * already has a parent.
	 */
	public void toLandView() {
		 replayDeviceListLL.setVisibility(View.GONE);
		 isDeviceLayoutState = false;
		// 横屏隐藏的树
		 horCtrlFrame.setVisibility(View.VISIBLE);
		 horCtrlFrame.onUse();

		remotePlayTitleMenuRL.setVisibility(View.GONE);
		remotePlayBottomMenuLL.setVisibility(View.GONE);
		remoteplayMiddleView.setVisibility(View.GONE);

		 timeShaft.setVisibility(View.VISIBLE);
		 layoutTimeShaftBox.removeView(layoutTimeShaft);
		 remoteplayMiddleView.removeView(timeShaft);
		 dateViewPickWheelBoxRl.removeView(dateViewPickWheel);

		 // Clears the frame slots before refilling them, so a second call does not leave the old
		 // children in place.
		 horCtrlFrame.clearTimeShaftLeftView();
		 horCtrlFrame.clearTimeShaftRightView();
		 horCtrlFrame.clearDatePickLeftView();
		
		 horCtrlFrame.resetTimeShaftLeftView(layoutTimeShaft);
		 horCtrlFrame.resetTimeShaftRightView(timeShaft);
		 horCtrlFrame.resetDatePickLeftView(dateViewPickWheel);

		// In landscape the grid covers the whole screen.
		playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
		playbackScreenView.changeFullScreenLevitation(false);
		// Closes any open stream dialog and re-anchors the capture thumbnail for the new screen
		// size.
		mdlgRemoteSettingStreamView.dissMissStream();
		setCaptureView();
	}

	/**
	 * Reverses toLandView. It restores the portrait chrome, unlocks the frame and puts each moved
	 * view back into its portrait parent.
	 */
	public void toPortView() {
		remotePlayHorRightLL.setVisibility(View.GONE);

		horCtrlFrame.setVisibility(View.GONE);
		horCtrlFrame.setFrameUnlock();

		remotePlayTitleMenuRL.setVisibility(View.VISIBLE);
		remotePlayBottomMenuLL.setVisibility(View.VISIBLE);
		remoteplayMiddleView.setVisibility(View.VISIBLE);

		// Follows showDeviceListView, which keeps the time shaft hidden while the list is open.
		if (replayDeviceListLL.getVisibility() != View.GONE) {
			timeShaft.setVisibility(View.GONE);
		}

		playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenWidth(context) * 3 / 4);

		horCtrlFrame.clearTimeShaftLeftView();
		horCtrlFrame.clearTimeShaftRightView();
		horCtrlFrame.clearDatePickLeftView();

		// The remove-then-add pair leaves each view as the last child of its portrait parent,
		// whether it was already there or was just cleared from the frame.
		layoutTimeShaftBox.removeView(layoutTimeShaft);
		layoutTimeShaftBox.addView(layoutTimeShaft);
		layoutTimeShaftBox.setVisibility(View.VISIBLE);
		remoteplayMiddleView.removeView(timeShaft);
		remoteplayMiddleView.addView(timeShaft);
		dateViewPickWheelBoxRl.removeView(dateViewPickWheel);
		dateViewPickWheelBoxRl.addView(dateViewPickWheel);

		mdlgRemoteSettingStreamView.dissMissStream();
		setCaptureView();
	}

	@Override
	protected void onClickListener(View v) {
		// Dispatches on the clicked view id. Branches with no instanceof check cast delegate
		// directly, so delegate must implement MfrmRemotePlayViewDelegate.
		int i = v.getId();
		if (i == R.id.img_remoteplay_singleframeremoteplay) {
			onClickStep();

		} else if (i == R.id.img_remoteplay_rew) {
			onClickFastBack();

		} else if (i == R.id.img_remoteplay_speed) {
			onClickFastForward();

		} else if (i == R.id.img_remoteplay_videoplay) {// 点击播放暂停
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				showRemotePlayVideoPlay();
			}
		} else if (i == R.id.img_bottom_remoteplay_devicelist) {
			// Chooses between show and hide from isDeviceLayoutState.
			if (isDeviceLayoutState) {
				hideDeviceListView();
			} else {
				showDeviceListView();
			}
		} else if (i == R.id.img_bottom_remoteplay_partscreen) {// 点击抓拍
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView.getCurSelectScreenNum());
			}
		} else if (i == R.id.img_bottom_remoteplay_sound) {// 点击音效
			// Flipped first, so the delegate receives the requested state rather than the current
			// one.
			isSoundState = !isSoundState;
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
			}

		} else if (i == R.id.img_relativelay_title_onepartscreen) {

			// Acts only when the layout changes: it sets the grid to one screen, then reports the
			// change as a double-click with a count of 1.
			if (playbackScreenView.getScreenCount() != 1) {
				playbackScreenView.setScreenNum(1);
				onDoubleClickScreenView(1, playbackScreenView.getCurSelectScreenNum());
			}

		} else if (i == R.id.img_relativelay_title_fourpartscreen) {
			// The four-screen layout is refused during alarm playback, and nothing is reported.
			if (playbackScreenView.getScreenCount() != 4 && !((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()) {
				playbackScreenView.setScreenNum(4);
				onDoubleClickScreenView(4, playbackScreenView.getCurSelectScreenNum());
			}

		} else if (i == R.id.linear_remoteplay_timeshaft_root) {
			// The fold icon is light when the wheel is hidden and deep when it is shown.
			if (dateViewPickWheel.getVisibility() == View.VISIBLE) {
				dateViewPickWheel.setVisibility(View.GONE);
				foldImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_timeshaft_light_bg));
			} else {
				foldImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_timeshaft_deep_bg));
				dateViewPickWheel.setVisibility(View.VISIBLE);
			}

		} else if (i == R.id.remote_play_imgview_id) {
			// 可能有问题，如果查看图片过度界面则不能进行抓拍
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onClickCatchPicture(playbackScreenView
						.getCurSelectScreenNum());
			}

		} else if (i == R.id.imgbtn_relativelay_title_cloud) {
			onClickCloudStatus();

		} else if (i == R.id.img_relativelay_title_menu) {
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onClickMenu();
			}

		} else if (i == R.id.img_relativelay_title_back) {
			// The back image triggers onClickMenu, the same call as the menu image.
			if(delegate instanceof MfrmRemotePlayViewDelegate){
				((MfrmRemotePlayViewDelegate) delegate).onClickMenu();
			}
		}
	}

	@Override
	public void onDoubleClickScreenView(int playChanelNum, int curSelectScreenViewIndex) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onDoubleClickScreenView(playChanelNum, curSelectScreenViewIndex);
		}
	}

	private void onClickStep() {
		((MfrmRemotePlayViewDelegate) delegate).onClickStepping(playbackScreenView.getCurSelectScreenNum());
	}

	private void onClickFastBack() {
		// The delegate's boolean result is not used here; the same holds for fast forward below.
		if (((MfrmRemotePlayViewDelegate) delegate).onClickFastBack(playbackScreenView.getCurSelectScreenNum())) {
		}
	}

	@Override
	public void onClickHostItem(Host mpHostInfo) {
		// A null host is dropped before it reaches the delegate.
		if(null == mpHostInfo){
			L.e("host == null");
			return ;
		}
		if(delegate instanceof MfrmRemotePlayViewDelegate){
			((MfrmRemotePlayViewDelegate) delegate).onClickHostItem(mpHostInfo);
		}
	}

	public void onClickFastForward() {
		if (((MfrmRemotePlayViewDelegate) delegate).onClickFastForward(playbackScreenView.getCurSelectScreenNum())) {
		}
	}

	public void showDeviceListView() {
		// Switching channels is blocked during alarm playback.
		if(((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()){
			T.showShort(context, R.string.device_videoplay_nonsupport_alarm_change_video);
			return ;
		}
		
		// Both containers are cleared because hostChannelSelectView can have only one parent, and
		// it may still be sitting in the landscape right panel.
		replayDeviceListLL.removeAllViews();
		remotePlayHorRightLL.removeAllViews();

		replayDeviceListLL.addView(hostChannelSelectView);
		// showDefault runs only on the first opening, unless initChannelListView has already
		// cleared the flag.
		if (isFirstSelectHost) {
			isFirstSelectHost = false;
			hostChannelSelectView.showDefault();
		}

		isDeviceLayoutState = !isDeviceLayoutState;
		isStorageTypeLayoutState = !isStorageTypeLayoutState;
		replayDeviceListLL.setVisibility(View.VISIBLE);

		timeShaft.setVisibility(View.GONE);
		dateViewPickWheel.setVisibility(View.GONE);
		layoutTimeShaftBox.setVisibility(View.GONE);
		hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_btn_hostlist_press));
		hostChannelSelectView.setUpdate(true);
	}

	@Override
	public void onClickItemsChannelName(Host mpHostInfo, Channel channel) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			// The network type is 1 for cloud playback and 0 for local. Playback starts at the
			// current time with stream type 0.
			int type = 0;
			if (isCloudPlayback) {
				type = 1;
			} else {
				type = 0;
			}
			int StreamType = 0;
			Calendar timeShaft = Calendar.getInstance();
			((MfrmRemotePlayViewDelegate) delegate).onClickStartPlay(playbackScreenView.getCurSelectScreenNum(), mpHostInfo, channel,
					playbackScreenView.getCurSurfaceView(), type, timeShaft, StreamType);
		}
	}

	@Override
	public void hideDeviceListView() {
		// Landscape branch: it takes the list out of the right panel, drops the floating layout,
		// unlocks the frame and returns the grid to full screen. isDeviceLayoutState is not
		// changed.
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			remotePlayHorRightLL.removeAllViews();
			remotePlayHorRightLL.setVisibility(View.GONE);

			playbackScreenView.changeFullScreenLevitation(false);
			horCtrlFrame.setFrameUnlock();

			playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
		} else {
			// Portrait branch: it closes the list, inverts the flag, shows the time shaft again
			// and resets both icons.
			replayDeviceListLL.removeAllViews();
			replayDeviceListLL.setVisibility(View.GONE);
			isDeviceLayoutState = !isDeviceLayoutState;
			timeShaft.setVisibility(View.VISIBLE);
			layoutTimeShaft.setVisibility(View.VISIBLE);
			layoutTimeShaftBox.setVisibility(View.VISIBLE);

			hostChannelListImgBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_hostlist_press));
			foldImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.remoteplay_timeshaft_light_bg));
		}
	}

	public void setChannelViewState(Channel channel, boolean cloudPlayback) {
		// Silently ignores a null channel, or a call made before the selector exists.
		if (hostChannelSelectView == null || channel == null) {
			return;
		}
		hostChannelSelectView.setChannelViewState(channel, cloudPlayback);
	}

	public void setPlayStatus(int screenNum, int status, String info) {
		if (playbackScreenView != null) {
			playbackScreenView.setPlayStatus(screenNum, status, info);
		}
	}

	public void setPlayChannelText(int screenNum, String str) {
		if (playbackScreenView != null) {
			playbackScreenView.setPlayChannelText(screenNum, str);
		}
	}

	/**
	 * Unlike its neighbours it has no null check, so it is only valid after initViews.
	 */
	public int getPlayStatus(int screenNum) {
		return playbackScreenView.getPlayStatus(screenNum);
	}

	@Override
	public void updateChannelLayout() {
		hostChannelSelectView.updateChannelLayout();
	}

	public void initChannelListView(Host playBackHost) {
		// Clearing the flag stops the next opening of the list from applying showDefault over the
		// host set here.
		isFirstSelectHost = false;
		hostChannelSelectView.initChannelListView(playBackHost);
	}

	@Override
	public void showRomotePlayHorRightMenu() {
		
		if(((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay()){
			T.showShort(context, R.string.device_videoplay_nonsupport_alarm_change_video);
			return ;
		}
		
		// Locks the landscape frame and shows the list in the right panel. The grid shrinks to two
		// thirds of the width; with a width of 1920, the grid is 1280 wide.
		horCtrlFrame.setFrameLockOnHide();

		replayDeviceListLL.removeAllViews();
		remotePlayHorRightLL.removeAllViews();
		remotePlayHorRightLL.addView(hostChannelSelectView);
		if (isFirstSelectHost) {
			isFirstSelectHost = false;
			hostChannelSelectView.showDefault();
		}
		isDeviceLayoutState = !isDeviceLayoutState;

		remotePlayHorRightLL.setVisibility(View.VISIBLE);

		playbackScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3, ScreenUtils.getScreenHeight(context));
		playbackScreenView.changeFullScreenLevitation(true);
		horRemotePlayView.setUpdate(true);
	}

	@Override
	public void OnClickSetStream() {

		//横屏码流界面，日期时间选择框显示问题
		dateViewPickWheel.setVisibility(View.GONE);
		// The wheel is hidden first. The method then stops if playbackScreenView reports 0 from
		// getVideoplayOnline.
		if (playbackScreenView.getVideoplayOnline() == 0) {
			return;
		}
		// For a width of 1920, the two width arguments are 640 and 1280. The last argument is the
		// negative height of the bottom bar.
		mdlgRemoteSettingStreamView.showStream(remotePlayHorButtoLayout, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3,
				ScreenUtils.getScreenWidth(context) * 2 / 3, -remotePlayHorButtoLayout.getHeight());
		// Highlights the stream type that the delegate reports for the selected screen.
		mdlgRemoteSettingStreamView.setTextHighlighting(((MfrmRemotePlayViewDelegate) delegate)
				.getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum()));
	}

	public void updatePlayTime(Calendar timeShaft2) {
		// The null check is on the field; the caller's Calendar is passed through unchecked.
		if (null == timeShaft) {
			L.e("timeShaft == null");
			return;
		}
		timeShaft.updatePlayTime(timeShaft2);
	}

	public void refreshTimeShaft(List<HardPlayFile> arrayList, Calendar timeshaft) {
		if (null == timeShaft) {
			L.e("timeshaft == nul");
			return;
		}
		timeShaft.refreshTimeShaft(arrayList, timeshaft);
	}

	/**
	 * 开启播放控制按钮
	 */
	public void setButtonBackgroundStatusOpen() {
		// Restores the normal drawables and enables all three control buttons; the play button
		// gets the pressed style.
		stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_normal);
		stepImgBtn.setEnabled(true);
		fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_normal);
		fastQuickImgBtn.setEnabled(true);
		fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_normal);
		fastForwardImgBtn.setEnabled(true);
		playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);

		horRemotePlayView.setButtonBackgroundStatusOpen();
	}

	/**
	 * 播放控制按钮显示为不可用样式
	 */
	public void setButtonBackgroundStatusClose() {
		// Changes only the look: all three buttons get the unavailable drawables but stay enabled.
		stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);
		stepImgBtn.setEnabled(true);
		fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
		fastQuickImgBtn.setEnabled(true);
		fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
		fastForwardImgBtn.setEnabled(true);
		playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_unable);

		horRemotePlayView.setButtonBackgroundStatusClose();
	}

	/**
	 * 单帧播放时禁用快退、快进按钮
	 */
	public void onClickStepSetVideoPlayState() {
		// Forces isPlayState to true. The next play/pause tap therefore sends false to the
		// delegate.
		if (!isPlayState) {
			isPlayState = !isPlayState;
		}
		fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
		fastQuickImgBtn.setEnabled(false);
		fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
		fastForwardImgBtn.setEnabled(false);
		playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);
	}

	/**
	 * 根据播放/暂停状态设置控制按钮
	 */
	public void setVideoPlayState(boolean isPause) {
		// isPause true gives the pressed play style with fast back, fast forward and step enabled.
		// isPause false gives the normal play style with fast back and fast forward disabled and
		// step enabled.
		isPlayState = !isPause;
		if (isPause) {
			// 开启播放控制按钮
			playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);
			horRemotePlayView.setVideoPlayState(isPause);

			fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);
			fastQuickImgBtn.setEnabled(true);
			fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);
			fastForwardImgBtn.setEnabled(true);
			stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_normal);
			stepImgBtn.setEnabled(true);

		} else {
			playPauseImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);
			horRemotePlayView.setVideoPlayState(isPause);

			fastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
			fastQuickImgBtn.setEnabled(false);
			fastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
			fastForwardImgBtn.setEnabled(false);
			stepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);
			stepImgBtn.setEnabled(true);
		}
	}

	public SurfaceView getCurSurfaceView() {
		return playbackScreenView.getCurSurfaceView();
	}

	public SurfaceView getCurSurfaceView(int index) {
		return playbackScreenView.getCurSurfaceView(index);
	}

	@Override
	public void onClickHostChannelSelect() {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickHostChannelSelect();
		}
	}

	@Override
	public void onMoveTimeShaftChangeUp(Calendar calendar) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onMoveTimeShaftChange(calendar, playbackScreenView.getCurSelectScreenNum());
		}
	}

	@Override
	public void onMoveUpDestroy(int status, int curSelectScreenViewIndex) {
		// Status 0 shows the bar in the title colour, 1 shows it in red, 2 hides it, and 3 hides
		// it, asks the delegate to drop the channel and clears the time shaft. Any other value
		// does nothing.
		switch (status) {
		case 0:
			deleteChennalRL.setVisibility(View.VISIBLE);
			deleteChennalRL.bringToFront();
			deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
			break;
		case 1:
			deleteChennalRL.setVisibility(View.VISIBLE);
			deleteChennalRL.bringToFront();
			deleteChennalRL.setBackgroundColor(Color.RED);
			break;
		case 2:
			deleteChennalRL.setVisibility(View.GONE);
			break;
		case 3:
			deleteChennalRL.setVisibility(View.GONE);
			if (delegate instanceof MfrmRemotePlayViewDelegate) {
				((MfrmRemotePlayViewDelegate) delegate).onMoveUpDestroy(curSelectScreenViewIndex);
				// Runs only when the delegate type check passes, together with the delegate call.
				timeShaft.resetTimeShaft();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onMoveTimeShaftChange(Calendar calendar) {
		// Reuses the date field. timeText also feeds onScrollingFinished, which keeps the wheel's
		// time part equal to the shaft position.
		date.setTime(calendar.getTimeInMillis());
		dateText.setText(date2DateStr(date));
		timeText.setText(date2timeStr(date));

	}

	private String date2DateStr(Date date) {
		// A new formatter is built on each call, using the default locale and time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(date);
	}

	private String date2timeStr(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		return dateFormat.format(date);
	}

	@Override
	public void onClickFullScreen() {
		((MfrmRemotePlayViewDelegate) delegate).onClickFullScreen();
	}

	@Override
	public void onClickSetDefinition() {
		// Anchors the stream dialog to the screen grid and passes the height of the middle area.
		int height = remoteplayMiddleView.getHeight();
		mdlgRemoteSettingStreamView.showStream(playbackScreenView, height, -1, 0, 0);
		mdlgRemoteSettingStreamView.setTextHighlighting(((MfrmRemotePlayViewDelegate) delegate)
				.getCurrentIndexStreamType(playbackScreenView.getCurSelectScreenNum()));
	}

	@Override
	public void onClickHardwareDecode() {
	}

	@Override
	public void onClickScreenView(int curScreenViewIndex) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickScreenView(curScreenViewIndex);
		}
	}

	@Override
	public void onClickSettingStream(int StreamType) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickSettingStream(playbackScreenView.getCurSelectScreenNum(),
					playbackScreenView.getCurSurfaceView(), StreamType);
		}
	}

	@Override
	public void onMoveChangeScreenView(int srcIndex, int distIndex) {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onMoveChangeScreenView(srcIndex, distIndex);
		}
	}

	@Override
	public void remotePlayHorBack() {
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickRemotePlayHorBack();
		}
	}

	@Override
	public void remotePlayHorSetpartScreen(int partScreen) {
		// During alarm playback the request is ignored. Unlike the portrait buttons, no
		// double-click callback is sent.
		if(!((MfrmRemotePlayViewDelegate)delegate).isAlarmPlay()){
			playbackScreenView.setScreenNum(partScreen);
		}
	}

	@Override
	public void showRemotePlayHorRecord() {
		// Each call flips the record flag and sends the new value with the selected screen.
		isRecordState = !isRecordState;
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickRecord(isRecordState, playbackScreenView.getCurSelectScreenNum());
		}
	}

	@Override
	public void showRemotePlayHorSound() {
		isSoundState = !isSoundState;
		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			((MfrmRemotePlayViewDelegate) delegate).onClickSound(isSoundState, playbackScreenView.getCurSelectScreenNum());
		}
	}

	@Override
	public void showRemotePlayHorStep() {
		onClickStep();
	}

	@Override
	public void showRemotePlayHorFastQuick() {
		onClickFastBack();
	}

	@Override
	public void showRemotePlayHorFastForward() {
		onClickFastForward();
	}

	@Override
	public void showRemotePlayVideoPlay() {
		// Flips the flag, then asks the delegate. For example, with isPlayState true it becomes
		// false and onClickPlayPause(false) is sent. If the delegate returns true,
		// setVideoPlayState(true) applies the paused style. If it returns false, the flag goes
		// back to true.
		isPlayState = !isPlayState;

		if (((MfrmRemotePlayViewDelegate) delegate).onClickPlayPause(isPlayState, playbackScreenView.getCurSelectScreenNum())) {
			setVideoPlayState(isPlayState ? false : true);
		} else {
			isPlayState = isPlayState ? false : true;
		}

	}

	@Override
	public void showRemotePlayHorHardwarDecode() {

	}

	public int getScreenCount() {
		// Returns -1 when the screen grid does not exist; the same holds for the focus index
		// below.
		return null == playbackScreenView ? -1 : playbackScreenView.getiScreenNum();
	}

	public int getScreenFocusIndex() {
		return null == playbackScreenView ? -1 : playbackScreenView.getiIndexNum();
	}

	public void unLockFrm() {
		horCtrlFrame.setFrameUnlock();
	}

	@Override
	public void onClickCloudStatus() {
		// Toggles cloud or local playback and refreshes the title, the cloud button and the
		// landscape icon.
		if (isCloudPlayback) {
			isCloudPlayback = false;
		} else {
			isCloudPlayback = true;
		}
		initPlaybackType();

		if (delegate instanceof MfrmRemotePlayViewDelegate) {
			// Without a delegate of the expected type, the selector keeps its old mode and channel
			// states. Otherwise the delegate returns the cloud-enable array for the host currently
			// in the selector.
			hostChannelSelectView.setCloudPlayback(isCloudPlayback);
			int[] hostChannelsEnable = ((MfrmRemotePlayViewDelegate) delegate).getHostChannelsCloudEnable(hostChannelSelectView.getHost());
			hostChannelSelectView.setCloudChannelsViewState(hostChannelsEnable, isCloudPlayback);
		}
	}
	@Override
	public void onClickChangeLevitationView() {
		// 竖屏滚动条的隐藏/显示
		horCtrlFrame.onClickChangeLevitationView();
	}
	@Override
	public void onClickToShowImageView() {
		((MfrmRemotePlayViewDelegate) delegate).onClickToShowImageView();
	}

	public void closeMdlgHostListView() {
		if (hostChannelSelectView != null) {
			hostChannelSelectView.closeMdlgHostListView();
		}
	}

	public void setAlarmRemotePlayView() {
		// Retitles both bars for alarm playback. The new listener replaces the one set in
		// addListener, so back now calls onClickBack instead of onClickMenu.
		backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
		titleTxt.setText(getResources()
				.getString(R.string.device_alarm_remoteplay_title));
		horRemotePlayView.setTitleTextView(R.string.device_alarm_remoteplay_title);
		backComeImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((MfrmRemotePlayViewDelegate) delegate).onClickBack();
			}
		});
	}
	public void setRemotePlayView(){
		backComeImg.setImageResource(R.drawable.video_btn_hor_back_selector);
		// Replaces the back listener so that it calls onClickChangeToVideoPlay.
		backComeImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((MfrmRemotePlayViewDelegate) delegate).onClickChangeToVideoPlay();
			}
		});
	}
	@Override
	public boolean isAlarmPlayForDoubleClick() {
		// Casts without a type check, so delegate must implement MfrmRemotePlayViewDelegate.
		return ((MfrmRemotePlayViewDelegate) delegate).isAlarmPlay();
	}
	
	public Calendar getCurTimeShaftTime() {
		return timeShaft.getCurTimeShaftTime();
	}
	
	@Override
	public void onScrollingStarted(DatePickWheelViewUtil wheel) {
	}
	@Override
	public void onScrollingFinished(DatePickWheelViewUtil wheel) {
		
	
		// Joins the chosen day with the shown time and parses the result with the pattern below;
		// lenient parsing accepts the unpadded month and day. If timeText does not hold an H:m:s
		// time, the stack trace is printed and no delegate call is made.
		try {
			// 选中日期与当前时间轴时间拼接
			SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
			Date dt2 = myFmt.parse(dateTimeArray[wheel.getCurrentItem()] + "-"
					+ timeText.getText().toString().trim());
			// This local Calendar shadows the date field; the field itself is not changed here.
			Calendar date = Calendar.getInstance();
			 date.setTime(dt2);

			((MfrmRemotePlayViewDelegate) delegate).onClickDatePickWheelView(date, playbackScreenView.getCurSelectScreenNum());
		} catch (ParseException e) {
			    e.printStackTrace();
		}
	
	}

}
