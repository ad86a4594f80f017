/*
 * Decodes a user-picked image from a Uri into a Bitmap sized to fit limits and turned upright.
 * getBitmap drives the steps in order: getInformation finds the file path and an orientation
 * matrix, first from the media store and then from the file's EXIF data; a bounds-only decode
 * gives the stored size. That size is mapped through the matrix, a sample size is chosen, and the
 * image is decoded, with retries at larger sample sizes when memory runs out. The matrix is
 * applied last. realWidth, resize_width, resizeCheck and the other size fields are written by
 * getBitmap for callers to read afterward.
 */
package com.velrimex.lwp.buddhalwp;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;

import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.util.debug.Debug;

public class UserPicture 
{
	private final BitmapTextureFormat mBitmapTextureFormat;
	public BitmapTextureFormat getBitmapTextureFormat()
	{
		return this.mBitmapTextureFormat;
	}
	private boolean isOutofMemory;
	
	/**
	 * Set by the constructor; the path and orientation fields below stay unset until getBitmap
	 * runs.
	 */
	Uri uri;
	ContentResolver resolver;
	Matrix orientation;
	int realWidth, realHeight;
	public int resize_width, resize_height;
	public boolean resizeCheck; //allow resize
	int storedWidth, storedHeight;
	static int MAX_WIDTH = 720;
	static int MAX_HEIGHT = 1280;
	private Context mContext;
	String path;
	
