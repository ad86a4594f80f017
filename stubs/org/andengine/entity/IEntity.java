// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public interface IEntity {
	public float getX();
	public float getY();
	public void setX(final float pX);
	public void setY(final float pY);
	public void setPosition(final float pX, final float pY);

	public float getRotation();
	public void setRotation(final float pRotation);

	public float getScaleX();
	public float getScaleY();
	public void setScale(final float pScale);
	public void setScale(final float pScaleX, final float pScaleY);

	public float getAlpha();
	public void setAlpha(final float pAlpha);

	public boolean isVisible();
	public void setVisible(final boolean pVisible);

	public boolean isIgnoreUpdate();
	public void setIgnoreUpdate(final boolean pIgnoreUpdate);

	public boolean isDisposed();
	public void dispose();

	public IEntity getParent();
	/** Called by the new parent's attachChild and the old parent's detachChild; not for direct use. */
	public void setParent(final IEntity pEntity);
	public void attachChild(final IEntity pEntity);
	public boolean detachChild(final IEntity pEntity);
	public boolean detachSelf();
	public int getChildCount();
	public IEntity getChildByIndex(final int pIndex);

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler);
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler);
	public void registerEntityModifier(final IEntityModifier pEntityModifier);
	public void clearEntityModifiers();

	public void onUpdate(final float pSecondsElapsed);
	public void onDraw(final GLState pGLState, final Camera pCamera);
}
