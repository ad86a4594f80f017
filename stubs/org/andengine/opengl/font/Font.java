// Stand-in for the AndEngine class of this name: written from this project's callers; a Typeface at a size that measures text and draws nothing.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	private final Paint mPaint;

	public Font(final FontManager pFontManager, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint = new Paint();
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	/**
	 * Registers nothing: there is no GL texture to fill.
	 */
	public void load() {
	}

	/**
	 * Width in pixels of pText in this font's Typeface and size.
	 */
	public float measureText(final CharSequence pText) {
		return this.mPaint.measureText(pText, 0, pText.length());
	}
}
