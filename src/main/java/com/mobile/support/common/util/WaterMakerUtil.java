/*
 * Adds or hides a watermark image view over an activity's content. The constructor stores the
 * activity in the static weak reference, so one must be built before any static call. Both static
 * methods inflate the same layout into that activity's content root and look up
 * water_mark_username there.
 */
package com.mobile.support.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import com.mobile.support.common.R;
import com.mobile.support.common.po.PTUser;

public class WaterMakerUtil {
	/**
	 * Static, so the latest constructed instance decides which activity every static call uses;
	 * calling before any construction throws. Held weakly, so a closed activity is not kept.
	 */
	private static WeakReference<Activity> activityRef;

	public WaterMakerUtil(Activity activity) {
		super();
		WaterMakerUtil.activityRef = new WeakReference<Activity>(activity);
	}
	public static void addWaterMarkView(Context context, int alpha) {
		Activity activity = activityRef.get();
		ViewGroup root = getRootView(activity);
		View areaID = LayoutInflater.from(context).inflate(
				R.layout.activity_rotate_fragment_layout, null);
		root.addView(areaID);
		ImageView txt = (ImageView) root
				.findViewById(R.id.water_mark_username);
		PTUser userInfo = PT_LoginUtils.getUserInfo(context);
		txt.setVisibility(View.VISIBLE);
		txt.setFocusable(false);
		// Without a stored user, the view is shown but gets no background. Otherwise WaterMarkBg
		// draws the setting_login_device_user string plus the user name at the given alpha.
		if (userInfo != null) {
			txt.setBackground(new WaterMarkBg(activity.getResources().getString(R.string.setting_login_device_user)+userInfo.getUserName(),
					alpha));
		}
	}

	public static void clearWaterMarkView(Context context) {
		ViewGroup rootView = getRootView(activityRef.get());
		View areaID = LayoutInflater.from(context).inflate(
				R.layout.activity_rotate_fragment_layout, null);
		// A fresh layout copy is added on every call, even to clear; findViewById returns the
		// first match, which may be an earlier copy.
		rootView.addView(areaID);
		ImageView txt = (ImageView) rootView
				.findViewById(R.id.water_mark_username);
		txt.setVisibility(View.GONE);
	}

	protected static ViewGroup getRootView(Activity context) {
		return (ViewGroup) context.findViewById(android.R.id.content);
	}
}
