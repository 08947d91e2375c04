/*
 * Registers activity lifecycle callbacks on the application and counts the started activities;
 * onFront fires when that count rises from 0 after it has already dropped to 0 once.
 */
package com.mobile.support.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the application comes back to the foreground from the background.
 */
public class OnFrontUtil {

	public interface OnFrontCallback {
		void onFront();
	}

	private OnFrontUtil() {
	}

	public static void listenOnFront(Application application, final OnFrontCallback callback) {
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			private int started;
			// This stays false until the count first reaches 0, so the app's first start does not
			// fire the callback.
			private boolean wentBack;

			@Override
			public void onActivityStarted(Activity activity) {
				// The post-increment tests the count before this start: after the last activity
				// stops (0, wentBack true), the next start fires once and clears the flag.
				if (started++ == 0 && wentBack) {
					wentBack = false;
					callback.onFront();
				}
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// The pre-decrement reaching 0 means no activity is started any more.
				if (--started == 0) {
					wentBack = true;
				}
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
