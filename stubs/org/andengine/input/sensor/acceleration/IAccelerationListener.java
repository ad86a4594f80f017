// Stand-in for the AndEngine interface of this name: written from this project's callers, whose signatures it keeps.
package org.andengine.input.sensor.acceleration;

import android.hardware.SensorEvent;

public interface IAccelerationListener {
	public void onAccelerationAccuracyChanged(final AccelerationData pAccelerationData);

	public void onAccelerationChanged(final AccelerationData pAccelerationData, final SensorEvent pSensorEvent);
}
