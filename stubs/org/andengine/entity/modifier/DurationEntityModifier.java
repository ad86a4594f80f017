// Stand-in for the AndEngine class of this name: the timing that AlphaModifier, ScaleModifier and DelayModifier share.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Runs for pDuration seconds, handing the entity the progress from 0 to 1 on each update. */
public abstract class DurationEntityModifier implements IEntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;
	private boolean mStarted;
	private boolean mFinished;

	protected DurationEntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	/** Applies the modifier at pProgress, from 0 at the start to 1 at the end. */
	protected abstract void onSetProgress(final IEntity pItem, final float pProgress);

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if(this.mFinished) {
			return 0;
		}
		if(!this.mStarted) {
			this.mStarted = true;
			this.onSetProgress(pItem, 0);
		}
		final float secondsUsed = Math.max(0, Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed));
		this.mSecondsElapsed += secondsUsed;
		this.mFinished = this.mSecondsElapsed >= this.mDuration;
		this.onSetProgress(pItem, this.mFinished ? 1 : this.mSecondsElapsed / this.mDuration);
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
