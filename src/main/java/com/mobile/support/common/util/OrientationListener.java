package com.mobile.support.common.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the phone's heading (degrees around the vertical axis) from the orientation sensor.
 */
public class OrientationListener implements SensorEventListener {

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}

	private final SensorManager sensorManager;
	private OnOrientationListener listener;
	private float lastX;

	public OrientationListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setmOnOrientationListener(OnOrientationListener listener) {
		this.listener = listener;
	}

	@SuppressWarnings("deprecation")
	public void start() {
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		// Small jitters are not reported; lastX is the last heading reported, so a slow turn adds up.
		if (Math.abs(x - lastX) > 1.0f && listener != null) {
			listener.onOrientationChanged(x);
			lastX = x;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
