/*
 * Robolectric tests that open Settings and Setting_Advance while a wallpaper started through Host
 * is running. They change preferences, then give the wallpaper half a second of looper time and
 * check its fields. JUnit builds a new instance for each test: the field initialiser starts the
 * wallpaper, and the constructor runs it for a second before building Settings with an Intent
 * aimed at the service. Advanced sliders are driven through their listener, and the saved
 * advanced_settings_pref string is checked together with what a new Host reads from it.
 */
package com.velrimex.lwp.buddhalwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.bradevel.iconlistpreference.IconListPreference;
import com.velrimex.lwp.buddhalwp.lib.Particle.BatchedSpriteParticleSystem;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10 to 13: the Settings and advanced settings screens as the wallpaper opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class SettingsTest {
	private final Host host = new Host();
	private final Settings settings;

	public SettingsTest() {
		Host.run(1);
		settings = Robolectric.buildActivity(Settings.class, new Intent(host.service, Settings.class)).setup().get();
	}

	private void click(String key) {
		// Toggles the preference as a user tap would, then gives the wallpaper half a second to
		// apply the change.
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		Host.run(0.5);
	}

	@Test
	public void togglesReachTheWallpaperAndLockDependentItems() {
		Scene scene = host.get("mScene");
		HUD hud = host.get("mHud");
		Entity statue = host.get("sAmita");
		Entity halo = host.get("sHalo_light");
		click("pref_leaves");
		// One click turns leaves off, and every leaf system stops spawning.
		for (BatchedSpriteParticleSystem leaves : (BatchedSpriteParticleSystem[]) host.get("mleafEmitter")) {
			assertFalse(leaves.isParticlesSpawnEnabled());
		}
		click("pref_snow");
		click("pref_light");
		// Once the wallpaper has applied both toggles, neither trigger flag is left set.
		assertTrue(BuddhaLiveWallpaper.isSnow && !BuddhaLiveWallpaper.isLight);
		assertFalse(BuddhaLiveWallpaper.trigger_change_snow || BuddhaLiveWallpaper.trigger_change_light);
		click("pref_move_statue");
		// Moving the statue reparents its holder between the HUD and the scene, so the check looks
		// at the parent's parent.
		assertSame(hud, statue.getParent().getParent());
		click("pref_move_statue");
		assertSame(scene, statue.getParent().getParent());
		click("pref_hide_text");
		assertNull(((Text[]) host.get("mText1"))[0].getParent());
		click("pref_hide_statue");
		assertNull(statue.getParent());
		assertNull(halo.getParent());
		// Hiding the statue detaches both the statue and the halo, and disables the items that act
		// on the statue.
		assertFalse(settings.findPreference("pref_move_statue").isEnabled());
		assertFalse(settings.findPreference("pref_statue_image").isEnabled());
		Entity day = host.get("sBackground");
		// With pref_background off, the day sprite is detached, the night one attached, and
		// pref_leaves disabled.
		click("pref_background");
		assertNull(day.getParent());
		assertNotNull(((Entity) host.get("sBackgroundNight")).getParent());
		assertFalse(settings.findPreference("pref_leaves").isEnabled());
	}

	@Test
	public void statuePickerListsIconsAndSwapsTheStatue() {
		IconListPreference picker = (IconListPreference) settings.findPreference("pref_statue_image");
		picker.performClick(settings.getPreferenceScreen());
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Three statues, each row showing its icon as the left compound drawable, with row 0
		// checked at first.
		assertEquals(3, list.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			assertNotNull(row.getCompoundDrawables()[0]);
		}
		assertEquals(0, list.getCheckedItemPosition());
		// Choosing row 1 stores "1" and switches the preference icon to amitabah2. After half a
		// second the wallpaper's statue atlas loads the second asset.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("1", Settings.sharedPreferences.getString("pref_statue_image", ""));
		assertEquals(R.drawable.amitabah2, shadowOf(picker.getIcon()).getCreatedFromResId());
		Host.run(0.5);
		BitmapTextureAtlas atlas = host.get("btaAmita");
		assertEquals("gfx/Amita Buddha2.png", ((AssetBitmapTextureAtlasSource) atlas.getTextureAtlasSources().get(0)).getAssetPath());
	}

	private ActivityController<Setting_Advance> openAdvanced() {
		Preference pref = settings.findPreference("advanced_settings_pref");
		// Opened from the preference's own Intent, as a tap in Settings would open it.
		return Robolectric.buildActivity(Setting_Advance.class, pref.getIntent()).setup();
	}

	/**
	 * setProgress alone fires no tracking calls, so the listener is read from the SeekBar's field
	 * and both calls are made as after a finished drag.
	 */
	private static void slide(Activity screen, int id, int progress) {
		SeekBar bar = screen.findViewById(id);
		bar.setProgress(progress);
		SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener) Host.read(bar, "mOnSeekBarChangeListener");
		listener.onStartTrackingTouch(bar);
		listener.onStopTrackingTouch(bar);
	}

	@Test
	public void advancedSlidersRebuildSystemsAndSaveForTheNextStart() {
		ActivityController<Setting_Advance> controller = openAdvanced();
		Setting_Advance screen = controller.get();
		SeekBar leaves = screen.findViewById(R.id.leaves_number_slidebar);
		// The leaf count is twice the progress (10 → 20, 20 → 40), while snow and light are three
		// times it (10 → 30, 5 → 15).
		assertEquals(30, leaves.getMax());
		assertEquals(10, leaves.getProgress());
		assertEquals("20", ((TextView) screen.findViewById(R.id.txtLeavesbarLess)).getText().toString());
		slide(screen, R.id.leaves_number_slidebar, 20);
		slide(screen, R.id.snow_number_slidebar, 10);
		slide(screen, R.id.light_number_slidebar, 5);
		assertEquals("40", ((TextView) screen.findViewById(R.id.txtLeavesbarMore)).getText().toString());
		Host.run(0.5);
		assertEquals(40, ((BatchedSpriteParticleSystem[]) host.get("mleafEmitter"))[0].getParticlesMaximum());
		assertEquals(30, ((BatchedSpriteParticleSystem) host.get("mSnowEmitter")).getParticlesMaximum());
		assertEquals(15, ((BatchedSpriteParticleSystem) host.get("mLightEmitter")).getParticlesMaximum());
		// By day, snow and light stay off after their rebuild.
		assertNull(((BatchedSpriteParticleSystem) host.get("mSnowEmitter")).getParent());
		assertNull(((BatchedSpriteParticleSystem) host.get("mLightEmitter")).getParent());
		slide(screen, R.id.leaves_number_slidebar, 10);
		Host.run(0.5);
		assertEquals(20, ((BatchedSpriteParticleSystem[]) host.get("mleafEmitter"))[0].getParticlesMaximum());
		// A progress of 0 is held at 1, so the leaf slider cannot reach zero.
		leaves.setProgress(0);
		assertEquals(1, leaves.getProgress());
		leaves.setProgress(20);
		// The values are saved as the screen is torn down. Progress 20, set without a slide, still
		// shows as 40 in the "leaves;snow;light;zoom" string.
		controller.pause().stop().destroy();
		assertEquals("40;30;15;50", Settings.sharedPreferences.getString("advanced_settings_pref", ""));
		// A new Host reads the saved string at start, so pmState holds the 40 leaves.
		new Host();
		assertEquals(40, BuddhaLiveWallpaper.pmState.getFallLeafMax());
	}

	@Test
	public void zoomScalesTheStatueUnlessHidden() {
		Setting_Advance screen = openAdvanced().get();
		Entity statue = host.get("sAmita");
		Entity halo = host.get("sHalo_light");
		float haloY = halo.getY(), scale = statue.getScaleX();
		SeekBar zoom = screen.findViewById(R.id.zoom_slidebar);
		int opening = zoom.getProgress();
		slide(screen, R.id.zoom_slidebar, 80);
		Host.run(0.5);
		// Progress 80 gives scale (80 + 10) / 50 = 1.8, and the halo moves with the statue.
		assertEquals(1.8f, statue.getScaleX(), 0.001f);
		assertTrue(halo.getY() != haloY);
		slide(screen, R.id.zoom_slidebar, opening);
		Host.run(0.5);
		assertEquals(scale, statue.getScaleX(), 0.001f);
		assertEquals(String.valueOf((opening + 10) / 50f), ((TextView) screen.findViewById(R.id.txtZoombarLess)).getText().toString());
		click("pref_hide_statue");
		ActivityController<Setting_Advance> hidden = openAdvanced();
		// With the statue hidden the zoom slider is disabled. Destroying the screen still saves
		// zoom as its progress plus 10.
		assertFalse(hidden.get().findViewById(R.id.zoom_slidebar).isEnabled());
		hidden.pause().stop().destroy();
		assertTrue(Settings.sharedPreferences.getString("advanced_settings_pref", "").endsWith(";" + (opening + 10)));
	}
}
