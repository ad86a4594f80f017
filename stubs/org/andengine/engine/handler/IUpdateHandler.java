// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
