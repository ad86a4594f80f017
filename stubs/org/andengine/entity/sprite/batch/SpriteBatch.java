// Stand-in for the AndEngine class of this name: written from this project's callers; draws nothing.
package org.andengine.entity.sprite.batch;

import android.opengl.GLES20;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Keeps the entries added since the last setIndex(0), at most pCapacity of them; the entry at
 * index i is (x, y, width, height, rotation, scaleX, scaleY, packedColor) and its region.
 * submit() and onDraw() draw nothing.
 */
public class SpriteBatch {
	private static final int VALUES_PER_ENTRY = 8;

	private final ITexture mTexture;
	private final int mCapacity;
	protected int mIndex;
	private final ITextureRegion[] mTextureRegions;
	private final float[] mValues;
	private int mBlendFunctionSource = GLES20.GL_SRC_ALPHA;
	private int mBlendFunctionDestination = GLES20.GL_ONE_MINUS_SRC_ALPHA;

	public SpriteBatch(final ITexture pTexture, final int pCapacity, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mTexture = pTexture;
		this.mCapacity = pCapacity;
		this.mTextureRegions = new ITextureRegion[pCapacity];
		this.mValues = new float[pCapacity * SpriteBatch.VALUES_PER_ENTRY];
	}

	/** @return the number of entries added since the last setIndex(0). */
	public int getIndex() {
		return this.mIndex;
	}

	public void setIndex(final int pIndex) {
		this.mIndex = pIndex;
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	/** Adds one entry for pSprite (its region, position, rotation and scale) through addDraw. */
	public void drawWithoutChecks(final Sprite pSprite, final float pColorABGRPackedInt) {
		this.addDraw(pSprite.getTextureRegion(), pSprite.getX(), pSprite.getY(), pSprite.getRotation(), pSprite.getScaleX(), pSprite.getScaleY(), pColorABGRPackedInt);
	}

	/** Adds one entry at the region's size and advances the index; subclasses may draw at another size. */
	public void addDraw(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pRotation, final float pScaleX, final float pScaleY, final float pColorABGRPackedInt) {
		this.addWithPackedColor(pTextureRegion, pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pRotation, pScaleX, pScaleY, pColorABGRPackedInt);
		this.mIndex++;
	}

	/** Writes the entry at mIndex; the caller advances mIndex. */
	protected void addWithPackedColor(final ITextureRegion pTextureRegion, final float pX, final float pY, final float pWidth, final float pHeight, final float pRotation, final float pScaleX, final float pScaleY, final float pColorABGRPackedInt) {
		if(this.mIndex < 0 || this.mIndex >= this.mCapacity) {
			throw new IllegalStateException("SpriteBatch index " + this.mIndex + " is outside its capacity " + this.mCapacity);
		}
		this.mTextureRegions[this.mIndex] = pTextureRegion;
		final int offset = this.mIndex * SpriteBatch.VALUES_PER_ENTRY;
		this.mValues[offset] = pX;
		this.mValues[offset + 1] = pY;
		this.mValues[offset + 2] = pWidth;
		this.mValues[offset + 3] = pHeight;
		this.mValues[offset + 4] = pRotation;
		this.mValues[offset + 5] = pScaleX;
		this.mValues[offset + 6] = pScaleY;
		this.mValues[offset + 7] = pColorABGRPackedInt;
	}

	/** @return the packed ABGR colour of the entry at pIndex, as it was given. */
	public float getPackedColor(final int pIndex) {
		return this.mValues[pIndex * SpriteBatch.VALUES_PER_ENTRY + 7];
	}

	public void submit() {
	}

	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
