// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.emitter;

import org.andengine.util.math.MathUtils;

/** Gives a random point of the width x height rectangle around its centre. */
public class RectangleParticleEmitter extends BaseRectangleParticleEmitter {
	public RectangleParticleEmitter(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight) {
		super(pCenterX, pCenterY, pWidth, pHeight);
	}

	@Override
	public void getPositionOffset(final float[] pOffset) {
		pOffset[0] = this.mCenterX - this.mWidth / 2 + MathUtils.random(0f, this.mWidth);
		pOffset[1] = this.mCenterY - this.mHeight / 2 + MathUtils.random(0f, this.mHeight);
	}
}
