// Stand-in: the time span that AlphaParticleModifier, RotationParticleModifier and ScaleParticleModifier share.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * While a particle's age is within [pFromTime, pToTime], sets a value of its entity linearly from
 * pFromValue to pToValue; past pToTime it holds pToValue; before pFromTime it changes nothing.
 */
public abstract class SpanParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime;
	private final float mToTime;
	private final float mFromValue;
	private final float mToValue;

	protected SpanParticleModifier(final float pFromTime, final float pToTime, final float pFromValue, final float pToValue) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromValue = pFromValue;
		this.mToValue = pToValue;
	}

	protected abstract void onSetValue(final T pEntity, final float pValue);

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
			this.onSetValue(pParticle.getEntity(), this.mToValue);
		} else {
			final float progress = (age - this.mFromTime) / (this.mToTime - this.mFromTime);
			this.onSetValue(pParticle.getEntity(), this.mFromValue + (this.mToValue - this.mFromValue) * progress);
		}
	}
}
