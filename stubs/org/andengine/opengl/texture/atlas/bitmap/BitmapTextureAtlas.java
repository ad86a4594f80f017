// Stand-in for the AndEngine class of this name: written from this project's callers; loading decodes each source's bitmap and drops it, as nothing goes to a GPU.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.ITextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.util.GLState;

public class BitmapTextureAtlas implements ITextureAtlas<IBitmapTextureAtlasSource> {
	private final TextureManager mTextureManager;
	private final int mWidth;
	private final int mHeight;
	private final BitmapTextureFormat mBitmapTextureFormat;
	private final TextureOptions mTextureOptions;
	private final ArrayList<IBitmapTextureAtlasSource> mTextureAtlasSources = new ArrayList<IBitmapTextureAtlasSource>();
	private boolean mLoadedToHardware;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
	}

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		this.mTextureManager = pTextureManager;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mBitmapTextureFormat = pBitmapTextureFormat;
		this.mTextureOptions = pTextureOptions;
	}

	@Override
	public int getWidth() {
		return this.mWidth;
	}

	@Override
	public int getHeight() {
		return this.mHeight;
	}

	public BitmapTextureFormat getBitmapTextureFormat() {
		return this.mBitmapTextureFormat;
	}

	/**
	 * Places the source at (pTextureX, pTextureY); it must fit inside the atlas. When the atlas is
	 * already loaded, the source is loaded at once.
	 */
	@Override
	public void addTextureAtlasSource(final IBitmapTextureAtlasSource pTextureAtlasSource, final int pTextureX, final int pTextureY) {
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + pTextureAtlasSource.getTextureWidth() > this.mWidth || pTextureY + pTextureAtlasSource.getTextureHeight() > this.mHeight) {
			throw new IllegalArgumentException("Source " + pTextureAtlasSource + " at (" + pTextureX + "," + pTextureY + ") does not fit an atlas of " + this.mWidth + "x" + this.mHeight);
		}
		pTextureAtlasSource.setTextureX(pTextureX);
		pTextureAtlasSource.setTextureY(pTextureY);
		this.mTextureAtlasSources.add(pTextureAtlasSource);
		if (this.mLoadedToHardware) {
			this.loadSource(pTextureAtlasSource);
		}
	}

	@Override
	public void clearTextureAtlasSources() {
		this.mTextureAtlasSources.clear();
	}

	public List<IBitmapTextureAtlasSource> getTextureAtlasSources() {
		return Collections.unmodifiableList(this.mTextureAtlasSources);
	}

	/**
	 * Decodes every source's bitmap (so a source that can't be read fails here) and marks the
	 * atlas loaded.
	 */
	public boolean load() {
		for (int i = 0; i < this.mTextureAtlasSources.size(); i++) {
			this.loadSource(this.mTextureAtlasSources.get(i));
		}
		this.mLoadedToHardware = true;
		return true;
	}

	public void unloadFromHardware(final GLState pGLState) {
		this.mLoadedToHardware = false;
	}

	private void loadSource(final IBitmapTextureAtlasSource pTextureAtlasSource) {
		final Bitmap bitmap = pTextureAtlasSource.onLoadBitmap(this.mBitmapTextureFormat.getBitmapConfig());
		if (bitmap == null) {
			throw new IllegalStateException("Source " + pTextureAtlasSource + " gave no bitmap");
		}
		bitmap.recycle();
	}
}
