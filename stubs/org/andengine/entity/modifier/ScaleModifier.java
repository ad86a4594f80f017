// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Changes the entity's scale linearly from pFromScale to pToScale over pDuration seconds. */
public class ScaleModifier extends DurationEntityModifier {
	private final float mFromValue;
	private final float mToValue;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		this.mFromValue = pFromScale;
		this.mToValue = pToScale;
	}

	@Override
	protected void onSetProgress(final IEntity pItem, final float pProgress) {
		pItem.setScale(this.mFromValue + (this.mToValue - this.mFromValue) * pProgress);
	}
}
