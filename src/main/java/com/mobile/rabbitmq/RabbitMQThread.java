/*
 * Runs a Looper thread that consumes alarm messages from a RabbitMQ queue and shows each one as a
 * notification. Callers must call setContext before start, because run uses the context at once.
 * run prepares the Looper, builds the notification tools and the connection factory, then posts
 * RABBITMQ_CONNECTION to MyHandler. Failed connections retry every 5 s until the limit posts QUIT.
 * Deliveries arrive on the client's consumer thread and are passed to MyHandler as NOTIFY
 * messages, so notifications are built on this thread. QUIT ends the loop, closes the channel and
 * connection, and clears the singleton.
 */
package com.mobile.rabbitmq;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.mobile.common.po.Alarm;
import com.mobile.support.common.R;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_PushUtils;
import com.mobile.wiget.util.L;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class RabbitMQThread extends Thread {
	/**
	 * QUIT clears this, so the next getInstance creates a new thread, since a Thread can be
	 * started only once.
	 */
	private static RabbitMQThread instance;
	private android.support.v4.app.NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private ConnectionFactory factory;
	private Connection connection;
	private Channel channel;
	private static final int RABBITMQ_CONNECTION = 1;
	private static final int QUIT = 2;
	private static final int NOTIFY = 3;
	/**
	 * Set in run and cleared by QUIT; it is null before run, and cancel checks for that.
	 */
	private Handler myHander;
	private PTUser user;
	/**
	 * Counts RABBITMQ_CONNECTION messages handled, which includes every retry.
	 */
	private int connectTimes;
	/**
	 * The notification id in use, which cycles from 0 to 4.
	 */
	private int notifyCount;
	private static final String EXCHANGE_NAME = "phone_alarm_exchange";

	public RabbitMQThread() {
		connectTimes = 0;
		notifyCount = 0;
	}

	public static RabbitMQThread getInstance() {
		if (instance == null) {
			instance = new RabbitMQThread();
		}
		return instance;
	}

	@Override
	public synchronized void start() {
		super.start();
	}

	/**
	 * Builds the factory only once. The user read here also supplies the routing key for the queue
	 * binding. Errors are only printed.
	 */
	private void setupConnectionFactory() {
		try {
			if (factory == null) {
				factory = new ConnectionFactory();
				user = PT_LoginUtils.getUserInfo(context);
				factory.setHost(user.getPtIp());
				factory.setPort(5673);
				factory.setUsername("admin");
				factory.setPassword("YOUR_RABBITMQ_PASSWORD");

				// Automatic recovery lets the client reconnect and restore the consumer after a
				// dropped connection.
				factory.setAutomaticRecoveryEnabled(true);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();
		// The no-argument MyHandler binds to the Looper prepared here; loop below blocks until
		// QUIT calls quit.
		Looper.prepare(); // 必须要添加否则无法创建Handler
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		setupConnectionFactory();
		myHander = new MyHandler();
		myHander.sendEmptyMessage(RABBITMQ_CONNECTION);
		Looper.loop(); // 睡眠开始
	}

	private Context context;

	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case RABBITMQ_CONNECTION:
				try {
					connectTimes++;
					// Example: messages 1 to 5 each try to connect; the sixth resets the count and
					// posts QUIT.
					if (connectTimes > 5) {
						connectTimes = 0;
						myHander.sendEmptyMessage(QUIT);
						L.e("RABBITMQ_CONNECTION connectTimes > 5");
						break;
					}
					connection = factory.newConnection();
					channel = connection.createChannel();
					// With manual acks, prefetch 1 allows at most one unacknowledged delivery at a
					// time.
					channel.basicQos(1);
					String queueName = PT_PushUtils.getRabbitMQQueueName(context);
					// The arguments make the queue durable, not exclusive and auto-delete.
					channel.queueDeclare(queueName, true, false, true, null);
					channel.exchangeDeclare(EXCHANGE_NAME, "direct", true);
					// Routing by user id delivers only messages that the direct exchange sends
					// with this user's id.
					channel.queueBind(queueName, EXCHANGE_NAME, user.getUserId());

					// autoAck is false, so each message is acknowledged in handleDelivery after it
					// is handed to the handler.
					channel.basicConsume(queueName, false, new DefaultConsumer(channel) {
						@Override
						public void handleDelivery(String consumerTag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) throws IOException {
							long deliveryTag = envelope.getDeliveryTag();
							String message = new String(body, "UTF-8");
                            // This runs on the client's consumer thread; posting to myHander moves
                            // the notification work onto the Looper thread.
                            android.os.Message msg =new android.os.Message();
                            Bundle data = new Bundle();
                            data.putString("msg",message);
                            msg.setData(data);
                            msg.what = NOTIFY;
                            myHander.sendMessage(msg);
							// multiple=true acknowledges this tag and any earlier ones; with
							// prefetch 1 that is just this message.
							channel.basicAck(deliveryTag, true);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Each retry counts toward the five-attempt limit.
					sendEmptyMessageDelayed(RABBITMQ_CONNECTION, 1000 * 5);
				}
				break;
			case NOTIFY:
                String message = msg.getData().getString("msg");
                // description is "" for bad JSON or a missing field, and pendingIntent may be
                // null, which leaves the notification with no tap action.
                String description = getContentText(message);
                PendingIntent pendingIntent = getPendingIntent(message);
                mBuilder.setContentTitle(context.getResources().getString(R.string.rabbitmq_app_name))
                        .setContentText(description)
                        .setContentIntent(pendingIntent)
                        .setTicker(description)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(Notification.PRIORITY_DEFAULT)
                        .setOngoing(false)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.drawable.rabbitmq_ic_launcher);
                Notification notification = mBuilder.build();
                // Assigning the flags rather than OR-ing them leaves FLAG_AUTO_CANCEL as the only
                // flag, so a tap dismisses the notification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Ids cycle from 0 to 4, so at most five alarm notifications stay shown; the sixth
                // takes slot 0 again.
                if (notifyCount >= 5) {
                    notifyCount = 0;
                }
                // Cancelling first makes the slot post a new notification instead of updating the
                // old one in place.
                mNotificationManager.cancel(notifyCount);
                mNotificationManager.notify(notifyCount, notification);
                notifyCount++;
				break;
			case QUIT:
				// quit takes effect after this handleMessage returns, so the cleanup below still
				// runs.
				Looper.myLooper().quit();
				if (connection != null) {
					try {
						if (channel != null && channel.isOpen()) {
							channel.close();
						}
						if (connection != null && connection.isOpen()) {
							connection.close();
						}
						connection = null;
						channel = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (TimeoutException e) {
						e.printStackTrace();
					}
				}

				// Dropping queued messages stops pending retries and notifications from running on
				// the dead Looper.
				myHander.removeCallbacksAndMessages(null);
				myHander = null;
				instance = null;
				notifyCount = 0;
				break;
			default:
				break;
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing while run has not created the handler or after QUIT has cleared it.
	 */
	public void cancel() {
		connectTimes = 0;
		if(myHander!=null){
			myHander.sendEmptyMessage(QUIT);
		}
		
	}

	private String getContentText(String message) {
		String description = "";
		try {
			JSONObject jsonObj = new JSONObject(message);
			if (jsonObj.has("description")) {
				description = jsonObj.getString("description");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return description;
	}

	/**
	 * With logTypeId 30 the intent goes to the "facealarm_detail" route, any other value goes to
	 * "alarm_detail", and with no logTypeId the method returns null. If a field is missing after
	 * the route is chosen, the exception is printed and the intent is still used without its alarm
	 * extra.
	 */
	private PendingIntent getPendingIntent(String message) {
		Intent intent = null;
		try {
			JSONObject jsonObj = new JSONObject(message);
			if (jsonObj.has("logTypeId")) {
				int logTypeId = jsonObj.getInt("logTypeId");
				if (logTypeId == 30) {
					intent = TRouter.getIntent(this.context,"facealarm_detail");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					Alarm alarm = new Alarm();
					// Payloads with logId carry the id, camera id and date; payloads without it
					// carry the date, objId and eventType.
					if (jsonObj.has("logId")) {
						String objId = jsonObj.getString("logId");
						alarm.setId(objId);
						String cameraId = jsonObj.getString("cameraId");
						alarm.setChannelId(cameraId);
						String date = jsonObj.getString("date");
						alarm.setDtTime(date);
					} else {
						String date = jsonObj.getString("date");
						alarm.setDtTime(date);
						String objId = jsonObj.getString("objId");
						alarm.setChannelId(objId);
						String eventType = jsonObj.getString("eventType");
						alarm.setChannelCaption(eventType);
					}
					bundle.putSerializable("alarm", alarm);
					intent.putExtras(bundle);
					// The time-based URI gives each intent different data, so with request code 0
					// and FLAG_UPDATE_CURRENT every notification gets its own PendingIntent and
					// keeps its own extras.
					intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				} else {
					intent = TRouter.getIntent(this.context,"alarm_detail");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle bundle = new Bundle();
					Alarm alarm = new Alarm();
					String date = jsonObj.getString("date");
					alarm.setDtTime(date);
					String description = jsonObj.getString("description");
					alarm.setStrDescription(description);
					alarm.setiAlarmTypeId(logTypeId);
					String objId = jsonObj.getString("objId");
					alarm.setChannelId(objId);
					String channelCaption = jsonObj.getString("objCaption");
					alarm.setChannelCaption(channelCaption);
					String objTypeId = jsonObj.getString("objTypeId");
					// A non-numeric objTypeId throws NumberFormatException, which the catch below
					// absorbs.
					alarm.setObjTypeId(Integer.parseInt(objTypeId));
					String strAlarmType = jsonObj.getString("logTypeCaption");
					alarm.setStrAlarmType(strAlarmType);
					bundle.putSerializable("alarm", alarm);
					intent.putExtras(bundle);
					intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intent == null) {
			return null;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}
}
