// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.opengl.shader;

import org.andengine.opengl.util.GLState;

public class ShaderProgramManager {
	public ShaderProgramManager() {
	}

	/**
	 * Links the program (which touches no GL), so it is ready once loaded.
	 */
	public void loadShaderProgram(final ShaderProgram pShaderProgram) {
		if (!pShaderProgram.isLinked()) {
			pShaderProgram.link(new GLState());
		}
	}
}
