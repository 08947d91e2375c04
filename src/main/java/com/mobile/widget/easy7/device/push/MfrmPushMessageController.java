/*
 * Shows one pushed alarm and lets the user open its recorded playback. The alarm id from the
 * intent's "id" extra starts an alarm-info task whose handle is kept in alarmFd. MessageNotify
 * recognises the reply by that handle, parses the JSON into an Alarm, fills the views and looks up
 * the Host and Channel. Filling the views also starts a picture download whose handle is kept in
 * imageDownloadfd; its reply gives a file path that refreshPictrue turns into the shown bitmap. A
 * new intent with an id replaces the running alarm task, and onDestroy stops whichever tasks are
 * still open.
 */
package com.mobile.widget.easy7.device.push;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.ImageLoader;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.alarm.AlarmTypeUtils;
import com.mobile.widget.easy7.device.remoteplay.MfrmAlarmRemotePlayController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class MfrmPushMessageController extends BaseController implements
		View.OnClickListener {
	private RelativeLayout layout_push_hardplay, layout_push_liveplay;
	private ImageView img_push_message;
	private TextView text_push_message_type, text_push_message_time,
			text_push_message_device_name, text_push_message_channel,
			text_push_message_desc;
	private Host host;
	private Alarm alarm;
	private Channel channel;
	private String picturePath;
	private final String TAG = "MfrmPushMessageController";
	private RelativeLayout alarmPictureRL;
	private ImageButton pushMessageBackBtn; // 返回
	/**
	 * -1 means no alarm-info task is running; replies are matched to it by this handle.
	 */
	private int alarmFd = -1;
	/**
	 * Handle of the current picture download; -1 when none is running, and it is stopped before a
	 * new one starts.
	 */
	private int imageDownloadfd = -1;

	@Override
	public void MainNotifyFun(int fd, int command, String buf, int size,
			Object user) {

	}

	/**
	 * Both task replies arrive here, and the fd decides which one this buf answers. Any JSON or
	 * field error is caught below and only printed, leaving the views as they were.
	 */
	@Override
	public void MessageNotify(int fd, String buf, int size, int user) {
		try {

			if (alarmFd == fd) {
				if (null != buf && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					// A non-zero ret means the lookup failed, and the user sees it as a toast.
					if (ret == 0) {
						JSONObject alarmObj = jsonObject.getJSONObject("content");
						alarm = new Alarm();
						alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
						alarm.setStrId(alarmObj.getString("id"));
						alarm.setStrHostId(alarmObj.getString("hostId"));
						alarm.setiHaveRead(alarmObj.getInt("haveRead"));
						alarm.setStrAlarmType(alarmObj.getString("alarmType"));
						alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
						alarm.setStrDescription(alarmObj
								.getString("description"));
						alarm.setStrParam(alarmObj.getString("param"));
						alarm.setiChannelNum(alarmObj.getInt("channel"));
						alarm.setRetryTime(alarmObj.getInt("retryTime"));
						String dtTime = alarmObj.getString("dtTime");
						alarm.setDtTime(dtTime);
						alarm.setChannelCaption(alarmObj
								.getString("channelCaption"));
						alarm.setChannelId(alarmObj.getString("channelId"));
						alarm.setHostCaption(alarmObj.getString("hostCaption"));
						// resetView runs before getHostAndChannel, so it does its own host lookup
						// rather than using the host field.
						resetView();

						getHostAndChannel();
					} else {
						T.showShort(
								getApplicationContext(),
								getApplicationContext()
										.getResources()
										.getString(
												R.string.device_alarm_getList_fail));
					}
				} else {
					L.e(TAG, "MessageNotify buf == null");
				}
			} else if (imageDownloadfd == fd) {
				if (null != buf && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						picturePath = jsonObject.getJSONObject("content")
								.getString("pic_path");
						// Stored on the alarm because refreshPictrue reads the path from there.
						alarm.setStrImage(picturePath);
						Bitmap bitmap = refreshPictrue();
						// refreshPictrue returns null if an exception was caught, and in that case
						// the previous image stays.
						if (bitmap != null) {
							img_push_message.setImageBitmap(bitmap);

						}
					}
				} else {
					L.e("buf == null || buf.equals('')");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * get Imagepath by imageId
	 * 
	 * @param _strImageName
	 * @return
	 */
	private String getImagePathById(String _strImageName) {
		// Example: id "42" gives CommonMacro.IMAGE_PATH + "42-a.jpg"; a null or empty id gives
		// null.
		String iamgePath = null;
		if (_strImageName != null && !"".equals(_strImageName)) {
			iamgePath = CommonMacro.IMAGE_PATH + _strImageName + "-a.jpg";
		}

		return iamgePath;
	}

	/**
	 * Fills the host and channel fields that the playback click needs; the channel is found by the
	 * alarm's channel id, while resetView picks it by channel number.
	 */
	private void getHostAndChannel() {
		host = BusinessController.getInstance().getHostById(
				alarm.getStrHostId());
		channel = BusinessController.getInstance().getChannelId(
				alarm.getStrHostId(), alarm.getChannelId());

	}

	private void resetView() {

		text_push_message_type.setText(AlarmTypeUtils.getAlarmTypeName(this,
				alarm.getiAlarmTypeId()));
		text_push_message_time.setText("" + alarm.getDtTime());
		Host host = BusinessController.getInstance().getHostById(
				alarm.getStrHostId());
		downloadImage(alarm);

		if (host != null) {
			text_push_message_device_name.setText(host.getStrCaption());
			// Example: with 4 channels, numbers 0 to 3 are used; 4 or -1 leaves the channel and
			// description text unchanged.
			if (alarm.getiChannelNum() < host.getChannels().size()
					&& alarm.getiChannelNum() >= 0) {
				Channel channel = host.getChannels()
						.get(alarm.getiChannelNum());
				text_push_message_channel.setText(channel.getStrCaption());
				text_push_message_desc.setText(AlarmTypeUtils
						.montageAlarmDescription(this, alarm, host));
			}

		}
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// Views must be found before listeners are attached and before initData starts a task
		// whose reply touches them.
		setContentView(R.layout.activity_pushmessage);
		init();
		addListener();
		initData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is read directly here; getIntent() still returns the one that started the
		// activity.
		if (intent != null) {
			String alarmId = intent.getStringExtra("id");
			// Without an alarm id, the current task and views are kept as they are.
			if (alarmId == null || "".equals(alarmId)) {
				super.onNewIntent(intent);
				return;
			}
			// Stops the previous lookup so a late reply to it cannot overwrite the new alarm.
			if (alarmFd != -1) {
				BusinessController.getInstance().stopTask(alarmFd);
			}
			alarmFd = -1;
			alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(
					alarmId, super.messageCallBack);
			// On a failed request the method returns before super.onNewIntent is called.
			if (alarmFd == -1) {
				T.show(getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.device_alarm_getList_fail), 0);
				return;
			} else {
				int result = BusinessController.getInstance()
						.startTask(alarmFd);
				if (result != 0) {
					L.e(TAG, "startTask ! 0");
					return;
				}
			}

		}
		super.onNewIntent(intent);
	}

	private void init() {
		img_push_message = (ImageView) findViewById(R.id.img_push_message);
		text_push_message_type = (TextView) findViewById(R.id.text_push_message_type);
		text_push_message_time = (TextView) findViewById(R.id.text_push_message_time);
		text_push_message_device_name = (TextView) findViewById(R.id.text_push_message_device_name);
		text_push_message_channel = (TextView) findViewById(R.id.text_push_message_channel);
		text_push_message_desc = (TextView) findViewById(R.id.text_push_message_desc);
		layout_push_hardplay = (RelativeLayout) findViewById(R.id.layout_push_hardplay);
		layout_push_liveplay = (RelativeLayout) findViewById(R.id.layout_push_liveplay);
		alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
		pushMessageBackBtn = (ImageButton) findViewById(R.id.btn_pushmessage_alarmpicture_top_return);
		setAlarmPictureSize();
	}

	private void addListener() {
		layout_push_hardplay.setOnClickListener(this);
		layout_push_liveplay.setOnClickListener(this);
		img_push_message.setOnClickListener(this);
		pushMessageBackBtn.setOnClickListener(this);
	}

	private void setAlarmPictureSize() {
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) alarmPictureRL
				.getLayoutParams();
		// Example: a 1080 pixel wide screen gives a picture area 864 pixels high. The cast assumes
		// the parent is a LinearLayout.
		linearParams.height = ScreenUtils.getScreenWidth(this) * 4 / 5;
		alarmPictureRL.setLayoutParams(linearParams);
	}

	/**
	 * Same request as in onNewIntent, run once for the intent that created the activity.
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			String alarmId = intent.getStringExtra("id");
			if (alarmId == null || "".equals(alarmId)) {
				return;
			}
			if (alarmFd != -1) {
				BusinessController.getInstance().stopTask(alarmFd);
			}
			alarmFd = -1;
			alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(
					alarmId, super.messageCallBack);
			if (alarmFd == -1) {
				T.show(getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.device_alarm_getList_fail), 0);
			} else {
				int result = BusinessController.getInstance()
						.startTask(alarmFd);
				if (result != 0) {
					L.e(TAG, "startTask ! 0");
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called and the key is still passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_push_hardplay) {
			// Host and channel are set only after the alarm reply arrives and both lookups
			// succeed, so earlier clicks are ignored.
			if (alarm == null || host == null || channel == null) {
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putSerializable("Alarm", alarm);
			bundle.putSerializable("Channel", channel);
			// Passed as fromType, together with the host, alarm and channel, to the remote
			// playback screen.
			bundle.putInt("fromType", 1);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmAlarmRemotePlayController.class);
			startActivity(intent);

		} else if (v.getId() == R.id.layout_push_liveplay) {
			if (alarm == null || host == null || channel == null) {
				return;
			}
			if (alarm == null || host == null || channel == null) {
				return;
			} else {
				if (alarm == null) {
					L.e("MfrmPushMessageController>onClick>layout_push_liveplay>alarm == null");
					return;
				}
				// -1 means the alarm's device has no logon handle, which is shown as not online.
				int logonFd = LogonController.getInstance().getLogonFd(
						alarm.getStrHostId());

				if (logonFd == -1) {
					T.showShort(this,
							R.string.device_alarm_device_not_online);
					return;
				}

				Host midHost = LogonController.getInstance().getHostById(
						alarm.getStrHostId());

				if (midHost == null) {
					T.showShort(this,
							R.string.device_remoteplay_no_auth);
					return;
				}
				int midIndex = alarm.getiChannelNum();
				// Example: channel number 2 on a host with 2 channels is out of range and gives
				// null.
				Channel midChannel = (midIndex >= 0 && midIndex < midHost
						.getChannels().size()) ? midHost.getChannels().get(
						midIndex) : null;

				if (midHost == null) {
					T.showShort(this,
							R.string.device_remoteplay_no_auth);
					return;
				} else if (midChannel == null) {
					T.showShort(this,
							R.string.device_remoteplay_no_auth);
					return;
				} else if (midChannel.getRmtRealplayAuth() != 1) {
					T.showShort(this,
							R.string.device_remoteplay_no_auth);
					return;
				}

			}

			if (v.getId() == R.id.layout_push_hardplay) {
			}
		} else if (v.getId() == R.id.img_push_message) {
			// Tapping the picture starts a fresh download for the current alarm.
			downloadImage(alarm);

		} else if (v.getId() == R.id.btn_pushmessage_alarmpicture_top_return) {
			finish();
		}

	}

	private void downloadImage(Alarm alarm) {
		if (alarm == null) {
			L.e("alarm == null");
			return;
		} else {

			// Stops any running download first, so only one picture request is open at a time.
			if (imageDownloadfd != -1) {
				BusinessController.getInstance().stopTask(imageDownloadfd);
				imageDownloadfd = -1;
			}
			// Without an alarm time no request is made and the current picture stays.
			if (alarm.getDtTime() != null) {
				Client_DVR_TIME alarmTime = new Client_DVR_TIME(alarm.getDtTime());
				String path = getImagePathById(alarm.getStrId());
				// The alarm's channel number is passed plus one, so channel 0 is requested as 1.
				imageDownloadfd = BusinessController
						.getInstance()
						.sdkGetPicture(path, alarm.getStrHostId(),
								alarm.getiChannelNum() + 1,
								alarm.getiAlarmTypeId(), alarmTime, 20,
								super.messageCallBack);
				// A request that fails to be created or started shows the same download-failed
				// toast and leaves imageDownloadfd at -1.
				if (imageDownloadfd == -1) {
					T.showShort(
							this,
							getResources().getString(
									R.string.device_alarm_download_fail));
					imageDownloadfd = -1;
					return;
				} else {
					int result = BusinessController.getInstance().startTask(
							imageDownloadfd);
					if (result != 0) {
						T.showShort(
								this,
								getResources().getString(
										R.string.device_alarm_download_fail));
						imageDownloadfd = -1;
						return;
					}
				}
			}
		}
	}

	/**
	 * Loads the alarm picture from the memory cache or from disk and caches what it decodes. When
	 * the path is empty or no such file exists, the default drawable is used, cached under a fixed
	 * string key.
	 */
	private Bitmap refreshPictrue() {
		Bitmap bitmap = null;
		try {
			String imagePath = alarm.getStrImage();

			if (imagePath != null && !imagePath.equals("")) {
				File file = new File(imagePath);
				if (file != null && file.exists() && file.isFile()) {
					bitmap = ImageLoader.getInstance().getBitmapFromMemCache(
							imagePath);
					if (bitmap == null) {
						bitmap = getLoacalBitmap(imagePath);
						ImageLoader.getInstance().addBitmapToMemoryCache(
								imagePath, bitmap);
					}
				} else {
					// The key is only a cache string and is the same in both fallback branches, so
					// they share one cached bitmap.
					String id = "R.drawable.img_defult_2";
					bitmap = ImageLoader.getInstance().getBitmapFromMemCache(id);
					if (bitmap == null) {
						bitmap = ((BitmapDrawable) getResources().getDrawable(
								R.drawable.img_defult_2)).getBitmap();
						ImageLoader.getInstance().addBitmapToMemoryCache(id,
								bitmap);
					}
				}
			} else {
				String id = "R.drawable.img_defult_2";
				bitmap = ImageLoader.getInstance().getBitmapFromMemCache(id);
				if (bitmap == null) {
					bitmap = ((BitmapDrawable) getResources().getDrawable(
							R.drawable.img_defult_2)).getBitmap();
					ImageLoader.getInstance().addBitmapToMemoryCache(id, bitmap);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Decodes the file at the given path into a bitmap; a missing file is printed and gives null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both handles are reset to -1 after their tasks are stopped.
		if (imageDownloadfd != -1) {
			BusinessController.getInstance().stopTask(imageDownloadfd);
			imageDownloadfd = -1;
		}
		if (alarmFd != -1) {
			BusinessController.getInstance().stopTaskEx(alarmFd);
			alarmFd = -1;
		}
	}
}
