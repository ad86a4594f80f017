// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;

/** Sets the particle entity's scale from pFromScale to pToScale while its age is within [pFromTime, pToTime]. */
public class ScaleParticleModifier<T extends IEntity> extends SpanParticleModifier<T> {
	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale, final float pToScale) {
		super(pFromTime, pToTime, pFromScale, pToScale);
	}

	@Override
	protected void onSetValue(final T pEntity, final float pValue) {
		pEntity.setScale(pValue);
	}
}
