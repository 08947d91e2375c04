/*
 * A single shared instance holds one Activity through a weak reference, so a registered screen can
 * still be garbage collected.
 */
package com.mobile.support.common.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity currently shown by screens that register themselves.
 */
public class ActivityManager {

	private static final ActivityManager INSTANCE = new ActivityManager();
	private WeakReference<Activity> current;

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {
		return INSTANCE;
	}

	public Activity getCurrentActivity() {
		// Once the activity has been collected, this returns null.
		return current == null ? null : current.get();
	}

	public void setCurrentActivity(Activity activity) {
		// Passing null clears the remembered screen.
		current = activity == null ? null : new WeakReference<Activity>(activity);
	}
}
