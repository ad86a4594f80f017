/*
 * Sprite that can be hidden and shown, and shifted sideways by an offset. setHide controls both
 * drawing and updating: a hidden object has alpha 0, ignores updates and skips its draw. Its
 * transformation applies only translation and scale, so rotation set on it does not affect
 * drawing.
 */
package com.velrimex.lwp.buddhalwp.lib;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MovingObject extends UncoloredSprite
{
    /**
     * True means visible, because setHide stores the inverse of its argument. It starts false, so
     * nothing is drawn until setHide(false) is called.
     */
    private boolean isHide;

    public MovingObject(float pX,
            float pY,
            float pWidth,
            float pHeight,
            ITextureRegion pTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera)
    {
        // When hidden, the superclass draw is never reached, so children are not drawn either.
        if (isHide)
            super.onManagedDraw(pGLState, pCamera);
    }

    public void setPositionOffsetX(float offsetX)
    {
        // Adds to the current x rather than replacing it.
        this.mX += offsetX;
    }

    @Override
    protected void onApplyTransformations(final GLState pGLState)
    {
        applyTranslation(pGLState);
        applyScale(pGLState);
    }
    
    
    public void setHide(boolean pHide) 
    {
        // Alpha and the update flag are set along with visibility, so showing the object also
        // resets its alpha to 1.
        this.isHide = !pHide;
        if(pHide)
        {
            this.setAlpha(0f);
            this.setIgnoreUpdate(true);
        }
        else 
        {
            this.setAlpha(1f);
            this.setIgnoreUpdate(false);
        }
    }
}
