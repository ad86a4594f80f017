// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * While a particle's age is within [pFromTime, pToTime], sets its entity's alpha linearly from
 * pFromAlpha to pToAlpha; past pToTime it holds pToAlpha; before pFromTime it changes nothing.
 */
public class AlphaParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime;
	private final float mToTime;
	private final float mFromValue;
	private final float mToValue;

	public AlphaParticleModifier(final float pFromTime, final float pToTime, final float pFromAlpha, final float pToAlpha) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromValue = pFromAlpha;
		this.mToValue = pToAlpha;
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
			pParticle.getEntity().setAlpha(this.mToValue);
		} else {
			final float progress = (age - this.mFromTime) / (this.mToTime - this.mFromTime);
			pParticle.getEntity().setAlpha(this.mFromValue + (this.mToValue - this.mFromValue) * progress);
		}
	}
}
