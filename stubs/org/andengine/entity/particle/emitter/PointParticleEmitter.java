// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.emitter;

/** Gives its centre point. */
public class PointParticleEmitter extends BaseParticleEmitter {
	public PointParticleEmitter(final float pCenterX, final float pCenterY) {
		super(pCenterX, pCenterY);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = this.mCenterX;
		pOffset[1] = this.mCenterY;
	}
}
