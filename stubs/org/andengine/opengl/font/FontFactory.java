// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	/**
	 * A Font of the Typeface in the asset at pAssetPath; the texture size is not used, as nothing is drawn.
	 */
	public static Font createFromAsset(final FontManager pFontManager, final TextureManager pTextureManager, final int pTextureWidth, final int pTextureHeight, final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
		final Typeface typeface = Typeface.createFromAsset(pAssetManager, pAssetPath);
		return new Font(pFontManager, typeface, pSize, pAntiAlias, pColor);
	}
}
