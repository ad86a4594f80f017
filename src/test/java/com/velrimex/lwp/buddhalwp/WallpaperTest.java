/*
 * Drives the wallpaper through Host under Robolectric. The first test checks where the scene graph
 * puts the statue, halo, moon, background, first text column and leaf systems. It then hides the
 * wallpaper through its engine, checks that the halo's alpha stays frozen while hidden, and
 * expects it to change once the wallpaper is shown again. The second test stores pref_leaves as
 * false before building Host and expects every leaf system to hold no particle.
 */
package com.velrimex.lwp.buddhalwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velrimex.lwp.buddhalwp.lib.Particle.BatchedSpriteParticleSystem;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class WallpaperTest {
	@Test
	public void startShowsTheSceneAndRunsFramesOnlyWhileVisible() throws InterruptedException {
		Host host = new Host();
		Host.run(3);
		Scene scene = host.get("mScene");
		Entity statue = host.get("sAmita");
		Entity halo = host.get("sHalo_light");
		// The statue moves by default, so it scrolls with the scene.
		assertSame(scene, statue.getParent().getParent());
		// The halo shares the statue's parent, so it moves with the statue.
		assertSame(statue.getParent(), halo.getParent());
		assertSame(scene, ((Entity) host.get("sMoon")).getParent().getParent());
		assertNotNull(((Entity) host.get("sBackground")).getParent());
		for (Text text : (Text[]) host.get("mText1")) {
			assertSame(((Entity) host.get("sMoon")).getParent(), text.getParent());
		}
		int alive = 0;
		for (BatchedSpriteParticleSystem leaves : (BatchedSpriteParticleSystem[]) host.get("mleafEmitter")) {
			assertNotNull(leaves.getParent());
			alive += leaves.getParticlesAlive();
		}
		// Only the total over all systems must be positive; a single system may still be empty.
		assertTrue(alive > 0);

		host.engine.onVisibilityChanged(false);
		float alphaBefore = halo.getAlpha();
		Host.run(2);
		// A delta of 0 means the hidden wallpaper may not change the halo's alpha at all.
		assertEquals(alphaBefore, halo.getAlpha(), 0f);
		// The wallpaper skips a resume that follows its pause within 1 ms of wall time.
		Thread.sleep(5);
		host.engine.onVisibilityChanged(true);
		Host.run(1);
		assertFalse(alphaBefore == halo.getAlpha());
	}

	@Test
	public void disabledLeavesStayOffFromTheStart() {
		// commit writes synchronously, and the value is stored before Host is built, so it is in
		// place from the wallpaper's start.
		RuntimeEnvironment.getApplication().getSharedPreferences(BuddhaLiveWallpaper.SHARED_PREFS_NAME, 0).edit().putBoolean("pref_leaves", false).commit();
		Host host = new Host();
		Host.run(3);
		for (BatchedSpriteParticleSystem leaves : (BatchedSpriteParticleSystem[]) host.get("mleafEmitter")) {
			assertEquals(0, leaves.getParticlesAlive());
		}
	}
}
