/*
 * Keeps the app in the foreground and raises periodic wake-ups. Each start either turns keep-alive
 * off, when the "isCloseSaveAlive" extra is true, or turns it on. Turning it on posts a foreground
 * notification, starts a Timer whose task posts to MyHandler, and registers a repeating RTC_WAKEUP
 * alarm that broadcasts "com.wake.gray". MyHandler re-posts the notification and sends its own
 * broadcast. onStartCommand and onDestroy share isClose: onDestroy starts the service again unless
 * the last start asked to close.
 */
package com.mobile.keepaliveserver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.mobile.support.common.R;
import com.mobile.support.common.router.TRouter;

import java.util.Timer;
import java.util.TimerTask;

public class WhiteService extends Service{
	private static final String TAG = WhiteService.class.getSimpleName();
	private static final int FOREGROUND_ID = 1000;
	/**
	 * Written by every onStartCommand and read by onDestroy to choose between restarting and
	 * staying stopped.
	 */
	private boolean isClose=false;
	private Timer timer;
	private Handler handler;
	private Context context;
    /**
     * Kept so MyHandler can rebuild the same notification on every tick; it is null until the
     * first start that does not close.
     */
    private Notification.Builder builder;
    //20s 定时唤醒
    private static final int ALARM_INTERVAL = 20 * 1000;

    /**
     * Used both to register and to cancel the alarm; PendingIntent matching compares the request
     * code and the intent action, so both sides must keep the same values.
     */
    private static final int WAKE_REQUEST_CODE = 6666;
	@Override
	public void onCreate() {
		super.onCreate();
		context=this;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A missing extra reads as false, so a plain start, such as the restart in onDestroy,
		// turns keep-alive on.
		isClose = intent.getBooleanExtra("isCloseSaveAlive", false);
		// 执行关闭保活逻辑
		if (isClose) {
			// Cancelling the timer stops the ticks that would otherwise put the service back in
			// the foreground.
			if (timer != null) {
				timer.cancel();
				timer=null;
			}
			// The intent is rebuilt with the same action, request code and flags as when the alarm
			// was registered, so getBroadcast yields a matching PendingIntent and the cancel
			// removes that alarm.
			Intent wake = new Intent();
			wake.setAction("com.wake.gray");
			((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, wake, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
			stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
			// stopSelf leads to onDestroy, where isClose being true prevents the restart.
			stopSelf();
		} else {
			builder = new Notification.Builder(this);
			builder.setSmallIcon(R.drawable.rabbitmq_ic_launcher);
			builder.setContentTitle(getResources().getString(R.string.rabbitmq_app_name));
			builder.setContentText(getResources().getString(R.string.app_name_save_alive));
			builder.setWhen(System.currentTimeMillis());
			Intent in = TRouter.getIntent(this,"yl_main");
			PendingIntent pendingIntent = PendingIntent.getActivity(this,1,in,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder.setContentIntent(pendingIntent);
			Notification notification = builder.build();
			// Because the id is fixed, repeated starts and MyHandler ticks replace one
			// notification instead of adding new ones.
			startForeground(FOREGROUND_ID,notification);
			// The no-argument Handler binds to the calling thread's Looper, so handleMessage runs
			// there and not on the Timer thread.
			handler = new MyHandler();
			// A repeated start swaps in a fresh Timer, so only one schedule keeps ticking.
			if (timer != null) {
                timer.cancel();
                timer = null;
                timer = new Timer();
            } else
                timer = new Timer();

            // The task only posts message 0; the schedule below fires it after 1 s and then every
            // 10 s.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 定时的业务逻辑
                    handler.sendEmptyMessage(0);
                }
            };

            // 定时启动，其中1000毫秒后，每隔10000毫秒就再次启动这个Timer
            timer.schedule(timerTask, 1000, 10 * 1000);
            AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent();
            i.setAction("com.wake.gray");
            // The same request code with FLAG_UPDATE_CURRENT yields the same PendingIntent, and
            // AlarmManager replaces any alarm already set for it, so repeated starts do not stack
            // alarms.
            PendingIntent mWakeupIntent = PendingIntent.getBroadcast(this, WAKE_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mAlarmManager.setInexactRepeating(
                    // type为RTC_WAKEUP，表示会唤醒系统
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    ALARM_INTERVAL,
                    mWakeupIntent);
		}
		// If the process is killed, the system restarts the service and delivers the last intent
		// again, so its close flag is read again.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@SuppressLint("WrongConstant")
	@Override
	@TargetApi(Build.VERSION_CODES.N)
	public void onDestroy() {
		if (!isClose) {
			startService(new Intent(this,WhiteService.class));
		}
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer=null;
		}
		stopForeground(true);
	}

	/**
	 * Runs on each Timer tick: it calls startForeground again with the saved builder, then sends
	 * the broadcast.
	 */
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			startForeground(FOREGROUND_ID,builder.build());
			Intent intent = new Intent();
			intent.setAction("com.mobile.common.keepaliveserver.WhiteService");
			sendBroadcast(intent);
		}
	}
}
