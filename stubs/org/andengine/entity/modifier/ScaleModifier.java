// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Changes the entity's scale linearly from pFromScale to pToScale over pDuration seconds. */
public class ScaleModifier implements IEntityModifier {
	private final float mDuration;
	private final float mFromValue;
	private final float mToValue;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this.mDuration = pDuration;
		this.mFromValue = pFromScale;
		this.mToValue = pToScale;
	}

	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			pItem.setScale(this.mFromValue);
		}
		final float secondsUsed = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += secondsUsed;
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			pItem.setScale(this.mToValue);
		} else {
			pItem.setScale(this.mFromValue + (this.mToValue - this.mFromValue) * (this.mSecondsElapsed / this.mDuration));
		}
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}
}
