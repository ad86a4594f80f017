// Stand-in for the AndEngine class of this name: written from this project's callers; its matrix methods do nothing.
package org.andengine.opengl.util;

public class GLState {
	public GLState() {
	}

	public void pushModelViewGLMatrix() {
	}

	public void popModelViewGLMatrix() {
	}

	public void rotateModelViewGLMatrixf(final float pAngle, final float pX, final float pY, final float pZ) {
	}

	public void translateModelViewGLMatrixf(final float pX, final float pY, final float pZ) {
	}

	public void scaleModelViewGLMatrixf(final float pScaleX, final float pScaleY, final int pScaleZ) {
	}
}
