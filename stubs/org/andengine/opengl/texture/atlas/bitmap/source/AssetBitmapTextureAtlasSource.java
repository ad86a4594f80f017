// Stand-in for the AndEngine class of this name: written from this project's callers; it reads the image from the app's assets.
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class AssetBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final AssetManager mAssetManager;
	private final String mAssetPath;

	AssetBitmapTextureAtlasSource(final AssetManager pAssetManager, final String pAssetPath, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		this.mAssetManager = pAssetManager;
		this.mAssetPath = pAssetPath;
	}

	/**
	 * Reads the image size from the asset; a missing or undecodable asset throws IllegalArgumentException.
	 */
	public static AssetBitmapTextureAtlasSource create(final AssetManager pAssetManager, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Failed reading asset: " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Asset is no image: " + pAssetPath);
		}
		return new AssetBitmapTextureAtlasSource(pAssetManager, pAssetPath, 0, 0, options.outWidth, options.outHeight);
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	@Override
	public AssetBitmapTextureAtlasSource deepCopy() {
		return new AssetBitmapTextureAtlasSource(this.mAssetManager, this.mAssetPath, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
	}

	/**
	 * Decodes the asset with the given config; throws IllegalStateException when it can't be read.
	 */
	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		try (InputStream in = this.mAssetManager.open(this.mAssetPath)) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalStateException("Failed loading asset: " + this.mAssetPath, e);
		}
	}

	@Override
	public String toString() {
		return super.toString() + " " + this.mAssetPath;
	}
}
