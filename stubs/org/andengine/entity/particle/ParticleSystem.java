// Stand-in for the AndEngine class of this name: written from this project's callers; draws nothing.
package org.andengine.entity.particle;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.math.MathUtils;

/**
 * Spawns particles at a random rate between pRateMinimum and pRateMaximum per second while
 * spawning is enabled, up to pParticlesMaximum alive. Each new particle's entity is made by the
 * factory at a point of the emitter; then the initializers run, then the modifiers'
 * onInitializeParticle. Each update moves and ages the live particles, runs the modifiers'
 * onUpdateParticle and removes the expired ones, keeping the live ones in
 * mParticles[0..mParticlesAlive). The particle entities are not children of the system.
 */
public class ParticleSystem<T extends IEntity> extends Entity {
	protected final IEntityFactory<T> mEntityFactory;
	protected final IParticleEmitter mParticleEmitter;
	protected final Particle<T>[] mParticles;
	protected int mParticlesAlive;
	protected final float mRateMinimum;
	protected final float mRateMaximum;
	protected final int mParticlesMaximum;

	private final ArrayList<IParticleInitializer<T>> mParticleInitializers = new ArrayList<IParticleInitializer<T>>();
	private final ArrayList<IParticleModifier<T>> mParticleModifiers = new ArrayList<IParticleModifier<T>>();
	private final float[] mPositionOffset = new float[2];
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDueToSpawn;

	@SuppressWarnings("unchecked")
	public ParticleSystem(final float pX, final float pY, final IEntityFactory<T> pEntityFactory, final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum) {
		super(pX, pY);
		this.mEntityFactory = pEntityFactory;
		this.mParticleEmitter = pParticleEmitter;
		this.mRateMinimum = pRateMinimum;
		this.mRateMaximum = pRateMaximum;
		this.mParticlesMaximum = pParticlesMaximum;
		this.mParticles = (Particle<T>[]) new Particle[pParticlesMaximum];
	}

	public IParticleEmitter getParticleEmitter() {
		return this.mParticleEmitter;
	}

	public boolean isParticlesSpawnEnabled() {
		return this.mParticlesSpawnEnabled;
	}

	public void setParticlesSpawnEnabled(final boolean pParticlesSpawnEnabled) {
		this.mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	/** @return the number of live particles, which sit in mParticles[0..getParticlesAlive()). */
	public int getParticlesAlive() {
		return this.mParticlesAlive;
	}

	public int getParticlesMaximum() {
		return this.mParticlesMaximum;
	}

	public void addParticleInitializer(final IParticleInitializer<T> pParticleInitializer) {
		this.mParticleInitializers.add(pParticleInitializer);
	}

	public void addParticleModifier(final IParticleModifier<T> pParticleModifier) {
		this.mParticleModifiers.add(pParticleModifier);
	}

	/** Removes every particle. */
	public void reset() {
		for(int i = 0; i < this.mParticlesAlive; i++) {
			this.mParticles[i] = null;
		}
		this.mParticlesAlive = 0;
		this.mParticlesDueToSpawn = 0;
	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		this.updateParticles(pSecondsElapsed);

		if(this.mParticlesSpawnEnabled) {
			this.spawnParticles(pSecondsElapsed);
		}
	}

	private void updateParticles(final float pSecondsElapsed) {
		for(int i = this.mParticlesAlive - 1; i >= 0; i--) {
			final Particle<T> particle = this.mParticles[i];
			particle.onUpdate(pSecondsElapsed);
			for(int j = 0; j < this.mParticleModifiers.size(); j++) {
				this.mParticleModifiers.get(j).onUpdateParticle(particle);
			}
			if(particle.isExpired()) {
				/* Move the last live particle into this slot, so the live ones stay packed. */
				final int last = this.mParticlesAlive - 1;
				this.mParticles[i] = this.mParticles[last];
				this.mParticles[last] = null;
				this.mParticlesAlive = last;
			}
		}
	}

	private void spawnParticles(final float pSecondsElapsed) {
		final float rate = (this.mRateMinimum == this.mRateMaximum) ? this.mRateMinimum : MathUtils.random(this.mRateMinimum, this.mRateMaximum);
		this.mParticlesDueToSpawn += rate * pSecondsElapsed;
		final int due = (int) this.mParticlesDueToSpawn;
		this.mParticlesDueToSpawn -= due;
		/* Particles due while the system is full are dropped, not saved up. */
		final int count = Math.min(due, this.mParticlesMaximum - this.mParticlesAlive);
		for(int i = 0; i < count; i++) {
			this.spawnParticle();
		}
	}

	private void spawnParticle() {
		this.mParticleEmitter.getPositionOffset(this.mPositionOffset);
		final T entity = this.mEntityFactory.create(this.mPositionOffset[0], this.mPositionOffset[1]);
		final Particle<T> particle = new Particle<T>(entity);
		this.mParticles[this.mParticlesAlive++] = particle;
		for(int i = 0; i < this.mParticleInitializers.size(); i++) {
			this.mParticleInitializers.get(i).onInitializeParticle(particle);
		}
		for(int i = 0; i < this.mParticleModifiers.size(); i++) {
			this.mParticleModifiers.get(i).onInitializeParticle(particle);
		}
	}
}
