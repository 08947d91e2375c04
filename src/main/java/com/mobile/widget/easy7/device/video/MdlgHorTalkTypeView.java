/*
 * A landscape popup for choosing the talk mode from two rows. A tap sends 1 or 2 to the delegate
 * and closes the popup. Unlike the other popups here, a missing delegate is checked, so the popup
 * still closes when none is set.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.widget.easy7.R;

public class MdlgHorTalkTypeView implements View.OnClickListener
{
	private LinearLayout horTalkTypeLL;
	private PopupWindow talkTypePopupWindow;
	private Context context;
	private LinearLayout talkNVRLL;
	private LinearLayout talkIPCLL;
	private MdlgHorTalkTypeViewDelegate delegate;

	/**
	 *横屏对讲模块 对讲方式选择View
	 */
	public MdlgHorTalkTypeView(Context context)
	{
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		horTalkTypeLL = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_hor_talk_type_view, null);
		talkNVRLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
		talkIPCLL = (LinearLayout) horTalkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
		talkIPCLL.setOnClickListener(this);
		talkNVRLL.setOnClickListener(this);
		talkTypePopupWindow = new PopupWindow(horTalkTypeLL);
	}

	public void showTalkTypeView(View view, int height, int width, int offx, int offy)
	{
		// The content gets the same height as the popup window and fills its width.
		ViewGroup.LayoutParams layoutParams = horTalkTypeLL.getLayoutParams();
		if(layoutParams==null){
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		}
		layoutParams.height = height;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		horTalkTypeLL.setLayoutParams(layoutParams);
		talkTypePopupWindow.setHeight(height);
		talkTypePopupWindow.setWidth(width);
		talkTypePopupWindow.setFocusable(true);
		talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// Both offsets come from the caller, so the placement relative to the anchor is decided
		// outside this class.
		talkTypePopupWindow.showAsDropDown(view, offx, offy);
	}
	public void setDelegate(MdlgHorTalkTypeViewDelegate delegate)
	{
		this.delegate = delegate;
	}
	public void hidePopupWindow(){
		// Checking isShowing first lets callers hide the popup at any time, even when it is not
		// open.
		if(talkTypePopupWindow.isShowing()){
			talkTypePopupWindow.dismiss();
		}
	}
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.videoplay_talk_type_nvr)
		{
			if(delegate!=null){
				// 1 is sent for the NVR row and 2 for the IPC row, matching the values in the
				// interface doc.
				delegate.onClickHorTalkType(1);
			}
			talkTypePopupWindow.dismiss();
		}
		else if (id == R.id.videoplay_talk_type_ipc)
		{
			if(delegate!=null){
				delegate.onClickHorTalkType(2);
			}
			talkTypePopupWindow.dismiss();
		}
		
	}

	public interface MdlgHorTalkTypeViewDelegate
	{
		/**
		 * @param talkType
		 *            1:nvr 2:ipc
		 */
		public void onClickHorTalkType(int talkType);
	}
}
