/*
 * Shows recorded-video playback in a grid of up to 16 tiles inside one AbsoluteLayout, and turns
 * touches on those tiles into selection, drag-to-swap, double-tap layout switching, pinch zoom and
 * panning. setScreenViewLayout supplies the window size and setScreenNum places the tiles. After
 * that, onTouch feeds each event to a GestureDetector and a ScaleGestureDetector and then runs its
 * own drag code through showMoveView, moveView and exchangeView. Zoom state is shared between the
 * inner listeners and the outer view through isOpenZoom, scaleWidth/scaleHight and a SurfaceViewEx
 * that BusinessController looks up by SurfaceView id. Up to three floating buttons are shown on a
 * tap in portrait and hidden again by a Timer. A delegate must be set before touches arrive,
 * because most paths call it without a null check.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.SplashView;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: PlaybackScreenView
 * @Description: 录像回放多画面显示
 */
public class PlaybackScreenView extends LinearLayout implements
		View.OnTouchListener, View.OnClickListener,
		com.mobile.widget.easy7.device.video.SplashView.MdlgSplashViewDelegate {

	/**
	 * @ClassName: ScaleGestureListener
	 * @Description: 单画面缩放手势监听
	 */
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
		/**
		 * Tile index fixed when the listener is built; setScreenNum builds a new listener for the
		 * selected tile each time it lays out single-screen mode.
		 */
		int index;
		/**
		 * Counts onScale calls made while the surface still sits at the origin; the first two of
		 * those calls keep it pinned at (0,0) instead of applying the focus offset.
		 */
		int flag = 0;

		public ScaleGestureListener(int index) {
			this.index = index;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Kept in the shared field so ZoomMove and closeZoomBig act on the same surface that
			// this gesture resizes.
			surfaceViewEx = BusinessController.getInstance()
					.getSurfaceViewEx(
							videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx != null) {
				// When the surface is not zoomed, the base size restarts at the window size, so
				// the pinch grows from 1x.
				if (!surfaceViewEx.isOpenZoom()) {
					scaleWidth = videoWindownAL.getLayoutParams().width;
					scaleHight = videoWindownAL.getLayoutParams().height;
				}
				float scale = detector.getScaleFactor();
				int preMiddleX = (int) detector.getFocusX();
				int preMiddleY = (int) detector.getFocusY();
				int distanceToX = (int) Math.abs(surfaceViewEx.getX());// 左上角到中心点X坐标
				int distanceToY = (int) Math.abs(surfaceViewEx.getY());// 左上角到中心点Y坐标
				// Damps the factor by the committed size: below 2x the window width it is used as
				// is, between 2x and 4x its distance from 1 is halved (1.2 becomes 1.1), and from
				// 4x up growth is blocked by capping it at 1 while shrinking still passes.
				if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {// 1-2倍
					scale = detector.getScaleFactor();
				} else if ((videoWindownAL.getLayoutParams().width * 2 <= scaleWidth)
						&& (scaleWidth < videoWindownAL.getLayoutParams().width * 4)) {// 2-4倍，缩放速度减半

					scale = ((detector.getScaleFactor() - 1) / 2) + 1;
				} else {
					if (scale > 1) {
						scale = 1;
					}
				}
				boolean openZoom = true;
				// The size is the committed base times the factor; this works because onScale
				// returns false, so the detector keeps accumulating the factor from the start of
				// the pinch.
				int width = (int) (scaleWidth * scale);
				int hight = (int) (scaleHight * scale);// 放大后的宽高
				// Clamps to the range 1x to 4x of the window. Example: window 1000x600, base 1000,
				// factor 0.8 gives 800, which snaps back to 1000x600 and turns zoom off.
				if (width < videoWindownAL.getLayoutParams().width) {
					width = videoWindownAL.getLayoutParams().width;
					hight = videoWindownAL.getLayoutParams().height;
					openZoom = false;
				} else if (width > videoWindownAL.getLayoutParams().width * 4) {
					width = videoWindownAL.getLayoutParams().width * 4;
					hight = videoWindownAL.getLayoutParams().height * 4;
				}
				// The absolute surface offset plus the finger focus gives where the focus lies on
				// the current surface; the ratio, end_x and cha_x shift the resized surface so
				// that same point stays under the fingers. Example: focus 500, offset 250, width
				// 1500 gives ratio 0.5; at new width 2000, end_x is 1000 and x becomes -500.
				int distance_X = preMiddleX + distanceToX;// 缩放中心点到左上角距离X坐标
				int distance_Y = preMiddleY + distanceToY;// 缩放中心点到左上角距离Y坐标
				float ratioX = (float) (1.0 * distance_X / surfaceViewEx
						.getWidth());// 缩放中心点到左上角距离/播放区域宽高比率
				float ratioY = (float) (1.0 * distance_Y / surfaceViewEx
						.getHeight());// 计算比率
				// 放大后距离左上角距离
				int end_x = (int) (width * ratioX);
				int end_y = (int) (hight * ratioY);
				// 与缩放中心点的距离差
				int cha_x = preMiddleX - end_x;
				int cha_y = preMiddleY - end_y;
				// A surface still at (0,0) is treated as the first zoom step.
				if (distanceToX == 0 && distanceToY == 0) {// 首次放大
					if (flag < 2) {
						surfaceViewEx.setX(0);
						surfaceViewEx.setY(0);
						flag += 1;
					} else {
						surfaceViewEx.setX(cha_x);
						surfaceViewEx.setY(cha_y);
					}
				} else {// 其它情况都正常放大
					surfaceViewEx.setX(cha_x);
					surfaceViewEx.setY(cha_y);
				}
				// Only the SurfaceViewEx gets the new size here; the view-level isOpenZoom changes
				// in onScaleEnd.
				surfaceViewEx.setWidth(width);
				surfaceViewEx.setHeight(hight);
				surfaceViewEx.setOpenZoom(openZoom);
			}
			// Returning false stops the detector from resetting its previous span, so
			// getScaleFactor stays relative to the start of the pinch.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true is required for the detector to deliver onScale calls for this pinch.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Repeats the damping with the final factor and commits the result as the base size
			// for the next pinch.
			float scale = detector.getScaleFactor();
			if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {// 1-2倍
				scale = detector.getScaleFactor();
			} else if ((videoWindownAL.getLayoutParams().width * 2 <= scaleWidth)
					&& (scaleWidth <= videoWindownAL.getLayoutParams().width * 4)) {// 2-4倍，缩放速度减半
				scale = ((detector.getScaleFactor() - 1) / 2) + 1;
			} else {
				if (scale > 1) {
					scale = 1;
				}
			}
			scaleWidth = (int) (scaleWidth * scale);
			scaleHight = (int) (scaleHight * scale);
			// The 10-pixel margin snaps a pinch that ends just above 1x back to the plain window.
			// Example: window 1000, result 1008 < 1010, so the base becomes 1000 and zoom is off;
			// any other result turns isOpenZoom on, which enables panning and blocks double-tap
			// and long-press.
			if (scaleWidth < videoWindownAL.getLayoutParams().width + 10) {// 缩小至原始大小
				scaleWidth = videoWindownAL.getLayoutParams().width;// 恢复最初状态
				scaleHight = videoWindownAL.getLayoutParams().height;
				isOpenZoom = false;
			} else if (scaleWidth > videoWindownAL.getLayoutParams().width * 4) {
				scaleWidth = videoWindownAL.getLayoutParams().width * 4;
				scaleHight = videoWindownAL.getLayoutParams().height * 4;
				isOpenZoom = true;
			} else {
				isOpenZoom = true;
			}
		}
	}

	/**
	 * @ClassName: OnGestureListener
	 * @Description: 视频画面手势监听（双击、长按、单击、滑动）
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Acts only when the last two touch events came from the same tile, nothing is zoomed
			// and the delegate allows it. From single mode it restores the saved grid count and
			// the tile's saved grid position; otherwise it remembers the count and switches to one
			// tile. isDoubleClick makes onTouch swallow the ACTION_UP that ends this tap.
			boolean flag = false;
			if (isClickSameView && !isOpenZoom&&!delegate.isAlarmPlayForDoubleClick()) {
				isClickSameView = false;
				if (iScreenNum == 1) {
					poistionxy[0] = iBeforePoistionx;
					poistionxy[1] = iBeforePoistiony;
					setScreenNum(iBeforeNum);
					isDoubleClick = true;
					delegate.onDoubleClickScreenView(iBeforeNum, getCurSelectScreenNum());
				} else {
					poistionxy[0] = 1;
					poistionxy[1] = 1;
					iBeforeNum = iScreenNum;
					setScreenNum(1);
					delegate.onDoubleClickScreenView(1, getCurSelectScreenNum());
					isDoubleClick = true;
				}
				flag = true;
			}
			return flag;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			// Long-press is ignored while zoomed. In single mode outside a double-tap it vibrates
			// 300 ms and records the tile position for snapping back. isLongPress is what lets
			// onTouch run its drag code in single-screen mode.
			if (!isOpenZoom) {
				if (iScreenNum == 1 && !isDoubleClick) {
					// 振动效果
					vibrator.vibrate(300);
					poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout
							.getX();
					poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout
							.getY();
				}
				xDownPosition = (int) e.getX();
				yDownPosition = (int) e.getY();
				isLongPress = true;
			}
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// In portrait the tap reveals the floating buttons; in landscape the delegate decides
			// how the controls change.
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils
					.getScreenHeight(context)) {
				showLevitationBtn();
			} else {
				delegate.onClickChangeLevitationView();
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// GestureDetector reports the distance as previous minus current, so it is negated to
			// move the surface with the finger; panning only runs while zoomed with a single
			// finger.
			if (!isDoubleFinger) {
				if (isOpenZoom) {
					ZoomMove((int) distanceX * -1, (int) distanceY * -1);
				}
			}
			return false;
		}
	}

	/**
	 * @ClassName: VideoplayHolder
	 * @Description: 视频画面控件
	 */
	public class VideoplayHolder {
		// 视频视图
		public RelativeLayout videoPlayRelativeLayout;
		// 标题
		public RelativeLayout channelTextRelativeLayout;
		/**
		 * Caption shown in the black strip along the tile's bottom edge, set through
		 * setPlayChannelText.
		 */
		public TextView channelTV;
		// 视频播放窗口
		public RelativeLayout relativeLayoutGroup;
		public SurfaceView videoplayGroupSV;
		/**
		 * Centered status text over the surface, set through setPlayStatus.
		 */
		public TextView textGroupTV;
		// 录像状态图标
		public ImageView recordGroupImg;

		/**
		 * Status code set by setPlayStatus; 0 stops buttons, drop reports and delegate move
		 * callbacks for the tile, and 2 enables pinch zoom and the plain selection highlight.
		 */
		public int typeVideoplayOnline;
		/**
		 * Splash view added by showAnimation and removed in onSetAnimationEnd; null when none is
		 * showing.
		 */
		public SplashView mdlgSplashView;
	}

	// 全屏
	private final int FULL_SCREEN = 100;
	// 设置清晰度
	private final int SET_DEFINITION = 101;
	// 设置硬件解码
	private final int HARDWARE_DECODE = 104;

	/**
	 * Rebuilt by setScreenNum for the selected tile in single mode, and fed events only while one
	 * screen shows with status 2.
	 */
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * When true, getShowLevitation leaves out the button at index 1.
	 */
	private boolean isPtVersion;

	/**
	 * Holds the 16 tiles in logical window order; exchangeView swaps entries, so an index follows
	 * the window slot rather than the view first created for it.
	 */
	private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
	private SplashView[] mdlgSplashViews = new SplashView[16];
	// 多画面数（默认单画面）
	protected int iScreenNum = 1;
	protected View view;
	/**
	 * Pending auto-hide of the floating buttons; null when none is scheduled.
	 */
	private Timer levitationBtnTimer;
	// 双击显示单画面设置自适应
	private GestureDetector doubleTouchGD;
	// 判断双击点是否是同一个view
	private boolean isClickSameView;
	// 点击操作触发
	protected PlaybackScreenViewDelegate delegate;
	// 上一个点击view index值
	private int iIndexNum;
	// 屏幕高
	private int iScreenHight;
	// 屏幕宽
	private int iScreenWidth;
	// 播放窗口父类
	private AbsoluteLayout videoWindownAL;
	// 上个多画面数
	protected int iBeforeNum = 4;
	/**
	 * Set from the touched tile's position on each touch in grid mode, and copied back into
	 * poistionxy when a double-tap returns to the grid.
	 */
	protected int iBeforePoistionx = 1;
	protected int iBeforePoistiony = 1;
	// 上一个视图点击后坐标
	private int[] poistionxy = new int[2];
	// 按下时x和y坐标的值
	private int xDownPosition = 0, yDownPosition = 0;
	/**
	 * Raw screen position at ACTION_DOWN, used by moveView to measure the 3dp and 10dp drag
	 * thresholds.
	 */
	private int xRawPosition, yRawPosition;
	/**
	 * Zoomed size committed at the end of the last pinch; onScale multiplies it by the running
	 * factor.
	 */
	private int scaleWidth;
	private int scaleHight;// 缩放后的宽高
	/**
	 * On-screen location of the tile window, refreshed on every touch and subtracted from raw
	 * coordinates in moveView.
	 */
	private int[] videoPlayPosition = new int[2];
	private Context context;
	private ImageView[] videoplaylevitationIV = new ImageView[3];

	private final int DELAY_GONE = 3000;
	// 判断移动是双指操作还是单指操作
	private boolean isDoubleFinger = false;
	/**
	 * Set once a double-tap changes the layout, so the next ACTION_UP is swallowed and single-mode
	 * vibration is skipped.
	 */
	private boolean isDoubleClick = false;
	/**
	 * View-level zoom state: it enables panning, blocks double-tap and long-press, and decides
	 * whether closeZoomBig has work to do.
	 */
	private boolean isOpenZoom = false;
	private boolean isLongPress = false;
	/**
	 * Last tile that received a touch event, compared in isDoubleClick.
	 */
	private View doubleClickView = null;
	// 震动
	private Vibrator vibrator = null;
	/**
	 * Surface being zoomed, shared by onScale, ZoomMove and closeZoomBig.
	 */
	private SurfaceViewEx surfaceViewEx;

	public PlaybackScreenView(Context context, AttributeSet attrs) {
		// Tiles are built here, but their sizes stay unset until setScreenViewLayout supplies the
		// window size.
		super(context, attrs);
		this.context = context;
		this.setFocusable(true);
		initViews();
	}

	public int getiScreenNum() {
		return iScreenNum;
	}

	public int getiIndexNum() {
		return iIndexNum;
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout; the AbsoluteLayout must be found
		// before tiles and buttons are added to it.
		view = inflater.inflate(R.layout.include_videoplay_videoscreen_view,
				this);
		videoWindownAL = (AbsoluteLayout) view
				.findViewById(R.id.absolutelay_videowindown);
		// Taken before layout, so it may be zero here; onTouch refreshes it on each event.
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		initVideoPlayWindow();
		creatLevitationIV();
		// Tiles are added before the buttons; the buttons are raised again later with bringToFront
		// after a tile is brought forward.
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * @param iWidth
	 * @param iHight
	 */
	public void setScreenViewLayout(int iWidth, int iHight) {
		// Every later grid size derives from these two values, and the layout is redone right away
		// with the current tile count.
		iScreenWidth = iWidth;
		iScreenHight = iHight;
		videoWindownAL.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				iScreenWidth, iScreenHight));
		setScreenNum(iScreenNum);
	}

	private void creatLevitationIV() {
		// Each button starts hidden at 30dp square and uses this view as its click listener.
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			videoplaylevitationIV[i] = new ImageView(context);
			videoplaylevitationIV[i].setVisibility(View.GONE);
			videoWindownAL.addView(videoplaylevitationIV[i]);
			ViewGroup.LayoutParams lp = videoplaylevitationIV[i].getLayoutParams();
			lp.width = DensityUtil.dip2px(context, 30f);
			lp.height = DensityUtil.dip2px(context, 30f);
			videoplaylevitationIV[i].setLayoutParams(lp);
			// Ids are FULL_SCREEN plus the index, so index 0 is 100 and index 1 is 101, which
			// onClick maps to full screen and definition.
			videoplaylevitationIV[i].setId(FULL_SCREEN + i);
			videoplaylevitationIV[i].setOnClickListener(this);
		}
		videoplaylevitationIV[0]
				.setImageResource(R.drawable.enterfs_white_with_shadow);
		videoplaylevitationIV[1]
				.setImageResource(R.drawable.video_btn_clarity_normal);
		videoplaylevitationIV[2]
				.setImageResource(R.drawable.video_btn_hardware_normal);
	}

	/**
	 * @Description: 初始化多个播放画面
	 * @return void
	 */
	@SuppressLint("NewApi")
	private void initVideoPlayWindow() {
		// All 16 tiles exist from the start; setScreenNum only changes which ones are visible and
		// where.
		for (int i = 0; i < 16; i++) {
			videoplayScreens[i] = new VideoplayHolder();
			// 创建关系视图对象。单个播放界面
			videoplayGroup_create(i);
			// 播放窗口
			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
			mdlgSplashViews[i] = new SplashView(context);
		}
	}

	/**
	 * @Description:创建关系视图对象。单个播放界面
	 * @param @param i
	 * @return void
	 */
	private void videoplayGroup_create(int i) {
		// Builds one tile: an outer layout with 1dp padding, a caption strip aligned to the
		// bottom, and above it a group stacking the SurfaceView, status text and record icon. The
		// SurfaceView id 300+i is the key BusinessController uses to find the tile's
		// SurfaceViewEx.
		videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(
				context);
		int pad = DensityUtil.dip2px(context, 1);
		videoplayScreens[i].videoPlayRelativeLayout.setPadding(pad, pad, pad,
				pad);
		// 关系视图对象
		videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
		// 多画窗口标题
		videoplayScreens[i].channelTV = new TextView(context);
		// 关系视图对象。单个播放界面
		videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
		// 视频播放窗口
		videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
		// 文本窗口
		videoplayScreens[i].textGroupTV = new TextView(context);
		// 录像状态图标
		videoplayScreens[i].recordGroupImg = new ImageView(context);
		videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);

		// 设置ID
		videoplayScreens[i].videoplayGroupSV.setId(300 + i);
		videoplayScreens[i].typeVideoplayOnline = 0;
		// Runs once per tile, so selection starts on tile 0.
		iIndexNum = 0;

		// Touches are caught on the outer layout, so the whole tile, caption included, can be
		// dragged.
		videoplayScreens[i].videoPlayRelativeLayout
				.setOnTouchListener(PlaybackScreenView.this);
		// 对关系回调对象添加视频播放窗口
		videoplayScreens[i].relativeLayoutGroup
				.addView(videoplayScreens[i].videoplayGroupSV);
		videoplayScreens[i].relativeLayoutGroup
				.addView(videoplayScreens[i].textGroupTV);
		// 对关系回调对象添加录像状态图标
		videoplayScreens[i].relativeLayoutGroup
				.addView(videoplayScreens[i].recordGroupImg);

		videoplayScreens[i].channelTextRelativeLayout
				.addView(videoplayScreens[i].channelTV);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		videoplayScreens[i].videoPlayRelativeLayout.addView(
				videoplayScreens[i].channelTextRelativeLayout, lp);
		// The caption id 1000+i is the anchor for the ABOVE rule below, which keeps the video
		// group from covering the caption.
		videoplayScreens[i].channelTextRelativeLayout.setId(1000 + i);

		// 对播放窗口添加关系回调对象
		RelativeLayout.LayoutParams relativeparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		relativeparams.addRule(RelativeLayout.ABOVE, 1000 + i);
		videoplayScreens[i].videoPlayRelativeLayout.addView(
				videoplayScreens[i].relativeLayoutGroup, relativeparams);
	}

	public SurfaceView[] getShowScreenSurfaceView() {
		// Single mode returns only the selected tile's surface; grid mode returns the first
		// iScreenNum surfaces in array order, which matches the swapped order on screen.
		SurfaceView[] surfaceViewGroup = new SurfaceView[iScreenNum];
		if (iScreenNum == 1) {
			surfaceViewGroup[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		} else {
			for (int i = 0; i < iScreenNum; i++) {
				surfaceViewGroup[i] = videoplayScreens[i].videoplayGroupSV;
			}
		}
		return surfaceViewGroup;
	}

	public SurfaceView getCurSurfaceView() {
		// Uses the selected index, which showMoveView and exchangeView keep current.
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}
	
	public SurfaceView getCurSurfaceView(int index) {
		return videoplayScreens[index].videoplayGroupSV;
	}

	public int getVideoplayOnline() {
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}

	/**
	 * @Description:当前选中的屏
	 * @return int
	 */
	public int getCurSelectScreenNum() {
		return iIndexNum;
	}

	/**
	 * @Description:全屏显示按钮
	 * @param @param status
	 * @return void
	 */
	public void changeFullScreenLevitation(boolean status) {
		// The icon follows orientation; a true status cancels any auto-hide timer, so the button
		// stays until hidden, and places it 50dp plus 5 pixels in from the right edge.
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils
				.getScreenHeight(context)) {
			videoplaylevitationIV[0]
					.setImageResource(R.drawable.video_btn_enterfs);
		} else {
			videoplaylevitationIV[0]
					.setImageResource(R.drawable.video_btn_exitfs);
		}
		if (status) {
			if (levitationBtnTimer != null) {
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			videoplaylevitationIV[0].setX(iScreenWidth
					- DensityUtil.dip2px(context, 50) - 5);
			videoplaylevitationIV[0].setY(5);
		} else {
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}

	}

	public void setScreenNum(int screenNum) {
		// In grid mode, a selection that falls outside the new count goes back to 0 and any zoom
		// is undone; in single mode the loop starts at the selected tile, so only that tile is
		// shown.
		iScreenNum = screenNum;
		int index = 0;
		if (screenNum != 1) {
			// 关闭放大
			if (screenNum <= iIndexNum) {
				iIndexNum = 0;
			}
			closeZoomBig();
		} else {
			index = iIndexNum;
		}
		if (screenNum < 0 || screenNum > 16) {
			return;
		}
		// The grid side is the whole square root of the count and each cell is the window divided
		// by it. Example: a 1080x720 window with 4 tiles gives 540x360 cells, so tile 2 sits at
		// column 0, row 1, left 1, top 361, size 538x358.
		int iVideoNum = (int) Math.sqrt(screenNum);
		int iVideoCount = screenNum;
		int iWidth = iScreenWidth / iVideoNum;
		int iHeight = iScreenHight / iVideoNum;
		int iLeft, iTop;
		for (int i = 0; i < 16; i++) {
			// Every tile is hidden and moved back to the origin first, so tiles left from an
			// earlier layout or drag do not stay on screen.
			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
			videoplayScreens[i].videoPlayRelativeLayout.setX(0);
			videoplayScreens[i].videoPlayRelativeLayout.setY(0);
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);

		}
		for (int i = index; i < iVideoCount + index; i++) {
			// The 1-pixel offset and 2-pixel shrink leave a gap between neighboring tiles.
			iLeft = (i - index) % iVideoNum * iWidth + 1;
			iTop = (i - index) / iVideoNum * iHeight + 1;
			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams lp = videoplayScreens[i].videoPlayRelativeLayout
					.getLayoutParams();
			lp.width = iWidth - 2;
			lp.height = iHeight - 2;
			videoplayScreens[i].videoPlayRelativeLayout.setX(iLeft);
			videoplayScreens[i].videoPlayRelativeLayout.setY(iTop);
			videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(lp);
			lp = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].relativeLayoutGroup.setLayoutParams(lp);

			// 标题设置
			lp = videoplayScreens[i].channelTextRelativeLayout
					.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			videoplayScreens[i].channelTextRelativeLayout
					.setLayoutParams(lp);
			videoplayScreens[i].channelTextRelativeLayout
					.setBackgroundResource(R.color.black);
			int channelSize = DensityUtil.dip2px(context, 4);
			videoplayScreens[i].channelTV.setTextSize(channelSize);
			videoplayScreens[i].channelTV.setX(0);
			videoplayScreens[i].channelTV.setTextColor(context
					.getResources().getColor(R.color.gray));
			videoplayScreens[i].channelTV.setY(0);
			videoplayScreens[i].channelTV.setSingleLine(true);

			videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
			lp = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].videoplayGroupSV.setLayoutParams(lp);
			videoplayScreens[i].videoplayGroupSV.setX(0);
			videoplayScreens[i].videoplayGroupSV.setY(0);
			// The scale detector is replaced only in single mode; in grid mode onTouch does not
			// feed it.
			if (iScreenNum == 1) {
				mScaleGestureDetector = new ScaleGestureDetector(
						videoplayScreens[i].videoplayGroupSV.getContext(),
						new ScaleGestureListener(i));
			}

			lp = videoplayScreens[i].textGroupTV.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].textGroupTV.setLayoutParams(lp);
			int size = DensityUtil.dip2px(context, 6);
			videoplayScreens[i].textGroupTV.setTextSize(size);
			videoplayScreens[i].textGroupTV.setX(0);
			videoplayScreens[i].textGroupTV.setTextColor(context
					.getResources().getColor(R.color.gray));
			videoplayScreens[i].textGroupTV.setY(0);
			videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);

			lp = videoplayScreens[i].recordGroupImg.getLayoutParams();
			size = DensityUtil.dip2px(context, 15);
			lp.width = size;
			lp.height = size;
			videoplayScreens[i].recordGroupImg.setLayoutParams(lp);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg
					.setImageResource(R.drawable.video_img_record_status);

			videoplayScreens[i].videoPlayRelativeLayout
					.setBackgroundResource(R.drawable.videoplay_shape_normal);
			if (i >= 16) {
				return;
			}
		}
		// Set after the loop because the loop gives every placed tile the normal background.
		videoplayScreens[iIndexNum].videoPlayRelativeLayout
				.setBackgroundResource(R.drawable.videoplay_shape_move);

		// In portrait the buttons are rebuilt for the new layout and their 3-second auto-hide
		// restarts.
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils
				.getScreenHeight(context)) {
			hideLevitation();
			showLevitationBtn();
			topLevitation();
		}
	}

	public int getScreenCount() {
		return iScreenNum;
	}

	/**
	 * @Description:设置多视频播放窗口画面类型
	 * @param @param index
	 * @param @param status
	 * @return void
	 */
	public void setPlayStatus(int index, int status, String str) {
		// The status code drives zoom, button and drag decisions elsewhere; the text appears
		// centered on the tile.
		videoplayScreens[index].typeVideoplayOnline = status;
		videoplayScreens[index].textGroupTV.setText(str);
	}
	
	/**
	 * @Description:向监控通道上写名称
	 * @param @param index
	 * @param @param str
	 * @return void
	 */
	public void setPlayChannelText(int index, String str) {
		videoplayScreens[index].channelTV.setText(str);
	}
	

	/**
	 * @Title: getPlayStatus
	 * @Description: 获取多画面状态
	 * @param index
	 * @return int
	 */
	public int getPlayStatus(int index) {
		return videoplayScreens[index].typeVideoplayOnline;
	}

	/**
	 * @Description:录像状态图标
	 * @return void
	 */
	public void setRecordStatus(Boolean flag) {
		// A null flag leaves the icon as it is; the change applies only to the selected tile.
		if (flag != null) {
			if (flag) {
				videoplayScreens[iIndexNum].recordGroupImg
						.setVisibility(View.VISIBLE);
			} else {
				videoplayScreens[iIndexNum].recordGroupImg
						.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @ClassNname PlaybackScreenView
	 * @Description 多画面播放操作回调
	 */
	public interface PlaybackScreenViewDelegate {
		/**
		 * 交换画面
		 */
		public void onMoveChangeScreenView(int beforeID, int afterID);

		/**
		 * 移动画面
		 */
		public void onMoveUpDestroy(int TYPE, int arrayID);

		/**
		 * 点击操作
		 */
		public void onClickScreenView(int iWindowId);

		/**
		 * 双击操作
		 */
		public void onDoubleClickScreenView(int iBeforeId, int iAfterId);

		/**
		 * 设置清晰度
		 */
		public void onClickSetDefinition();

		/**
		 * 画面控制表现方式改变
		 */
		public void onClickChangeLevitationView();

		/**
		 * 点击硬解码功能
		 */
		public void onClickHardwareDecode();
		
		/**
		 * 全屏幕
		 */
		public void onClickFullScreen();
		
		/**
		 * 是否从报警播放界面调用，用于双击时判断是否禁用双击
		 * @return
		 */
		boolean isAlarmPlayForDoubleClick();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the button ids assigned in creatLevitationIV; full screen also hides the
		// buttons.
		switch (v.getId()) {
		case SET_DEFINITION: // 设置清晰度
			delegate.onClickSetDefinition();
			break;
		case HARDWARE_DECODE: // 硬解码
			delegate.onClickHardwareDecode();
			break;
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
			break;
		default:
			break;
		}

	}

	/***
	 * 
	 * @see View.OnTouchListener#onTouch(View, MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Recorded before the gesture detector runs, so onDoubleTap can tell whether both taps hit
		// the same tile.
		isDoubleClick(v);
		// Refreshed on each event because the window can move, and moveView subtracts this offset.
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		// Pinch zoom only works in single-screen mode on a tile whose status is 2.
		if (mScaleGestureDetector != null && iScreenNum == 1
				&& videoplayScreens[iIndexNum].typeVideoplayOnline == 2) {
			mScaleGestureDetector.onTouchEvent(event);
		}
		// Saves the tile's grid position so a later double-tap back from single mode can restore
		// it.
		if (iScreenNum != 1) {
			iBeforePoistionx = (int) v.getX();
			iBeforePoistiony = (int) v.getY();
		}

		// Custom handling runs only when the gesture detector did not consume the event;
		// SimpleOnGestureListener returns false for down events, so ACTION_DOWN still gets
		// through.
		boolean result = doubleTouchGD.onTouchEvent(event);
		if (!result) {
			int action = event.getAction();
			int xPosition = (int) event.getX();
			int yPosition = (int) event.getY();
			int left = 0;
			int top = 0;
			// The window offset is used only when its y is non-zero.
			if (videoPlayPosition[1] != 0) {
				left = videoPlayPosition[0];
				top = videoPlayPosition[1];
			}
			// In single mode without a long press, dragging is off and the event only clears the
			// double-click flag.
			if (!isLongPress && iScreenNum == 1) {
				isDoubleClick = false;
			} else {
				switch (action) {
				case MotionEvent.ACTION_DOWN: // 手指按下
					// Selects and raises the tile and saves its starting position in poistionxy,
					// which exchangeView uses for the swap and the snap-back.
					showMoveView(v);
					poistionxy[0] = (int) v.getX();
					poistionxy[1] = (int) v.getY();
					xRawPosition = (int) event.getRawX();
					yRawPosition = (int) event.getRawY();
					xDownPosition = xPosition;
					yDownPosition = yPosition;
					isLongPress = false;
					break;
				case MotionEvent.ACTION_UP: // 手指抬起
				case MotionEvent.ACTION_CANCEL:
					// Swallows the ACTION_UP that ends a double-tap, so the layout change does not
					// also trigger a swap.
					if (isDoubleClick) {
						isDoubleClick = false;
						return true;
					}
					// 单视图操作
					isDoubleFinger = false;
					// Releasing the finger re-selects the tile and then drops it on whatever tile
					// lies under its center.
					showMoveView(v);
					exchangeView(v);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger stops the single-finger drag and pan until the gesture ends.
					isDoubleFinger = true;
					break;
				case MotionEvent.ACTION_MOVE: // 手指移动
					if (!isDoubleClick && !isDoubleFinger) {
						moveView(v, event, left, top);
					}
					break;
				default:
					break;
				}
			}
		}
		// Always true, so the tile keeps receiving the rest of the gesture.
		return true;
	};

	/**
	 * @Description: 画面上层显示按钮
	 * @return void
	 */
	private void showLevitationBtn() {
		// Cancelling any pending timer restarts the 3-second visible period.
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		List<Integer> list = getShowLevitation();
		if (list != null) {
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils
					.getScreenHeight(context)) {
				videoplaylevitationIV[0]
						.setImageResource(R.drawable.enterfs_white_with_shadow);
			}
			for (int i = 0; i < list.size(); i++) {
				videoplaylevitationIV[list.get(i)].setVisibility(View.VISIBLE);
				videoplaylevitationIV[list.get(i)].bringToFront();
				// Buttons line up right to left: entry i sits at width minus (i+1)*50dp minus 5.
				// Example: entries [0,1] put button 0 at W-50dp-5 and button 1 at W-100dp-5.
				videoplaylevitationIV[list.get(i)].setX(iScreenWidth
						- DensityUtil.dip2px(context, (i + 1) * 50) - 5);
				videoplaylevitationIV[list.get(i)].setY(5);
			}
			levitationBtnTimer = new Timer();
			levitationBtnTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					// The Timer fires on a background thread, so hiding is posted to the UI
					// thread; this cast requires the view's context to be an Activity.
					Activity activity = (Activity) context;
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							hideLevitation();
							if (levitationBtnTimer != null) {
								levitationBtnTimer.cancel();
							}
							levitationBtnTimer = null;
						}
					});
				}
			}, DELAY_GONE);
		}
	}

	public void hideLevitation() {
		// Hides all three buttons, whatever made them visible.
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			if (videoplaylevitationIV[i].getVisibility() == View.VISIBLE) {
				videoplaylevitationIV[i].setVisibility(View.GONE);
			}
		}
	}

	public void topLevitation() {
		// Called after a tile is brought to the front, so the visible buttons stay drawn above it.
		List<Integer> list = getShowLevitation();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				videoplaylevitationIV[list.get(i)].bringToFront();
			}
		}
	}

	/**
	 * @return List<Integer>
	 */
	public List<Integer> getShowLevitation() {
		// Index 0 is offered in portrait or while already visible; index 1 only in portrait,
		// single mode, with a non-zero status and isPtVersion false. This method adds no other
		// index.
		List<Integer> list = new ArrayList<Integer>();
		boolean isHeightScreen = false;// 是否是竖屏
		if (ScreenUtils.getScreenWidth(context) < ScreenUtils
				.getScreenHeight(context)) {
			isHeightScreen = true;
		}
		if (isHeightScreen
				|| videoplaylevitationIV[0].getVisibility() == View.VISIBLE) {
			list.add(0);
		}
		if (isHeightScreen && iScreenNum == 1
				&& videoplayScreens[iIndexNum].typeVideoplayOnline != 0
				&& !isPtVersion) {// 竖屏1个窗口下开始播放视频时
			list.add(1);
		}
		return list;
	}

	/**
	 * 点操作后交換view位置
	 */
	public void exchangeView(View v) {
		// Targets are found by the dragged tile's center. In landscape, a center within 20dp of
		// the top counts as the top strip: no swap happens and the drop is reported as type 3.
		int xViewCentrePosition = (int) v.getX() + v.getWidth() / 2;
		int yViewCentrePosition = (int) v.getY() + v.getHeight() / 2;
		boolean flag = true;
		int viewIndex = -1;// 不变化
		int iBar = 0;
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils
				.getScreenHeight(context)) {
			iBar = DensityUtil.dip2px(context, 20);
		}
		// Finds the dragged tile's slot and gives it the selected background.
		for (int i = 0; i < iScreenNum + 0; i++) {
			if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout
						.setBackgroundResource(R.drawable.videoplay_shape_move);
				viewIndex = i;
			}
		}
		for (int i = 0; i < iScreenNum; i++) {
			if (getIsInView(v, xViewCentrePosition, yViewCentrePosition, i)) {
				// 判断是否不是显示窗口
				if (yViewCentrePosition <= iBar) {
					break;
				}
				// The dragged tile takes the target's place and the target moves to the dragged
				// tile's start position. The holders swap in the array so slot i now means the
				// dragged tile, the delegate hears the old and new slot, and the selection
				// follows.
				v.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
				v.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout
						.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout
						.setY(poistionxy[1]);
				flag = false;
				if (viewIndex != -1) {
					VideoplayHolder tempVH = new VideoplayHolder();
					tempVH = videoplayScreens[viewIndex];
					videoplayScreens[viewIndex] = videoplayScreens[i];
					videoplayScreens[i] = tempVH;
					if (delegate != null) {
						delegate.onMoveChangeScreenView(iIndexNum, i);
					}
					iIndexNum = i;
				}
			}
		}
		// With no target tile under the center, the dragged tile snaps back to where the drag
		// began.
		if (flag) {
			v.setX(poistionxy[0]);
			v.setY(poistionxy[1]);
		}
		// Reports the final drop for a tile with non-zero status: 3 when released over the top
		// strip, 2 otherwise.
		if (videoplayScreens[iIndexNum].typeVideoplayOnline != 0) {
			if (yViewCentrePosition <= iBar) {
				delegate.onMoveUpDestroy(3, iIndexNum);
			} else {
				delegate.onMoveUpDestroy(2, iIndexNum);
			}
		}
		clearSurfViewColor();
	}

	/**
	 * @Description:还原播放窗口的颜色
	 * @return void
	 */
	private void clearSurfViewColor() {
		// Removes the background that showMoveView puts on the surface of a selected tile without
		// video.
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}

	/**
	 * 单视图移动
	 */
	public void moveView(View v, MotionEvent event, int left, int top) {
		// Raw coordinates are used because the tile itself moves, which would make its local
		// coordinates drift.
		int xMovePosition = (int) event.getRawX();// 移动时的X绝对位置
		int yMovePosition = (int) event.getRawY();
		int xViewCentrePosition = (int) v.getX() + v.getWidth() / 2;
		int yViewCentrePosition = (int) v.getY() + v.getHeight() / 2;

		// A 3dp dead zone ignores jitter; past it the tile follows the finger. Example: raw x 600,
		// touch 100 into the tile and window left 0 give x = 500. In single mode only the vertical
		// position changes.
		if (Math.abs(xMovePosition - xRawPosition) > DensityUtil.dip2px(
				context, 3)
				|| Math.abs(yMovePosition - yRawPosition) > DensityUtil
						.dip2px(context, 3)) {// 限制最操作最小移动
			if (iScreenNum != 1) {
				v.setX(xMovePosition - xDownPosition - left);
			}
			v.setY(yMovePosition - yDownPosition - top);
		}
		// Past 10dp the tile under the dragged center is marked as the drop target and the other
		// tiles return to normal, while the dragged tile keeps its look.
		if (Math.abs(xMovePosition - xRawPosition) > DensityUtil.dip2px(
				context, 10)
				|| Math.abs(yMovePosition - yRawPosition) > DensityUtil
						.dip2px(context, 10)) {// 限制最操作最小移动
			int index = -1;
			for (int i = 0; i < 16; i++) {
				if (getIsInView(v, xViewCentrePosition, yViewCentrePosition, i)) {
					videoplayScreens[i].videoPlayRelativeLayout
							.setBackgroundResource(R.drawable.videoplay_shape_d);
				} else if (!v
						.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					videoplayScreens[i].videoPlayRelativeLayout
							.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}
				if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					index = i;
				}
			}
			// During the drag, a tile with non-zero status reports 1 over the top strip and 0
			// elsewhere; exchangeView sends 2 or 3 on release.
			if (videoplayScreens[index].typeVideoplayOnline != 0) {
				int iBar = 0;
				if (ScreenUtils.getScreenWidth(context) > ScreenUtils
						.getScreenHeight(context)) {
					iBar = DensityUtil.dip2px(context, 20);
				}
				if (yViewCentrePosition <= iBar && index != -1) {
					delegate.onMoveUpDestroy(1, index);
				}
				if (yViewCentrePosition > iBar && index != -1) {
					delegate.onMoveUpDestroy(0, index);
				}
			}
		}
	}

	/**
	 * 显示移动View
	 */
	public void showMoveView(View v) {
		// Scans all 16 tiles: the touched one becomes the selection and the rest go normal. A grid
		// tile whose status is not 2 gets the no-video outline and a surface background, which
		// clearSurfViewColor later removes. The delegate then learns the new selection.
		for (int i = 0; i < 16; i++) {
			if (!v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout
						.setBackgroundResource(R.drawable.videoplay_shape_normal);
			} else {
				if (videoplayScreens[i].typeVideoplayOnline == 2
						|| iScreenNum == 1) {
					videoplayScreens[i].videoPlayRelativeLayout
							.setBackgroundResource(R.drawable.videoplay_shape_move);
				} else {
					videoplayScreens[i].videoPlayRelativeLayout
							.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV
							.setBackgroundResource(R.color.empty);
				}
				iIndexNum = i;
			}
		}
		// Raising the tile can cover the floating buttons, so they are raised again right after.
		v.bringToFront();
		topLevitation();
		delegate.onClickScreenView(iIndexNum);
	}

	/**
	 * 判断移动位置
	 */
	public boolean getIsInView(View v, int xViewCentrePosition,
			int yViewCentrePosition, int i) {
		boolean ret = false;
		if (v != null) {
			// Strict bounds mean a center exactly on an edge matches no tile, and the dragged view
			// is never its own target.
			if ((!v.equals(videoplayScreens[i].videoPlayRelativeLayout))
					& (xViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout
							.getX())
					& (xViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout
							.getX()
							+ videoplayScreens[i].videoPlayRelativeLayout
									.getWidth())
					& (yViewCentrePosition > videoplayScreens[i].videoPlayRelativeLayout
							.getY())
					& (yViewCentrePosition < videoplayScreens[i].videoPlayRelativeLayout
							.getY()
							+ videoplayScreens[i].videoPlayRelativeLayout
									.getHeight())) {
				ret = true;
			}
		}

		return ret;
	}

	private void ZoomMove(int moveX, int moveY) {
		if (surfaceViewEx != null && videoWindownAL != null) {
			// Clamps the offset between window size minus surface size and 0, so the enlarged
			// surface always covers the window. Example: window 1000, surface 2000 keeps x in
			// [-1000,0]; x -900 moved by -200 becomes -1000.
			int x_limit = videoWindownAL.getLayoutParams().width
					- surfaceViewEx.getWidth();// x轴相对于父窗口最大的偏移量 x<0;
			int y_limit = videoWindownAL.getLayoutParams().height
					- surfaceViewEx.getHeight();// y轴相对于父窗口最大的偏移量
												// y<0;
			// 移动前坐标
			int x_Pre = (int) surfaceViewEx.getX();
			int y_Pre = (int) surfaceViewEx.getY();
			// 移动后坐标
			int x_After = moveX + x_Pre;
			int y_After = moveY + y_Pre;
			// 逻辑判断
			if (x_After >= 0) {
				x_After = 0;
			}
			if (y_After >= 0) {
				y_After = 0;
			}
			if (x_After <= x_limit) {
				x_After = x_limit;
			}
			if (y_After <= y_limit) {
				y_After = y_limit;
			}
			surfaceViewEx.setX(x_After);
			surfaceViewEx.setY(y_After);
		}
	}

	/**
	 * @param delegate
	 *            the delegate to set
	 */
	public void setDelegate(PlaybackScreenViewDelegate delegate) {
		// Must be set before any touch or button click, since those paths call it without a null
		// check.
		this.delegate = delegate;
	}

	/**
	 * 关闭放大
	 */
	public boolean closeZoomBig() {
		// Returns false only when zoom is on and no SurfaceViewEx is found for the selected tile;
		// otherwise the surface goes back to the window size at the origin and the result is true.
		boolean ret = true;
		if (isOpenZoom) {
			surfaceViewEx = BusinessController.getInstance()
					.getSurfaceViewEx(
							videoplayScreens[iIndexNum].videoplayGroupSV
									.getId());
			if (surfaceViewEx == null) {
				ret = false;
			} else {
				isOpenZoom = false;
				int width = videoWindownAL.getLayoutParams().width;
				int hight = videoWindownAL.getLayoutParams().height;
				surfaceViewEx.setX(0);
				surfaceViewEx.setY(0);
				surfaceViewEx.setWidth(width);// 恢复原始宽高
				surfaceViewEx.setHeight(hight);
				surfaceViewEx.setOpenZoom(isOpenZoom);
			}
		}
		return ret;
	}

	/**
	 * @Description:判断是否是双击
	 * @param @param view
	 * @return void
	 */
	private void isDoubleClick(View view) {
		// Compares each touch event with the previous one, so events from the same tile keep
		// isClickSameView true by the time a double tap is detected.
		if (view.equals(doubleClickView)) {
			isClickSameView = true;
		} else {
			isClickSameView = false;
			doubleClickView = view;
		}
	}

	/**
	 * 显示播放动画
	 * 
	 * @param windowIndex
	 */
	public void showAnimation(int windowIndex) {
		// Indexes outside 0 to 15 are ignored. Any existing splash is removed first, so a tile
		// never holds two; this view becomes the splash's delegate so onSetAnimationEnd can remove
		// it.
		if (!(windowIndex < 0 || windowIndex >= 16)) {
			if (videoplayScreens[windowIndex].mdlgSplashView != null) {
				videoplayScreens[windowIndex].videoPlayRelativeLayout
						.removeView(videoplayScreens[windowIndex].mdlgSplashView);
				videoplayScreens[windowIndex].mdlgSplashView = null;
			}
			videoplayScreens[windowIndex].mdlgSplashView = new SplashView(context);
			videoplayScreens[windowIndex].mdlgSplashView.setDelegate(this);
			videoplayScreens[windowIndex].videoPlayRelativeLayout
					.addView(videoplayScreens[windowIndex].mdlgSplashView);
			videoplayScreens[windowIndex].mdlgSplashView
					.showAnimation(windowIndex);
		}
	}

	/**
	 * 设置是否是要隐藏硬件的pt版
	 * 
	 * @param flag
	 */
	public void setIsPtVersion(boolean flag) {
		// Read only by getShowLevitation, where true removes the button at index 1.
		this.isPtVersion = flag;
	}

	@Override
	public void onSetAnimationEnd(int firstSelectWindowID) {
		// Called by the splash with its window index; out-of-range indexes and tiles without a
		// splash are ignored.
		if (!(firstSelectWindowID < 0 || firstSelectWindowID >= 16)) {
			if (videoplayScreens[firstSelectWindowID].mdlgSplashView != null) {
				videoplayScreens[firstSelectWindowID].videoPlayRelativeLayout
						.removeView(videoplayScreens[firstSelectWindowID].mdlgSplashView);
				videoplayScreens[firstSelectWindowID].mdlgSplashView = null;
			}
		}
	}
}
