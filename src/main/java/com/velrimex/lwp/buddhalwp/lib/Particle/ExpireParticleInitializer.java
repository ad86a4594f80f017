/*
 * Particle initializer that gives every particle it initializes the single lifetime passed at
 * construction, so all particles from a system using it expire after the same number of seconds.
 */
package com.velrimex.lwp.buddhalwp.lib.Particle;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

/**
 * Gives each new particle the same lifetime, in seconds.
 */
public class ExpireParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private final float mExpireTime;

	public ExpireParticleInitializer(final float pExpireTime) {
		this.mExpireTime = pExpireTime;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.setExpireTime(this.mExpireTime);
	}
}
