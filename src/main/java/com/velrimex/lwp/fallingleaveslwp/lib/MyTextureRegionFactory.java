/*
 * Loads an image asset, its path prefixed by a shared root, into a bitmap atlas and returns a
 * region that leaves out a border of padding pixels on every side. The public entry point builds
 * an asset source and passes it down three createFromSource overloads. Each overload adds fixed
 * defaults until the last one makes the region and places the source in the atlas.
 */
package com.velrimex.lwp.fallingleaveslwp.lib;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.ITextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;

public class MyTextureRegionFactory extends BitmapTextureAtlasTextureRegionFactory {
	/**
	 * Static and shared by all callers, so it must be set before createFromAsset to take effect.
	 */
	public static String pathRoot = "";

	public static TextureRegion createFromAsset(
			final BitmapTextureAtlas pBitmapTextureAtlas,
			final AssetManager pAssetManager, final String pAssetPath,
			final int pTextureX, final int pTextureY, final int padding) {
		final IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource
				.create(pAssetManager, pathRoot + pAssetPath);
		return MyTextureRegionFactory.createFromSource(pBitmapTextureAtlas,
				bitmapTextureAtlasSource, pTextureX, pTextureY, padding);
	}

	private static TextureRegion createFromSource(
			BitmapTextureAtlas pBitmapTextureAtlas,
			IBitmapTextureAtlasSource pBitmapTextureAtlasSource, int pTextureX,
			int pTextureY, int padding) {
		return MyTextureRegionFactory.createFromSource(pBitmapTextureAtlas,
				pBitmapTextureAtlasSource, pTextureX, pTextureY, padding, false);
	}

	/**
	 * Calls the final overload with rotation set to false.
	 */
	private static <T extends ITextureAtlasSource> TextureRegion createFromSource(
			final ITextureAtlas<T> pTextureAtlas,
			final T pTextureAtlasSource, final int pTextureX,
			final int pTextureY, final int padding, boolean isOther) {
		return MyTextureRegionFactory.createFromSource(pTextureAtlas,
				pTextureAtlasSource, pTextureX, pTextureY, false, padding);
	}

	private static <T extends ITextureAtlasSource> TextureRegion createFromSource(
			final ITextureAtlas<T> pTextureAtlas,
			final T pTextureAtlasSource, final int pTextureX,
			final int pTextureY, final boolean pRotated, final int padding) {
		// Example: a 64x64 source at (10,20) with padding 2 yields a region at (12,22) sized
		// 60x60. A padding of half a side or more gives a width or height of zero or less.
		final TextureRegion textureRegion = new TextureRegion(pTextureAtlas,
				pTextureX + padding, pTextureY + padding,
				pTextureAtlasSource.getTextureWidth() - 2 * padding,
				pTextureAtlasSource.getTextureHeight() - 2 * padding, pRotated);

		// Removing the padding again puts the full image at the caller's original (pTextureX,
		// pTextureY). The border pixels are stored in the atlas but lie outside the region.
		pTextureAtlas.addTextureAtlasSource(pTextureAtlasSource,
				(int) textureRegion.getTextureX() - padding,
				(int) textureRegion.getTextureY() - padding);

		return textureRegion;
	}

	/**
	 * Instance getter for the static root.
	 */
	public String getPathRoot() {
		return pathRoot;
	}
}
