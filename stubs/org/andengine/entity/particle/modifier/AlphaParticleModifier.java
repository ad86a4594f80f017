// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

/** Sets the particle entity's alpha from pFromAlpha to pToAlpha while its age is within [pFromTime, pToTime]. */
public class AlphaParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
	public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFromAlpha, final float pToAlpha) {
		super(pFromTime, pToTime, pFromAlpha, pToAlpha);
	}

	@Override
	protected void onSetValue(final T pEntity, final float pValue) {
		pEntity.setAlpha(pValue);
	}
}
