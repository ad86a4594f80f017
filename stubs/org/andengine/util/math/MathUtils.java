// Stand-in for the AndEngine class of this name: written from this project's callers.
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	/** @return a random int in [pMin, pMax], both inclusive. */
	public static int random(final int pMin, final int pMax) {
		return pMin + (int) (MathUtils.RANDOM.nextDouble() * ((long) pMax - pMin + 1));
	}

	/** @return a random float in [pMin, pMax). */
	public static float random(final float pMin, final float pMax) {
		return pMin + MathUtils.RANDOM.nextFloat() * (pMax - pMin);
	}
}
