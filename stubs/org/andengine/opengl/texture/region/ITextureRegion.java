// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {
	public float getWidth();

	public float getHeight();

	public ITexture getTexture();
}
