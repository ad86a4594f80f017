// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.opengl.texture.atlas.source;

public interface ITextureAtlasSource {
	public int getTextureX();

	public int getTextureY();

	public void setTextureX(final int pTextureX);

	public void setTextureY(final int pTextureY);

	public int getTextureWidth();

	public int getTextureHeight();

	public ITextureAtlasSource deepCopy();
}
