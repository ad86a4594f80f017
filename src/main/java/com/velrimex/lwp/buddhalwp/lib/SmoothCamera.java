package com.velrimex.lwp.buddhalwp.lib;

import org.andengine.engine.camera.Camera;

/**
 * Camera whose setCenter only sets a target. Each update moves the centre towards it along x by
 * at most the maximum x velocity per second; y follows at once. onOffsetFinished is called when a
 * move reaches its target.
 */
public class SmoothCamera extends Camera {
	/** Set when set(...) turns the bounds to the other orientation; the wallpaper clears it. */
	public boolean onRotationChange;
	private float mMaxVelocityX;
	private float mTargetCenterX;
	private float mTargetCenterY;

	public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX) {
		super(pX, pY, pWidth, pHeight);
		this.mMaxVelocityX = pMaxVelocityX;
		this.mTargetCenterX = this.getCenterX();
		this.mTargetCenterY = this.getCenterY();
	}

	public void setMaxVelocityX(final float pMaxVelocityX) {
		this.mMaxVelocityX = pMaxVelocityX;
	}

	@Override
	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	public void setCenterDirect(final float pCenterX, final float pCenterY) {
		super.setCenter(pCenterX, pCenterY);
		this.mTargetCenterX = pCenterX;
		this.mTargetCenterY = pCenterY;
	}

	/**
	 * The target is kept, so a camera recentred by new bounds glides back to it.
	 */
	@Override
	public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
		final boolean wasLandscape = this.getWidth() > this.getHeight();
		super.set(pXMin, pYMin, pXMax, pYMax);
		if (wasLandscape != (this.getWidth() > this.getHeight())) {
			this.onRotationChange = true;
		}
	}

	/**
	 * Hook for subclasses, called when the centre reaches the target of a move.
	 */
	public void onOffsetFinished() {
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		final float currentCenterX = this.getCenterX();
		// A small tolerance, since the bounds hold the centre only up to float rounding.
		if (Math.abs(this.mTargetCenterX - currentCenterX) > 0.01f || Math.abs(this.mTargetCenterY - this.getCenterY()) > 0.01f) {
			final float maxStepX = this.mMaxVelocityX * pSecondsElapsed;
			final float distanceX = this.mTargetCenterX - currentCenterX;
			final boolean reached = Math.abs(distanceX) <= maxStepX;
			super.setCenter(reached ? this.mTargetCenterX : currentCenterX + Math.signum(distanceX) * maxStepX, this.mTargetCenterY);
			if (reached) {
				this.onOffsetFinished();
			}
		}
	}
}
