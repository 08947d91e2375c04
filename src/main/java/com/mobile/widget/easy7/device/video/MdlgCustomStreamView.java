/*
 * Builds a popup with three wheels for resolution, frame rate and bit rate, plus a confirm button.
 * showStreamView sizes and shows the popup below an anchor view. It also picks the resolution list
 * from paramType and rebuilds that wheel, so the resolution choices can change on every show.
 * Confirming passes the three selected indices to the delegate and closes the popup. Callers must
 * turn those indices back into values using the same arrays the wheels showed.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.WheelView;

public class MdlgCustomStreamView implements View.OnClickListener {

	// pop的自定义码流界面
	private LinearLayout customStreamLL;
	private Context context;
	private WheelView wheelView;
	// 自定义码流弹出框
	private PopupWindow customStreamPopupWindow;
	private WheelView resoRatioWV;
	private WheelView frameRateWV;
	private WheelView codeRateWV;
	private Button settingBtn;
	/**
	 * 分辨率列表
	 */
	private String[] resoRatioWVArray = { "CIF", "2CIF", "D1", "720P", "960H", "1080P" };

	private WheelView.ArrayWheelAdapter<Object> resoRatioWVAdapter;
	/**
	 * 侦率列表
	 */
	private String[] frameRateWVArray = { "10", "15", "20", "25" };

	private WheelView.ArrayWheelAdapter<Object> frameRateWVAdapter;
	/**
	 * 码率列表
	 */
	private String[] codeRateWVArray = { "64", "128", "256", "512", "1024", "2048" };

	private WheelView.ArrayWheelAdapter<Object> codeRateWVAdapter;
	private LinearLayout customStreamLimitLl;

	public MdlgCustomStreamView(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		customStreamLL = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_customstream_view, null);
		// Never added to the layout; it only serves as the outer instance needed to create the
		// inner ArrayWheelAdapter objects.
		wheelView = new WheelView(context, null);
		resoRatioWV = (WheelView) customStreamLL.findViewById(R.id.reso_ratio_wv);
		frameRateWV = (WheelView) customStreamLL.findViewById(R.id.frame_rate_wv);
		frameRateWVAdapter = wheelView.new ArrayWheelAdapter<Object>(context, frameRateWVArray);
		frameRateWV.setViewAdapter(frameRateWVAdapter);
		// Index 2 starts the frame-rate wheel on "20".
		frameRateWV.setCurrentItem(2);
		codeRateWV = (WheelView) customStreamLL.findViewById(R.id.code_rate_wv);
		customStreamLimitLl = (LinearLayout) customStreamLL.findViewById(R.id.custom_stream_limit_ll);
		codeRateWVAdapter = wheelView.new ArrayWheelAdapter<Object>(context, codeRateWVArray);
		codeRateWV.setViewAdapter(codeRateWVAdapter);
		// Index 3 starts the bit-rate wheel on "512".
		codeRateWV.setCurrentItem(3);
		// The popup keeps this content for its whole life; its size is set on each show rather
		// than here.
		customStreamPopupWindow = new PopupWindow(customStreamLL);
		settingBtn = (Button) customStreamLL.findViewById(R.id.btn_setting);
		settingBtn.setOnClickListener(this);
	}

	/**
	 * 自定义码流界面的popWindow显示方法
	 * 
	 * @param view
	 * @param height
	 * @param width
	 * @param x
	 * @param y
	 * @param paramType
	 *            0 显示全部限制项并使用高分辨率列表，1 隐藏限制项并使用低分辨率列表
	 */
	public void showStreamView(View view, final int height, int width, int x, int y, int paramType) {
		// Null before the first show, since the content was inflated without a parent, hence the
		// fallback params.
		ViewGroup.LayoutParams layoutParams = customStreamLL.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// 设置布局view的宽高
		layoutParams.height = height;
		// The content always fills the popup's width; the width argument sizes the popup itself.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		customStreamLL.setLayoutParams(layoutParams);
		customStreamPopupWindow.setHeight(height);
		customStreamPopupWindow.setWidth(width);
		customStreamPopupWindow.setFocusable(true);
		customStreamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		// Shown below the anchor, shifted by x and y; the resolution list is swapped after the
		// popup is already on screen.
		customStreamPopupWindow.showAsDropDown(view, x, y);
		// Type 1 hides the limit row, with INVISIBLE keeping its space, and offers three low
		// resolutions. Type 0 shows it and offers four higher ones. Any other value keeps the
		// previous array and visibility, which at first is the six-entry list.
		if (paramType == 1) {
			customStreamLimitLl.setVisibility(View.INVISIBLE);
			resoRatioWVArray = new String[] { "CIF", "2CIF", "D1" };
		} else if (paramType == 0) {
			customStreamLimitLl.setVisibility(View.VISIBLE);
			resoRatioWVArray = new String[] { "D1", "720P", "960H", "1080P" };
		}
		// Rebuilt on every show and reset to index 1, which is "2CIF" for type 1 and "720P" for
		// type 0.
		resoRatioWVAdapter = wheelView.new ArrayWheelAdapter<Object>(context, resoRatioWVArray);
		resoRatioWV.setViewAdapter(resoRatioWVAdapter);// 分辨率
		resoRatioWV.setCurrentItem(1);

	}

	public void setDelegate(MdlgCustomStreamViewDelegate delegate) {
		this.delegate = delegate;
	}

	private MdlgCustomStreamViewDelegate delegate;

	public interface MdlgCustomStreamViewDelegate {

		public void onCustomStreamFinish(int resoRatioCurrentItem, int frameRateCurrentItem,
				int codeRateCurrentItem);

	}

	/**
	 * Dismisses the popup; same effect as hideCustomStreamPopupWindow.
	 */
	public void hidePopWindowTrolley() {
		customStreamPopupWindow.dismiss();

	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		// The indices refer to the arrays last loaded into each wheel. Example: after a type 0
		// show, resolution index 1 means "720P", while after a type 1 show it means "2CIF". The
		// popup closes even when no delegate is set.
		if (i == R.id.btn_setting) {
			if (delegate != null) {
				delegate.onCustomStreamFinish(resoRatioWV.getCurrentItem(),
						frameRateWV.getCurrentItem(), codeRateWV.getCurrentItem());
			}
			customStreamPopupWindow.dismiss();

		}
	}

	public void hideCustomStreamPopupWindow() {
		customStreamPopupWindow.dismiss();
	}

}
