// Stand-in for the AndEngine class of this name: written from this project's callers; draws nothing.
package org.andengine.entity.particle;

import android.opengl.GLES20;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.IParticleEmitter;

/** A particle system that keeps a blend function for drawing its particles. */
public class BlendFunctionParticleSystem<T extends IEntity> extends ParticleSystem<T> {
	protected int mBlendFunctionSource = GLES20.GL_SRC_ALPHA;
	protected int mBlendFunctionDestination = GLES20.GL_ONE_MINUS_SRC_ALPHA;

	public BlendFunctionParticleSystem(final float pX, final float pY, final IEntityFactory<T> pEntityFactory, final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		super(pX, pY, pEntityFactory, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}
}
