/*
 * Particle modifier whose initialize and update hooks both do nothing, so adding it leaves
 * particles unchanged.
 */
package com.velrimex.lwp.buddhalwp.lib.Particle;

import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.modifier.IParticleModifier;
import org.andengine.entity.sprite.UncoloredSprite;

public class OffExpireParticleModifier<T extends UncoloredSprite> implements IParticleModifier<T>{

	@Override
	public void onUpdateParticle(Particle<T> pParticle) {

	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {

	}
	
}
