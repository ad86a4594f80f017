// Stand-in for the AndEngine class of this name: written from this project's callers; it holds nothing, as fonts register nothing on GL.
package org.andengine.opengl.font;

public class FontManager {
	public FontManager() {
	}
}
