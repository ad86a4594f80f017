/*
 * Full-size sprite layer that keeps its own alpha and RGB values and animates alpha frame by frame
 * while startAlphaAnimation is set. A caller chooses the mode with change_color and the direction
 * with FadeOut, then sets startAlphaAnimation. Each update moves alpha toward a limit, and
 * reaching a limit may clear the start flag and call onAlphaModifierFinish, an empty hook that
 * subclasses override. Drawing and transformation use only translation and rotation.
 */
package com.velrimex.lwp.buddhalwp.lib;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BackgroundLayer extends UncoloredSprite
{
	/** Alpha **/
	public boolean startAlphaAnimation, FadeOut, change_color;
	/**
	 * Alpha where a normal fade-out comes to rest, and the peak of the fade-in in change_color
	 * mode.
	 */
	public final float Alpha_Translucent = 0.5f;
	/**
	 * Kept here instead of in the superclass, and Update reads and writes it directly.
	 */
	private float alpha = 1f; 
	
	/** Rotate **/
	private boolean onRotation;

	/** Red */
	private float mRed = 1;

	/** Green */
	private float mGreen = 1;

	/** Blue */
	private float mBlue = 1;

	public BackgroundLayer(final float pX, final float pY,
			final float pWidth, final float pHeight,
			final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pSpriteVertexBufferObject)
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion, pSpriteVertexBufferObject);

	}

	/**
	 * Return alpha
	 **/
	@Override
	public float getAlpha()
	{
		return alpha;
	}

	/**
	 * @param pAlpha
	 *            the pAlpha to set
	 */
	@Override
	public void setAlpha(float pAlpha)
	{
		alpha = pAlpha;
	}

	/**
	 * Return Red
	 **/
	@Override
	public float getRed()
	{
		return this.mRed;
	}

	/**
	 * @param pRed
	 *            the Red to set
	 */
	@Override
	public void setRed(final float pRed)
	{
		this.mRed = pRed;
	}

	/**
	 * Return Green
	 **/
	@Override
	public float getGreen()
	{
		return this.mGreen;
	}

	/**
	 * @param pGreen
	 *            the Green to set
	 */
	@Override
	public void setGreen(final float pGreen)
	{
		this.mGreen = pGreen;
	}

	/**
	 * Return Blue
	 **/
	@Override
	public float getBlue()
	{
		return this.mBlue;
	}

	/**
	 * @param pBlue
	 *            the Blue to set
	 */
	@Override
	public void setBlue(final float pBlue)
	{
		this.mBlue = pBlue;
	}

	/**
	 * @param pRed
	 *            the mRed to set
	 * @param pGreen
	 *            the mGreen to set
	 * @param pBlue
	 *            the mBlue to set
	 */
	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue)
	{
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	@Override
	public void setColor(final float pRed, final float pGreen,
			final float pBlue, final float pAlpha)
	{
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
		this.alpha = pAlpha;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		// Each alpha step is a fixed amount per frame, so pSecondsElapsed is ignored and a fade's
		// length depends on frame rate; super.onManagedUpdate is not called.
		if (this.startAlphaAnimation)
			Update();		
	}

	private void Update()
	{
		// change_color mode dips to 0.1 and then climbs back to 0.5. Starting from 0.5, it takes
		// 20 frames down at 0.02 and 40 frames up at 0.01.
		if (change_color)
		{
			if (FadeOut)
			{
				alpha -= 0.02f;
				if (alpha <= 0.1f)
				{
					alpha = 0.1f;
					FadeOut = false;
					// startAlphaAnimation stays set, so the following frames run the fade-in
					// branch and the callback fires at the dip rather than at the end.
					onAlphaModifierFinish();
				}
			}
			else
			{
				alpha += 0.01f;
				if (alpha >= Alpha_Translucent)
				{
					alpha = Alpha_Translucent;
					FadeOut = true;
					// This limit ends the cycle without calling onAlphaModifierFinish, unlike the
					// other three limits.
					this.startAlphaAnimation = false;
					this.change_color = false;
				}
			}
		}
		else
		{
			if (FadeOut)
			{
				alpha -= 0.02f;
				// A normal fade-out stops at the translucent level, not at zero: from 1.0 it takes
				// 25 frames at 0.02.
				if (alpha <= Alpha_Translucent)
				{
					alpha = Alpha_Translucent;
					FadeOut = false;
					this.startAlphaAnimation = false;
					onAlphaModifierFinish();
				}
			}
			else
			{
				alpha += 0.02f;
				if (alpha >= 1f)
				{
					alpha = 1f;
					// FadeOut is flipped at each normal limit, so the next start runs in the
					// opposite direction.
					FadeOut = true;
					this.startAlphaAnimation = false;
					onAlphaModifierFinish();
				}
			}
		}
	}

	protected void onAlphaModifierFinish()
	{
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera)
	{
		// The push and pop keep this sprite's translation and rotation from carrying over to
		// whatever is drawn after it.
		pGLState.pushModelViewGLMatrix();
		{
			// ===== TRANSFORMATION ===== //

			applyTranslation(pGLState);
			applyRotation(pGLState);

			// ===== DRAW ===== //
			preDraw(pGLState, pCamera);
			draw(pGLState, pCamera);
			postDraw(pGLState, pCamera);
		}
		pGLState.popModelViewGLMatrix();
	}

	public void setPositionOffsetX(float offsetX)
	{
		// Adds to the current x rather than replacing it.
		this.mX += offsetX;
	}

	public void setPositionRotation()
	{
		// Copies the width into y; no other field changes.
		this.mY = this.mWidth;
	}

	@Override
	protected void onApplyTransformations(final GLState pGLState)
	{
		applyTranslation(pGLState);
		applyRotation(pGLState);
	}
	@Override
	public void setRotation(final float pRotation)
	{
		super.setRotation(pRotation);
		// Stored so that applyRotation can skip the matrix call when the angle is 0.
		this.onRotation = (pRotation != 0);
	}

	@Override
	protected void applyRotation(final GLState pGLState)
	{
		// Rotates around the z axis at the translated origin, with no rotation-centre offset.
		if (this.onRotation)
			pGLState.rotateModelViewGLMatrixf(this.mRotation, 0, 0, 1);
	}
}
