// Stand-in for the AndEngine class of this name: written from this project's callers; nothing is compiled or bound on GL.
package org.andengine.opengl.shader;

import java.util.HashMap;

import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {
	private final String mVertexShaderSource;
	private final String mFragmentShaderSource;
	private final HashMap<String, Integer> mUniformLocations = new HashMap<String, Integer>();
	private boolean mLinked;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
		this.mVertexShaderSource = pVertexShaderSource;
		this.mFragmentShaderSource = pFragmentShaderSource;
	}

	public boolean isLinked() {
		return this.mLinked;
	}

	/**
	 * Only marks the program linked.
	 */
	protected void link(final GLState pGLState) {
		this.mLinked = true;
	}

	/**
	 * A stable location for each uniform name, in the order the names are first asked for.
	 */
	public int getUniformLocation(final String pName) {
		Integer location = this.mUniformLocations.get(pName);
		if (location == null) {
			location = Integer.valueOf(this.mUniformLocations.size());
			this.mUniformLocations.put(pName, location);
		}
		return location.intValue();
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
	}
}
