/*
 * Shows a bottom dialog with four icon-and-label items, and each item's view id is its index,
 * which onClick uses to pick the target. Indices 0 to 2 send an image ACTION_SEND intent straight
 * to the QQ or WECHAT package, and index 3 opens the system chooser. The path set beforehand is
 * attached as the stream. When a direct target is not installed, a toast is shown instead of
 * sending, and the dialog closes in every case.
 */
package com.mobile.support.common.widget;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.R;
import com.mobile.support.common.util.T;

import java.io.File;

/**
 * Bottom dialog that shares a file (picture) to QQ, WeChat, WeChat moments or any other app.
 */
public class MDlgShareToOtherApplicationView extends Dialog implements View.OnClickListener {

	private static final String QQ = "com.tencent.mobileqq";
	private static final String WECHAT = "com.tencent.mm";
	private final Context context;
	private String shareFilePath;

	public MDlgShareToOtherApplicationView(Context context) {
		super(context, R.style.shareDialogTheme);
		this.context = context;
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(context.getResources().getColor(R.color.device_share_dlg_background));
		int[] icons = {R.drawable.logo_qq, R.drawable.logo_wechat, R.drawable.logo_weichat_friend, R.drawable.logo_other};
		int[] texts = {R.string.device_share_qrcode_qq, R.string.device_share_qrcode_wechat,
				R.string.device_share_qrcode_wechat_friend, R.string.device_share_qrcode_other};
		// 12dp in pixels; at a density of 2.0 that is 24 pixels of top and bottom padding.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < icons.length; i++) {
			TextView item = new TextView(context);
			// The id equals the index into icons and texts, and the switch in onClick depends on
			// this 0 to 3 numbering.
			item.setId(i);
			item.setGravity(Gravity.CENTER);
			item.setPadding(0, pad, 0, pad);
			item.setText(texts[i]);
			item.setTextColor(context.getResources().getColor(R.color.device_share_applicationtext));
			item.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
			item.setOnClickListener(this);
			// Width 0 with weight 1 gives each of the four items a quarter of the row.
			layout.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		if (getWindow() != null) {
			getWindow().setGravity(Gravity.BOTTOM);
			getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	public void setShareFilePath(String shareFilePath) {
		this.shareFilePath = shareFilePath;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		if (shareFilePath != null) {
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareFilePath)));
		}
		// NEW_TASK lets the intent start from a context that need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String app = null;
		switch (v.getId()) {
			case 0:
				app = QQ;
				intent.setPackage(QQ);
				break;
			case 1:
				app = WECHAT;
				intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareImgUI"));
				break;
			case 2:
				app = WECHAT;
				intent.setComponent(new ComponentName(WECHAT, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
				break;
			default:
				// The chooser wraps the send intent in a new intent, so the flag is added again to
				// the wrapper.
				intent = Intent.createChooser(intent, context.getString(R.string.device_share_msgTitle));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				break;
		}
		// getLaunchIntentForPackage gives null when the package is not installed or has no
		// launcher entry. The toast appends the tapped item's label to the install prompt.
		if (app != null && context.getPackageManager().getLaunchIntentForPackage(app) == null) {
			T.showShort(context, context.getString(R.string.device_please_install) + ((TextView) v).getText());
		} else {
			context.startActivity(intent);
		}
		dismiss();
	}
}
