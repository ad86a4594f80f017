// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.Particle;
import org.andengine.util.math.MathUtils;

/**
 * Adds to each new particle's acceleration an amount drawn from
 * [pMinAccelerationX, pMaxAccelerationX] x [pMinAccelerationY, pMaxAccelerationY]; several
 * acceleration initializers on one system add up.
 */
public class AccelerationParticleInitializer<T extends IEntity> implements IParticleInitializer<T> {
	private float mMinAccelerationX;
	private float mMaxAccelerationX;
	private float mMinAccelerationY;
	private float mMaxAccelerationY;

	public AccelerationParticleInitializer(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
		this.setAcceleration(pMinAccelerationX, pMaxAccelerationX, pMinAccelerationY, pMaxAccelerationY);
	}

	public void setAcceleration(final float pMinAccelerationX, final float pMaxAccelerationX, final float pMinAccelerationY, final float pMaxAccelerationY) {
		this.mMinAccelerationX = pMinAccelerationX;
		this.mMaxAccelerationX = pMaxAccelerationX;
		this.mMinAccelerationY = pMinAccelerationY;
		this.mMaxAccelerationY = pMaxAccelerationY;
	}

	@Override
	public void onInitializeParticle(final Particle<T> pParticle) {
		pParticle.accelerate(MathUtils.random(this.mMinAccelerationX, this.mMaxAccelerationX), MathUtils.random(this.mMinAccelerationY, this.mMaxAccelerationY));
	}
}
