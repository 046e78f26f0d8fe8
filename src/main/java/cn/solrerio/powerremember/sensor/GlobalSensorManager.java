/*
 * Turns accelerometer readings into shake callbacks. The first getManager call builds the single
 * instance, whose constructor registers mListener with the system SensorManager at normal delay.
 * Each reading with any axis beyond 14 in magnitude goes to onShake, which calls every listener in
 * shakeListenerList in order. Listeners are added only through regOnly1ShakeListener, which
 * replaces the whole list, and removed by unregShakeListener or clearAllListener. Errors in every
 * method are caught and dropped.
 */
package cn.solrerio.powerremember.sensor;

import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

import cn.solrerio.tools.appFrame.App;

import java.util.ArrayList;

/**
 * 全局传感器管理器
 * 
 */

public class GlobalSensorManager {

	private static GlobalSensorManager instance;
	private static SensorManager mSensorManager;
	private Vibrator vibrator;

	private ArrayList<IOnShakeListener> shakeListenerList = new ArrayList<IOnShakeListener>();

	private GlobalSensorManager() {
		initManager();
	}

	/**
	 * Lazy singleton without locking; the first caller triggers sensor registration.
	 */
	public static GlobalSensorManager getManager() {
		if (instance == null) {
			instance = new GlobalSensorManager();
		}
		return instance;
	}

	/**
	 * Clears before adding, so after this call only the given listener is registered.
	 */
	public void regOnly1ShakeListener(IOnShakeListener listener) {
		try {
			if (shakeListenerList == null) {
				shakeListenerList = new ArrayList<IOnShakeListener>();
			}
			shakeListenerList.clear();

			shakeListenerList.add(listener);
		} catch (Exception e) {
		}
	}
	
	public void clearAllListener(){
		try {
			if (shakeListenerList == null) {
				shakeListenerList = new ArrayList<IOnShakeListener>();
			}
			shakeListenerList.clear();
		} catch (Exception e) {
		}
	}
	
	public void unregShakeListener(IOnShakeListener listener){
		try {
			if (shakeListenerList != null) {
				shakeListenerList.remove(listener);
			}
		} catch (Exception e) {
		}
	}

	
	private SensorEventListener mListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			try {
				// 从 event.values 中直接获取数据
				int sensorType = event.sensor.getType();
				float[] values = event.values;
				if (sensorType == Sensor.TYPE_ACCELEROMETER) {
					// Readings include gravity in m/s², so a device at rest (about 9.8 on one
					// axis) stays below 14; e.g. values 3, 15.2, 9.8 fire onShake because 15.2 >
					// 14.
					if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
							.abs(values[2]) > 14)) {
						onShake(event);
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	public void initManager() {
		try {
			mSensorManager = (SensorManager) App.getApp().getSystemService(
					Context.SENSOR_SERVICE);
			// 震动
			vibrator = (Vibrator) App.getApp().getSystemService(
					Service.VIBRATOR_SERVICE);

			mSensorManager.registerListener(mListener,
					mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		} catch (Exception e) {
		}
	}

	protected void onShake(SensorEvent event) {
		try {
			if (shakeListenerList == null || shakeListenerList.size() == 0) {
				return;
			}

			for (IOnShakeListener listener : shakeListenerList) {
				listener.onShake(event);
			}
		} catch (Exception e) {
		}
	}
}
