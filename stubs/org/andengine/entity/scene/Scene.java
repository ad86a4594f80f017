// Stand-in for the AndEngine class of this name: written from this project's callers; draws nothing.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;

/** The root entity the engine updates and draws. */
public class Scene extends Entity {
	public Scene() {
	}
}
