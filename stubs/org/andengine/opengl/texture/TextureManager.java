// Stand-in for the AndEngine class of this name: written from this project's callers; it holds nothing, as nothing goes to a GPU.
package org.andengine.opengl.texture;

public class TextureManager {
	public TextureManager() {
	}
}
