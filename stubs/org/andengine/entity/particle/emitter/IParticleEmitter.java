// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.entity.particle.emitter;

/** Where a particle system's new particles start. */
public interface IParticleEmitter {
	/** Writes a start point into pOffset[0] (x) and pOffset[1] (y). */
	public void getPositionOffset(final float[] pOffset);
}
