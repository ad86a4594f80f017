// Stand-in for the AndEngine enum of this name: written from this project's callers.
package org.andengine.input.sensor;

import android.hardware.SensorManager;

public enum SensorDelay {
	UI(SensorManager.SENSOR_DELAY_UI);

	private final int mDelay;

	private SensorDelay(final int pDelay) {
		this.mDelay = pDelay;
	}

	/**
	 * The SensorManager delay constant.
	 */
	public int getDelay() {
		return this.mDelay;
	}
}
