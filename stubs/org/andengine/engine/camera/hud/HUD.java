// Stand-in for the AndEngine class of this name: written from this project's callers; draws nothing.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** The scene drawn over the camera's scene; the camera updates it. */
public class HUD extends Scene {
	public HUD() {
	}
}
