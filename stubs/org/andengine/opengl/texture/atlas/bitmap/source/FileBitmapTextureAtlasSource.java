// Stand-in for the AndEngine class of this name: written from this project's callers; it reads the image from a file.
package org.andengine.opengl.texture.atlas.bitmap.source;

import java.io.File;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class FileBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final File mFile;

	FileBitmapTextureAtlasSource(final File pFile, final int pTextureX, final int pTextureY, final int pTextureWidth, final int pTextureHeight) {
		super(pTextureX, pTextureY, pTextureWidth, pTextureHeight);
		this.mFile = pFile;
	}

	/**
	 * Reads the image size from the file; a missing or undecodable file throws IllegalArgumentException.
	 */
	public static FileBitmapTextureAtlasSource create(final File pFile) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pFile.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Failed reading image file: " + pFile);
		}
		return new FileBitmapTextureAtlasSource(pFile, 0, 0, options.outWidth, options.outHeight);
	}

	@Override
	public FileBitmapTextureAtlasSource deepCopy() {
		return new FileBitmapTextureAtlasSource(this.mFile, this.mTextureX, this.mTextureY, this.mTextureWidth, this.mTextureHeight);
	}

	/**
	 * Decodes the file with the given config; null when it can't be decoded.
	 */
	@Override
	public Bitmap onLoadBitmap(final Bitmap.Config pBitmapConfig) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = pBitmapConfig;
		return BitmapFactory.decodeFile(this.mFile.getAbsolutePath(), options);
	}

	@Override
	public String toString() {
		return super.toString() + " " + this.mFile;
	}
}
