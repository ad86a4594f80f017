// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.entity.particle.initializer;

import android.hardware.SensorManager;

import org.andengine.entity.IEntity;

/** An acceleration initializer that starts as the earth's gravity straight down (+y); setAcceleration sets its range. */
public class GravityParticleInitializer<T extends IEntity> extends AccelerationParticleInitializer<T> {
	public GravityParticleInitializer() {
		super(0, 0, SensorManager.GRAVITY_EARTH, SensorManager.GRAVITY_EARTH);
	}
}
