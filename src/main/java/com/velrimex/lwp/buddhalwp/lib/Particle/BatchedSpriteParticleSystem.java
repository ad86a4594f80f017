/*
 * Runs an AndEngine particle system but draws all live particles through a single BatchedSprite
 * instead of one draw per particle. Each constructor sizes the batch to the maximum particle count
 * and the region's dimensions scaled through BuddhaLiveWallpaper.dpSize. On every frame,
 * onManagedDraw rewinds the batch, writes one quad per live particle tinted white with that
 * particle's alpha, then submits and draws the batch. Blend settings go both to the inherited
 * fields and to the batch, because the batch does the actual rendering.
 */
package com.velrimex.lwp.buddhalwp.lib.Particle;

import com.velrimex.lwp.buddhalwp.BuddhaLiveWallpaper;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.particle.BlendFunctionParticleSystem;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedSpriteParticleSystem extends BlendFunctionParticleSystem<UncoloredSprite> {
	protected final BatchedSprite mSpriteBatch;
	/**
	 * Fills the low three bytes of the packed color, so every particle is drawn white and only its
	 * alpha varies.
	 */
	private final int bgr = 0xFFFFFF;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BatchedSpriteParticleSystem(final float pX, final float pY,
			final IEntityFactory<UncoloredSprite> pEntityFactory, final IParticleEmitter pParticleEmitter,
			final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)	{
		super(pX, pY, pEntityFactory, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
		float spriteWidth = BuddhaLiveWallpaper.dpSize(pTextureRegion.getWidth());
		float spriteHeight = BuddhaLiveWallpaper.dpSize(pTextureRegion.getHeight());
		// Capacity equals pParticlesMaximum, so every particle that can be alive has a slot in the
		// batch.
		this.mSpriteBatch = new BatchedSprite(pTextureRegion.getTexture(), pParticlesMaximum, pVertexBufferObjectManager, spriteWidth, spriteHeight);
	}

	public BatchedSpriteParticleSystem(final float pX, final float pY,
			final IParticleEmitter pParticleEmitter, final float pRateMinimum,
			final float pRateMaximum, final int pParticlesMaximum,
			final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		// The factory builds each particle entity from the same texture region the batch draws
		// from.
		super(pX, pY, new IEntityFactory<UncoloredSprite>() {
			@Override
			public UncoloredSprite create(float pX, float pY) {
				return new UncoloredSprite(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			}
		}, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum);
		float spriteWidth = BuddhaLiveWallpaper.dpSize(pTextureRegion.getWidth());
		float spriteHeight = BuddhaLiveWallpaper.dpSize(pTextureRegion.getHeight());
		this.mSpriteBatch = new BatchedSprite(pTextureRegion.getTexture(), pParticlesMaximum, pVertexBufferObjectManager, spriteWidth, spriteHeight);
	}

	public BatchedSpriteParticleSystem(final IParticleEmitter pParticleEmitter,
			final float pRateMinimum, final float pRateMaximum,
			final int pParticlesMaximum, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		// Places the system at the origin.
		this(0.0f, 0.0f, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum, pTextureRegion, pVertexBufferObjectManager);
	}

	@Override
	public void setBlendFunction(final int pBlendFunctionSource,
			final int pBlendFunctionDestination) {
		mBlendFunctionSource = pBlendFunctionSource;
		mBlendFunctionDestination = pBlendFunctionDestination;

		// Forwarding to the batch is what makes the blend mode take effect on screen, since
		// particles are drawn through it.
		mSpriteBatch.setBlendFunction(pBlendFunctionSource,
				pBlendFunctionDestination);
	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		// Rewinding to slot zero lets each frame overwrite the previous frame's quads.
		mSpriteBatch.setIndex(0);

		final Particle<UncoloredSprite>[] particles = this.mParticles;
		// Only the first mParticlesAlive entries are live, walked here from last to first.
		for(int i = mParticlesAlive - 1; i >= 0; i--) {
			final UncoloredSprite entity = particles[i].getEntity();
			// Alpha goes into the top byte: alpha 1.0 gives 255, so 0xFF000000 | 0xFFFFFF is
			// 0xFFFFFFFF; alpha 0.5 gives (int) 127.5 = 127, so 0x7FFFFFFF. Those bits are then
			// carried as a float.
			float colorABGRPackedInt = Float.intBitsToFloat(
					(((int)(255.0f*entity.getAlpha()))<<24) | bgr);
			this.mSpriteBatch.drawWithoutChecks(entity, colorABGRPackedInt);
		}
		// Submitting pushes the written quads to the vertex buffer before the batch is drawn.
		mSpriteBatch.submit();

		mSpriteBatch.onDraw(pGLState, pCamera);
	}
	
	/**
	 * Requires the emitter to be a BaseParticleEmitter; any other emitter type throws
	 * ClassCastException on the cast.
	 */
	public void setCenter (final float pCenterX, final float pCenterY) {
		((BaseParticleEmitter) mParticleEmitter).setCenter(pCenterX, pCenterY);
	}
	
	/**
	 * Turns spawning back on before resetting, so the system emits again afterwards.
	 */
	public void ResetParticle() {
		this.setParticlesSpawnEnabled(true);
		this.reset();
	}
}
