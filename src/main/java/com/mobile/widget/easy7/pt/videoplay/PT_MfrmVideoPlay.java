/*
 * Adapts the shared video play layout for the PT variant. After the parent builds its views, it
 * looks up extra controls, shows the PT device list, favorites button and middle menu, and hides
 * the host picker, QR scan, talk layout and channel list. Clicks go to the parent handler first.
 * Then the PT device list buttons in both orientations ask the delegate to open the device list,
 * and the landscape favorites button fetches the favorites from the delegate and shows them in a
 * popup. The delegate is used only when it is a MfrmVideoPlayDelegate.
 */
package com.mobile.widget.easy7.pt.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.MfrmVideoPlay;

/**
 * 视频播放 公共布局 适用于横屏播放界面，竖屏大部分界面
 */
public class PT_MfrmVideoPlay extends MfrmVideoPlay implements PT_MiddleMenuView.PTMiddleMenuDelegate{

	private ImageView talkImgBtn; // 会话
	private LinearLayout videoPlayTalkLl; // 会话布局

	private TextView hostNameEdtTxt;
	private ImageButton hostListImgBtn;

	private ImageButton favorteItemImgBtn;
	private ImageButton ptFavorite;
	private ImageButton ptDeviceList;

	private LinearLayout videoMiddleMenuRightLl; // 视频中间右边按钮布局

	private LinearLayout videoSelecthostLl;
	private LinearLayout videoMiddleChannelListLl;

	private ImageView favoriteImgBtn; // 收藏夹

	private ImageButton qrCodeImgBtn; //二维码扫描
	private LinearLayout qrCodeLl;

	private RelativeLayout videoMiddlelistRl;
	
	private PT_MiddleMenuView pt_layoutVideoMiddleMenuLl;//视频播放中间菜单栏
	
	private ImageView ptDeviceListImgBtn; // 设备列表
	private ImageView disconnectionAllImgBTn; // 断开所有设备

	public PT_MfrmVideoPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void setInflate() {
		super.setInflate();
	}

	@Override
	protected void initViews() {
		// Runs the parent setup first so the inherited layout and fields exist before these
		// lookups; each id below must be in that layout with a matching widget type, or the cast
		// throws.
		super.initViews();
		this.ptDeviceListImgBtn = (ImageView) view.findViewById(R.id.pt_img_video_devicelist);
		this.videoPlayTalkLl = (LinearLayout) this.findViewById(R.id.talk); // 会话布局
		this.favorteItemImgBtn = (ImageButton) this
				.findViewById(R.id.img_video_hor_favoriteitem);
		ptDeviceList = (ImageButton) this
				.findViewById(R.id.pt_img_video_hor_devicelist);
		
		this.ptFavorite = (ImageButton) this.findViewById(R.id.pt_img_video_hor_favorite);
		this.hostListImgBtn = (ImageButton) this
				.findViewById(R.id.img_video_hor_hostlist);
		this.disconnectionAllImgBTn = (ImageView) this
				.findViewById(R.id.img_disconnectionall);
		this.talkImgBtn = (ImageView) this.findViewById(R.id.pt_img_talk); 
		this.favoriteImgBtn = (ImageView) this
				.findViewById(R.id.img_title_favoriteitem);
		this.hostNameEdtTxt = (TextView) this
				.findViewById(R.id.et_video_selecthost);
		this.qrCodeImgBtn = (ImageButton) this//二维码扫描
				.findViewById(R.id.img_video_qrcode);
		this.qrCodeLl = (LinearLayout) this.findViewById(R.id.linearlayout_video_qrcode);
		
		this.pt_layoutVideoMiddleMenuLl=(PT_MiddleMenuView) this.findViewById(R.id.pt_layout_video_middle_menu);
		
		this.videoMiddlelistRl = (RelativeLayout) this
				.findViewById(R.id.rl_video_middlelist);
		this.videoSelecthostLl = (LinearLayout) this
				.findViewById(R.id.ll_video_selecthost);
		this.videoMiddleChannelListLl = (LinearLayout) this
				.findViewById(R.id.ll_video_moddle_channellist);
		this.videoMiddleMenuRightLl = (LinearLayout) this.findViewById(R.id.linearlayout_videoplay_middlemenu_right);
		
		this.ptDeviceListImgBtn.setVisibility(View.VISIBLE);
		this.favoriteImgBtn.setVisibility(View.GONE);
		this.videoPlayTalkLl.setVisibility(View.GONE);
		// The right-hand middle menu is stretched to the full width, with its height wrapping its
		// content.
		videoMiddleMenuRightLl.setLayoutParams (new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		/**************************************** 横屏顶部菜单 *******************************************/
		this.favorteItemImgBtn.setVisibility(View.GONE);
		this.ptDeviceList.setVisibility(View.VISIBLE);
		this.ptFavorite.setVisibility(View.VISIBLE);
		this.hostListImgBtn.setVisibility(View.GONE);
		this.hostNameEdtTxt.setVisibility(View.GONE);
		this.qrCodeImgBtn.setVisibility(View.GONE);
		qrCodeLl.setVisibility(View.GONE);
		// Besides hiding the QR scan layout, its width is set to 0 with wrap-content height.
		qrCodeLl.setLayoutParams (new LinearLayout.LayoutParams (0,LinearLayout.LayoutParams.WRAP_CONTENT));
		/**************************************** 横屏底部菜单 *******************************************/
		this.videoSelecthostLl.setVisibility(View.GONE);

		/**************************************** 竖屏界面中部菜单 *******************************************/
		this.pt_layoutVideoMiddleMenuLl.setVisibility(View.VISIBLE);
		this.videoMiddlelistRl.setVisibility(View.VISIBLE);
		this.videoMiddleChannelListLl.setVisibility(View.GONE);
		
	}

	@Override
	protected void addListener() {
		// The parent's listeners are kept; this only adds the three PT buttons, whose ids are
		// checked in onClickListener.
		super.addListener();
		ptDeviceListImgBtn.setOnClickListener(this);
		ptDeviceList.setOnClickListener(this);
		ptFavorite.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View arg0) {
		// The parent handler runs first for every click, and the PT ids below are then checked on
		// top of it.
		super.onClickListener(arg0);
		int id = arg0.getId();
		if(id==R.id.pt_img_video_devicelist){// 设备列表 竖屏
			// The portrait and landscape device list buttons trigger the same callback; a null
			// delegate or one of another type makes the click do nothing.
			if(delegate instanceof MfrmVideoPlayDelegate){
				((MfrmVideoPlayDelegate) delegate).onClickPTDeviceList();
			}
		}else if(id==R.id.pt_img_video_hor_devicelist){
			if(delegate instanceof MfrmVideoPlayDelegate){
				((MfrmVideoPlayDelegate) delegate).onClickPTDeviceList();
			}
		}else if(id==R.id.pt_img_video_hor_favorite){
			if(delegate instanceof MfrmVideoPlayDelegate){
				// Fetching the list and showing the popup share one try block, so a failure in
				// either is printed and the click does nothing more.
				try {
					list = ((MfrmVideoPlayDelegate)delegate).onClickFavouriteBtn();
					// The popup is anchored to the landscape bottom menu and is given the screen
					// height, a third of the screen width and -45 dp converted to pixels; on a
					// 1080-pixel-wide screen the width argument is 360.
					mdlgFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context),
							ScreenUtils.getScreenWidth(context) / 3, DensityUtil.dip2px(context,-45), list);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	} 
	
	public void changeRedPointState(boolean state){
		//Do nothing
	}
    
}
