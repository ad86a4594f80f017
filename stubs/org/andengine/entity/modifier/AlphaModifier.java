// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Changes the entity's alpha linearly from pFromAlpha to pToAlpha over pDuration seconds. */
public class AlphaModifier extends DurationEntityModifier {
	private final float mFromValue;
	private final float mToValue;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFromValue = pFromAlpha;
		this.mToValue = pToAlpha;
	}

	@Override
	protected void onSetProgress(final IEntity pItem, final float pProgress) {
		pItem.setAlpha(this.mFromValue + (this.mToValue - this.mFromValue) * pProgress);
	}
}
