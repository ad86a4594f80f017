// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions(false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true);

	private TextureOptions(final boolean pPreMultiplyAlpha) {
	}
}