	public UserPicture(Context pContext, ContentResolver cr, Uri _uri, BitmapTextureFormat pBitmapTextureFormat){
		mContext = pContext;
		uri = _uri;
		resolver= cr;
		this.mBitmapTextureFormat = pBitmapTextureFormat;
	}
	private boolean getInformation() throws IOException{
		// The media store is tried first; the file system is the fallback only when it yields no
		// row or columns.
		if(getInformationFromMediaDatabase())
			 return true;
		else if(getInformationFromFileSystem())
		      return true;
		else   return false;		
	}
	/**
	 * A null or empty cursor, or one without both columns, makes the caller fall back to the file
	 * system. The orientation column holds degrees and is passed straight to setRotate.
	 */
	private boolean getInformationFromMediaDatabase(){
	    String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
	    Cursor iCursor = resolver.query(uri, filePathColumn, null, null, null);
	    if (iCursor == null) {
	    	Debug.e("Image File Path", "NULL Cursor");
	       return false;
	    } else {	  	     
	       try {
	       if (!iCursor.moveToFirst() || iCursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0
	    		   || iCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION) < 0) return false;
	       int columnIndex = iCursor.getColumnIndex(MediaStore.Images.Media.DATA);	 
	       path = iCursor.getString(columnIndex);
	       columnIndex = iCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
	       int orient = iCursor.getInt(columnIndex);
	       
		   orientation = new Matrix();
		   orientation.setRotate(orient);
	       } finally {
	       iCursor.close();	
	       }
	    }
		return true;
	}
	private boolean getInformationFromFileSystem() throws IOException {
		 // A content Uri's path names no file, so its real path is looked up.
		 path = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) ? null : uri.getPath();
		 if (path == null) {
			 path = RealPathUtil.setRealPath(mContext, uri);
		 }
		 if (path == null) {
			 Debug.e("Image File Path", "NULL PATH");
			 return false;
		 } else {
			 int orientation_type;
			 // Reading the EXIF header can throw IOException, which passes out through getBitmap.
			 ExifInterface exif = new ExifInterface(path);
			 orientation_type = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		 
			 orientation = new Matrix();
			 switch (orientation_type) {
			 case ExifInterface.ORIENTATION_ROTATE_90:
				 orientation.setRotate(90);
				 break;
			 case ExifInterface.ORIENTATION_ROTATE_180:
				 orientation.setRotate(180);
				 break;
			 // default falls through to the NORMAL case, so an unknown or missing tag leaves the
			 // matrix as identity.
			 default:
		
			 case ExifInterface.ORIENTATION_NORMAL:
		
				 break;
			
			 case ExifInterface.ORIENTATION_ROTATE_270:
				 orientation.setRotate(-90);
				 break;
	
			 case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
				 orientation.setScale(-1, 1);
				 break;
			 case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				 orientation.setScale(1, -1);
				 break;
			 case ExifInterface.ORIENTATION_TRANSPOSE:
				 // TRANSPOSE is a 90 degree turn followed by a horizontal mirror; TRANSVERSE below
				 // does the same after a -90 degree turn.
				 orientation.setRotate(90);
				 orientation.postScale(-1, 1);
				 break;
			 case ExifInterface.ORIENTATION_TRANSVERSE:
				 orientation.setRotate(-90);
				 orientation.postScale(-1, 1);
				 break;
			
			 }
			 
		 }
		return true;
	}
	private boolean getStoredDimensions() throws IOException{
        InputStream in = resolver.openInputStream(uri);
        Bitmap.Config config = this.mBitmapTextureFormat.getBitmapConfig();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = config;
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        // Both sizes must be positive; otherwise getBitmap throws InvalidObjectException.
        if (opts.outHeight > 0 && opts.outWidth > 0) {
            storedHeight = opts.outHeight;
            storedWidth = opts.outWidth;
        } else {
            return false;
        }
		return true;
    }
	public Bitmap getBitmap(boolean isDither, boolean isPreview) throws IOException {
		// Reset per call; it ends true only when every decode attempt ran out of memory.
		isOutofMemory = false;
		if(getInformation() == false)
			throw new FileNotFoundException();
		     
        if(getStoredDimensions() == false)
        	throw new InvalidObjectException(null);
      
        RectF r = new RectF(0, 0, storedWidth, storedHeight);
        // Turns the stored size into the upright size. Example: 4000x3000 rotated by 90 maps to a
        // rectangle 3000 wide and 4000 high.
        orientation.mapRect(r);
        int destWidth = (int) r.width();
        int destHeight = (int) r.height();
       
        // realWidth and realHeight keep the full upright size; resize_width and resize_height
        // start equal to it and are shrunk below.
        realWidth = destWidth;
        realHeight = destHeight;
        resize_width = realWidth;
        resize_height = realHeight;
        
        int inSampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap.Config config = this.mBitmapTextureFormat.getBitmapConfig();
        options.inPreferredConfig = config;
        options.inDither = isDither;
        if(isPreview == true){
	        // Each pass halves both sides and doubles the sample size, so the preview sample is
	        // always a power of two.
	        while(destWidth>BuddhaLiveWallpaper.CAMERA_WIDTH
	        		|| destHeight>BuddhaLiveWallpaper.CAMERA_HEIGHT){
	        	destWidth/=2;
	        	destHeight/=2;
	        	inSampleSize*=2;
	        }
        }
        else{
	        // Example: 4000x3000 gives min(4000/720, 3000/1280) = 2.34; times 1.25 that is 2.93,
	        // cast to 2, so dest becomes 2000x1500. Images within the limits keep a sample of 1.
	        inSampleSize = (int)(1.25f*Math.max(1.0f,Math.min((float)destWidth/MAX_WIDTH, (float)destHeight/MAX_HEIGHT)));

	        destWidth= destWidth/inSampleSize;
	        destHeight= destHeight/inSampleSize;
		}
       
        // Images less than twice as wide as tall scale by height alone. Example: 4000x3000 gives
        // 1.25*3000/1280 = 2.93, so resize is 1365x1024; that is smaller than 2000x1500, so
        // resizeCheck becomes true.
        float resize_rate = 1.25f*((realWidth<realHeight*2.f)?((float)realHeight/MAX_HEIGHT):Math.max((float)realWidth/MAX_WIDTH, (float)realHeight/MAX_HEIGHT));
        resizeCheck = false;
        if(resize_rate > 1) {
        	resize_width = (int)(realWidth/resize_rate);
        	resize_height =  (int)(realHeight/resize_rate);
        	
        	if(resize_width < destWidth|| resize_height < destHeight) {
        		resizeCheck = true;
        	}
        }
       
        // A sample size larger than a side shrinks it to zero, which counts as an undecodable
        // image.
        if (destWidth == 0 || destHeight == 0) {
            throw new InvalidObjectException(null);
        }
        options.inSampleSize = inSampleSize;
        Bitmap b;
        if(isPreview == true) {
        	// The preview decode has no OutOfMemoryError handler, so that error reaches the
        	// caller.
        	try (InputStream in = resolver.openInputStream(uri)) {
        		b = BitmapFactory.decodeStream(in, null, options);
        	}
        }
        else {
	        try (InputStream in = resolver.openInputStream(uri)) {
	        	b = BitmapFactory.decodeStream(in, null, options);
			} catch (OutOfMemoryError e) {
				Debug.e("OutOfMemory Error Decode Image File", "Error:"+e.getLocalizedMessage());
				
				int ratio = 2;
				// Estimates a bitmap at twice the real size divided by the sample and compares it
				// with free heap, raising the sample by one per pass with a one-second pause.
				// Example: 4000x3000 ARGB_8888 at sample 2 needs 48,000,000 bytes; at sample 3 it
				// needs 21,328,000.
				while(CheckBitmapFitsInMemory(realWidth*ratio/inSampleSize, realHeight*ratio/inSampleSize, options.inPreferredConfig) == false) {
					 Runtime.getRuntime().runFinalization();
					 System.gc();
					 SystemClock.sleep(1000);
					 inSampleSize++;
					 Debug.e("Decode Delay ReSample", ""+inSampleSize+" Delay: 1000");
				}
				 
				options.inSampleSize = inSampleSize;
				isOutofMemory = true;
				resizeCheck = true;
				Debug.e("SubSample Rate", "Resize:"+inSampleSize);
				try (InputStream in = resolver.openInputStream(uri)) {
					b = BitmapFactory.decodeStream(in, null, options);
					// On success the reported resize size is the real size divided by the sample
					// actually used.
					resize_width = realWidth/inSampleSize;
		        	resize_height =  realHeight/inSampleSize;
		        	isOutofMemory = false;
				} catch (OutOfMemoryError e1) {
					// After a second failure the sample size is raised to the next even value. A
					// third failure returns null, so callers must handle null.
					isOutofMemory = true;
					// raise the sample size to the next even value
					do inSampleSize++; while (inSampleSize%2 != 0);
					options.inSampleSize = inSampleSize;
					Debug.e("Decode Image File 2nd", "Error:"+e1.getLocalizedMessage());
			        try (InputStream in = resolver.openInputStream(uri)) {
			        	b = BitmapFactory.decodeStream(in, null, options);
						resize_width = realWidth/inSampleSize;
			        	resize_height =  realHeight/inSampleSize;
			        	isOutofMemory = false;
					} catch (OutOfMemoryError e2) {
						isOutofMemory = true;
						Debug.e("Decode Image File 3rd", "Error:"+e2.getLocalizedMessage());
						return null;
					}
				}
			}
        }
        
        Debug.e("Resize Decode Image File", "Enable Resize: "+resizeCheck +"; Resize / Size: "
        		+ resize_width+", "+resize_height+"; "+destWidth+", "+destHeight);
        
		// The decoded bitmap is redrawn through the matrix only when it is not identity, and the
		// unturned copy is recycled at once.
		if ((!orientation.isIdentity())) {
			Bitmap tmp = Bitmap.createBitmap(b, 0, 0, options.outWidth, options.outHeight,
					orientation, false);
			b.recycle();
			b = tmp;

		}

		return b;
	}

	/**
	 * Closes the stream itself and reports (0, 0) when the header gives no positive size.
	 */
	public static Point getStoredDimensions(InputStream instream) throws IOException{
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(instream, null, opts);
        instream.close();
        
        int height = -1;
        int width = -1;
        if (opts.outHeight > 0 && opts.outWidth > 0) {
            height = opts.outHeight;
            width = opts.outWidth;
        }
        else{
        	return new Point(0, 0);
        }
        return new Point(width, height);
    }
	
	/**
	 * If the header cannot be read, the type stays UNDEFINED, which takes the default case and
	 * returns an identity matrix.
	 */
	private static Matrix getExifInformationImage(String path) {
		int orientation_type = ExifInterface.ORIENTATION_UNDEFINED;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
			orientation_type = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Matrix mOrientation = new Matrix();
		switch (orientation_type) {

		case ExifInterface.ORIENTATION_ROTATE_90:
			mOrientation.setRotate(90);
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			mOrientation.setRotate(180);
			break;
		default:
	
		case ExifInterface.ORIENTATION_NORMAL:
	
			break;
		
		case ExifInterface.ORIENTATION_ROTATE_270:
			mOrientation.setRotate(-90);
			break;

		case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
			mOrientation.setScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_FLIP_VERTICAL:
			mOrientation.setScale(1, -1);
			break;
		case ExifInterface.ORIENTATION_TRANSPOSE:
			mOrientation.setRotate(90);
			mOrientation.postScale(-1, 1);
			break;
		case ExifInterface.ORIENTATION_TRANSVERSE:
			mOrientation.setRotate(-90);
			mOrientation.postScale(-1, 1);
			break;
		
		}
		return mOrientation;
	}
	
	private Bitmap bitmap;
    /**
     * Holds whatever bitmap a caller stored with setSelectBitmap; getBitmap neither reads nor sets
     * it.
     */
    public Bitmap getSelectBitmap() {
        return bitmap;
    }

    public void setSelectBitmap(Bitmap _bitmap) {
    	this.bitmap = _bitmap;
    }
    
    public static long FreeMemory()
    {
        return Runtime.getRuntime().freeMemory();
    }

    public static boolean CheckBitmapFitsInMemory(long bmpwidth, long bmpheight, Bitmap.Config bmpconfig)
    {
        long reqsize = GetBitmapSize(bmpwidth, bmpheight, bmpconfig);
        long freeMem = FreeMemory();
        // freeMemory counts only free space in the heap already allocated, so the check can fail
        // even though the heap could still grow.
        return reqsize < freeMem;
    }

    public static long GetBitmapSize(long bmpwidth, long bmpheight, Bitmap.Config bmpconfig)
    {
        // Example: 1000x800 in RGB_565 is 800,000 pixels times 2, or 1,600,000 bytes.
        long pixels = bmpwidth * bmpheight;
        int BytesxPixel = getBytesxPixel(bmpconfig);
        // Each pixel of an argb 8888 bitmap is going to be 4 bytes as stored in memory.
        return pixels * BytesxPixel;
    }
    
    public static int getBytesxPixel(Bitmap.Config bmpconfig){
        int b;
        switch(bmpconfig) {
	        case ARGB_8888:
	        	b = 4;
	        	break;
	        case ALPHA_8:
	        	b = 1;
	        	break;
	        	
	        case ARGB_4444:
	        	b = 2;
	        	break;
	        	
	        case RGB_565:
	        	b = 2;
	        	break;
	        // Any config not listed counts as one byte per pixel.
	        default:
	        	b = 1;
	    }
        
        return b;
    }
}
