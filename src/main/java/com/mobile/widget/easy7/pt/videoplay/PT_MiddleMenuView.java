/*
 * Inflates a small middle menu with disconnect-all, talk and favorites buttons into itself and
 * turns each tap into one call on the delegate set through setDelegate. The constructor inflates
 * before it wires listeners, since the listeners need the views found during inflation.
 */
package com.mobile.widget.easy7.pt.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.VideoScreenView;

import java.util.List;

public class PT_MiddleMenuView extends LinearLayout implements View.OnClickListener {

	private  List<FavouriteGroup> list;
	/**
	 * Callbacks the hosting screen implements, one per menu button.
	 */
	public static interface PTMiddleMenuDelegate {
	
		public void onClickFavouriteBtn();//收藏
        public void onClickTalk();//会话
        public void OnClickDisconnection();//断开所有设备
	}


	protected PTMiddleMenuDelegate delegate;
	protected View view;


	private ImageView talkImgBtn, disconnectionAllImgBTn; // 会话 ，断开所有设备
	private ImageView favoriteImgBtn; // 收藏夹



	private Context context;
	private VideoScreenView videoScreenView;

	public PT_MiddleMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		addListener();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the menu layout to this view, which is why the lookups
		// below use this.findViewById.
		view = inflater.inflate(R.layout.pt_include_video_middle_menu, this);

		this.disconnectionAllImgBTn = (ImageView) this
				.findViewById(R.id.img_disconnectionall);
		this.talkImgBtn = (ImageView) this.findViewById(R.id.pt_img_talk); // 会话
		this.favoriteImgBtn = (ImageView) this
				.findViewById(R.id.img_favorite);

	}

  


	
	/**
	 * 动态加载监听视频播放控制界面
	 */
	private void addListener() {
		disconnectionAllImgBTn.setOnClickListener(this);
		talkImgBtn.setOnClickListener(this);
		favoriteImgBtn.setOnClickListener(this);

	}

	
	private  boolean isTalkState = true;
	

	@Override
	public void onClick(View arg0){
		// setDelegate must be called before any tap, as each branch calls the delegate without a
		// null check.
		int id = arg0.getId();
		if (id == R.id.img_disconnectionall) {// 断开所有设备

			delegate.OnClickDisconnection();

		}  else if (id == R.id.pt_img_talk) {// 会话

			delegate.onClickTalk();

		} else if (id == R.id.img_favorite) {// 收藏夹点击
			delegate.onClickFavouriteBtn();
		}
	}

	public void setDelegate(PTMiddleMenuDelegate delegate) {
		this.delegate = delegate;
	}



}
