// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * While a particle's age is within [pFromTime, pToTime], sets its entity's scale linearly from
 * pFromScale to pToScale; past pToTime it holds pToScale; before pFromTime it changes nothing.
 */
public class ScaleParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime;
	private final float mToTime;
	private final float mFromValue;
	private final float mToValue;

	public ScaleParticleModifier(final float pFromTime, final float pToTime, final float pFromScale, final float pToScale) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromValue = pFromScale;
		this.mToValue = pToScale;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		this.onUpdateParticle(pParticle);
	}

	@Override
	public void onUpdateParticle(final Particle<T> pParticle) {
		final float age = pParticle.getLifeTime();
		if(age < this.mFromTime) {
			return;
		}
		if(age >= this.mToTime) {
			pParticle.getEntity().setScale(this.mToValue);
		} else {
			final float progress = (age - this.mFromTime) / (this.mToTime - this.mFromTime);
			pParticle.getEntity().setScale(this.mFromValue + (this.mToValue - this.mFromValue) * progress);
		}
	}
}
