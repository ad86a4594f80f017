// Stand-in for the AndEngine interface of this name: written from this project's callers.
package org.andengine.entity;

public interface IEntityFactory<T extends IEntity> {
	public T create(final float pX, final float pY);
}
