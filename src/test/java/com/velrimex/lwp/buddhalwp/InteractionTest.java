/*
 * Robolectric tests that drive BuddhaLiveWallpaper through Host the way the wallpaper system
 * would. Launcher offsets, touches, configuration changes and accelerometer events go to the
 * engine or the service, and the main looper is idled for simulated seconds so the engine's frames
 * and timers run. Results are read back from the wallpaper's private fields by name, so renaming
 * any of those fields breaks these tests. Preferences committed before new Host() set the start
 * state, such as snow on or a saved custom background.
 */
package com.velrimex.lwp.buddhalwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import com.velrimex.lwp.buddhalwp.lib.BackgroundLayer;
import com.velrimex.lwp.buddhalwp.lib.SmoothCamera;
import com.velrimex.lwp.buddhalwp.lib.Particle.BatchedSpriteParticleSystem;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.emitter.BaseRectangleParticleEmitter;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Jobs 2 to 9: the wallpaper driven as Android's wallpaper system drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class InteractionTest {
	// With the camera centred at 640, the moon (scene 910..1070 x 35..195) shows at surface x 630..720.
	private static final float MOON_X = 680, MOON_Y = 100;

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(BuddhaLiveWallpaper.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static float centerX(IParticleEmitter emitter) {
		// The emitters are held as the interface. The cast reaches getCenterX, which the
		// camera-follow checks compare with the camera centre.
		return ((BaseParticleEmitter) emitter).getCenterX();
	}

	/** A single tap on the moon, confirmed after the double-tap timeout, then the fade's frames. */
	private static void tapMoon(Host host) {
		host.tap(MOON_X, MOON_Y);
		Host.run(2);
	}

	@Test
	public void bannerTextsChangeColourEveryFiveSeconds() {
		Host host = new Host();
		Text[] left = host.get("mText1"), right = host.get("mText2");
		Color[] expected = {Color.RED, Color.GREEN, Color.YELLOW};
		// The half-second lead keeps each check off an exact five-second boundary. The colours
		// then step red, green, yellow.
		Host.run(0.5);
		for (Color colour : expected) {
			Host.run(5);
			for (int i = 0; i < left.length; i++) {
				assertEquals(colour, left[i].getColor());
				assertEquals(colour, right[i].getColor());
			}
		}
	}

	@Test
	public void launcherOffsetsMoveTheCameraSmoothlyAndTheEffectsFollow() {
		prefs().edit().putBoolean("pref_snow", true).commit();
		Host host = new Host();
		Host.run(2);
		// Two moon taps end at night (the first only completes the day fade-in, as the moon test
		// shows). This way the snow and light emitters are attached when their positions are
		// checked.
		tapMoon(host);
		tapMoon(host);
		SmoothCamera camera = host.get("mCamera");
		// The first offsets after the surface was created only show that the launcher scrolls.
		host.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		Host.run(2);
		assertEquals(640, camera.getCenterX(), 0.01f);
		float[] roots = host.get("mLeafCenterX");
		IParticleEmitter[] leaves = host.get("mFallLeavesPosition");
		// Pairs of launcher offset and expected camera centre. The centre runs 360 + 560 * offset,
		// from 360 to 920, so 0.5 gives 640.
		float[][] cases = {{0, 360}, {1, 920}, {0.5f, 640}};
		for (float[] c : cases) {
			host.engine.onOffsetsChanged(c[0], 0, 0.25f, 0, 0, 0);
			Host.run(0.5);
			// 200 px/s at most: half a second moves it 100 px at most.
			assertTrue(Math.abs(camera.getCenterX() - c[1]) > 100);
			Host.run(3);
			assertEquals(c[1], camera.getCenterX(), 0.01f);
			assertEquals(c[1], centerX(((IParticleEmitter[]) host.get("mSnowEmitterPosition"))[0]), 0.01f);
			assertEquals(c[1], centerX(((IParticleEmitter[]) host.get("mLightEmitterPosition"))[0]), 0.01f);
			for (int i = 0; i < leaves.length; i++) {
				// Each leaf emitter keeps its own root x and moves by the camera's travel from
				// 360.
				assertEquals(roots[i] + c[1] - 360, centerX(leaves[i]), 0.01f);
			}
		}
	}

	@Test
	public void aDragMovesTheCameraAndTheReleaseSnapsToAStep() {
		Host host = new Host();
		Host.run(2);
		SmoothCamera camera = host.get("mCamera");
		// A launcher that keeps the offset at the middle does not scroll.
		host.engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		host.touch(MotionEvent.ACTION_DOWN, 600, 600);
		for (int x = 500; x >= 300; x -= 100) {
			host.touch(MotionEvent.ACTION_MOVE, x, 600);
		}
		// Three 100 px moves to the left: 0.5 + 0.25 * 300 / 720 = 0.604.
		Host.run(1);
		// 360 + 560 * 0.604 ≈ 698, checked to within 1 px because 0.604 is rounded.
		assertEquals(560 * 0.604f + 360, camera.getCenterX(), 1);
		host.touch(MotionEvent.ACTION_UP, 300, 600);
		Host.run(2);
		// On release the offset settles at 0.75, the 0.25 step beyond 0.604 in the drag's
		// direction, so the centre comes to rest at 360 + 560 * 0.75 = 780.
		assertEquals(560 * 0.75f + 360, camera.getCenterX(), 0.01f);
	}

	@Test
	public void tappingTheMoonFadesBetweenDayAndNight() {
		// Snow is turned on so that the night check can also see the snow system attached and
		// spawning.
		prefs().edit().putBoolean("pref_snow", true).commit();
		Host host = new Host();
		Host.run(2);
		BackgroundLayer background = host.get("sBackground");
		Entity moon = host.get("sMoon");
		BatchedSpriteParticleSystem light = host.get("mLightEmitter"), snow = host.get("mSnowEmitter");
		// The bundled day background is already at alpha 1: the first tap only completes a fade-in.
		tapMoon(host);
		assertEquals(1, background.getAlpha(), 0);
		assertFalse((Boolean) host.get("isDark"));
		assertNull(light.getParent());
		tapMoon(host);
		// At night the day background fades to half alpha, not to 0, and the moon dims.
		assertEquals(0.5f, background.getAlpha(), 0);
		assertTrue((Boolean) host.get("isDark"));
		assertTrue(light.getParent() != null && light.isParticlesSpawnEnabled());
		assertTrue(snow.getParent() != null && snow.isParticlesSpawnEnabled());
		assertTrue(moon.getAlpha() < 1);
		tapMoon(host);
		assertEquals(1, background.getAlpha(), 0);
		assertFalse((Boolean) host.get("isDark"));
		// Back to day, light and snow stop spawning and the moon returns to full alpha.
		assertFalse(light.isParticlesSpawnEnabled());
		assertFalse(snow.isParticlesSpawnEnabled());
		assertEquals(1, moon.getAlpha(), 0);
	}

	@Test
	public void aDoubleTapOnTheMoonOpensSettings() {
		Host host = new Host();
		Host.run(2);
		// A double tap away from the moon starts nothing; only one inside the moon's on-screen
		// bounds launches Settings.
		host.tap(100, 600);
		Host.run(0.1);
		host.tap(100, 600);
		Host.run(1);
		assertNull(shadowOf(host.service).getNextStartedActivity());
		host.tap(MOON_X, MOON_Y);
		Host.run(0.1);
		host.tap(MOON_X, MOON_Y);
		// The launch is read without idling the looper, so it happens while the second tap is
		// being handled.
		Intent started = shadowOf(host.service).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void rotationResizesCameraScrollRangeEmittersAndLayout() {
		Host host = new Host();
		Host.run(2);
		SmoothCamera camera = host.get("mCamera");
		HUD hud = host.get("mHud");
		Entity halo = host.get("sHalo_light");
		BatchedSpriteParticleSystem snow = host.get("mSnowEmitter");
		IParticleEmitter[] leaves = host.get("mFallLeavesPosition");
		float[] leafY = host.get("mLeafCenterY");
		float[] leafYLandscape = host.get("mLeafCenterLandscapeY");
		Configuration config = new Configuration(host.service.getResources().getConfiguration());
		// The turns go landscape, portrait, landscape, so both directions of the change are
		// checked, including a second switch to landscape.
		for (int turn = 0; turn < 3; turn++) {
			boolean landscape = turn % 2 == 0;
			config.orientation = landscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
			host.service.onConfigurationChanged(config);
			// 4.05 s lets the halo's scale loop reach its 4 s peak before it is measured.
			Host.run(4.05);
			assertEquals(landscape ? 1280 : 720, camera.getWidth(), 0);
			assertEquals(landscape ? 720 : 1280, camera.getHeight(), 0);
			// offset_rate is how far the camera centre can travel. In portrait it is 1280 - 720 =
			// 560; in landscape it is 0, since a 1280-wide camera spans the 1280-wide bundled
			// background.
			assertEquals(landscape ? 0 : 560, (Float) host.get("offset_rate"), 0.01f);
			assertEquals(landscape ? 1280 : 720, ((BaseRectangleParticleEmitter) snow.getParticleEmitter()).getWidth(), 0);
			for (int i = 0; i < leaves.length; i++) {
				assertEquals(landscape ? 720 : 360, ((BaseRectangleParticleEmitter) leaves[i]).getWidth(), 0);
				assertEquals(landscape ? leafYLandscape[i] : leafY[i], ((BaseParticleEmitter) leaves[i]).getCenterY(), 0);
			}
			assertEquals(1, ((Entity) host.get("mScene")).getScaleX(), 0);
			// In landscape the HUD sits 280 px in, half of 1280 - 720.
			assertEquals(landscape ? 280 : 0, hud.getX(), 0);
			// The halo's scale loop peaks after 4 s at 22 in landscape and 15 in portrait.
			assertEquals(landscape ? 22 : 15, halo.getScaleX(), 0.5f);
			// The orientation it already has: nothing restarts the halo's loop.
			host.service.onConfigurationChanged(config);
			Host.run(0.1);
			assertTrue(halo.getScaleX() > (landscape ? 20 : 13));
		}
	}

	@Test
	public void tiltRetunesTheLeafVelocity() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Host host = new Host();
		// An upright reading (9.8 on y) gives leaf velocities of x -4..4 and y 23.2..63.2. The
		// second reading, 0.9 and 10.5, leaves the range as it was.
		VelocityParticleInitializer<?> velocity = host.get("mVInitLeaf");
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
		assertEquals(-4, velocity.getMinVelocityX(), 0.001f);
		assertEquals(4, velocity.getMaxVelocityX(), 0.001f);
		assertEquals(23.2f, velocity.getMinVelocityY(), 0.001f);
		assertEquals(63.2f, velocity.getMaxVelocityY(), 0.001f);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0.9f, 10.5f, 0}).build());
		assertEquals(-4, velocity.getMinVelocityX(), 0.001f);
		assertEquals(23.2f, velocity.getMinVelocityY(), 0.001f);
	}

	/**
	 * Writes a blank JPEG of the given size to file and returns its path, ready to be saved as a
	 * custom background.
	 */
	private static String writeImage(File file, int width, int height) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	/** Starts the wallpaper anew with a saved custom background at path. */
	private static Host startWith(String path) {
		// commit writes synchronously, so both values are in place before the Host below starts.
		prefs().edit().putBoolean("pref_background_change", true).putString("pref_background_image", path).commit();
		return new Host();
	}

	@Test
	public void aSavedCustomBackgroundLoadsAtTheNextStartWithFallbacks() throws IOException {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// 400x256 fills a 1280 high portrait at 2000 wide: the camera centre travels 2000 - 720.
		Host host = startWith(writeImage(new File(dir, "wide.jpg"), 400, 256));
		// The region keeps the file's 400 px width. Filling 1280 high scales it by 1280 / 256 = 5.
		assertEquals(400, ((ITextureRegion) host.get("trBackground")).getWidth(), 0);
		assertEquals(1280, (Float) host.get("offset_rate"), 0.01f);
		assertTrue(prefs().getBoolean("pref_background_change", false));

		// Missing where it was: the copy of that name in the store path.
		String stored = writeImage(new File(prefs().getString("pref_store_path", null), "copy.jpg"), 300, 256);
		host = startWith(new File(dir, "copy.jpg").getPath());
		assertEquals(300, ((ITextureRegion) host.get("trBackground")).getWidth(), 0);
		assertEquals(stored, prefs().getString("pref_background_image", null));

		File text = new File(dir, "note.jpg");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not an image".getBytes("UTF-8"));
		}
		// Three unusable saves: a path with no file, a 300x200 picture (while 300x256 loaded
		// above), and text named .jpg. Each falls back to the 1280-wide bundled background with
		// offset_rate 560, and each clears pref_background_change.
		String[] unusable = {new File(dir, "gone.jpg").getPath(), writeImage(new File(dir, "small.jpg"), 300, 200), text.getPath()};
		for (String path : unusable) {
			host = startWith(path);
			assertEquals(1280, ((ITextureRegion) host.get("trBackground")).getWidth(), 0);
			assertEquals(560, (Float) host.get("offset_rate"), 0.01f);
			assertFalse(prefs().getBoolean("pref_background_change", true));
		}
	}
}
