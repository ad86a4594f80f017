/*
 * Drives library classes directly with fixed elapsed times rather than real frames. It covers
 * SmoothCamera's glide and rotation flag, BackgroundLayer's alpha fades, a hidden MovingObject,
 * and Parameter's state codes, times and maxima. It also checks the colours
 * BatchedSpriteParticleSystem packs into its sprite batch. Each expected value follows from the
 * speeds and times passed in.
 */
package com.velrimex.lwp.buddhalwp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrimex.lwp.buddhalwp.Parameter;
import com.velrimex.lwp.buddhalwp.lib.Particle.BatchedSpriteParticleSystem;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.util.GLState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules jobs 2 to 9 rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static final TextureRegion REGION = new TextureRegion(null, 0, 0, 10, 10, false);

	@Test
	public void smoothCameraApproachesItsTargetAtMostAtItsSpeed() {
		final int[] finished = {0};
		SmoothCamera camera = new SmoothCamera(0, 0, 720, 1280, 100) {
			@Override
			public void onOffsetFinished() {
				finished[0]++;
			}
		};
		// The bounds start centred at (360, 640) and glide at 100 per second on each axis
		// separately: after 1 s x moves from 360 to 260, while y covers its 60 at once and stays
		// on 700.
		camera.setCenter(60, 700);
		camera.onUpdate(1);
		assertEquals(260, camera.getCenterX(), 0.001f);
		assertEquals(700, camera.getCenterY(), 0.001f);
		// 1.5 s moves x 150 more, to 110; the callback waits until x too reaches 60.
		camera.onUpdate(1.5f);
		assertEquals(110, camera.getCenterX(), 0.001f);
		assertEquals(0, finished[0]);
		camera.onUpdate(1);
		camera.onUpdate(1);
		// One more second covers the remaining 50; onOffsetFinished fires once on arrival, not
		// again on the frame spent at the target.
		assertEquals(60, camera.getCenterX(), 0.001f);
		assertEquals(1, finished[0]);

		// setCenterDirect jumps with no glide and moves the target with it, so the next update has
		// nothing to finish.
		camera.setCenterDirect(640, 640);
		assertEquals(640, camera.getCenterX(), 0.001f);
		camera.onUpdate(1);
		assertEquals(1, finished[0]);
		// New bounds recentre the camera; it glides back to the target it kept.
		camera.set(0, 0, 720, 1280);
		assertFalse(camera.onRotationChange);
		camera.onUpdate(2);
		// set recentres on (360, 640); 2 s at 100 per second brings x to 560, and the next second
		// stops at the kept target 640.
		assertEquals(560, camera.getCenterX(), 0.001f);
		camera.onUpdate(1);
		assertEquals(640, camera.getCenterX(), 0.001f);
		assertEquals(2, finished[0]);

		camera.set(0, 0, 1280, 720);
		// Swapping width and height raises onRotationChange; set never clears it, and setting the
		// same orientation again leaves it false after the manual reset.
		assertTrue(camera.onRotationChange);
		camera.onRotationChange = false;
		camera.set(0, 0, 1280, 720);
		assertFalse(camera.onRotationChange);
		camera.set(0, 0, 720, 1280);
		assertTrue(camera.onRotationChange);
	}

	/** Runs frames until the fade stops; returns the lowest alpha seen. */
	private static float fade(BackgroundLayer layer) {
		float lowest = layer.getAlpha();
		// 200 frames of 0.04 s bound the fade at 8 s, so a fade that never stops fails the
		// assertion below instead of hanging.
		for (int i = 0; i < 200 && layer.startAlphaAnimation; i++) {
			layer.onUpdate(0.04f);
			lowest = Math.min(lowest, layer.getAlpha());
		}
		assertFalse(layer.startAlphaAnimation);
		return lowest;
	}

	@Test
	public void backgroundFadesStopAtTheirBounds() {
		final int[] finished = {0};
		BackgroundLayer layer = new BackgroundLayer(0, 0, 10, 10, REGION, null) {
			@Override
			protected void onAlphaModifierFinish() {
				finished[0]++;
			}
		};
		layer.startAlphaAnimation = true;
		layer.FadeOut = true;
		// Fading out from alpha 1 stops at 0.5, turns FadeOut off and reports one finish.
		assertEquals(0.5f, fade(layer), 0);
		assertEquals(0.5f, layer.getAlpha(), 0);
		assertFalse(layer.FadeOut);
		assertEquals(1, finished[0]);
		layer.onUpdate(1);
		assertEquals(0.5f, layer.getAlpha(), 0);

		// FadeOut is now false, so this fade climbs back to 1 and turns FadeOut on again.
		layer.startAlphaAnimation = true;
		fade(layer);
		assertEquals(1, layer.getAlpha(), 0);
		assertTrue(layer.FadeOut);
		assertEquals(2, finished[0]);

		// With change_color: down to 0.1 (finished), then slowly up to Alpha_Translucent (not).
		layer.change_color = true;
		layer.startAlphaAnimation = true;
		assertEquals(0.1f, fade(layer), 0);
		assertEquals(layer.Alpha_Translucent, layer.getAlpha(), 0);
		assertFalse(layer.change_color);
		assertTrue(layer.FadeOut);
		assertEquals(3, finished[0]);
	}

	@Test
	public void hiddenMovingObjectIsNeitherDrawnNorUpdated() {
		final int[] draws = {0};
		MovingObject moon = new MovingObject(0, 0, 10, 10, REGION, null) {
			@Override
			protected void draw(GLState pGLState, Camera pCamera) {
				draws[0]++;
			}
		};
		moon.setHide(true);
		moon.registerEntityModifier(new AlphaModifier(1, 0.2f, 0.6f));
		// While hidden, an update longer than the modifier's 1 s still leaves alpha at 0, and
		// onDraw never reaches draw.
		moon.onUpdate(2);
		moon.onDraw(new GLState(), null);
		assertEquals(0, moon.getAlpha(), 0);
		assertEquals(0, draws[0]);
		moon.setHide(false);
		// Unhiding restores alpha 1, not the modifier's 0.2 start, so the modifier has not run
		// yet.
		assertEquals(1, moon.getAlpha(), 0);
		moon.onUpdate(2);
		moon.onDraw(new GLState(), null);
		// Now the 2 s update runs the whole 1 s modifier to its end value 0.6.
		assertEquals(0.6f, moon.getAlpha(), 0);
		assertEquals(1, draws[0]);
	}

	@Test
	public void parameterCodesPickTheirFields() {
		Parameter parameter = new Parameter(Parameter.ALREADY_ALL);
		assertTrue(parameter.getState(Parameter.ALREADY_ALL));
		// Codes overlap: clearing SNOW alone makes ALL and NONE read false as well.
		parameter.setAlready(false, Parameter.ALREADY_SNOW);
		assertFalse(parameter.getState(Parameter.ALREADY_SNOW));
		assertFalse(parameter.getState(Parameter.ALREADY_ALL));
		assertFalse(parameter.getState(Parameter.ALREADY_NONE));
		parameter.setAlready(true, Parameter.ALREADY_NONE);
		assertTrue(parameter.getState(Parameter.ALREADY_NONE));
		assertTrue(parameter.getState(Parameter.ALREADY_TOUCH_LEAF));
		assertTrue(parameter.getState(Parameter.ALREADY_NIGHTBG));
		for (int code = Parameter.CHANGE_LEAF; code <= Parameter.CHANGE_ZOOM; code++) {
			assertFalse(parameter.getState(code));
			parameter.setAlready(true, code);
			assertTrue(parameter.getState(code));
			parameter.setAlready(false, code);
			assertFalse(parameter.getState(code));
		}

		parameter.setTimeRemove(6f, Parameter.ALREADY_FALL_LEAF);
		// Seconds become whole milliseconds: 6 gives 6000, while 0.0004 s is 0.4 ms and gives 0.
		parameter.setTimeRemove(0.0004f, Parameter.ALREADY_TOUCH_LEAF);
		assertEquals(6000, parameter.getTimeRemove(Parameter.ALREADY_FALL_LEAF));
		assertEquals(0, parameter.getTimeRemove(Parameter.ALREADY_TOUCH_LEAF));
		// ALREADY_ALL sets the time of LIGHT, SNOW and FALL_LEAF, yet reads 0 itself.
		parameter.setTimeRemove(1.5f, Parameter.ALREADY_ALL);
		assertEquals(1500, parameter.getTimeRemove(Parameter.ALREADY_LIGHT));
		assertEquals(1500, parameter.getTimeRemove(Parameter.ALREADY_SNOW));
		assertEquals(1500, parameter.getTimeRemove(Parameter.ALREADY_FALL_LEAF));
		assertEquals(0, parameter.getTimeRemove(Parameter.ALREADY_ALL));

		parameter.setNumberMax(31, Parameter.CHANGE_LEAF);
		parameter.setNumberMax(32, Parameter.CHANGE_SNOW);
		parameter.setNumberMax(33, Parameter.CHANGE_LIGHT);
		// An ALREADY code is ignored here, so the fall-leaf maximum stays 31.
		parameter.setNumberMax(99, Parameter.ALREADY_FALL_LEAF);
		assertEquals(31, parameter.getFallLeafMax());
		assertEquals(32, parameter.getSnowMax());
		assertEquals(33, parameter.getLightMax());
	}

	@Test
	public void batchedParticlesAreDrawnWhiteWithTheirAlphaPacked() {
		final float[] alphas = {0, 0.25f, 0.5f, 1};
		final int[] frames = {0};
		BatchedSpriteParticleSystem system = new BatchedSpriteParticleSystem(new PointParticleEmitter(5, 5), 10, 10, 4, REGION, null) {
			int born;

			{
				// Births take the alphas 0, 0.25, 0.5 and 1 in order; a fifth birth would run past
				// the array, so the test relies on exactly four.
				addParticleInitializer(particle -> particle.getEntity().setAlpha(alphas[born++]));
			}

			@Override
			protected void onManagedDraw(GLState pGLState, Camera pCamera) {
				super.onManagedDraw(pGLState, pCamera);
				assertEquals(4, mSpriteBatch.getIndex());
				// Drawn from the last live particle to the first.
				int[] expected = {0xFFFFFFFF, 0x7FFFFFFF, 0x3FFFFFFF, 0x00FFFFFF};
				for (int i = 0; i < 4; i++) {
					// Raw bits are needed because these patterns include NaNs such as 0xFFFFFFFF,
					// which floatToIntBits would fold into one canonical NaN.
					assertEquals(expected[i], Float.floatToRawIntBits(mSpriteBatch.getPackedColor(i)));
				}
				frames[0]++;
			}
		};
		system.onUpdate(1);
		assertEquals(4, system.getParticlesAlive());
		system.onDraw(new GLState(), null);
		// A second frame refills the batch from slot 0 instead of overflowing it.
		system.onDraw(new GLState(), null);
		assertEquals(2, frames[0]);
	}
}
