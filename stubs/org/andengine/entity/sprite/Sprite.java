// Stand-in for the AndEngine class of this name: written from this project's callers; draws nothing.
package org.andengine.entity.sprite;

import android.opengl.GLES20;

import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** An entity of a given size showing a texture region. */
public class Sprite extends Entity {
	protected float mWidth;
	protected float mHeight;
	protected ITextureRegion mTextureRegion;
	/**
	 * Kept by setBlendFunction but never read, because this stub draws nothing; AndEngine's Sprite
	 * blends with these factors when it is drawn.
	 */
	private int mBlendFunctionSource = GLES20.GL_SRC_ALPHA;
	private int mBlendFunctionDestination = GLES20.GL_ONE_MINUS_SRC_ALPHA;

	/** Takes its size from the region. */
	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureRegion = pTextureRegion;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public void setTextureRegion(final ITextureRegion pTextureRegion) {
		this.mTextureRegion = pTextureRegion;
	}

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
		this.mBlendFunctionSource = pBlendFunctionSource;
		this.mBlendFunctionDestination = pBlendFunctionDestination;
	}

	/**
	 * Ignores the program in this stub, unlike AndEngine, where it sets the shader that draws the
	 * sprite.
	 */
	public void setShaderProgram(final ShaderProgram pShaderProgram) {
	}
}
