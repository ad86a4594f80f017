/*
 * Robolectric tests that start the live wallpaper through Host, open Settings with an Intent aimed
 * at that service, and follow the background preference's own Intent into Setting_Background.
 * Pictures are written as temporary JPEGs of chosen sizes and returned to the screen as an
 * ACTION_GET_CONTENT result. The tests then check the screen's buttons, the stored file, the
 * shared preferences and the sprite the running wallpaper holds, which they read by field name
 * through Host. Two tests call UserPicture and BitmapDecodeTool directly instead of going through
 * the screen.
 */
package com.velrimex.lwp.buddhalwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import com.velrimex.lwp.buddhalwp.lib.BitmapDecodeTool;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14 to 17: the background screen as Settings opens it, and the picture rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class BackgroundSettingsTest {
	/**
	 * The wallpaper that open started most recently, kept so the next open can hide it before a
	 * new Host takes its place.
	 */
	private Host host;

	/**
	 * Writes a blank ARGB bitmap as a quality-90 JPEG into the app's cache dir, so only its width
	 * and height matter to the tests that use it.
	 */
	private static File jpeg(int width, int height) throws IOException {
		File file = File.createTempFile("pick", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Starts the wallpaper, with a custom background saved earlier when one is given. */
	private Setting_Background open(File saved) {
		// The path and pref_background_change are set together. Elsewhere in these tests the flag
		// is true only while a custom picture is the background.
		if (saved != null) {
			RuntimeEnvironment.getApplication().getSharedPreferences("livewallpaper_buddha_settings", 0).edit()
					.putString("pref_background_image", saved.getPath()).putBoolean("pref_background_change", true).commit();
		}
		if (host != null) {
			// Hidden, as the system hides a wallpaper it replaces: its frames no longer take the flags.
			host.engine.onVisibilityChanged(false);
		}
		host = new Host();
		// One second of looper time lets the new engine's queued work run before Settings is
		// built.
		Host.run(1);
		// The background screen is built from the preference's own Intent rather than by class, so
		// each test also exercises how Settings links to it.
		Settings settings = Robolectric.buildActivity(Settings.class, new Intent(host.service, Settings.class)).setup().get();
		Intent intent = settings.findPreference("pref_background_image").getIntent();
		return Robolectric.buildActivity(Setting_Background.class, intent).setup().get();
	}

	/**
	 * Clicks Browse, checks that the screen asked for ACTION_GET_CONTENT with request code 100,
	 * and returns RESULT_OK with the Uri as data, the way a gallery pick reaches the screen.
	 */
	private static void pick(Activity screen, Uri image) {
		screen.findViewById(R.id.browseImage).performClick();
		ShadowActivity shadow = shadowOf(screen);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals(100, request.requestCode);
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(image));
	}

	/**
	 * The width of the region behind the wallpaper's sBackground sprite, used as the width of the
	 * picture in use: 1280 for the bundled one, the stored width for a custom one.
	 */
	private float backgroundWidth() {
		return ((Sprite) host.get("sBackground")).getTextureRegion().getWidth();
	}

	@Test
	public void browseShowsAPreviewAndRefusesSmallImages() throws IOException {
		Setting_Background screen = open(null);
		// Each pick replaces the verdict of the previous one. 100x400 is refused with a toast and
		// Set stays disabled, 800x1000 is shown and enables Set, and 400x200 disables Set again.
		pick(screen, Uri.fromFile(jpeg(100, 400)));
		assertEquals("Wallpaper Size is too Small", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.findViewById(R.id.setImageWallpaper).isEnabled());
		pick(screen, Uri.fromFile(jpeg(800, 1000)));
		assertNotNull(((ImageView) screen.findViewById(R.id.viewImage)).getDrawable());
		assertTrue(screen.findViewById(R.id.setImageWallpaper).isEnabled());
		pick(screen, Uri.fromFile(jpeg(400, 200)));
		assertFalse(screen.findViewById(R.id.setImageWallpaper).isEnabled());
	}

	@Test
	public void setStoresTheReducedImageAsTheBackground() throws IOException {
		// With the day background off, a new process holds no day sprite before the custom one.
		BuddhaLiveWallpaper.sBackground = null;
		RuntimeEnvironment.getApplication().getSharedPreferences("livewallpaper_buddha_settings", 0).edit().putBoolean("pref_background", true).commit();
		Setting_Background screen = open(null);
		// A 2000x2400 pick is stored at 853x1024. This keeps the ratio: 2000 * 1024 / 2400 =
		// 853.3, truncated to 853.
		pick(screen, Uri.fromFile(jpeg(2000, 2400)));
		screen.findViewById(R.id.setImageWallpaper).performClick();
		// Half a second of looper time lets the wallpaper take up the new background before its
		// sprite is read.
		Host.run(0.5);
		File stored = new File(Settings.STORE_PATH, "custom_background.jpg");
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(stored.getPath(), bounds);
		assertEquals(853, bounds.outWidth);
		assertEquals(1024, bounds.outHeight);
		assertEquals(853, backgroundWidth(), 0);
		assertEquals(stored.getPath(), Settings.sharedPreferences.getString("pref_background_image", ""));
		// After a set, Set stays disabled until another pick, and Restore becomes available.
		assertFalse(screen.findViewById(R.id.setImageWallpaper).isEnabled());
		assertTrue(screen.findViewById(R.id.restoreWallpaper).isEnabled());
		// A fresh Host stands for a new wallpaper start, which must load the stored 853-wide
		// picture again.
		host = new Host();
		assertEquals(853, backgroundWidth(), 0);
	}

	@Test
	public void restoreBringsBackTheBundledBackgrounds() throws IOException {
		// The wallpaper starts on the saved 900x1300 picture. Restore then brings back the
		// 1280-wide bundled day background and the night atlas's asset, and clears the flag.
		Setting_Background screen = open(jpeg(900, 1300));
		assertEquals(900, backgroundWidth(), 0);
		screen.findViewById(R.id.restoreWallpaper).performClick();
		Host.run(0.5);
		assertEquals(1280, backgroundWidth(), 0);
		BitmapTextureAtlas night = host.get("btaBackgroundNight");
		assertEquals("gfx/background_night.jpg", ((AssetBitmapTextureAtlasSource) night.getTextureAtlasSources().get(0)).getAssetPath());
		assertFalse(Settings.sharedPreferences.getBoolean("pref_background_change", true));
		// Set again with no new pick: the stored picture comes back at its own size.
		screen.findViewById(R.id.setImageWallpaper).performClick();
		Host.run(0.5);
		assertEquals(900, backgroundWidth(), 0);
		assertTrue(Settings.sharedPreferences.getBoolean("pref_background_change", false));
	}

	/** A picker whose rows give the file's path but no orientation, as some providers do. */
	public static class PathOnlyProvider extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test sets the file
		 * before registering the provider.
		 */
		static File file;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// A single row holding only the DATA column, the one RealPathUtil.setRealPath projects
			// and reads from the first row.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {file.getPath()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void aPickWithoutOrientationFallsBackToTheFileItNames() throws IOException {
		PathOnlyProvider.file = jpeg(800, 1000);
		Robolectric.setupContentProvider(PathOnlyProvider.class, "picker");
		Uri picked = Uri.parse("content://picker/images/1");
		// The resolver also opens the Uri's stream onto the same file. Whichever way the screen
		// reads the pick, it sees an 800x1000 picture, a size the first test accepts.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> {
			try {
				return new FileInputStream(PathOnlyProvider.file);
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(e);
			}
		});
		Setting_Background screen = open(null);
		pick(screen, picked);
		assertNotNull(((ImageView) screen.findViewById(R.id.viewImage)).getDrawable());
		assertTrue(screen.findViewById(R.id.setImageWallpaper).isEnabled());
	}

	@Test
	public void moonCheckboxHidesTheMoonOnlyWithACustomBackground() throws IOException {
		// With no custom background the checkbox is disabled. With one, the first click leaves the
		// moon at alpha 0 with isHide false, and the second click sets isHide.
		assertFalse(open(null).findViewById(R.id.moon_hide_checkbox).isEnabled());
		Setting_Background screen = open(jpeg(900, 1300));
		Sprite moon = host.get("sMoon");
		screen.findViewById(R.id.moon_hide_checkbox).performClick();
		Host.run(0.5);
		assertEquals(0f, moon.getAlpha(), 0);
		assertFalse((Boolean) Host.read(moon, "isHide"));
		screen.findViewById(R.id.moon_hide_checkbox).performClick();
		Host.run(0.5);
		assertTrue((Boolean) Host.read(moon, "isHide"));
	}

	@Test
	public void userPictureSizesFollowTheScreenAndExifOrientation() throws IOException {
		// The camera and UserPicture limits are statics. They are set here so the sizes below do
		// not depend on earlier tests or the configured screen.
		BuddhaLiveWallpaper.CAMERA_WIDTH = 720;
		BuddhaLiveWallpaper.CAMERA_HEIGHT = 1280;
		UserPicture.MAX_WIDTH = 720;
		UserPicture.MAX_HEIGHT = 1280;
		File file = jpeg(2000, 1000);
		ExifInterface exif = new ExifInterface(file.getPath());
		// A 2000x1000 file tagged rotate-90. UserPicture reports it as 1000x2000, the preview
		// comes out at half size (500x1000), the full bitmap upright at 1000x2000, and the resize
		// size 512x1024 keeps the 1:2 ratio.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		UserPicture picture = new UserPicture(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication().getContentResolver(), Uri.fromFile(file), BitmapTextureFormat.RGBA_8888);
		Bitmap preview = picture.getBitmap(true, true);
		assertEquals(1000, picture.realWidth);
		assertEquals(2000, picture.realHeight);
		assertEquals(500, preview.getWidth());
		assertEquals(1000, preview.getHeight());
		Bitmap full = picture.getBitmap(true, false);
		assertEquals(1000, full.getWidth());
		assertEquals(2000, full.getHeight());
		assertEquals(512, picture.resize_width);
		assertEquals(1024, picture.resize_height);
		assertTrue(picture.resizeCheck);
	}

	@Test
	public void decodeToolFitsTheAtlasAndRefusesNonImages() throws IOException {
		// For a 1000x800 file, pScaleToSize scales it to exactly 300x200 and ignores the ratio.
		// Without pScaleToSize and a 1200x500 target, 1000 / 2 < 1200 keeps the sample size at 1.
		// The height is then clamped to min(800, 500) and the width to min(1000, 1200), giving
		// 1000x500.
		String path = jpeg(1000, 800).getPath();
		Bitmap exact = BitmapDecodeTool.decodeBitmap(path, 300, 200, 2, Bitmap.Config.ARGB_8888, false, true);
		assertEquals(300, exact.getWidth());
		assertEquals(200, exact.getHeight());
		Bitmap fitted = BitmapDecodeTool.decodeBitmap(path, 1200, 500, 2, Bitmap.Config.ARGB_8888, false, false);
		assertTrue(fitted.getWidth() <= 1200 && fitted.getHeight() <= 500);
		// As on a device: bytes that are no image decode to nothing.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File text = File.createTempFile("note", ".txt");
		try (FileOutputStream out = new FileOutputStream(text)) {
			out.write("not an image".getBytes());
		}
		// With invalid data refused, the bounds-only decode yields no positive size, so
		// decodeBitmap returns null at its first check.
		assertNull(BitmapDecodeTool.decodeBitmap(text.getPath(), 300, 200, 2, Bitmap.Config.ARGB_8888, false, true));
	}
}
