// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;

/**
 * While a particle's age is within [pFromTime, pToTime], sets its entity's rotation linearly from
 * pFromRotation to pToRotation; past pToTime it holds pToRotation; before pFromTime it changes nothing.
 */
public class RotationParticleModifier<T extends IEntity> implements IParticleModifier<T> {
	private final float mFromTime;
	private final float mToTime;
	private final float mFromValue;
	private final float mToValue;

	public RotationParticleModifier(final float pFromTime, final float pToTime, final float pFromRotation, final float pToRotation) {
		this.mFromTime = pFromTime;
		this.mToTime = pToTime;
		this.mFromValue = pFromRotation;
		this.mToValue = pToRotation;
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
			pParticle.getEntity().setRotation(this.mToValue);
		} else {
			final float progress = (age - this.mFromTime) / (this.mToTime - this.mFromTime);
			pParticle.getEntity().setRotation(this.mFromValue + (this.mToValue - this.mFromValue) * progress);
		}
	}
}
