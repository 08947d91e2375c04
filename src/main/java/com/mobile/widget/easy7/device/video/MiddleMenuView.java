/*
 * A LinearLayout panel for the video-play screen that shows the selected device's name, a
 * drop-down device list, a grid of channel buttons and a pan-tilt sub-panel, and passes user
 * actions on to a MiddleMenuDelegate. Touches on the name bar and the list go through OnTouchEvent
 * into two GestureDetectors. A long press sets isLongPress; after that, moves report a drag
 * position and the release reports whether the drop landed in the player area. showChannelList
 * rebuilds the channel grid from the current host and keeps the buttons in channelViewMap by
 * channel number, so setAllChannelStatus and setChannelViewState can restyle them later. List
 * selection takes two steps: the onMoveDown callback stores tempHost, then a tap or long press on
 * the list selects it.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.videoplay.PT_MiddleMenuView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleMenuView extends LinearLayout implements HostListAdapter.HostListAdapterDelegate,
		PT_MiddleMenuView.PTMiddleMenuDelegate {
	/**
	 * Status value that setAllChannelStatus treats as online; any other status greys out the
	 * button and disables it.
	 */
	private static final int IS_ONLINE = 1;
	/**
	 * Several paths call the delegate without a null check (touch moves, releases, long presses,
	 * host selection), so setDelegate must be called before the user can interact.
	 */
	public interface MiddleMenuDelegate {
		public void onMoveHostName(Float x, Float y);

		/* 松开，依据inVideoList判断 */
		public void onMoveUpHostName(Host host, boolean inVideoList);

		public void onMoveLongPressHostName(String HostName);

		public void onClickHostNameEdit();

		public void onClickHostItem(Host host, boolean isLongClick);

		public void onClickQrCode();

		public void onClickRemotePlay();

		public void onClickLeftRightScreen(Host host, int alignType);

		public void onClickItemsChannelName(Host host, Channel channel);

		public void OnClickDisconnection();

		// 对讲
		public void onClickTalk();

		public void onClickFavouriteBtn();
	}

	private ListView listView;
	private LinearLayout playBackLL, qrCodeLL;
	private GestureDetector doubleTouchGD, listViewTouchGD;
	private HostListAdapter hostListAdapter;
	private PT_MiddleMenuView pt_layoutVideoMiddleMenuLl;//云台
	private LinearLayout videoMiddleChannelListLl; //云台通道部分  云台
	private TextView hostNameEdtTxt;
	private ImageButton qrCodeImgBtn, playBackImgBtn, turnPreviousImgBtn, turnNextImgBtn;
	private MiddleMenuDelegate delegate;
	private Context context;
	private Host host;
	/**
	 * Maps each channel number (getiNum) to its Button; showChannelList clears and refills it on
	 * every rebuild.
	 */
	private Map<Integer, View> channelViewMap = new HashMap<Integer, View>();
	private RelativeLayout hostShowRL, SelectHostRel, middleViewRL,videoMiddlelistRl;// 通道参数
	private LinearLayout channelListLV = null;
	/**
	 * Grid sizes in pixels, recomputed by each showChannelList call from the panel width and the
	 * orientation.
	 */
	private int channelBtnWH, channelBtnMarginLL, channelBtnMarginLM, channelBtnMarginT;
	private int channelBtnTextSize = 20, channelBtnCol;
	private String ChannelBtnPressedColor = "#FDCE00", ChannelBtnUpColor = "#000000";// 通道参数
	/**
	 * Set through setUpdate and consumed once by the global layout listener, which then rebuilds
	 * the grid.
	 */
	private boolean isUpdate = false;
	private Vibrator vibrator = null; // 长按振动
	/**
	 * Set by either onLongPress; while true, ACTION_MOVE reports the drag and ACTION_UP/CANCEL
	 * finishes the drop and clears it.
	 */
	private boolean isLongPress; // 是否长按
	/**
	 * Offsets in dp, subtracted from raw touch coordinates when the drag position is reported;
	 * initViews converts them to pixels in innerX/innerY.
	 */
	float innerXdp = 43f, innerYdp = 70f;
	float innerX = 0f, innerY = 0f;
	/**
	 * Filled by onMoveDown; read by the list gesture listener and cleared when a drag ends.
	 */
	private Host tempHost; // 临时的要切换的设备
	private int headHeightDp = 50;
	private int[] channelsEnable;// 设备的通道是否可用
	private ImageView ptImgTlak;
	public MiddleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			inflater.inflate(R.layout.include_videoplay_middlemenu_view, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs on every layout pass but only acts after setUpdate(true), so a rebuild requested
		// before measurement waits until middleViewRL has a real width; resetting the flag keeps
		// it to one rebuild per request.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (isUpdate) {
					updateChannelLayout();
					isUpdate = false;
				}
			}
		});

		// The order matters: addListener attaches handlers to views that initViews looks up.
		initViews();
		addListener();
	}

	protected void initViews() {
		middleViewRL = (RelativeLayout) findViewById(R.id.ll_videoplay_middlemenu);// 主布局
		hostShowRL = (RelativeLayout) findViewById(R.id.ll_video_hostlist);// 设备列表Layout
		listView = (ListView) findViewById(R.id.ltv_select_hostlist);// 设备列表LsitView
		hostNameEdtTxt = (TextView) findViewById(R.id.et_video_selecthost);// 设备名称栏
		qrCodeImgBtn = (ImageButton) findViewById(R.id.img_video_qrcode);// 二维码按钮(横屏不显示)
		playBackImgBtn = (ImageButton) findViewById(R.id.img_video_remoteplay);// 远程回放按钮(横屏不显示)
		qrCodeLL = (LinearLayout) findViewById(R.id.linearlayout_video_qrcode);// 二维码按钮部分(横屏不显示)
		playBackLL = (LinearLayout) findViewById(R.id.linearlayout_video_remoteplay);// 远程回放按钮部分(横屏不显示)
		turnPreviousImgBtn = (ImageButton) findViewById(R.id.img_video_turn_previous);// 分页(向前分页)
		turnNextImgBtn = (ImageButton) findViewById(R.id.img_video_turn_next);// 分页(向后分页)
		channelListLV = (LinearLayout) findViewById(R.id.ll_video_channellist);// 通道列表(框架)
		SelectHostRel = (RelativeLayout) findViewById(R.id.relativeLayout_videoplay_select_host);// 设备部分
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		listViewTouchGD = new GestureDetector(context, new ListViewOnGestureListener());
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);// 获得系统移动硬件
		// Converted once here so that every drag report only has to subtract.
		innerX = DensityUtil.dip2px(context, innerXdp);
		innerY = DensityUtil.dip2px(context, innerYdp);
		//云台初始化view
		pt_layoutVideoMiddleMenuLl = (PT_MiddleMenuView) findViewById(R.id.pt_layout_video_middle_menu);
		// Registers this view so that the pan-tilt panel's talk, disconnection and favourite
		// actions reach the forwarding methods near the end of the class.
		pt_layoutVideoMiddleMenuLl.setDelegate(this);
		videoMiddleChannelListLl = (LinearLayout) findViewById(R.id.ll_video_moddle_channellist);
		videoMiddlelistRl = (RelativeLayout) findViewById(R.id.rl_video_middlelist);
		ptImgTlak = (ImageView) findViewById(R.id.pt_img_talk);
	}

	// 设置监听事件
	protected void addListener() {
		hostNameEdtTxt.setOnTouchListener(new OnTouchEvent());// 设备名称栏的TouchEvent，用来处理单击双击，长按的动作
		listView.setOnTouchListener(new OnTouchEvent());// 设备列表的TouchEvent，用来处理单击双击，长按的动作
		qrCodeImgBtn.setOnClickListener(new OnClickEvent());// 二维码
		playBackImgBtn.setOnClickListener(new OnClickEvent());// 远程回放
		turnPreviousImgBtn.setOnClickListener(new OnClickEvent());// 上一页(前一页)
		turnNextImgBtn.setOnClickListener(new OnClickEvent());// 下一页(后一页)
		ptImgTlak.setOnClickListener(new OnClickEvent());//云台对讲按钮
	}

	/**
	 * A null list is only logged. Otherwise the list is shown on top with a new adapter; an empty
	 * list also clears the current host, its name and its channel grid.
	 */
	public void initHostData(List<Host> hosts) {
		if (hosts == null) {
			L.e("hosts == null");
		} else {
			hostShowRL.setVisibility(VISIBLE);
			hostShowRL.bringToFront();
			hostListAdapter = new HostListAdapter(context, hosts);
			listView.setAdapter(hostListAdapter);
			hostListAdapter.setDelegate(this);
			if (hosts.size() <= 0) {
				hostNameEdtTxt.setText("");
				channelListLV.removeAllViews();
				host = null;
			}
		}
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * Does nothing when no host is selected; otherwise it refreshes the name bar and rebuilds the
	 * grid.
	 */
	public void updateChannelLayout() {
		if (host != null) {
			hostNameEdtTxt.setText(host.getStrCaption());
			showChannelList(host.getChannels());
		}
	}

	/**
	 * 清除上一个设备
	 * 
	 */
	public void clearHostChannelTextInfo() {
		host = null;
		hostNameEdtTxt.setText("");
		channelListLV.removeAllViews();

	}

	// 设备选中事件
	public void onClickHostItem(Host host, int[] channelsEnable, boolean isLongClick) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		this.host = host;
		this.channelsEnable = channelsEnable;
		hostNameEdtTxt.setText(host.getStrCaption()); // 设置当前选中设备名称
		showChannelList(host.getChannels()); // 展示该设备通道列表
		delegate.onClickHostItem(host, isLongClick);
	}

	public void dissHostList() {
		hostShowRL.setVisibility(GONE);
	}

	// 重置通道列表
	public boolean resetChannelList() {
		boolean result = true;
		if (host == null) {
			L.e("host == null");
			result = false;
		} else {
			result = showChannelList(host.getChannels());
		}
		return result;
	}

	// 展示通道列表
	private boolean showChannelList(List<Channel> list) {
		boolean result = true;
		if (list == null) {
			L.e("list == null");
			result = false;
		} else {

			// The old buttons are copied before the map is cleared, so a pressed background can be
			// reused for the same Channel object.
			Map<Integer, View> channelViewMapTemp = new HashMap<Integer, View>(); // 保存已有的配置
			for (Integer viewName : channelViewMap.keySet()) { // 遍历原有的map，存到临时Map里
				View view = channelViewMap.get(viewName);
				channelViewMapTemp.put(viewName, view);
			}
			channelViewMap.clear();
			channelListLV.removeAllViews(); // 清除原有的通道视图
			LinearLayout layoutChannelItem = null;
			View lastChannelView = null;
			Channel lastChannel = null, channel = null;
			Button channelBtn = null;
			LinearLayout.LayoutParams viewParams;
			// Before layout the width is 0, which gives zero-sized buttons. Portrait example with
			// width 1000: buttons 160, first margin 50, others 25, top 40, 5 per row; landscape
			// example with width 600: buttons 120, first margin 75, others 45, top 30, 3 per row.
			int iWidth = middleViewRL.getWidth();
			if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {

				channelBtnWH = iWidth / 5;
				channelBtnMarginLL = iWidth / 8;
				channelBtnMarginLM = iWidth * 3 / 40;
				channelBtnMarginT = iWidth / 20;
				channelBtnTextSize = 12;
				channelBtnCol = 3;
				
			} else {
				channelBtnCol = 5;
				channelBtnWH = iWidth * 4 / 25;
				channelBtnMarginLL = iWidth / 20;
				channelBtnMarginLM = iWidth / 40;
				channelBtnMarginT = iWidth / 25;
				channelBtnTextSize = 20;
			}

			for (int i = 0; i < list.size(); i++) {
				channel = list.get(i);
				if (channel == null) {
					L.e("channel == null)");
				} else {
					// A new row starts at every multiple of the column count, or when no row
					// exists yet. Null entries still advance i, so row breaks follow list
					// positions: with 5 columns, positions 0–4 form the first row.
					if (i % channelBtnCol == 0 || layoutChannelItem == null) { // 添加新行
						layoutChannelItem = new LinearLayout(context);
						layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
						channelListLV.addView(layoutChannelItem);
					}
					lastChannel = null;
					// The old button is looked up by list position i, and its background is reused
					// only when its tag is the identical Channel object.
					lastChannelView = channelViewMapTemp.get(i); // 上一个界面此通道
					if (lastChannelView != null) { // 换屏的时候，通道列表重新android重的情况
						lastChannel = (Channel) lastChannelView.getTag();
					}
					channelBtn = new Button(context);
					if (lastChannel == channel && lastChannelView != null) { // 上一个界面此通道就是按下的状态
						channelBtn.setBackgroundDrawable(lastChannelView.getBackground());
					} else { // 通道未曾选择
						channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
					}
					// The label is one-based while the id and the map key stay zero-based, so
					// channel 0 shows "1".
					channelBtn.setText(channel.getiNum() + 1 + "");
					channelBtn.setTextSize(channelBtnTextSize);
					channelBtn.setMinEms(6); // 设置控件的宽度
					channelBtn.setId(channel.getiNum());
					channelBtn.setTag(channel);
					channelBtn.setPadding(10, 10, 10, 10);

					channelBtn.setOnClickListener(new ChannelOnClickListener());
					viewParams = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH);
					if (i % channelBtnCol == 0) {
						viewParams.setMargins(channelBtnMarginLL, channelBtnMarginT, 0, 0);
					} else {
						viewParams.setMargins(channelBtnMarginLM, channelBtnMarginT, 0, 0);
					}
					layoutChannelItem.addView(channelBtn, viewParams);
					channelViewMap.put(channel.getiNum(), channelBtn);
				}
			}
		}
		return result;
	}

	// 恢复所有通道状态
	public void setAllChannelStatus(List<Channel> list) {
		// Restyles only buttons that already exist; call it after the grid is built, or every
		// lookup will miss and be logged.
		if (list == null || list.size() == 0) {
			L.e("channelList == null || channelList.size() == 0");
		} else {
			Channel channelTemp;
			Button channelBtn;
			for (int k = 0; k < list.size(); k++) {
				channelTemp = list.get(k); // 在线通道
				channelBtn = (Button) channelViewMap.get(channelTemp.getiNum());
				if (channelBtn == null) {
					L.e("channelBtn == null");
				} else {
					// 除去通道未在线的，设置通道图标 与 clickable
					if (channelTemp.getStatus()== IS_ONLINE) { 
						channelBtn.setTextColor(getResources().getColor(R.color.black));
						channelBtn.setClickable(true);
					} else {
						// The background is reset as well, so an offline channel never keeps the
						// pressed look.
						channelBtn.setTextColor(getResources().getColor(R.color.gray));
						channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
						channelBtn.setClickable(false);
					}
				}
			}
		}
	}

	// 设置通道视图状态
	public void setChannelViewState(Host connectHost, int channelNum, boolean pressed) {// 链接对象
																						// 通道号
																						// 是否按下
		View channelView = channelViewMap.get(channelNum);
		if (channelView == null) {
			L.e("channelView == null");
		} else if (host == null) {
			L.e("host == null");
		} else if (connectHost == null || !connectHost.getStrId().equals(host.getStrId())) { // 监视与浏览不矛盾
		} else {
			if (pressed) {
				channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_press));
			} else {
				channelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
			}
		}
	}

	// 变更Delegate
	public void setDelegate(MiddleMenuDelegate delegate) {
		this.delegate = delegate;
	}

	public Host getHost() {
		return host;
	}

	// 监听
	private class ChannelOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The Channel comes from the tag that showChannelList set on the button.
			if (host == null) {
				L.e("host == null");
			} else if (delegate != null) {
				Channel channel = (Channel) v.getTag();
				delegate.onClickItemsChannelName(host, channel);
			}
		}
	}

	private class OnClickEvent implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The page buttons pass alignType 0 for previous and 1 for next, together with the
			// current host, which may be null.
			int id = v.getId();
			if (id == R.id.img_video_qrcode) {
				if (delegate != null) {
					delegate.onClickQrCode();
				}
			} else if (id == R.id.img_video_remoteplay) {
				if (delegate != null) {
					delegate.onClickRemotePlay();
				}
			} else if (id == R.id.img_video_turn_previous) {
				if (delegate != null) {
					delegate.onClickLeftRightScreen(host, 0);
				}
			} else if (id == R.id.img_video_turn_next) {
				if (delegate != null) {
					delegate.onClickLeftRightScreen(host, 1);
				}
			}else if(id == R.id.pt_img_talk){
				if(delegate != null){
					delegate.onClickTalk();
				}				
			}
		}
	}

	private class OnTouchEvent implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			if (v.equals(hostNameEdtTxt)) {
				doubleTouchGD.onTouchEvent(event);
			} else if (v.equals(listView)) {
				listViewTouchGD.onTouchEvent(event);
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :
					break;
				case MotionEvent.ACTION_MOVE :
					if (isLongPress) {
						delegate.onMoveHostName((event.getRawX() - innerX), (event.getRawY() - innerY));
					} else {
						return result;
					}
					break;
				case MotionEvent.ACTION_CANCEL :
				case MotionEvent.ACTION_UP : // UP手指离开屏幕
					// On release or cancel after a long press, it reports the drop, then clears
					// tempHost, hides the list and ends the drag.
					if (isLongPress) {
						onMoveTextUp(event);
						tempHost = null;
						dissHostList();
						isLongPress = false;
					} else {
						return result;
					}
					break;
				default :
					break;
			}

			if (v.equals(hostNameEdtTxt)) {
				result = true;
			} else if (isLongPress) {
				result = true;
			}
			return (result);
		}

		// 松开手指代理事件
		private void onMoveTextUp(MotionEvent event) {
			boolean flag = false;
			if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
				if (event.getRawY() < ScreenUtils.getStatusHeight(context)
						+ (ScreenUtils.getScreenWidth(context) * 3 / 4) + DensityUtil.dip2px(context, headHeightDp)
						&& event.getRawY() > ScreenUtils.getStatusHeight(context) + DensityUtil.dip2px(context, headHeightDp)) {
					flag = true;
				}
			} else {
				if (event.getRawX() < ScreenUtils.getScreenWidth(context) * 2 / 3) {
					flag = true;
				}
			}
			// Sends the current host, which a list long press has already replaced through
			// onClickHostItem.
			delegate.onMoveUpHostName(host, flag); // flag =true 在player_list区域
		}
	}

	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (hostShowRL.getVisibility() == View.GONE) {
				if (delegate != null)
					delegate.onClickHostNameEdit();
			} else {
				dissHostList();
			}
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (host != null) {
				delegate.onMoveLongPressHostName(hostNameEdtTxt.getText() + ""); // 移动的时候hostName
				vibrator.vibrate(300); // 长按振动
				isLongPress = true;
				super.onLongPress(e);
			}
		}
	}

	public class ListViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			dissHostList();
			if (tempHost == null) {
				L.e("tempHost == null ");
			} else {
				CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(tempHost.getStrProductId());
				if (null == cloudAccount) {
					onClickHostItem(tempHost, null, false);
				} else {
					int[] channelsEnable = cloudAccount.getChannelsEnable();
					onClickHostItem(tempHost, channelsEnable, false);
				}
			}
			return super.onSingleTapUp(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			if (tempHost == null) {
				L.e("tempHost == null ");
			} else {
				CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(tempHost.getStrProductId());
				if (null == cloudAccount) {
					onClickHostItem(tempHost, null, true);
				} else {
					int[] channelsEnable = cloudAccount.getChannelsEnable();
					onClickHostItem(tempHost, channelsEnable, true);
				}
				delegate.onMoveLongPressHostName(tempHost.getStrCaption());
				isLongPress = true;
				vibrator.vibrate(300); // 长按振动
				super.onLongPress(e);
			}
		}
	}

	/**
	 * Pan-tilt panel callbacks are forwarded to the delegate unchanged.
	 */
	@Override
	public void OnClickDisconnection() {
		delegate.OnClickDisconnection();
	}

	@Override
	public void onClickTalk() {
		delegate.onClickTalk();
	}

	@Override
	public void onClickFavouriteBtn() {
		delegate.onClickFavouriteBtn();
	}
    /**
     * 打开云台对讲按钮
     */
	public void setPtTalkStateOPen() {
		ptImgTlak.setBackgroundResource(R.drawable.pt_btn_talk_press);
	}
    /**
     * 关闭云台对讲按钮
     */
	public void setPtTalkStateClose() {
		ptImgTlak.setBackgroundResource(R.drawable.pt_btn_talk_normal);
		
	}

	@Override
	public void onMoveDown(Host host) {
		tempHost = host;
	}
    /**
     * 设置二维码，回放是否显示
     */
	public void setQRandPBViewState() {
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
			qrCodeLL.setVisibility(View.GONE);
			playBackLL.setVisibility(GONE);
		} else {
			
			qrCodeLL.setVisibility(VISIBLE);
			playBackLL.setVisibility(VISIBLE);
		}
	}
}
