/*
 * Landscape control bar for PT remote playback built on HorRemotePlayView: it hides the base cloud
 * button, host channel list and stream setting, and shows a storage type button and a separate
 * channel list button. Each click goes through the base onClick first, then these two buttons call
 * the PT_HorRemotePlayViewDelegate if one is set.
 */
package com.mobile.widget.easy7.pt.remoteplay;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.remoteplay.HorRemotePlayView;

public class PT_HorRemotePlayView extends HorRemotePlayView implements View.OnClickListener{
	protected PT_HorRemotePlayViewDelegate ptHorRemotePlayViewDelegate;
	
	private ImageButton horPtHostChannelListImgBtn;
	private LinearLayout horPtHostChannelListBtnLl;
	private LinearLayout horStorageTypeBtnLL;
	private ImageButton horStorageTypeImgBtn;
	private LinearLayout remoteplaySetstreamLl;
	
	
	public PT_HorRemotePlayView(Context context) {
		super(context);
	}

	@Override
	public View getTitleView() {
		View v=super.getTitleView();
		// Hides the base cloud button each time the title view is fetched, after the base call
		// returns it.
		horCloudImgBtn.setVisibility(View.GONE);
		return v;
	}
	
	
	public void setPtHorRemotePlayViewDelegate(
			PT_HorRemotePlayViewDelegate ptHorRemotePlayViewDelegate) {
		this.ptHorRemotePlayViewDelegate = ptHorRemotePlayViewDelegate;
		// The same object is also stored as the base delegate, so it must implement
		// HorRemotePlayView.HorRemotePlayViewDelegate too, or this cast throws ClassCastException.
		horRemotePlayViewDelegate = (HorRemotePlayView.HorRemotePlayViewDelegate) this.ptHorRemotePlayViewDelegate;
	}

	@Override
	public View getBottomView() {
		View view=super.getBottomView();
		// These views are looked up inside the view returned by super, so the fields stay null
		// until getBottomView has run; only the two image buttons get this listener, not their
		// layouts.
		horStorageTypeBtnLL = (LinearLayout)view.findViewById(R.id.ll_hor_bottom_storagetype);
		horStorageTypeImgBtn = (ImageButton)view.findViewById(R.id.img_hor_bottom_storagetype);
		horPtHostChannelListBtnLl = (LinearLayout)view.findViewById(R.id.ll_hor_pt_bottom_devicelist_rew);
		horPtHostChannelListImgBtn = (ImageButton)view.findViewById(R.id.img_hor_pt_bottom_devicelist_rew);
		remoteplaySetstreamLl = (LinearLayout)view.findViewById(R.id.ll_remoteplay_setstream);
		horHostChannelListBtnLl.setVisibility(View.GONE);
		remoteplaySetstreamLl.setVisibility(View.GONE);
		horStorageTypeBtnLL.setVisibility(View.VISIBLE);
		horPtHostChannelListBtnLl.setVisibility(View.VISIBLE);
		horPtHostChannelListImgBtn.setOnClickListener(this);
		horStorageTypeImgBtn.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == R.id.img_hor_bottom_storagetype){
			if(ptHorRemotePlayViewDelegate!=null){
				ptHorRemotePlayViewDelegate.showRomotePlayHorRightStorageType();
			}
		}else if(id == R.id.img_hor_pt_bottom_devicelist_rew){
			if(ptHorRemotePlayViewDelegate!=null){
				ptHorRemotePlayViewDelegate.onClickSelectTreeChannel();
			}
		}
	}
	

	public interface PT_HorRemotePlayViewDelegate {
		void showRomotePlayHorRightStorageType();
		void onClickSelectTreeChannel();
	}
}
