// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.opengl.texture;

public interface ITexture {
	public int getWidth();

	public int getHeight();
}
