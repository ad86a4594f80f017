// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
