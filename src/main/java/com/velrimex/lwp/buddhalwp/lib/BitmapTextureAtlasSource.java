/*
 * Texture atlas source that copies a Bitmap's pixels into an int array in the constructor and
 * builds a new Bitmap from that array each time it loads. Only the array is kept, so the bitmap
 * passed in is not referenced once the constructor returns. Each load and each deepCopy creates a
 * fresh bitmap.
 */
package com.velrimex.lwp.buddhalwp.lib;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class BitmapTextureAtlasSource extends BaseTextureAtlasSource
        implements
            IBitmapTextureAtlasSource
{
    
    private final Bitmap.Config mBitmapConfig;
    /**
     * ARGB pixels in row-major order, width times height entries.
     */
    private final int[] mColors;
    
    public BitmapTextureAtlasSource(Bitmap pBitmap, Bitmap.Config pBitmapConfig)
    {
        // Offset 0,0 and the bitmap's own size, which set the array dimensions below.
        super(0, 0, pBitmap.getWidth(), pBitmap.getHeight());
        
        this.mBitmapConfig = pBitmapConfig;
        this.mColors = new int[this.mTextureWidth * this.mTextureHeight];

        for (int y = 0; y < this.mTextureHeight; y++)
        {
            for (int x = 0; x < this.mTextureWidth; x++)
            {
                int color = pBitmap.getPixel(x, y);
                // Row-major index: with width 4, pixel (1,2) lands at 1 + 2*4 = 9.
                this.mColors[x + y * this.mTextureWidth] = color;
            }
        }
    }
    
    @Override
    public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig)
    {
        // Uses the config the atlas requests, so mBitmapConfig matters only in deepCopy.
        return Bitmap.createBitmap(this.mColors,
                this.mTextureWidth,
                this.mTextureHeight,
                pBitmapConfig);
    }
    
    @Override
    public IBitmapTextureAtlasSource deepCopy()
    {
        // Rebuilds a bitmap from the stored pixels and passes it to the constructor, which copies
        // them into a new array.
        return new BitmapTextureAtlasSource(Bitmap.createBitmap(this.mColors,
                this.mTextureWidth,
                this.mTextureHeight,
                this.mBitmapConfig),
                this.mBitmapConfig);
    }
    
}
