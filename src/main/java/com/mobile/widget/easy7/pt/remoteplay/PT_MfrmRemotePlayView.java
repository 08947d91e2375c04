/*
 * Remote playback screen that extends MfrmRemotePlayView with a storage type chooser and its own
 * channel list button. In portrait the bottom buttons toggle a StorageTypeSelectView inside
 * replayDeviceListLL and hide the time shaft; in landscape PT_HorRemotePlayView asks for it and it
 * fills remotePlayHorRightLL while the playback area shrinks to two thirds of the screen width.
 * The one StorageTypeSelectView is moved between both containers. Channel list clicks and the
 * chosen storage type go to a delegate implementing PT_MfrmRemotePlayViewDelegate.
 */
package com.mobile.widget.easy7.pt.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.HorRemotePlayCtrlFrame;
import com.mobile.widget.easy7.device.remoteplay.MfrmRemotePlayView;
import com.mobile.widget.easy7.device.remoteplay.StorageTypeSelectView;

public class PT_MfrmRemotePlayView extends MfrmRemotePlayView implements
		PT_HorRemotePlayView.PT_HorRemotePlayViewDelegate,
		StorageTypeSelectView.StorageTypeSelectViewDelegate {

	private LinearLayout storageTypeBtnLL;
	private ImageButton storageTypeImgBtn;

	private ImageButton hostPtChannelListImgBtn;
	private LinearLayout hostPtChannelListBtnLl;
	private PT_HorRemotePlayView ptHorRemotePlayView;

	public PT_MfrmRemotePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		super.setInflate();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Built here with this view as its delegate, so a type picked in it comes back through
		// setStorageType.
		storageTypeSelectView = new StorageTypeSelectView(context, attrs);
		storageTypeSelectView.setDelegate(this);
		storageTypeBtnLL = (LinearLayout) findViewById(R.id.ll_bottom_remoteplay_storagetype);
		hostPtChannelListBtnLl = (LinearLayout) findViewById(R.id.ll_bottom_pt_remoteplay_devicelist);
		hostPtChannelListImgBtn = (ImageButton) findViewById(R.id.img_bottom_pt_remoteplay_devicelist);
		hostPtChannelListBtnLl.setVisibility(View.VISIBLE);
		hostChannelListBtnLl.setVisibility(View.GONE);
		storageTypeBtnLL.setVisibility(View.VISIBLE);
		storageTypeImgBtn = (ImageButton) findViewById(R.id.img_bottom_remoteplay_storagetype);
		cloudImgBtn.setVisibility(View.GONE);

	}

	@Override
	protected void addListener() {
		// Each button and its surrounding layout get this view as listener; onClickListener treats
		// both ids of a pair the same.
		super.addListener();
		hostPtChannelListBtnLl.setOnClickListener(this);
		hostPtChannelListImgBtn.setOnClickListener(this);
		storageTypeImgBtn.setOnClickListener(this);
		storageTypeBtnLL.setOnClickListener(this);
	}

	/**
	 * Sets up the landscape frame with a PT_HorRemotePlayView as its adapter and this view as its
	 * delegate, and also stores it in horRemotePlayView so the setUpdate calls below reach the PT
	 * view.
	 */
	@Override
	protected void initHorRemotePlayCtrlFrame() {
		horCtrlFrame = (HorRemotePlayCtrlFrame) findViewById(R.id.layout_hor_frame);
		replayDeviceListLL = (LinearLayout) findViewById(R.id.linearLayout_remoteplay_deviceview);
		ptHorRemotePlayView = new PT_HorRemotePlayView(context);
		horCtrlFrame.setAdapter(ptHorRemotePlayView);
		ptHorRemotePlayView.setPtHorRemotePlayViewDelegate(this);
		horCtrlFrame.bringToFront();
		remotePlayHorRightLL = (LinearLayout) findViewById(R.id.linear_remoteplay_hor_right);
		imageView = horCtrlFrame.getRightSuspendView();
		imageView.setId(R.id.remote_play_imgview_id);
		imageView.setBackgroundResource(R.drawable.videoplay_hor_catpicture_selector);
		remotePlayHorButtoLayout = (RelativeLayout)findViewById(R.id.relativelayout_remoteplay_hor_bottom_view);

		horRemotePlayView = ptHorRemotePlayView;
	}

	@Override
	public void onClickSelectTreeChannel() {
		// Ignored unless the delegate implements PT_MfrmRemotePlayViewDelegate.
		if (delegate instanceof PT_MfrmRemotePlayViewDelegate) {
			((PT_MfrmRemotePlayViewDelegate) delegate).onClickSelectTreeChannel();
		}
	}

	@Override
	protected void onClickListener(View v) {
		super.onClickListener(v);
		int id = v.getId();
		if (id == R.id.img_bottom_pt_remoteplay_devicelist
				|| id == R.id.ll_bottom_pt_remoteplay_devicelist) {
			if (delegate instanceof PT_MfrmRemotePlayViewDelegate) {
				((PT_MfrmRemotePlayViewDelegate) delegate).onClickSelectTreeChannel();
			}
		} else if (id == R.id.ll_bottom_remoteplay_storagetype
				|| id == R.id.img_bottom_remoteplay_storagetype) {
			// The flag picks the direction: true hides the list, false shows it.
			if (isStorageTypeLayoutState) {
				hideStorageTypeListView();
			} else {
				showStorageTypeListView();
			}

		}

	}

	@Override
	public void toLandView() {
		super.toLandView();
		// Resetting the flag means the next portrait tap on the storage type button shows the
		// list.
		isStorageTypeLayoutState = false;
	}
	
	public void showStorageTypeListView() {
		// Both containers are emptied first because storageTypeSelectView may still sit in the
		// landscape one, and an Android view can have only one parent.
		replayDeviceListLL.removeAllViews();
		remotePlayHorRightLL.removeAllViews();

		storageTypeSelectView.setStorageTypeTitleStyle(false,
				replayDeviceListLL.getHeight());
		replayDeviceListLL.addView(storageTypeSelectView);
		replayDeviceListLL.setVisibility(View.VISIBLE);

		timeShaft.setVisibility(View.GONE);
		dateViewPickWheel.setVisibility(View.GONE);
		// 隐藏时间轴刻度盒子
		layoutTimeShaftBox.setVisibility(View.GONE);
		// Both flags are flipped rather than set; the portrait branch of hideStorageTypeListView
		// flips them back, so show and hide have to alternate.
		isStorageTypeLayoutState = !isStorageTypeLayoutState;
		isDeviceLayoutState = !isDeviceLayoutState;
		
		horRemotePlayView.setUpdate(false);// 不能刷新
	}
	
	public void hideStorageTypeListView() {
		// Orientation is judged by comparing screen width with height. The landscape branch clears
		// the right panel, restores full-screen playback size and unlocks the frame, but leaves
		// both flags unchanged.
		if (ScreenUtils.getScreenWidth(context) > ScreenUtils
				.getScreenHeight(context)) {// 水平
			remotePlayHorRightLL.removeAllViews();
			remotePlayHorRightLL.setVisibility(View.GONE);
			playbackScreenView.changeFullScreenLevitation(false);
			horCtrlFrame.setFrameUnlock();
			playbackScreenView.setScreenViewLayout(
					ScreenUtils.getScreenWidth(context),
					ScreenUtils.getScreenHeight(context));
		} else {
			replayDeviceListLL.removeAllViews();
			replayDeviceListLL.setVisibility(View.GONE);
			isDeviceLayoutState = !isDeviceLayoutState;
			isStorageTypeLayoutState = !isStorageTypeLayoutState;
			timeShaft.setVisibility(View.VISIBLE);
			layoutTimeShaft.setVisibility(View.VISIBLE);
			// 显示时间轴刻度
			layoutTimeShaftBox.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void showRomotePlayHorRightStorageType() {
		// Calls setFrameLockOnHide first; the landscape branch of hideStorageTypeListView later
		// calls setFrameUnlock.
		horCtrlFrame.setFrameLockOnHide();
		replayDeviceListLL.removeAllViews();
		remotePlayHorRightLL.removeAllViews();
		storageTypeSelectView.setStorageTypeTitleStyle(true,
				remotePlayHorRightLL.getHeight());
		remotePlayHorRightLL.addView(storageTypeSelectView);
		remotePlayHorRightLL.setVisibility(View.VISIBLE);
		// Multiplying before dividing keeps integer precision: a 1920-pixel-wide screen gives 1920
		// * 2 / 3 = 1280.
		playbackScreenView.setScreenViewLayout(
				ScreenUtils.getScreenWidth(context) * 2 / 3,
				ScreenUtils.getScreenHeight(context));
		playbackScreenView.changeFullScreenLevitation(true);
		horRemotePlayView.setUpdate(false);// 不能刷新
	}

	public void hideDateSelectBox() {
		// Does nothing unless the date wheel is showing; then hides it and resets the fold icon
		// background.
		if (dateViewPickWheel.getVisibility() == View.VISIBLE) {
			dateViewPickWheel.setVisibility(View.GONE);
			foldImg.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.remoteplay_timeshaft_light_bg));
		}
	}

	@Override
	public void OnClickSetStream() {
		super.OnClickSetStream();
	}

	/**
	 * Casts without a check, so the delegate must implement PT_MfrmRemotePlayViewDelegate, or this
	 * throws ClassCastException.
	 */
	@Override
	public void setStorageType(int type) {
		((PT_MfrmRemotePlayViewDelegate) delegate).setStorageType(type);
	}

	public void setIsPtVersion(boolean isPtVersion) {
		playbackScreenView.setIsPtVersion(isPtVersion);
	}

	public void changeRedPointState(boolean clickBtnState) {
	}

	/**
	 * Implemented by the owner of the screen to receive channel list clicks and the storage type
	 * picked in storageTypeSelectView.
	 */
	public interface PT_MfrmRemotePlayViewDelegate {
		void onClickSelectTreeChannel(); // 选择通道列表
		void setStorageType(int storageType);

	}

}
