/*
 * A landscape popup for choosing a 1, 4, 9 or 16 pane layout. Each choice calls the matching
 * delegate method and then closes the popup. The views and popup are built once in the
 * constructor, and showHorPartScreen sets size and position on each call.
 */
package com.mobile.widget.easy7.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;

public class MdlgHorSplitScreenView implements View.OnClickListener
{
	private LinearLayout partScreenLl;
	private LinearLayout partScreenParentLl;
	private ImageView oneSplitScreenImg;
	private ImageView fourSplitScreenImg;
	private ImageView nineSplitScreenImg;
	private ImageView sixteenSplitScreenImg;
	private Context context;
	private PopupWindow partScreenPopupWindow;
	private HorMdlgSplitScreenViewDelegate delegate;

	
	/**
	 *横屏模式 下 底部工具栏分屏选择弹框对象
	 */
	public MdlgHorSplitScreenView(Context context)
	{
		this.context = context;
		initViews();
	}

	private void initViews()
	{
		partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_hor_splittscreen_view, null);
		partScreenParentLl = (LinearLayout) partScreenLl
				.findViewById(R.id.ltv_hor_bottom_partscreenitem);
		oneSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_onesplitscreen);
		fourSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_foursplitscreen);
		nineSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_ninesplitscreen);
		sixteenSplitScreenImg = (ImageView) partScreenLl
				.findViewById(R.id.btn_hor_videoplay_sixteensplitscreen);
		oneSplitScreenImg.setOnClickListener(this);
		fourSplitScreenImg.setOnClickListener(this);
		nineSplitScreenImg.setOnClickListener(this);
		sixteenSplitScreenImg.setOnClickListener(this);
		partScreenPopupWindow = new PopupWindow(partScreenLl);
	}

	public void showHorPartScreen(View view, int height, int width)
	{
		// The x offset is three times the popup width, for example 360 px for a width of 120.
		int offx = width * 3;
		ViewGroup.LayoutParams layoutParams = partScreenLl
				.getLayoutParams();
		if (layoutParams == null)
		{
			layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);
		}
		// The content's width takes the height argument while its height wraps its children. The
		// window itself is sized height by width below.
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.width = height;
		partScreenLl.setLayoutParams(layoutParams);
		partScreenPopupWindow.setHeight(height);
		partScreenPopupWindow.setWidth(width);
		partScreenPopupWindow.setFocusable(true);
		partScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// A negative offset of 45 dp, converted to pixels, raises the popup by that much, so it
		// overlaps the anchor instead of hanging fully below it.
		partScreenPopupWindow.showAsDropDown(view, offx, DensityUtil.dip2px(context, -45));
	}

	public void hideHorPartScreen()
	{
		partScreenPopupWindow.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Each branch calls the delegate before dismissing, so the delegate must be set before the
		// popup is shown.
		if (id == R.id.btn_hor_videoplay_onesplitscreen)
		{
			delegate.onClick1SplitScreen();
			partScreenPopupWindow.dismiss();
		}
		else if (id == R.id.btn_hor_videoplay_foursplitscreen)
		{
			delegate.onClick4SplitScreen();
			partScreenPopupWindow.dismiss();
		}
		else if (id == R.id.btn_hor_videoplay_ninesplitscreen)
		{
			delegate.onClick9SplitScreen();
			partScreenPopupWindow.dismiss();
		}
		else if (id == R.id.btn_hor_videoplay_sixteensplitscreen)
		{
			delegate.onClick16SplitScreen();
			partScreenPopupWindow.dismiss();
		}
	}

	public void setDelegate(HorMdlgSplitScreenViewDelegate delegate)
	{
		this.delegate = delegate;
	}

	/**
	 * 横屏模式 下 分屏回调接口
	 */
	public interface HorMdlgSplitScreenViewDelegate
	{
		public void onClick1SplitScreen();

		public void onClick4SplitScreen();

		public void onClick9SplitScreen();

		public void onClick16SplitScreen();
	}
}
