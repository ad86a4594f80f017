// Stand-in for the AndEngine class of this name: written from this project's callers; it keeps the visible bounds and maps touches onto them.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.input.touch.TouchEvent;

public class Camera {
	protected float mXMin;
	protected float mXMax;
	protected float mYMin;
	protected float mYMax;

	private HUD mHUD;

	private int mSurfaceWidth;
	private int mSurfaceHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		// Not through set(...): subclasses override it and are not yet built here.
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) * 0.5f;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) * 0.5f;
	}

	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		this.mXMin = pXMin;
		this.mYMin = pYMin;
		this.mXMax = pXMax;
		this.mYMax = pYMax;
	}

	/**
	 * Moves the bounds so that their centre is at (pCenterX, pCenterY); the size is kept.
	 */
	public void setCenter(final float pCenterX, final float pCenterY) {
		final float dX = pCenterX - this.getCenterX();
		final float dY = pCenterY - this.getCenterY();
		this.mXMin += dX;
		this.mXMax += dX;
		this.mYMin += dY;
		this.mYMax += dY;
	}

	public void setZClippingPlanes(final float pNearZClippingPlane, final float pFarZClippingPlane) {
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public int getSurfaceWidth() {
		return this.mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return this.mSurfaceHeight;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	/**
	 * Runs the HUD's update, when there is a HUD.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Maps a point on a surface of pSurfaceWidth x pSurfaceHeight linearly onto the bounds and
	 * writes it back into pSurfaceTouchEvent. Nothing is changed while the surface size is unknown (0).
	 */
	public void convertSurfaceToSceneTouchEvent(final TouchEvent pSurfaceTouchEvent, final int pSurfaceWidth, final int pSurfaceHeight) {
		if (pSurfaceWidth <= 0 || pSurfaceHeight <= 0) {
			return;
		}
		final float relativeX = pSurfaceTouchEvent.getX() / pSurfaceWidth;
		final float relativeY = pSurfaceTouchEvent.getY() / pSurfaceHeight;
		pSurfaceTouchEvent.set(this.mXMin + relativeX * this.getWidth(), this.mYMin + relativeY * this.getHeight());
	}
}
