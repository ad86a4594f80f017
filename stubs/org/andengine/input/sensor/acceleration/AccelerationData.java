// Stand-in for the AndEngine class of this name: written from this project's callers; it holds the accelerometer's x and y as given.
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float mX;
	private final float mY;

	public AccelerationData(final float[] pValues) {
		this.mX = pValues.length > 0 ? pValues[0] : 0;
		this.mY = pValues.length > 1 ? pValues[1] : 0;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}
}
