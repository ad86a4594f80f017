// Stand-in for the AndEngine class of this name: written from this project's callers; it is only passed around.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
	public VertexBufferObjectManager() {
	}
}
