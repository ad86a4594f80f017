// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle;

import org.andengine.entity.IEntity;

/**
 * One particle: its entity, its age, its velocity and acceleration, and when it expires. Each
 * update ages it, speeds it up by its acceleration, moves its entity by its velocity and updates
 * the entity; it expires once its age reaches its expire time (when that is above 0) or when
 * set expired.
 */
public class Particle<T extends IEntity> {
	private final T mEntity;
	private float mLifeTime;
	private float mExpireTime;
	private boolean mExpired;
	private float mVelocityX;
	private float mVelocityY;
	private float mAccelerationX;
	private float mAccelerationY;

	public Particle(final T pEntity) {
		this.mEntity = pEntity;
	}

	public T getEntity() {
		return this.mEntity;
	}

	/** @return the age in seconds. */
	public float getLifeTime() {
		return this.mLifeTime;
	}

	/** @param pExpireTime the lifetime in seconds from birth; 0 or less: never expires by age. */
	public void setExpireTime(final float pExpireTime) {
		this.mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return this.mExpired;
	}

	public void setExpired(final boolean pExpired) {
		this.mExpired = pExpired;
	}

	public void setVelocity(final float pVelocityX, final float pVelocityY) {
		this.mVelocityX = pVelocityX;
		this.mVelocityY = pVelocityY;
	}

	/** Adds to the acceleration. */
	public void accelerate(final float pAccelerationX, final float pAccelerationY) {
		this.mAccelerationX += pAccelerationX;
		this.mAccelerationY += pAccelerationY;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if(this.mExpired) {
			return;
		}
		this.mLifeTime += pSecondsElapsed;
		this.mVelocityX += this.mAccelerationX * pSecondsElapsed;
		this.mVelocityY += this.mAccelerationY * pSecondsElapsed;
		this.mEntity.setPosition(this.mEntity.getX() + this.mVelocityX * pSecondsElapsed, this.mEntity.getY() + this.mVelocityY * pSecondsElapsed);
		this.mEntity.onUpdate(pSecondsElapsed);
		if(this.mExpireTime > 0 && this.mLifeTime >= this.mExpireTime) {
			this.mExpired = true;
		}
	}
}
