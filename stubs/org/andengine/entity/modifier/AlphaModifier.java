// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Changes the entity's alpha linearly from pFromAlpha to pToAlpha over pDuration seconds. */
public class AlphaModifier implements IEntityModifier {
	private final float mDuration;
	private final float mFromValue;
	private final float mToValue;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		this.mDuration = pDuration;
		this.mFromValue = pFromAlpha;
		this.mToValue = pToAlpha;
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
			pItem.setAlpha(this.mFromValue);
		}
		final float secondsUsed = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += secondsUsed;
		if(this.mSecondsElapsed >= this.mDuration) {
			this.mFinished = true;
			pItem.setAlpha(this.mToValue);
		} else {
			pItem.setAlpha(this.mFromValue + (this.mToValue - this.mFromValue) * (this.mSecondsElapsed / this.mDuration));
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
