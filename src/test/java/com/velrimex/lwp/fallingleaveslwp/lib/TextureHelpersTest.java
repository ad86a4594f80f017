/*
 * Checks that createFromAsset places an asset's source at the given atlas spot and insets the
 * returned region by the padding. It also checks that two bitmap atlas sources report their size,
 * load their pixels and deep-copy them. Pixel checks use a red bitmap with one blue pixel, so a
 * copy can be told apart from a refill.
 */
package com.velrimex.lwp.fallingleaveslwp.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.velrimex.lwp.buddhalwp.lib.BitmapTextureAtlasSource;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextureHelpersTest {
	@Test
	public void regionFromAssetIsInsetByThePadding() {
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(new TextureManager(), 64, 64, TextureOptions.BILINEAR);
		TextureRegion region = MyTextureRegionFactory.createFromAsset(atlas, RuntimeEnvironment.getApplication().getAssets(), "gfx/snow.png", 10, 10, 2);
		// The source sits at (10, 10) with padding 2, so the region starts 2 px further in, at
		// (12, 12).
		assertEquals(12, region.getTextureX(), 0f);
		assertEquals(12, region.getTextureY(), 0f);
		assertEquals(17, region.getWidth(), 0f);
		assertEquals(17, region.getHeight(), 0f);
		ITextureAtlasSource source = atlas.getTextureAtlasSources().get(0);
		assertEquals(10, source.getTextureX());
		assertEquals(10, source.getTextureY());
		// Loading the atlas checks that the source actually decodes; no value is asserted.
		atlas.load();
	}

	@Test
	public void bitmapSourcesLoadAndDeepCopyTheirPixels() {
		Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		picture.setPixel(1, 2, Color.BLUE);

		MyBitmapTextureAtlasSource shared = new MyBitmapTextureAtlasSource(picture);
		MyBitmapTextureAtlasSource sharedCopy = shared.deepCopy();
		assertNotSame(shared, sharedCopy);
		assertEquals(4, sharedCopy.getTextureWidth());
		assertEquals(Color.BLUE, sharedCopy.onLoadBitmap(Bitmap.Config.ARGB_8888).getPixel(1, 2));

		BitmapTextureAtlasSource copied = new BitmapTextureAtlasSource(picture, Bitmap.Config.ARGB_8888);
		// The picture turns green only after this source was built, yet it and its deep copy still
		// load red and blue, so the source kept its own copy of the pixels.
		picture.eraseColor(Color.GREEN);
		IBitmapTextureAtlasSource copiedCopy = copied.deepCopy();
		// Each of the two sources must give a 4x3 bitmap with the blue pixel at (1, 2) and red
		// elsewhere.
		for (IBitmapTextureAtlasSource source : new IBitmapTextureAtlasSource[] { copied, copiedCopy }) {
			Bitmap loaded = source.onLoadBitmap(Bitmap.Config.ARGB_8888);
			assertEquals(4, loaded.getWidth());
			assertEquals(3, loaded.getHeight());
			assertEquals(Color.BLUE, loaded.getPixel(1, 2));
			assertEquals(Color.RED, loaded.getPixel(3, 0));
		}
	}
}
