// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** A change applied to an entity over time; the entity runs it on each of its updates. */
public interface IEntityModifier {
	/**
	 * Advances the modifier by up to pSecondsElapsed and applies it to pItem.
	 * @return the seconds used: less than pSecondsElapsed when the modifier finished meanwhile.
	 */
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem);

	public boolean isFinished();

	/** Puts the modifier back to its start, so it can run again. */
	public void reset();
}
