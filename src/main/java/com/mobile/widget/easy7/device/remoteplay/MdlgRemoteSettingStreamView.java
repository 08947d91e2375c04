/*
 * Shows a dropdown popup with two definition choices for remote playback and reports the chosen
 * one to a delegate. Tapping an option sends its code (1 for the middle option, 0 for the super
 * option), highlights that option and dismisses the popup. showStream sizes the popup, makes it
 * focusable and anchors it below a given view at the given offsets.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

/**
 * 远程回放码流类
 * 
 * @ClassName: MdlgRemoteSettingStreamView
 */
public class MdlgRemoteSettingStreamView implements View.OnClickListener {
	private Context context;
	private LinearLayout linearLayoutSetStream;
	private PopupWindow popupWindow;
	private TextView txtMiddleDefinition;// 中清设置
	private TextView txtSuperDefinition;// 高清设置
	private MfrmRemoteSettingStreamViewDelegate delegate;

	public MdlgRemoteSettingStreamView(Context context) {
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent and then used as the popup's whole content.
		linearLayoutSetStream = (LinearLayout) inflater.inflate(R.layout.dlg_remoteplay_settingstream_view, null);
		txtMiddleDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_middle_definition);
		txtSuperDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_super_definition);

		txtMiddleDefinition.setOnClickListener(this);
		txtSuperDefinition.setOnClickListener(this);
		popupWindow = new PopupWindow(linearLayoutSetStream);
	}

	public void showStream(View draw, int height, int width, int xoff, int yoff) {
		popupWindow.setHeight(height);
		popupWindow.setWidth(width);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.showAsDropDown(draw, xoff, yoff);
	}

	@Override
	public void onClick(View view) {
		// The delegate must be set before the popup is shown, because both branches call it
		// without a null check.
		int id = view.getId();
		if (id == R.id.txt_middle_definition) {
			delegate.onClickSettingStream(1);
			setTextHighlighting(1);
			dissMissStream();
		} else if (id == R.id.txt_super_definition) {
			delegate.onClickSettingStream(0);
			setTextHighlighting(0);
			dissMissStream();
		}
	}

	/***
	 * 取消显示
	 */
	public void dissMissStream() {
		popupWindow.dismiss();
	}

	/***
	 * 更改样式
	 * 
	 * @param index
	 */
	public void setTextHighlighting(int index) {
		// Index 0 highlights the super option and 1 the middle one, matching the codes sent in
		// onClick; other values leave the colours unchanged.
		switch (index) {
		case 0:
			txtSuperDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
			txtMiddleDefinition.setTextColor(Color.BLACK);
			break;
		case 1:
			txtSuperDefinition.setTextColor(Color.BLACK);
			txtMiddleDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));

			break;

		default:
			break;
		}
	}

	public void setDelegate(MfrmRemoteSettingStreamViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MfrmRemoteSettingStreamViewDelegate {
		void onClickSettingStream(int i);
	}

}
