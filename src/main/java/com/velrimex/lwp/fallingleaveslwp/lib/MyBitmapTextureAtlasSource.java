/*
 * Wraps an already loaded Bitmap as an AndEngine atlas source, sized to the bitmap with offset
 * 0,0, so the picture can be placed into a bitmap texture atlas.
 */
package com.velrimex.lwp.fallingleaveslwp.lib;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.source.BaseTextureAtlasSource;

public class MyBitmapTextureAtlasSource extends BaseTextureAtlasSource implements IBitmapTextureAtlasSource    {
   private Bitmap mUserPicture;

   public MyBitmapTextureAtlasSource(Bitmap userPicture) {
       super(0, 0, userPicture.getWidth(), userPicture.getHeight());
       this.mUserPicture = userPicture;
   }

   @Override
   public MyBitmapTextureAtlasSource deepCopy() {
       // The copy holds the same Bitmap object.
       return new MyBitmapTextureAtlasSource(this.mUserPicture);
   }

   @Override
   public Bitmap onLoadBitmap(Bitmap.Config pBitmapConfig) {
       // Returns the stored bitmap whatever config is requested.
       return this.mUserPicture;
   }
}
