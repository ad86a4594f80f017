// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {
	/** Closes pCloseable if it is not null; an IOException on closing is swallowed. */
	public static void close(final Closeable pCloseable) {
		if(pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				// Nothing to do: the stream is given up either way.
			}
		}
	}
}
