/*
 * Draws many same-size textured quads in one AndEngine sprite batch, fixing each quad's width and
 * height when the batch is built so callers pass only position, rotation, scale and color.
 */
package com.velrimex.lwp.buddhalwp.lib.Particle;

import org.andengine.entity.sprite.batch.SpriteBatch;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedSprite extends SpriteBatch {
	private final float mSpriteWidth;
	private final float mSpriteHeight;

	public BatchedSprite(ITexture pTexture, int pCapacity,
			VertexBufferObjectManager pVertexBufferObjectManager, float pSpriteWidth,
			float pSpriteHeight) {
		super(pTexture, pCapacity, pVertexBufferObjectManager);
		mSpriteWidth = pSpriteWidth;
		mSpriteHeight = pSpriteHeight;
	}

	public void addDraw(final ITextureRegion pTextureRegion, final float pX,
			final float pY, final float pRotation, final float pScaleX,
			final float pScaleY, final float pColorABGRPackedInt) {
		// The packed color is an ABGR int whose bits travel inside a float.
		addWithPackedColor(pTextureRegion, pX, pY, mSpriteWidth, mSpriteHeight, pRotation,
				pScaleX, pScaleY, pColorABGRPackedInt);
		// Advancing the batch index makes the next call fill the following slot instead of
		// overwriting this one.
		mIndex++;
	}
}
