/*
 * Runs a Looper thread that every 5000 ms reads a position, turns it into an NMEA $GPRMC sentence
 * with a checksum, and hands it to the native NetDeviceAPI sender. start() clears the cancel flag.
 * run() then builds MyHandler on this thread and posts the first SEND_GPS_DATA, which reposts
 * itself until cancel() posts QUIT. The position comes from BaidDuLocation, falling back to
 * GPSUtil with the context given to setContext.
 */
package com.mobile.common.gpssdkjni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mobile.support.common.util.BaidDuLocation;
import com.mobile.support.common.util.CommonUtil;
import com.mobile.support.common.util.GPSUtil;
import com.mobile.wiget.util.L;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

/**
 *GPS数据发送线程
 */
public class GpsSendThread extends Thread {

	/**
	 * 自定义一个发送gps数据的消息标志
	 */
	private static final int SEND_GPS_DATA = 1;
	
	/**
	 * 自定义一个停止线程消息标志
	 */
	private static final int QUIT = 2;
	
	/**
	 * handler
	 */
	private Handler myHander;
	
	/**
	 * 取消标记
	 */
	private boolean isCancle;
	
	/**
	 * 本地纬度
	 */
	private double latitude = 0.0;
	
	/**
	 * 本地经度
	 */
	private double longitude = 0.0;
	
	private  static GpsSendThread instance;
	private static boolean isNewThread = false;

	/**
	 * GPS设备位置
	 */
	private double[] gpsPosition = new double[2];
	private Context context;

	/**
	 * Returns the shared instance, but builds a new one after cancel() has set isNewThread,
	 * because a finished Thread cannot be started again.
	 */
	public static GpsSendThread getInstance(){
		if(instance == null){
			instance = new GpsSendThread();
		}else if (isNewThread) {
			isNewThread = false;
			instance = new GpsSendThread();
		}
		return instance;
	}
	
	/**
	 * A Thread can be started only once; a second call throws IllegalThreadStateException.
	 */
	@Override
	public synchronized void start() {
		isCancle = false;
		super.start();
	}
	
	
	@Override
	public void run() {
		super.run();
		// The Looper must exist before MyHandler is built, because the handler binds to the
		// calling thread's Looper; loop() then blocks until QUIT.
		Looper.prepare();
		myHander = new MyHandler();
		myHander.sendEmptyMessage(SEND_GPS_DATA);
		Looper.loop();
	}
		
	private boolean isYLLatitude(double latitude){
		return latitude > 21.6 && latitude <23.2;
	}
	
	private boolean isYLLongitude(double longitude){
		return longitude > 109.5 && longitude <110.9;
	}
	
	/**
	 * XOR of all characters between '$' and '*'.
	 */
	private static int nmeaChecksum(String sentence){
		int sum = 0;
		// Starts at 1 to skip '$' and stops at '*' or at the end; for "$A*" the result is 0x41.
		for (int i = 1; i < sentence.length() && sentence.charAt(i) != '*'; i++) {
			sum ^= sentence.charAt(i);
		}
		return sum;
	}
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SEND_GPS_DATA:
				if (!isCancle) {
					latitude = BaidDuLocation.getInstance().getLatitude();
					longitude = BaidDuLocation.getInstance().getLongitude();
					// A zero in either coordinate is treated as no fix. If the fallback also
					// returns null, nothing is sent and the tick retries in 5000 ms.
					if(latitude == 0 || longitude == 0){
						gpsPosition = GPSUtil.getGPSConfi(context);
						if(gpsPosition == null){
							L.e("SEND_GPS_DATA   gpsPosition == null");
							sendEmptyMessageDelayed(SEND_GPS_DATA, 5000);
							break;
						}
						latitude = gpsPosition[0];
						longitude = gpsPosition[1];
					}
					  
					// 固定使用'.'作为小数点，下面按'.'拆分度和分
					DecimalFormat df =new DecimalFormat("0.00000", DecimalFormatSymbols.getInstance(Locale.US));
					  
					String strLatitude = df.format(latitude);
					String strLongitude = df.format(longitude);
					  
					// The "0.00000" pattern always produces a '.', so split yields two parts:
					// whole degrees and the fraction.
					String[] strsLatitude = strLatitude.split("\\.");
					strsLatitude[1] = "0."+strsLatitude[1];
					String[] strsLongitude = strLongitude.split("\\.");
					strsLongitude[1] = "0."+strsLongitude[1];
													  
					// Converts degrees to NMEA degrees-and-minutes: 22.81234 gives 22*100 +
					// 0.81234*60 = 2248.7404, though floating-point output may show extra digits.
					String sendLatitude = String.valueOf(Double.valueOf(strsLatitude[0]) * 100 + Double.valueOf(strsLatitude[1]) * 60);
					String sendLongitude = String.valueOf(Double.valueOf(strsLongitude[0]) * 100 + Double.valueOf(strsLongitude[1]) * 60);
													  
					String gmtTime1 = CommonUtil.stringFromData(new Date().getTime(), "HHmmss.SSS", true);
					String gmtTime2 = CommonUtil.stringFromData(new Date().getTime(), "ddMMyy", false);
					// 格式：$GPRMC,时间,A,纬度(度分),N,经度(度分),E,速度,航向,日期,,,A*校验和
					String data = "$GPRMC,"+gmtTime1+",A,"+sendLatitude+",N,"+sendLongitude+",E,"+
									",,"+gmtTime2+",,,A*";
					// Appends the checksum as two uppercase hex digits, then CR LF, which
					// data.length() below counts.
					data = data + String.format(Locale.US, "%02X", nmeaChecksum(data)) + "\r\n";
					L.d("SEND_GPS_DATA  data : "+data);
					int ret = NetDeviceAPI.GetInstance().NetClient_send_gps_data(data, data.length(), 1);
					if(ret != 0){
						L.e("SEND_GPS_DATA  failed  ret = "+ret);
					}
					// Zeroing makes the next tick read the position sources again.
					latitude = 0;
					longitude = 0;
					sendEmptyMessageDelayed(SEND_GPS_DATA, 5000);
				}
				break;
			case QUIT:
				// Stops the loop, drops pending messages and clears myHander, so getMyHander
				// returns null afterwards.
				Looper.myLooper().quit();
				myHander.removeCallbacksAndMessages(null);
				myHander = null;
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 返回handler
	 */
	public Handler getMyHander() {
		return myHander;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	/**
	 * 终止线程  结束消息循环
	 */
	public void cancel(){
		// If run() has not yet created the handler, only the flags change; isCancle still stops
		// any SEND_GPS_DATA handled later.
		isNewThread = true;
		isCancle = true;
		if(myHander != null){
			myHander.sendEmptyMessage(QUIT);
		}
	}
}
