/*
 * A texture shader that multiplies every channel of each sampled texel by one float uniform, so a
 * sprite drawn with it fades by that factor. The constructor hands both GLSL sources to the base
 * ShaderProgram. When the base links the program, link stores the uniform's location in a static
 * field where code setting the alpha can find it.
 */
package com.velrimex.lwp.buddhalwp.lib;

import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.util.GLState;

/**
 * Texture shader whose output is scaled by a float alpha uniform. The uniform's location is kept
 * in sUniformColorLocation once the program is linked.
 */
public class AlphaShaderProgram extends ShaderProgram {
	public static final String UNIFORM_ALPHA = "u_alpha";
	/**
	 * Stays -1 until link has run. Because the field is static, each instance that links
	 * overwrites the location stored by the one before.
	 */
	public static int sUniformColorLocation = -1;

	public static final String VERTEX_SHADER =
			"uniform mat4 u_modelViewProjectionMatrix;\n" +
			"attribute vec4 a_position;\n" +
			"attribute vec2 a_textureCoordinates;\n" +
			"varying vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	v_textureCoordinates = a_textureCoordinates;\n" +
			"	gl_Position = u_modelViewProjectionMatrix * a_position;\n" +
			"}";

	/**
	 * The whole vec4 is scaled, RGB as well as alpha: at u_alpha 0.5 an opaque white texel becomes
	 * (0.5, 0.5, 0.5, 0.5).
	 */
	public static final String FRAGMENT_SHADER =
			"precision lowp float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"uniform float " + UNIFORM_ALPHA + ";\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"void main() {\n" +
			"	gl_FragColor = texture2D(u_texture_0, v_textureCoordinates) * " + UNIFORM_ALPHA + ";\n" +
			"}";

	public AlphaShaderProgram() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
	}

	@Override
	protected void link(final GLState pGLState) {
		super.link(pGLState);
		// The location is queried only after super.link, since a uniform has a location only in a
		// linked program.
		sUniformColorLocation = this.getUniformLocation(UNIFORM_ALPHA);
	}
}
