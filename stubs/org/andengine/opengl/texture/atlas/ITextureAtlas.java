// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.opengl.texture.atlas;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;

public interface ITextureAtlas<T extends ITextureAtlasSource> extends ITexture {
	public void addTextureAtlasSource(final T pTextureAtlasSource, final int pTextureX, final int pTextureY);

	public void clearTextureAtlasSources();
}
