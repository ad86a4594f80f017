// Stand-in for the AndEngine class of this name: written from this project's callers; it holds the accelerometer's x, y and z as given.
package org.andengine.input.sensor.acceleration;

public class AccelerationData {
	private final float mX;
	private final float mY;
	private final float mZ;

	public AccelerationData(final float[] pValues) {
		this.mX = pValues.length > 0 ? pValues[0] : 0;
		this.mY = pValues.length > 1 ? pValues[1] : 0;
		this.mZ = pValues.length > 2 ? pValues[2] : 0;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getZ() {
		return this.mZ;
	}
}
