// Stand-in for the AndEngine class of this name: written from this project's callers; logs through android.util.Log.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	private static final String TAG = "AndEngine";

	private static DebugLevel sDebugLevel = DebugLevel.ALL;

	public static void setDebugLevel(final DebugLevel pDebugLevel) {
		if(pDebugLevel == null) {
			throw new IllegalArgumentException("pDebugLevel must not be null!");
		}
		Debug.sDebugLevel = pDebugLevel;
	}

	public static void e(final String pTag, final String pMessage) {
		Debug.e(pTag, pMessage, null);
	}

	public static void e(final String pMessage, final Throwable pThrowable) {
		Debug.e(Debug.TAG, pMessage, pThrowable);
	}

	public static void e(final String pTag, final String pMessage, final Throwable pThrowable) {
		if(Debug.sDebugLevel != DebugLevel.NONE) {
			Log.e(pTag, String.valueOf(pMessage), pThrowable);
		}
	}

	public enum DebugLevel {
		NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE, ALL
	}
}
