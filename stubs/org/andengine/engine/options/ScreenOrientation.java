// Stand-in for the AndEngine enum of this name: written from this project's callers.
package org.andengine.engine.options;

public enum ScreenOrientation {
	LANDSCAPE_SENSOR,
	PORTRAIT_SENSOR;
}
