/*
 * Builds the wallpaper through Host on a 720x1280 portrait surface, calls Host.run, then prints
 * what it finds instead of asserting anything. Members are fetched by name with host.get. Each
 * scene layer and the HUD go through print, which walks the entity tree depth-first. After that
 * come the statue and moon positions, each text of both columns with its position, and the camera
 * centre.
 */
package com.velrimex.lwp.buddhalwp;

import com.velrimex.lwp.buddhalwp.lib.SmoothCamera;
import com.velrimex.lwp.buddhalwp.lib.Particle.BatchedSpriteParticleSystem;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the wallpaper as Android's wallpaper system would, on a 720x1280 portrait
 * surface, and prints what its scene holds. Run with mvn test -Dtest=WallpaperHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class WallpaperHost {
	@Test
	public void start() {
		Host host = new Host();
		// Called before any member is read, so everything printed is the state after this call.
		Host.run(3);
		Scene scene = host.get("mScene");
		for (int i = 0; i < scene.getChildCount(); i++) {
			print("scene layer " + i, scene.getChildByIndex(i), "  ");
		}
		HUD hud = host.get("mHud");
		print("HUD", hud, "  ");
		Entity statue = host.get("sAmita");
		Entity moon = host.get("sMoon");
		System.out.println("statue at " + statue.getX() + "," + statue.getY() + "; moon at " + moon.getX() + "," + moon.getY());
		for (String column : new String[] { "mText1", "mText2" }) {
			StringBuilder texts = new StringBuilder(column + ":");
			for (Text text : (Text[]) host.get(column)) {
				texts.append(' ').append(text.getText()).append('@').append(text.getX()).append(',').append(text.getY());
			}
			System.out.println(texts);
		}
		SmoothCamera camera = host.get("mCamera");
		System.out.println("camera centre " + camera.getCenterX() + "," + camera.getCenterY());
	}

	private static void print(String label, IEntity entity, String indent) {
		// An anonymous subclass has an empty simple name, so its superclass is named instead; an
		// anonymous Sprite subclass prints as Sprite.
		String kind = entity.getClass().getSimpleName().isEmpty() ? entity.getClass().getSuperclass().getSimpleName() : entity.getClass().getSimpleName();
		String alive = entity instanceof BatchedSpriteParticleSystem ? " live particles " + ((BatchedSpriteParticleSystem) entity).getParticlesAlive() : "";
		System.out.println(indent + label + ": " + kind + " at " + entity.getX() + "," + entity.getY() + alive);
		// Only Entity children are walked, and each level adds two spaces of indent, so the output
		// shows nesting depth.
		if (entity instanceof Entity) {
			Entity parent = (Entity) entity;
			for (int i = 0; i < parent.getChildCount(); i++) {
				print("child " + i, parent.getChildByIndex(i), indent + "  ");
			}
		}
	}
}
