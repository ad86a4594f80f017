// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

/** Sets the particle entity's rotation from pFromRotation to pToRotation while its age is within [pFromTime, pToTime]. */
public class RotationParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
	public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFromRotation, final float pToRotation) {
		super(pFromTime, pToTime, pFromRotation, pToRotation);
	}

	@Override
	protected void onSetValue(final T pEntity, final float pValue) {
		pEntity.setRotation(pValue);
	}
}
