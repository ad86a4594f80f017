// Stand-in for the AndEngine class of this name: written from this project's callers; an immutable RGBA colour.
package org.andengine.util.color;

/**
 * The channels are final in this stub, unlike AndEngine's Color, which can be changed through
 * setters such as setRed; only three named colours are given here.
 */
public class Color {
	public static final Color RED = new Color(1, 0, 0);
	public static final Color GREEN = new Color(0, 1, 0);
	public static final Color YELLOW = new Color(1, 1, 0);

	private final float mRed;
	private final float mGreen;
	private final float mBlue;
	private final float mAlpha;

	public Color(final float pRed, final float pGreen, final float pBlue) {
		this(pRed, pGreen, pBlue, 1);
	}

	public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.mAlpha = pAlpha;
	}

	public float getRed() {
		return this.mRed;
	}

	public float getGreen() {
		return this.mGreen;
	}

	public float getBlue() {
		return this.mBlue;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	@Override
	public boolean equals(final Object pOther) {
		if(this == pOther) {
			return true;
		}
		if(!(pOther instanceof Color)) {
			return false;
		}
		final Color other = (Color) pOther;
		return Float.compare(this.mRed, other.mRed) == 0
				&& Float.compare(this.mGreen, other.mGreen) == 0
				&& Float.compare(this.mBlue, other.mBlue) == 0
				&& Float.compare(this.mAlpha, other.mAlpha) == 0;
	}

	@Override
	public int hashCode() {
		int result = Float.floatToIntBits(this.mRed);
		result = 31 * result + Float.floatToIntBits(this.mGreen);
		result = 31 * result + Float.floatToIntBits(this.mBlue);
		result = 31 * result + Float.floatToIntBits(this.mAlpha);
		return result;
	}

	@Override
	public String toString() {
		return "[Red: " + this.mRed + ", Green: " + this.mGreen + ", Blue: " + this.mBlue + ", Alpha: " + this.mAlpha + "]";
	}
}
