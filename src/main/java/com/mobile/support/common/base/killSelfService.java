package com.mobile.support.common.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Restarts the app after a process restore: after "Delayed" ms it starts the launcher activity of
 * "PackageName" in a new task and stops itself.
 */
public class killSelfService extends Service {

	private final Handler handler = new Handler();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the service is restarted without an intent, it relaunches this app with no delay.
		final String packageName = intent == null ? getPackageName() : intent.getStringExtra("PackageName");
		int delayed = intent == null ? 0 : intent.getIntExtra("Delayed", 0);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
				if (launch != null) {
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(launch);
				}
				// Stops itself whether or not a launch intent was found.
				stopSelf();
			}
		}, delayed);
		// Not sticky: if the process is killed, the service is not restarted.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
