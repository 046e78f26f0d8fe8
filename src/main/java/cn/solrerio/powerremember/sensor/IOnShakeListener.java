/*
 * Callback receiving the accelerometer event that crossed the shake threshold.
 */
package cn.solrerio.powerremember.sensor;

import android.hardware.SensorEvent;

/**
 * 摇一摇 回调接口
 * 
 */

public interface IOnShakeListener {

	void onShake(SensorEvent event);
	
}
