package com.velrimex.lwp.buddhalwp.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file for a texture atlas of a given size.
 */
public class BitmapDecodeTool {
	/**
	 * Decodes the file at pPath sampled down towards pWidth x pHeight. After an OutOfMemoryError
	 * it retries up to pRetries times, each with a doubled sample size. With pScaleToSize the
	 * result is scaled to exactly pWidth x pHeight; otherwise only a larger one is shrunk to fit.
	 * Returns null when the file can't be decoded.
	 */
	public static Bitmap decodeBitmap(final String pPath, final int pWidth, final int pHeight, final int pRetries,
			final Bitmap.Config pConfig, final boolean pDither, final boolean pScaleToSize) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pPath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= pWidth && options.outHeight / (sampleSize * 2) >= pHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = pConfig;
		options.inDither = pDither;
		Bitmap bitmap = null;
		for (int retry = 0; bitmap == null; retry++) {
			options.inSampleSize = sampleSize;
			try {
				bitmap = BitmapFactory.decodeFile(pPath, options);
				if (bitmap == null) {
					return null;
				}
			} catch (OutOfMemoryError e) {
				if (retry >= pRetries) {
					return null;
				}
				sampleSize *= 2;
			}
		}
		final int width = pScaleToSize ? pWidth : Math.min(bitmap.getWidth(), pWidth);
		final int height = pScaleToSize ? pHeight : Math.min(bitmap.getHeight(), pHeight);
		if (width != bitmap.getWidth() || height != bitmap.getHeight()) {
			final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		return bitmap;
	}
}
