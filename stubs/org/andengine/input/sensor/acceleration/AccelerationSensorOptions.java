// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.input.sensor.acceleration;

import org.andengine.input.sensor.SensorDelay;

public class AccelerationSensorOptions {
	private final SensorDelay mSensorDelay;

	public AccelerationSensorOptions(final SensorDelay pSensorDelay) {
		this.mSensorDelay = pSensorDelay;
	}

	public SensorDelay getSensorDelay() {
		return this.mSensorDelay;
	}
}
