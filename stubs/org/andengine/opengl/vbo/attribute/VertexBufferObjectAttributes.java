// Stand-in for the AndEngine class of this name: written from this project's callers; it is only a parameter type.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
	public VertexBufferObjectAttributes() {
	}
}
