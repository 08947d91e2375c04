/*
 * Lays out up to 16 video tiles inside an absolutely positioned window, either as a square grid
 * sized from the tile count or as one tile filling the window. Touches on the tiles go through
 * onTouch, which feeds a pinch-zoom detector and a gesture detector and otherwise drives
 * showMoveView, moveView and exchangeView to select, drag, swap or drag a tile to the top edge.
 * Results reach the host through VideoScreenViewDelegate. The selected index iIndexNum, the tile
 * count and the VideoplayHolder array are shared by every path, and exchangeView reorders that
 * array. Floating buttons and a PTZ overlay sit above the tiles, and setScreenViewLayout must
 * supply the window size before tiles get a real size.
 */
package com.mobile.widget.easy7.device.video;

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
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoScreenView extends LinearLayout implements View.OnTouchListener,View.OnClickListener,PTZControlView.PTZControlViewDelegate,SplashView.MdlgSplashViewDelegate{
	protected View view;
	private Context context;	
	private AbsoluteLayout videoWindownAL;
	private ScaleGestureDetector mScaleGestureDetector=null;
	protected VideoScreenViewDelegate delegate;
	private GestureDetector doubleTouchGD;
	private PTZControlView ptzControlView;
	/**
	 * These values equal the ids given to floating buttons 0 to 4 (index + 100) in
	 * creatLevitationIV, so onClick can dispatch on the clicked view's id.
	 */
	private final int FULL_SCREEN=100,SET_DEFINITION=101,SET_COLOR=102,PTZ_CONTROL=103,HARDWARE_DECODE=104;
	private AttributeSet attr;
	private SurfaceViewEx surfaceViewEx;
	/**
	 * iIndexNum is the selected tile's position in videoplayScreens; most getters and delegate
	 * calls use it, and setScreenNum, showMoveView, onClickNumSreccn and exchangeView rewrite it.
	 */
	private int iScreenWidth,iScreenHight,iIndexNum;
	/**各屏幕*/
	private VideoplayHolder[] videoplayScreens=new VideoplayHolder[16];
	/**
	 * Nothing in this class reads or writes this array; each holder's mdlgSplashView tracks the
	 * splash instead.
	 */
	private SplashView[] mdlgSplashViews=new SplashView[16];
	/**
	 * iBeforeNum keeps the grid count from before a double tap switched to one tile, so the next
	 * double tap can restore it.
	 */
	protected int iScreenNum=4,iBeforeNum=4;
	/**记录双击屏幕第一次是在第几屏幕*/
	protected int iBeforePoistionx=1,iBeforePoistiony=1;
	/**记录单屏幕的坐标*/
	private int[] poistionxy=new int[2];
	private boolean isHardWare;
	/**
	 * Raw screen coordinates and the in-tile touch offset captured on ACTION_DOWN; moveView uses
	 * them as the drag origin and for its 3dp and 10dp thresholds.
	 */
	private int xRawPosition,yRawPosition,xDownPosition=0,yDownPosition=0;
	/**
	 * Screen location of the tile window, refreshed on each global layout; moveView subtracts it
	 * to turn raw touch coordinates into window coordinates.
	 */
	private int[] videoPlayPosition=new int[2];
	/**
	 * Buttons 0 to 4 are click buttons dispatched by id; buttons 5 to 8 are press-and-hold PTZ
	 * buttons handled by LevitationIVOnTouch.
	 */
	private ImageView[] videoplaylevitationIV=new ImageView[9];
	/**放大后屏幕宽，高*/
	private int scaleWidth,scaleHight;
	/**
	 * True when the current touch landed on the same tile as the touch before it; onDoubleTap
	 * needs this so a double tap spread over two tiles does nothing.
	 */
	private boolean isClickSameView;
	private final int DELAY_GONE=3000;
	private View doubleClickView;
	/**
	 * isDoubleClick makes the ACTION_UP after a layout-changing double tap skip exchangeView, and
	 * isDoubleFinger stops dragging once a second finger is down.
	 */
	private boolean isOpenPTZ=false,isDoubleFinger=false,isOpenZoom=false,isDoubleClick=false,isLongPress=false;
	private Vibrator vibrator =null;
	/**设置颜色标识*/
	private boolean isLandColorAdjust = false;
	/**
	 * Holds the pending auto-hide task for the floating buttons; every show path cancels it first,
	 * so at most one hide is pending.
	 */
	private Timer levitationBtnTimer;
	
	public VideoScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.attr=attrs;
		setFocusable(true);
		initViews();
	}
	
	private void initViews() {
		LayoutInflater inflater=LayoutInflater.from(context);
		view=inflater.inflate(R.layout.include_videoplay_videoscreen_view, this);
		videoWindownAL=(AbsoluteLayout)view.findViewById(R.id.absolutelay_videowindown);
		videoWindownAL.getLayoutParams();
		initVideoPlayWindow();
		creatLevitationIV();
		ptzControlView=new PTZControlView(context,attr);
		ptzControlView.setDelegate(this);
		doubleTouchGD=new GestureDetector(context,new OnGestureListener());
		vibrator=(Vibrator)context.getSystemService(Activity.VIBRATOR_SERVICE);
		// The location is read after layout, not here, because the window has no screen position
		// until it has been laid out.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				videoWindownAL.getLocationOnScreen(videoPlayPosition);
			}
		});
	}
	public boolean getIsPTZOpen() {
		return isOpenPTZ;
	}
	public void setScreenViewLayout(int iWidth,int iHight){
		iScreenWidth=iWidth;
		iScreenHight=iHight;
		// Tiles are not resized here; setScreenNum below reads iScreenWidth and iScreenHight to
		// rebuild the grid.
		videoWindownAL.setLayoutParams(new LayoutParams(iScreenWidth, iScreenHight));
		if (isOpenPTZ) {
			android.view.ViewGroup.LayoutParams lp=ptzControlView.getLayoutParams();
			lp.width=iScreenWidth;
			lp.height=iScreenHight;
			ptzControlView.setLayoutParams(lp);
		}
		// setScreenNum also closes the PTZ overlay when it is open.
		setScreenNum(iScreenNum);
	}
	/**创建悬浮按钮*/
	private void creatLevitationIV(){
		// All nine buttons start GONE; getShowLevitation decides which ones showLevitationBtn
		// reveals.
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			videoplaylevitationIV[i]=new ImageView(context);
			videoplaylevitationIV[i].setVisibility(GONE);
			videoWindownAL.addView(videoplaylevitationIV[i]);
			android.view.ViewGroup.LayoutParams lp=videoplaylevitationIV[i].getLayoutParams();
			lp.width=DensityUtil.dip2px(context, 30);
			lp.height=DensityUtil.dip2px(context, 30);
			videoplaylevitationIV[i].setLayoutParams(lp);
			// Ids 100 to 108; the first five match the click constants and the last four are
			// passed to the delegate as the PTZ action on touch.
			videoplaylevitationIV[i].setId(i+100);
			if (i<5) {
				videoplaylevitationIV[i].setOnClickListener(this);
			}else {
				videoplaylevitationIV[i].setOnTouchListener(new LevitationIVOnTouch());
			}
		}
		videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
		videoplaylevitationIV[1].setImageResource(R.drawable.video_btn_clarity_normal);
		videoplaylevitationIV[2].setImageResource(R.drawable.video_btn_color_normal);
		videoplaylevitationIV[3].setImageResource(R.drawable.video_btn_ptz_normal);
		videoplaylevitationIV[4].setImageResource(R.drawable.video_btn_hardware_normal);
		videoplaylevitationIV[5].setImageResource(R.drawable.video_ptz_focus_near_normal);
		videoplaylevitationIV[6].setImageResource(R.drawable.video_ptz_focus_far_normal);
		videoplaylevitationIV[7].setImageResource(R.drawable.video_ptz_largen_normal);
		videoplaylevitationIV[8].setImageResource(R.drawable.video_ptz_shorten_normal);
	}
	
	/**
	 * Replaces any splash view already on the tile with a new one, which removes itself through
	 * onSetAnimationEnd when its animation finishes; indexes outside 0 to 15 are ignored.
	 */
	public void showAnimation(int index){
		if (index>=0&&index<16) {
			if (videoplayScreens[index].mdlgSplashView!=null) {
				videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
				videoplayScreens[index].mdlgSplashView=null;
			}
			videoplayScreens[index].mdlgSplashView=new SplashView(context);
			videoplayScreens[index].mdlgSplashView.setDelegate(this);
			videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
			videoplayScreens[index].mdlgSplashView.showAnimation(index);
		}
	}
	/**
	 * 初始化多屏
	 */
	@SuppressLint("NewApi") 
	private void initVideoPlayWindow() {
		// Builds the same view tree for every tile: an outer layout with 1dp padding holding a
		// bottom channel bar and, above it, a group stacking the surface, status text, record icon
		// and flow text. All 16 are created up front and setScreenNum only shows, hides and
		// positions them.
		for (int i = 0; i < 16; i++) {
			/**屏幕*/
			videoplayScreens[i]=new VideoplayHolder();
			/**最底层*/
			videoplayScreens[i].videoPlayRelativeLayout=new RelativeLayout(context);
			int iPading=DensityUtil.dip2px(context, 1);
			videoplayScreens[i].videoPlayRelativeLayout.setPadding(iPading, iPading, iPading, iPading);
			videoplayScreens[i].channelTextRelativeLayout=new RelativeLayout(context);
			videoplayScreens[i].channelTV=new TextView(context);
			videoplayScreens[i].relativeLayoutGroup=new RelativeLayout(context);
			videoplayScreens[i].videoplayGroupSV=new SurfaceView(context);
			videoplayScreens[i].textGroupTV=new TextView(context);
			videoplayScreens[i].textGroupTV.setTextSize(10);
			videoplayScreens[i].recordGroupImg=new ImageView(context);
			videoplayScreens[i].recordGroupImg.setVisibility(GONE);
			// Surface ids are i + 200; ScaleGestureListener and closeZoomBig pass this id to
			// BusinessController to fetch the matching SurfaceViewEx. After exchangeView swaps
			// holders, the holder at index i can carry another tile's id.
			videoplayScreens[i].videoplayGroupSV.setId(i+200);
			//显示流量的控件
			videoplayScreens[i].flowTV=new TextView(context);
			videoplayScreens[i].typeVideoplayOnline=0;
			iIndexNum=0;
			// Only the outer layout listens for touches, so onTouch receives the whole tile as v
			// and can move it.
			videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);
			videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout, lp);
			// The channel bar gets id i + 1000 so the content group can be anchored ABOVE it in
			// the next rule.
			videoplayScreens[i].channelTextRelativeLayout.setId(i+1000);
			RelativeLayout.LayoutParams relativeparams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			relativeparams.addRule(RelativeLayout.ABOVE, i+1000);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup, relativeparams);
			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
		}
	}
	
	/**
	 * 获取当前显示的surfaceView组
	 * @return
	 */
	public SurfaceView[] getShowScreenSurfaceView(){
		// With one tile the single entry is the selected tile's surface, not index 0; otherwise it
		// is the first iScreenNum surfaces in current array order.
		SurfaceView[] surfaceViewGroup=new SurfaceView[iScreenNum];
		if (iScreenNum==1) {
			surfaceViewGroup[0]=videoplayScreens[iIndexNum].videoplayGroupSV;
		}else {
			for (int i = 0; i < iScreenNum; i++) {
				surfaceViewGroup[i]=videoplayScreens[i].videoplayGroupSV;
			}
		}
		return surfaceViewGroup;
	}
	
	/**
	 * 获取指定位置的surfaceView
	 * @param index
	 * @return
	 */
	public SurfaceView getScreenSurfaceView(int index){
		SurfaceView videoplayGroupSV=null;
		// An index of 16 passes this check.
		if (index<0||index>16) {
			L.e("index < 0 || index > CommonMacro.MAX_VIDEO_SCREEN_NUM");
			return videoplayGroupSV;
		}
		videoplayGroupSV=videoplayScreens[index].videoplayGroupSV;
		return videoplayGroupSV;
	}
	
	
	public SurfaceView getCurSurfaceView(){
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}
	
	/**获取视频播放方式*/
	public int getVideoplayOnline(){
		// Returns the play type of the selected tile; type 0 is the initial value, and other
		// values come from setPlayStatus.
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	
	/**获取当前选中屏幕索引*/
	public int getCurSelectScreenNum(){
		return iIndexNum;
	}
	
	/**改变全屏按钮图标*/
	public void changeFullScreenImg(boolean isOnClickFullScreen){
		if (isOnClickFullScreen) {
			videoplaylevitationIV[0].setImageResource(R.drawable.enterfs_white_with_shadow);
		}else {
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
		}
	}
	
	/**改变全屏悬浮状态*/
	public void changeFullScreenLevitation(boolean Status){
		// Showing the full-screen button cancels any pending auto-hide, so it stays until called
		// with false.
		if (Status) {
			if (levitationBtnTimer != null) {
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			videoplaylevitationIV[0].setVisibility(VISIBLE);
			// Places the button 50dp plus 5px in from the right edge, the same slot
			// showLevitationBtn gives the first entry of its list.
			videoplaylevitationIV[0].setX(iScreenWidth-DensityUtil.dip2px(context, 50)-5);
			videoplaylevitationIV[0].setY(5);
			videoplaylevitationIV[0].bringToFront();
		}else {
			videoplaylevitationIV[0].setVisibility(GONE);
		}
	}
	
	public void setColorAdjustStatus(boolean f){
		this.isLandColorAdjust = f;
	}
	
	/**
	 * Hides and resets every tile that will not be shown, then lays the visible ones out on a grid
	 * with sqrt(count) columns. With one tile the grid starts at iIndexNum, so the selected tile
	 * is the one enlarged. With several, a selection outside the new count falls back to tile 0.
	 */
	public void setScreenNum(int screenNum){
		iScreenNum=screenNum;
		int index=0;
		if (screenNum==1) {
			index=iIndexNum;
			for (int j = 0; j < 16; j++) {
				if (index!=j) {
					videoplayScreens[j].videoPlayRelativeLayout.setVisibility(GONE);
					videoplayScreens[j].videoPlayRelativeLayout.setX(0);
					videoplayScreens[j].videoPlayRelativeLayout.setY(0);
					videoplayScreens[j].videoplayGroupSV.setVisibility(GONE);
				}
			}
		}else {
			if (screenNum<=iIndexNum) {
				iIndexNum=0;
			}
			for (int j = screenNum; j < 16; j++) {
				videoplayScreens[j].videoPlayRelativeLayout.setVisibility(GONE);
				videoplayScreens[j].videoPlayRelativeLayout.setX(0);
				videoplayScreens[j].videoPlayRelativeLayout.setY(0);
				videoplayScreens[j].videoplayGroupSV.setVisibility(GONE);
			}
		}
		
		if (isOpenPTZ) {
			closedPtz();
		}
		// This range check runs after the hiding loops and the PTZ close above.
		if (screenNum < 0 || screenNum > 16) {
			return;
		}
		// Worked case: 4 tiles in an 800x600 window gives 2 columns of 400x300 cells; tile 3 lands
		// at (401, 301) sized 398x298, leaving a 1px gap on each side.
		int iVideoNum=(int) Math.sqrt(screenNum);
		int iVideoCount=screenNum;
		int iWidth=iScreenWidth/iVideoNum;
		int iHeight=iScreenHight/iVideoNum;
		// Loop positions are relative to index, so in single-tile mode tile iIndexNum is drawn at
		// the grid's top-left cell.
		for (int i = index; i < iVideoCount+index; i++) {
			float iLeft=((i-index)%iVideoNum)*iWidth+1;
			float iTop=((i-index)/iVideoNum)*iHeight+1;
			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(VISIBLE);
			android.view.ViewGroup.LayoutParams lp=videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
			lp.width=iWidth-2;
			lp.height=iHeight-2;
			videoplayScreens[i].videoPlayRelativeLayout.setX(iLeft);
			videoplayScreens[i].videoPlayRelativeLayout.setY(iTop);
			videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(lp);
			lp=videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.height=LayoutParams.MATCH_PARENT;
			videoplayScreens[i].relativeLayoutGroup.setLayoutParams(lp);
			lp=videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.height=LayoutParams.WRAP_CONTENT;
			videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(lp);
			videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.black);
			int channelSize=DensityUtil.dip2px(context, 4);
			videoplayScreens[i].channelTV.setTextSize(channelSize);
			videoplayScreens[i].channelTV.setX(0);
			videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].channelTV.setY(0);
			videoplayScreens[i].channelTV.setSingleLine(true);
			videoplayScreens[i].videoplayGroupSV.setVisibility(VISIBLE);
			lp=videoplayScreens[i].videoplayGroupSV.getLayoutParams();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.height=LayoutParams.MATCH_PARENT;
			videoplayScreens[i].videoplayGroupSV.setLayoutParams(lp);
			videoplayScreens[i].videoplayGroupSV.setX(0);
			videoplayScreens[i].videoplayGroupSV.setY(0);
			// A pinch detector exists only after a single-tile layout; it stays assigned
			// afterwards, so onTouch also checks iScreenNum before using it.
			if (iScreenNum==1) {
				mScaleGestureDetector=new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
			}
			lp=videoplayScreens[i].textGroupTV.getLayoutParams();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.height=LayoutParams.MATCH_PARENT;
			videoplayScreens[i].textGroupTV.setLayoutParams(lp);
			int size=DensityUtil.dip2px(context, 6);
			videoplayScreens[i].textGroupTV.setTextSize(size);
			videoplayScreens[i].textGroupTV.setX(0);
			videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].textGroupTV.setY(0);
			videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
			/**流量界面*/
			lp=videoplayScreens[i].flowTV.getLayoutParams();
			lp.width=LayoutParams.MATCH_PARENT;
			lp.height=LayoutParams.MATCH_PARENT;
			L.e("lp.width"+lp.width);
			videoplayScreens[i].flowTV.setLayoutParams(lp);
			videoplayScreens[i].flowTV.setX(0);
			videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
			videoplayScreens[i].flowTV.setY(0);
			if (iScreenNum==1) {
				// The flow text is moved toward the lower right with offsets tuned per grid size;
				// for other counts it is repositioned only when the device is in portrait.
				videoplayScreens[i].flowTV.setX(iWidth*19/24-size);
				videoplayScreens[i].flowTV.setY(iHeight*6/7-size);
				videoplayScreens[i].flowTV.setTextSize(18);
			}else if (iScreenNum==4) {
				videoplayScreens[i].flowTV.setX(iWidth*3/4-size);
				videoplayScreens[i].flowTV.setY(iHeight*3/4-size);
				videoplayScreens[i].flowTV.setTextSize(15);
			}else if (iScreenNum==9) {
				videoplayScreens[i].flowTV.setX(iWidth*3/4-size);
				videoplayScreens[i].flowTV.setY(iHeight*5/8-size);
				videoplayScreens[i].flowTV.setTextSize(12);
			}else if (iScreenNum==16) {
				videoplayScreens[i].flowTV.setX(iWidth*5/8-size);
				videoplayScreens[i].flowTV.setY(iHeight*5/8-size);
				videoplayScreens[i].flowTV.setTextSize(10);
			}else if (ScreenUtils.getScreenWidth(context)<=ScreenUtils.getScreenHeight(context)) {
				videoplayScreens[i].flowTV.setX(iWidth*15/16-size);
				videoplayScreens[i].flowTV.setY(iHeight*15/16-size);
				videoplayScreens[i].flowTV.setTextSize(200);
			}
			lp=videoplayScreens[i].recordGroupImg.getLayoutParams();
			size=DensityUtil.dip2px(context, 15);
			lp.width=size;
			lp.height=size;
			videoplayScreens[i].recordGroupImg.setLayoutParams(lp);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
		}
		
		// The selected tile gets the highlighted border after the loop reset every visible tile to
		// the normal one.
		videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
		// In portrait the buttons are rebuilt for the new layout, and a fresh auto-hide is
		// scheduled.
		if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
			hideLevitation();
			showLevitationBtn();
			topLevitation();
		}
	}
	
	/**
	 * 获取屏幕个数
	 * @return
	 */
	public int getScreenCount(){
		return iScreenNum;
	}
	
	/**
	 * 点击单个屏幕
	 * @param index
	 */
	public void onClickNumSreccn(int index){
		// Requests outside the visible count are ignored; otherwise only the chosen tile is
		// highlighted and becomes iIndexNum.
		if (index>=0&&index<iScreenNum) {
			for (int i = 0; i < iScreenNum; i++) {
				if (i!=index) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}else {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
					iIndexNum=i;
				}
			}
		}
	}
	
	/**
	 * 设置播放状态
	 * @param index
	 * @param playStatus
	 */
	public void setPlayStatus(int index,int playType,String playStatus){
		// An index of -1 only shows a failure toast and touches no tile.
		if (index==-1) {
			T.showLong(context, getResources().getString(R.string.device_videoplay_stop_play_failed));
		}else {
			// Play type 5 updates the status text but keeps the stored type; any type other than 2
			// also closes an open PTZ overlay.
			if (playType!=5) {
				videoplayScreens[index].typeVideoplayOnline=playType;
			}
			videoplayScreens[index].textGroupTV.setText(playStatus);
			if (playType!=2&&isOpenPTZ) {
				closedPtz();
			}
		}
	}
	
	public void setChannelText(int index,String channelText){
		videoplayScreens[index].channelTV.setText(channelText);
	}
	
	/**
	 * 展示流量
	 * @param index 展示哪个屏幕
	 * @param flowStr 流量值
	 */
	public void showFlow(int index,String flowStr){
		if (index>=0&&index<=16) {
			// Flow text is shown only for types 1 and 2 and is cleared for any other type.
			if (videoplayScreens[index].typeVideoplayOnline==2||videoplayScreens[index].typeVideoplayOnline==1) {  //在线播放才显示流量
				videoplayScreens[index].flowTV.setText(flowStr);
			}else {
				videoplayScreens[index].flowTV.setText("");
			}
		}
	}
	
	/**
	 * 设置是否在录像
	 * @param flag
	 * @param index
	 */
	public void setRecordStatus(Boolean flag,int index){
		// A null flag leaves the record icon unchanged.
		if (flag!=null) {
			if (flag) {
				videoplayScreens[index].recordGroupImg.setVisibility(VISIBLE);
			}else {
				videoplayScreens[index].recordGroupImg.setVisibility(GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
			// Leaving full screen also clears the colour-adjust flag, which re-enables pinch zoom
			// in onTouch.
			if(isLandColorAdjust){
				isLandColorAdjust = !isLandColorAdjust;
			}
			break;
		case SET_DEFINITION:
			delegate.onClickSetDefinition();
			break;
		case SET_COLOR:
			delegate.onClickVideoParamSetting();
			break;
		case PTZ_CONTROL:
			PTZControl();
			break;
		case HARDWARE_DECODE:
			// Both branches flip the flag and report the new value, so each click toggles it.
			if (isHardWare) {
				isHardWare=!isHardWare;
				delegate.onClickHardwareDecode(isHardWare);
			}else {
				isHardWare=!isHardWare;
				delegate.onClickHardwareDecode(isHardWare);
			}
			break;
		}
	}
	
	public void PTZControl() {
		// The permission check comes first; without it the user gets a toast and nothing else
		// changes.
		boolean isAuth=delegate.getPTZAuth(iIndexNum);
		if (!isAuth) {
			T.showShort(context, context.getResources().getString(R.string.current_user)+context.getResources().getString(R.string.no_authority));
			return;
		}
		// PTZ opens only for a single tile whose type is 2; otherwise the click does nothing.
		if (iScreenNum==1&&videoplayScreens[iIndexNum].typeVideoplayOnline==2) {
			if (!isOpenPTZ) {
				videoplaylevitationIV[3].setImageResource(R.drawable.video_btn_ptz_down);
				// The overlay is added to the tile window and sized to cover it, then the buttons
				// are refreshed without an auto-hide so the PTZ buttons 5 to 8 stay reachable.
				videoWindownAL.addView(ptzControlView);
				android.view.ViewGroup.LayoutParams lp=ptzControlView.getLayoutParams();
				lp.width=iScreenWidth;
				lp.height=iScreenHight;
				ptzControlView.setLayoutParams(lp);
				ptzControlView.setVisibility(VISIBLE);
				ptzControlView.showPTZControlView();
				isOpenPTZ=true;
				hideLevitation();
				delegate.setPTZIsOpen(true);
				showLivitationNoClose();
			}else {
				closedPtz();
			}
			// In landscape the floating buttons are hidden again after the toggle.
			if (ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)) {
				hideLevitation();
			}
		}
	}
	
	/**
	 * Reverses PTZControl: restores the icon, removes the overlay, tells the delegate and hides
	 * all floating buttons. It calls the delegate without a null check, so setDelegate must have
	 * been called first.
	 */
	public void closedPtz() {
		videoplaylevitationIV[3].setImageResource(R.drawable.video_btn_ptz_normal);
		ptzControlView.hidePTZControlView();
		ptzControlView.setVisibility(GONE);
		videoWindownAL.removeView(ptzControlView);
		isOpenPTZ=false;
		delegate.setPTZIsOpen(false);
		hideLevitation();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Records whether this touch hit the same tile as the last one before the gesture detector
		// can fire onDoubleTap.
		isDoubleClick(v);
			// Pinch zoom runs only for one tile of type 2 and not while colour adjustment is on.
			if (mScaleGestureDetector!=null&&iScreenNum==1&&videoplayScreens[iIndexNum].typeVideoplayOnline==2) {
				if(!isLandColorAdjust){
					mScaleGestureDetector.onTouchEvent(event);
				}
			}
			// In grid mode the touched tile's position is kept so a later double tap back from
			// single-tile mode can put it back.
			if (iScreenNum!=1) {
				iBeforePoistionx=(int) v.getX();
				iBeforePoistiony=(int) v.getY();
			}
			// When the detector reports the event as handled, for example by a double tap that
			// changed the layout, the drag handling below is skipped.
			boolean result=doubleTouchGD.onTouchEvent(event);
			if (!result) {
				int action=event.getAction();
				int xPosition=(int)event.getX();
				int yPosition=(int)event.getY();
				int left=videoPlayPosition[0];
				int top=videoPlayPosition[1];
				// In grid mode every touch can drag; with one tile, dragging starts only after
				// onLongPress has set isLongPress.
				if (isLongPress||iScreenNum!=1) {
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// Selects the touched tile and saves its position as the spot to restore
						// or swap into when the finger lifts.
						showMoveView(v);
						poistionxy[0]=(int) v.getX();
						poistionxy[1]=(int) v.getY(); 
						xRawPosition=(int) event.getRawX();
						yRawPosition=(int) event.getRawY();
						xDownPosition=xPosition;
						yDownPosition=yPosition;
						isLongPress=false;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// The UP that ends a double tap only clears the flag, so a layout switch
						// is not followed by a swap.
						if (isDoubleClick) {
							isDoubleClick=false;
						}else {
							isDoubleFinger=false;
							showMoveView(v);
							exchangeView(v);																
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (!isDoubleClick&&!isOpenZoom&&!isDoubleFinger) {
							moveView(v, event,left,top);
						}
						break;
					// A second finger freezes dragging until the next UP or CANCEL resets the
					// flag.
					case MotionEvent.ACTION_POINTER_2_DOWN:
						isDoubleFinger=true;
						break;
					}
				}else {
					isDoubleClick=false;
				}
			}
		return true;
	}
	
	/**
	 * The last touched tile is kept in doubleClickView, so two taps count as a double tap only
	 * when both hit the same tile.
	 */
	private void isDoubleClick(View v){
		if (v.equals(doubleClickView)) {
			isClickSameView=true;
		}else {
			isClickSameView=false;
			doubleClickView=v;
		}
	}
	
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			boolean result=false;
			// Ignored while zoomed or while PTZ is open, so those modes keep their own gestures.
			if (isClickSameView&&!isOpenZoom&&!isOpenPTZ) {
				isClickSameView=false;
				if (iScreenNum==1) {
					// Going back to the grid restores iBeforeNum and uses the tile's saved grid
					// position as its drag origin.
					poistionxy[0]=iBeforePoistionx;
					poistionxy[1]=iBeforePoistiony;
					isDoubleClick=true;
					setScreenNum(iBeforeNum);
					delegate.onDoubleClickScreenView(iBeforeNum,getCurSelectScreenNum());
				}else {
					isDoubleClick=true;
					// Going to one tile remembers the current count and uses (1,1), the single
					// tile's offset, as its drag origin.
					poistionxy[0]=1;
					poistionxy[1]=1;
					iBeforeNum=iScreenNum;
					setScreenNum(1);
					delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum());
				}
				result=true;
			}
			return result;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			if (!isOpenZoom) {
				if (iScreenNum==1&&!isDoubleClick) {
					// Only the single-tile case vibrates and re-reads the tile position; in every
					// case the long press records the in-tile offset and enables dragging.
					vibrator.vibrate(300);
					poistionxy[0]=(int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
					poistionxy[1]=(int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
				}
				xDownPosition=(int)e.getX();
				yDownPosition=(int)e.getY();
				isLongPress=true;
			}
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (iScreenNum==1) {
				// Only a horizontal fling longer than 20px, and faster horizontally than
				// vertically, counts. A positive velocity reports direction 0 and a negative one
				// reports 1, and nothing happens while zoomed.
				int moveSpace=(int) (e2.getX()-e1.getX());
				if (!isOpenZoom&&Math.abs(moveSpace)>20&&Math.abs(velocityX)>Math.abs(velocityY)) {
					if (velocityX>0) {
						delegate.onMoveToLeftOrRightScreen(0);
					}else {
						delegate.onMoveToLeftOrRightScreen(1);
					}
				}
			}
			return false;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// In portrait a tap shows the floating buttons unless PTZ is open; in landscape the
			// delegate decides.
			if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
				if(!isOpenPTZ){
					showLevitationBtn();
				}
			}else {
				delegate.onClickChangeLevitationView();				
			}
			return super.onSingleTapConfirmed(e);
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// onScroll distances are previous minus current, so negating them gives the finger's
			// movement for panning the zoomed surface.
			if (!isDoubleFinger&&isOpenZoom) {
				ZoomMove((int)distanceX*-1, (int)distanceY*-1);
			}
			return false;
		}
	}
	/**
	 * Pans the zoomed surface and clamps its offset to between container size minus surface size
	 * and 0, so no blank edge shows. Example: an 800px window and a 1600px surface keep x between
	 * -800 and 0.
	 */
	private void ZoomMove(int moveX,int moveY){
		if (surfaceViewEx!=null&&videoWindownAL!=null) {
			int x_limit=videoWindownAL.getLayoutParams().width-surfaceViewEx.getWidth();
			int y_limit=videoWindownAL.getLayoutParams().height-surfaceViewEx.getHeight();
			int x_Pre=(int) surfaceViewEx.getX();
			int y_Pre=(int)surfaceViewEx.getY();
			int x_After=moveX+x_Pre;
			int y_After=moveY+y_Pre;
			if (x_After>=0) {
				x_After=0;
			}
			if (y_After>=0) {
				y_After=0;
			}
			if (x_After<=x_limit) {
				x_After=x_limit;
			}
			if (y_After<=y_limit) {
				y_After=y_limit;
			}
			surfaceViewEx.setX(x_After);
			surfaceViewEx.setY(y_After);
		}
	}
	
	
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
		/**
		 * flag counts scale callbacks that start with the surface at the origin; the first two
		 * keep it pinned at (0,0) before focus-based placement starts.
		 */
		int index,flag=0;
		public ScaleGestureListener(int index) {
			this.index=index;
		}
		
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The surface is looked up by the id set in initVideoPlayWindow on each scale event.
			surfaceViewEx=BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx!=null) {
				if (!surfaceViewEx.isOpenZoom()) {
					// When not zoomed, the base size is reset to the window size so the gesture
					// scales from 1x.
					scaleWidth=videoWindownAL.getLayoutParams().width;
					scaleHight=videoWindownAL.getLayoutParams().height;
				}
				float scale=detector.getScaleFactor();
				// Scaling is damped by the size at the start of the gesture: below 2x the raw
				// factor is used, from 2x up to 4x the change is halved (1.2 becomes 1.1), and at
				// 4x or more only shrinking is allowed.
				if (scaleWidth<videoWindownAL.getLayoutParams().width*2) {
					scale=detector.getScaleFactor();
				}else if (videoWindownAL.getLayoutParams().width*2<=scaleWidth&&scaleWidth<videoWindownAL.getLayoutParams().width*4) {
					scale=1+(detector.getScaleFactor()-1)/2f;
				}else {
					if (scale>1) {
						scale=1f;
					}else {
						scale=detector.getScaleFactor();
					}
				}
				int width=(int) (scaleWidth*scale),hight=(int)(scaleHight*scale);
				boolean openZoom;
				int preMiddleX=(int) detector.getFocusX();
				int preMiddleY=(int) detector.getFocusY();
				int distanceToX=(int) Math.abs(surfaceViewEx.getX());
				int distanceToY=(int) Math.abs(surfaceViewEx.getY());
				// Anything below the window width plus 10px snaps back to the unzoomed size, and
				// the result is capped at 4x the window.
				if (width<videoWindownAL.getLayoutParams().width+10) {
					openZoom=false;
					width=videoWindownAL.getLayoutParams().width;
					hight=videoWindownAL.getLayoutParams().height;
				}else {
					openZoom=true;	
					if (width>videoWindownAL.getLayoutParams().width*4) {
						width=videoWindownAL.getLayoutParams().width*4;
						hight=videoWindownAL.getLayoutParams().height*4;
					}
				}
				// Keeps the pinch focus fixed on screen: the focus point's position inside the
				// surface gives a ratio, and the new offset puts that ratio back under the focus.
				// Example: window and surface 800 wide at x 0, focus 400 and new width 1200 give
				// ratio 0.5, end_x 600 and offset -200.
				int distance_X=preMiddleX+distanceToX;
				int distance_Y=preMiddleY+distanceToY;
				float ratioX=(float)(1.0*distance_X/surfaceViewEx.getWidth());  // 获取中点占整个画面的比例
				float ratioY=(float)(1.0*distance_Y/surfaceViewEx.getHeight());
				int end_x=(int) (width*ratioX);
				int end_y=(int) (hight*ratioY);
				int cha_x=preMiddleX-end_x;
				int cha_y=preMiddleY-end_y;
				if (distanceToX==0&&distanceToY==0) {
					if (flag<2) {
						surfaceViewEx.setX(0);
						surfaceViewEx.setY(0);
						flag++;
					}else {
						surfaceViewEx.setX(cha_x);
						surfaceViewEx.setY(cha_y);
					}
				}else {
					surfaceViewEx.setX(cha_x);
					surfaceViewEx.setY(cha_y);
				}
				surfaceViewEx.setWidth(width);
				surfaceViewEx.setHeight(hight);
				surfaceViewEx.setOpenZoom(openZoom);
			}
			// Returning false makes the detector keep measuring from the start of the gesture,
			// which is why width is scaleWidth times the factor and scaleWidth changes only in
			// onScaleEnd.
			return false;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			// Repeats the damping from onScale to commit the final base size, clamps it to the 1x
			// to 4x range, and sets isOpenZoom, which the panning and gesture guards read.
			float scale;
			int width;
			scale=detector.getScaleFactor();
			if (scaleWidth<videoWindownAL.getLayoutParams().width*2) {
				scale=detector.getScaleFactor();
			}else if (videoWindownAL.getLayoutParams().width*2<=scaleWidth&&scaleWidth<=videoWindownAL.getLayoutParams().width*4) {
				scale=1+(detector.getScaleFactor()-1)/2f;
			}else {
				if (scale>1) {
					scale=1f;
				}else {
					scale=detector.getScaleFactor();
				}
			}
			width=(int) (scaleWidth*scale);
			scaleWidth=(int) (scaleWidth*scale);
			scaleHight=(int)(scaleHight*scale);
			if (width<videoWindownAL.getLayoutParams().width+10) {
				scaleWidth=videoWindownAL.getLayoutParams().width;
				scaleHight=videoWindownAL.getLayoutParams().height;
				isOpenZoom=false;
			}else if (scaleWidth>videoWindownAL.getLayoutParams().width*4) {
				scaleWidth=videoWindownAL.getLayoutParams().width*4;
				scaleHight=videoWindownAL.getLayoutParams().height*4;
				isOpenZoom=true;
			}else {
				isOpenZoom=true;
			}
		}
	}
	
	/**
	 * Shows the buttons and then cancels the auto-hide that showLevitationBtn just scheduled, so
	 * they stay visible, as PTZ mode needs.
	 */
	public void showLivitationNoClose() {
		showLevitationBtn();
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		topLevitation();
	}
	/**显示所有可以显示的悬浮*/
	private void showLevitationBtn(){
		if (levitationBtnTimer != null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		List<Integer> list;
		list = getShowLevitation();
		if (list != null) {			
			for (int i = 0; i < list.size(); i++) {
				videoplaylevitationIV[list.get(i)].setVisibility(VISIBLE);
				videoplaylevitationIV[list.get(i)].bringToFront();
				videoplaylevitationIV[list.get(i)].setX(iScreenWidth-DensityUtil.dip2px(context, (i+1)*50)-5);
				videoplaylevitationIV[list.get(i)].setY(5);
			}
			levitationBtnTimer = new Timer();
			levitationBtnTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The timer runs on its own thread, so the hide is posted to the UI thread;
					// this cast requires the view's context to be an Activity.
					Activity activity = (Activity) context;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hideLevitation();
							if (levitationBtnTimer != null) {
								levitationBtnTimer.cancel();
								levitationBtnTimer = null;
							}
						}
					});
				}
			}, DELAY_GONE);
		}
	}
	
	public void hideLevitation(){
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			if (videoplaylevitationIV[i].getVisibility()!=GONE) {
				videoplaylevitationIV[i].setVisibility(GONE);
			}
		}
	}
	
	public void topLevitation(){
		List<Integer> list;
		list=getShowLevitation();
		if (list != null) {			
			for (int i = 0; i < list.size(); i++) {
				videoplaylevitationIV[list.get(i)].bringToFront();
			}
		}
	}
		
	
	/**
	 * 获取显示的悬浮按钮组
	 * @return
	 */
	public List<Integer> getShowLevitation(){
		// Portrait decides most entries. Button 0 also appears in landscape when it is already
		// visible. Button 3 needs one tile of type 2, and buttons 5 to 8 appear only while PTZ is
		// open.
		List<Integer> list=new ArrayList<Integer>();
		boolean isShow=ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context);	
		if (isShow||videoplaylevitationIV[0].getVisibility()==VISIBLE) {  //竖屏
			list.add(0);
		}
		if (isShow&&iScreenNum==1&&(videoplayScreens[iIndexNum].typeVideoplayOnline==2||videoplayScreens[iIndexNum].typeVideoplayOnline==1)&&!isOpenPTZ) {  //竖屏
			list.add(1);
		}
		if (isShow&&iScreenNum==1&&videoplayScreens[iIndexNum].typeVideoplayOnline==2&&!isOpenPTZ) {  //竖屏
			list.add(2);
		}
		if (iScreenNum==1&&videoplayScreens[iIndexNum].typeVideoplayOnline==2) {
			list.add(3);
		}
		if (isOpenPTZ) {
			list.add(5);
			list.add(6);
			list.add(7);
			list.add(8);
		}
		return list;
	}
	
	
	
	/**
	 * 交换播放控件
	 */
	public void exchangeView(View v) { //拖拉结束
		// On release, the dragged tile swaps with the tile under its centre, or goes back to where
		// it started. Example: dropping tile 0's centre inside tile 2 moves tile 0 to tile 2's
		// position, moves tile 2 to tile 0's saved start, swaps their holders and makes 2 the
		// selected index.
		boolean isRoot=true;
		int iParentX = 0, iParentY = 0;
		int Index = -1;
		int iBar = 0;
		iParentX = (int) v.getX() + (v.getWidth()) / 2;
		iParentY = (int) v.getY() + (v.getHeight()) / 2;
		// In landscape a centre within 20dp of the top counts as dropped on the top bar; in
		// portrait the bar height is 0.
		if (ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)) {
			iBar = DensityUtil.dip2px(context, 20);
		}
		for (int i = 0; i < 0 + iScreenNum; i++) { //获取源窗口索引
			if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				Index = i;
			}
		}
		for (int i = 0; i < iScreenNum; i++) {
			if (getIsInView(v,iParentX, iParentY, i)) { // 是否在窗口内
				// A centre over the bar stops the search, so no swap happens there.
				if (iParentY <= iBar) {
					break;
				}else {
					v.setX(videoplayScreens[i].videoPlayRelativeLayout.getX()); //源窗口移到被交换窗口位置
					v.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
					// The target goes to the dragged tile's position saved on ACTION_DOWN, because
					// the dragged tile's current position is wherever the finger left it.
					videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]); //被交换窗口移到源窗口位置
					videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]); 
					isRoot=false;
					if (Index!=-1) { //交换索引位置
						// Swapping holders keeps array order equal to screen order, so index i
						// again names the tile at grid cell i. The delegate learns the old and new
						// selected index before iIndexNum moves.
						VideoplayHolder tempVH=new VideoplayHolder();
						tempVH=videoplayScreens[Index];
						videoplayScreens[Index]=videoplayScreens[i];
						videoplayScreens[i]=tempVH;
						if (delegate!=null) {
							delegate.onMoveChangeScreenView(iIndexNum,i);
						}
						iIndexNum=i;
					}
				}
			}
		}
		if (isRoot) {
			v.setX(poistionxy[0]);
			v.setY(poistionxy[1]);
		}
		// Any tile whose type is not 0 reports the release to the delegate: 3 when dropped on the
		// top bar, 2 otherwise.
		if (videoplayScreens[iIndexNum].typeVideoplayOnline!=0) {
			if (iParentY <= iBar) {
				delegate.onMoveUpDestroy(3,iIndexNum);			
			} else {
				delegate.onMoveUpDestroy(2, iIndexNum);
			}
		}
		// Removes the empty background that showMoveView gives a non-playing tile while it is
		// dragged.
		clearSurfViewColor();
	}
	
	
	private void clearSurfViewColor(){
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}
	
	
	/**   
	 * 播放控件由手指控制移动
	 */
	public void moveView(View v, MotionEvent event,int left,int top) {// 拖拉中
		// Follows the finger once it has moved more than 3dp from the down point; with one tile
		// only the vertical position changes.
		int iMoveX = 0, iMoveY = 0;
		int iParentX = 0, iParentY = 0;
		int iBar = 0;
		iMoveX = (int) event.getRawX();
		iMoveY = (int) event.getRawY();
		iParentX = (int) v.getX() + (v.getWidth()) / 2;
		iParentY = (int) v.getY() + (v.getHeight()) / 2;

			if (Math.abs(iMoveX-xRawPosition)>DensityUtil.dip2px(context, 3)||Math.abs(iMoveY-yRawPosition)>DensityUtil.dip2px(context, 3)) {
				if (iScreenNum != 1) {
					// The raw position minus the in-tile offset and the window's screen location
					// gives the tile's new top-left inside the window.
					v.setX(iMoveX - xDownPosition-left);
				}
				v.setY(iMoveY - yDownPosition-top);
			}

		// Past 10dp the tile under the dragged tile's centre is highlighted as the drop target,
		// and the dragged index is found by identity.
		if (Math.abs(iMoveX - xRawPosition) > DensityUtil.dip2px(context, 10) || Math.abs(iMoveY - yRawPosition) > DensityUtil.dip2px(context, 10)) {  //移动大于10dp
			int Index = -1; // 获取移动的view的索引号
			for (int i = 0; i < 16; i++) {
				if (getIsInView(v ,iParentX, iParentY, i)) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				} else {
					if (!v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
						videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
					}
				}
				if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					Index = i;
				}
			}
			
			// Tiles of type 0 send no drag updates; others report 1 while their centre is over the
			// top bar and 0 otherwise.
			if (videoplayScreens[Index].typeVideoplayOnline!=0) {
				iBar = 0;
				if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
					iBar = DensityUtil.dip2px(context, 20);
				}
				if (iParentY <= iBar&&Index!=-1) {
					delegate.onMoveUpDestroy(1,Index);
				}

				if (iParentY > iBar&&Index!=-1) {
					delegate.onMoveUpDestroy(0,Index);
				}				
			}
		}
			videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true); //拖拽的时候 一直在最顶层
	}

	/**
	 * 显示播放状态变化
	 */
	public void showMoveView(View v) {
		// Highlights only the touched tile and makes it the selected index. In grid mode a tile
		// that is not type 2 gets a separate border and an empty surface background, which
		// clearSurfViewColor clears later.
		for (int i = 0; i < 16; i++) {
			if (!v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			} else {
				if (videoplayScreens[i].typeVideoplayOnline != 2 && iScreenNum != 1) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				} else {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}
				iIndexNum = i;
			}
		}
		// Brings the tile above its siblings so it covers them while dragged, then lifts the
		// buttons back above it.
		v.bringToFront();
		topLevitation();
		delegate.onClickScreenView(iIndexNum);
	}

	/**
	 * 自定义方法获取view 是否在指定的窗口内
	 * 
	 * return 传入点在view的其它窗口内返回true； 其它情况返回false
	 */
	public boolean getIsInView(View v, int x, int y, int ViewNum) {
		// A hit needs the point strictly inside tile ViewNum's bounds and that tile not being v
		// itself, so a dragged tile never matches its own cell.
		boolean isInView = false;
		if (v != null) {
			boolean result=(!v.equals(videoplayScreens[ViewNum].videoPlayRelativeLayout));
			isInView = (x>videoplayScreens[ViewNum].videoPlayRelativeLayout.getX())&result
					& (x < videoplayScreens[ViewNum].videoPlayRelativeLayout.getX()
							+ videoplayScreens[ViewNum].videoPlayRelativeLayout.getWidth())
					&result & (y > videoplayScreens[ViewNum].videoPlayRelativeLayout.getY())
					&result & (y < videoplayScreens[ViewNum].videoPlayRelativeLayout.getY()
							+ videoplayScreens[ViewNum].videoPlayRelativeLayout.getHeight())
					&result;
		}
		return isInView;
	}
	// 多屏播放操作接口
	public interface VideoScreenViewDelegate {		
		/**
		 * type reports a drag state: 0 or 1 while dragging (off or over the top bar) and 2 or 3 on
		 * release (same meaning).
		 */
		public void onMoveUpDestroy(int type,int index);
		public void onMoveChangeScreenView(int sourcesIndex,int retargetindex);
		public void onClickScreenView(int index);
		public void onDoubleClickScreenView(int beforNum,int afterNum);
		public void onClickFullScreen();
		public void onMoveToLeftOrRightScreen(int direction);
		public void onClickVideoParamSetting();
		public boolean getPTZAuth(int index);
		public void onClickChangeLevitationView();
		public void onMoveEventPTZ(int itype, int ttype, int speed);
		public void setPTZIsOpen(boolean isOpen);
		public void onClickSetDefinition();
		public void onClickHardwareDecode(boolean isHardWare);
	}
	
	public void setDelegate(VideoScreenViewDelegate delegate){
		this.delegate=delegate;
	}

	/**
	 * While a PTZ button is pressed or the finger moves on it, the delegate gets the button id as
	 * the action for the selected tile along with the value 2 from this call. Release or cancel
	 * sends 0, and each button shows its pressed image until then.
	 */
	private class LevitationIVOnTouch implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			if (e.getAction()==MotionEvent.ACTION_DOWN||e.getAction()==MotionEvent.ACTION_MOVE) {
				if (delegate!=null) {
					delegate.onMoveEventPTZ(iIndexNum, v.getId(), 2);
				}
				if(videoplaylevitationIV[5].getId()==v.getId()){
					videoplaylevitationIV[5].setImageResource(R.drawable.video_ptz_focus_near_press);
				}
				if(videoplaylevitationIV[6].getId()==v.getId()){
					videoplaylevitationIV[6].setImageResource(R.drawable.video_ptz_focus_far_press);
				}
				if(videoplaylevitationIV[7].getId()==v.getId()){
					videoplaylevitationIV[7].setImageResource(R.drawable.video_ptz_largen_press);
				}
				if(videoplaylevitationIV[8].getId()==v.getId()){
					videoplaylevitationIV[8].setImageResource(R.drawable.video_ptz_shorten_press);
				}	
			}else if (e.getAction()==MotionEvent.ACTION_UP||e.getAction()==MotionEvent.ACTION_CANCEL) {
				if (delegate!=null) {
					delegate.onMoveEventPTZ(iIndexNum, 0, 2);
				}
				if(videoplaylevitationIV[5].getId()==v.getId()){
					videoplaylevitationIV[5].setImageResource(R.drawable.video_ptz_focus_near_normal);
				}
				if(videoplaylevitationIV[6].getId()==v.getId()){
					videoplaylevitationIV[6].setImageResource(R.drawable.video_ptz_focus_far_normal);
				}
				if(videoplaylevitationIV[7].getId()==v.getId()){
					videoplaylevitationIV[7].setImageResource(R.drawable.video_ptz_largen_normal);
				}
				if(videoplaylevitationIV[8].getId()==v.getId()){
					videoplaylevitationIV[8].setImageResource(R.drawable.video_ptz_shorten_normal);
				}	
			}
			return true;
		}
		
	}
	
	
	/**
	 * Groups one tile's views with its play type and splash view; exchangeView swaps whole holders
	 * so a tile's state moves with its views.
	 */
	public class VideoplayHolder {
		public SurfaceView videoplayGroupSV;
		public TextView textGroupTV;
		public TextView channelTV;
		public TextView flowTV;
		public ImageView recordGroupImg;
		public RelativeLayout relativeLayoutGroup,channelTextRelativeLayout;
		public RelativeLayout videoPlayRelativeLayout;
		public int typeVideoplayOnline;
		public SplashView mdlgSplashView;
	}

	@Override
	public void onTouchPTZShowLevitationBtn() {
		// In portrait this only brings the buttons to the front; in landscape it also asks the
		// delegate to toggle its own controls.
		if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
			topLevitation();
		}else {
			if(isOpenPTZ){				
				topLevitation();
			}
			delegate.onClickChangeLevitationView();
		}
	}

	@Override
	public void onMoveEventPTZ(int oritation, int speed) {
		if (delegate!=null) {
			// Forwards overlay PTZ moves with the selected tile's index added.
			delegate.onMoveEventPTZ(iIndexNum,oritation, speed);
		}
	}

	/**
	 * Returns false only when zoom is on and no SurfaceViewEx is found for the selected tile;
	 * otherwise the surface is reset to the window size at the origin and true is returned.
	 */
	public boolean closeZoomBig() {
		if (isOpenZoom) {
			surfaceViewEx=BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
			if (surfaceViewEx==null) {
				return false;
			}
			isOpenZoom=false;
			int width=videoWindownAL.getLayoutParams().width,hight=videoWindownAL.getLayoutParams().height;
			surfaceViewEx.setX(0);
			surfaceViewEx.setY(0);
			surfaceViewEx.setWidth(width);
			surfaceViewEx.setHeight(hight);
			surfaceViewEx.setOpenZoom(isOpenZoom);
		}
		return true;
	}
	public void closeViedoScreen() {
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setVisibility(GONE);
		}
	}

	@Override
	public void onSetAnimationEnd(int index) {
		// Ignores out-of-range indexes and tiles whose splash view was already removed or
		// replaced.
		if (index<0||index>=16||videoplayScreens[index].mdlgSplashView==null) {
			return;
		}
		videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
		videoplayScreens[index].mdlgSplashView=null;
	}
}
