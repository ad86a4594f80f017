// Stand-in for the AndEngine class of this name: written from this project's callers; obtain makes a new event, recycle drops it.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	private float mX;
	private float mY;
	private final int mAction;

	private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		this.mX = pX;
		this.mY = pY;
		this.mAction = pAction;
	}

	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
	}

	/**
	 * Does nothing, as the event holds no MotionEvent; the TouchEvent must not be used afterwards.
	 */
	public static void recycle(final TouchEvent pTouchEvent) {
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void set(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public int getAction() {
		return this.mAction;
	}
}
