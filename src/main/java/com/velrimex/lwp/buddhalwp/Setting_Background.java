/*
 * Lets the user pick an image through the system content picker, preview it, and apply it as the
 * live wallpaper's background, or switch back to the default background. State is shared with the
 * wallpaper through static fields on BuddhaLiveWallpaper (the Trigger_* flags, isSettingChange,
 * moonEnableHide) and through Settings.sharedPreferences. onCreate chooses a layout and calls
 * loadPreference, which wires the buttons and reloads the saved preview. onActivityResult decodes
 * the picked image and sets the reSample, createNewFile and image_OK flags that the set button
 * reads later. That button may write a JPEG copy through reCreateNewFile before it hands the
 * bitmap, path and size to the wallpaper.
 */
package com.velrimex.lwp.buddhalwp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

public class Setting_Background extends Activity{
	/**
	 * Passed to startActivityForResult and matched in onActivityResult to recognise the picker's
	 * result.
	 */
	private final int SelectRequestCode=100;
	/**
	 * True only when a preview bitmap is loaded and, for a picked image, its real size passes the
	 * minimum check; the set button's click does nothing while this is false.
	 */
	private boolean image_OK;
	private static final String FILE_NAME="custom_background.jpg";
	private Uri imageUri;
	private ImageView selectedImageView;
	private Button btnSetWallpaper;
	/**
	 * Once true, loadPreference keeps the in-memory imagePath and previewBitmap instead of
	 * rereading the preference, so rebuilding the layout on rotation does not reload or discard a
	 * fresh pick.
	 */
	private boolean initPreviewImage;
	private Button btnRestoreWallpaper;
	/**
	 * True when imagePath names an image that is already stored (loaded from preferences or just
	 * applied); together with changeImageAlready it lets the set button reuse that path without
	 * decoding or writing again.
	 */
	private boolean restoreCustomizedImage;
	private Bitmap previewBitmap;
	private String imagePath;
	private int customizedBackgroundWidth;
	private int customizedBackgroundHeight;
	/**
	 * Set when the picked image was decoded smaller than its real size or UserPicture reported
	 * resizeCheck; the set button then decodes again from imageUri in RGBA_8888 instead of reusing
	 * the preview.
	 */
	private boolean reSample;
	private int realWidth;
	private int realHeight;
	/**
	 * When true, the set button writes a JPEG to STORE_PATH/FILE_NAME and uses that path instead
	 * of the picked file; reset to false on each new pick.
	 */
	boolean createNewFile=false;
	boolean isTablet;
	/**
	 * False after an acceptable new pick, true once an image has been applied; loadPreference uses
	 * it to decide whether the set button stays enabled.
	 */
	private boolean changeImageAlready=true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
    
        // Large and larger screens always use the horizontal layout, and phones choose by
        // rotation; onConfigurationChanged relies on isTablet to skip re-layout on tablets.
        isTablet = (getResources().getConfiguration().screenLayout & 
                Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if(isTablet){	
        	setContentView(R.layout.activity_main_horizontal);
        }
        else{
            	WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            	if (wm.getDefaultDisplay().getRotation() == Surface.ROTATION_90||
            			wm.getDefaultDisplay().getRotation() == Surface.ROTATION_270){
            		setContentView(R.layout.activity_main_horizontal);
            	}
            	else{
            		setContentView(R.layout.activity_main);
            	}
        }
        loadPreference();
        
    }	
	
	private void loadPreference(){
		
		// Skipped after a preview exists so a picked but unapplied image survives the second call
		// made on rotation.
		if(!initPreviewImage)imagePath=Settings.sharedPreferences.getString("pref_background_image", "");
		final boolean imageChange=Settings.sharedPreferences.getBoolean("pref_background_change", false);
		final TextView titlePath = (TextView)findViewById(R.id.text);	
        final CheckBox moonHideCheckBox = (CheckBox)findViewById(R.id.moon_hide_checkbox);  
        moonHideCheckBox.setChecked(BuddhaLiveWallpaper.moonEnableHide);
        Button btnBrowser = (Button)findViewById(R.id.browseImage);
        
        // Hiding the moon only applies to a custom background, so the checkbox follows the stored
        // change flag.
        if(imageChange)moonHideCheckBox.setEnabled(true);
        else moonHideCheckBox.setEnabled(false);
        
        // The wallpaper reads the new value through static flags; it is saved to preferences only
        // in onDestroy or when restoring.
        moonHideCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	BuddhaLiveWallpaper.moonEnableHide=moonHideCheckBox.isChecked();
              	BuddhaLiveWallpaper.Trigger_Hide_Moon=true;
              	BuddhaLiveWallpaper.isSettingChange=true;
            }
        });
		btnBrowser.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
	            photoPickerIntent.setType("image/*");
	            startActivityForResult(photoPickerIntent, SelectRequestCode);
	       }
	    }); 
		
		btnSetWallpaper = (Button)findViewById(R.id.setImageWallpaper);	
		btnSetWallpaper.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	if(image_OK){
	            		// Fast path for an image that is already stored: passes a null bitmap with
	            		// the stored path and size. A fresh pick clears restoreCustomizedImage, so
	            		// it always takes the full path below.
	            		if(changeImageAlready && restoreCustomizedImage){
	            			BuddhaLiveWallpaper.setBackgroundImage(null,imagePath,customizedBackgroundWidth,customizedBackgroundHeight);
	            			BuddhaLiveWallpaper.Trigger_Select_Image_OK = true;
	            			BuddhaLiveWallpaper.isSettingChange=true;
	            			BuddhaLiveWallpaper.Trigger_Restore_Image=false;
	            			btnRestoreWallpaper.setEnabled(true);
	            			Settings.sharedPreferences.edit().putString("pref_background_image", imagePath).commit();
	            			Toast.makeText(getBaseContext(), "Wallpaper Changed", Toast.LENGTH_SHORT).show();
	            			btnSetWallpaper.setEnabled(false);
	            			moonHideCheckBox.setEnabled(true);
	            			changeImageAlready=true;
	            			
	            			titlePath.setText(getResources().getString(R.string.title_customized_background)+ " "+getResources().getString(R.string.title_set_default_background));
	            			Debug.e("Image size",customizedBackgroundWidth+","+customizedBackgroundHeight);
	            			return;
	            		}
	            		try{
		            		Bitmap newbitmap;
		            		if(previewBitmap!=null){
			            		int resize_width=0;
			            		int resize_height=0;
			            		boolean resize=false;
			            		if(reSample){
	
			            			// Decodes again from the picker's Uri; UserPicture's resize
			            			// fields supply the size to store.
			            			UserPicture userPicture = new UserPicture(getBaseContext(),getContentResolver(),imageUri,BitmapTextureFormat.RGBA_8888);
		
			            			newbitmap = userPicture.getBitmap(true,false);
			            			resize_width = userPicture.resize_width;
			            			resize_height = userPicture.resize_height;
			            			
				            		customizedBackgroundWidth=resize_width;
				            		customizedBackgroundHeight=resize_height;
				            		resize = userPicture.resizeCheck;
				            		
				            		// Example: a 4000x3000 original decoded to 2000x1500 is
				            		// smaller than the real size, so a new file is written instead
				            		// of pointing at the original.
				            		if(resize || resize_width < realWidth || resize_height < realHeight){
				            			createNewFile = true;
				            			imagePath = Settings.STORE_PATH + "/" + FILE_NAME;
					    			}
			            		}
			            		else {
			            			//reSample==false
			            			newbitmap = previewBitmap;
			            			resize_width = newbitmap.getWidth();
				            		resize_height = newbitmap.getHeight();
			            		}
			            		// Applies to both branches: a result smaller than the real size in
			            		// either dimension is stored as a new file.
			            		if(resize_width < realWidth || resize_height < realHeight){
			            			createNewFile = true;
			            			imagePath = Settings.STORE_PATH + "/" + FILE_NAME;
			            		}
			            		boolean isOK=true;
			            		Bitmap temp=newbitmap;
			            		// createNewFile may also already be true from onActivityResult,
			            		// when the picked image had no usable path.
			            		if(createNewFile){
			            			//Try to create new file overwrite on EXIST
			            			try{
		
			            				// The first attempt overwrites the fixed file name; on
			            				// FileNotFoundException a second attempt appends a random
			            				// number from 0 to 1000000000. Other IOExceptions reach
			            				// the outer catch and show a toast.
			            				temp = reCreateNewFile(newbitmap,resize_width,resize_height,resize);
			                			
			            			}
			            			catch(FileNotFoundException e){
			            				Debug.e("Cannot Overwrite File", e.getLocalizedMessage());
		            					imagePath = Settings.STORE_PATH + "/" + FILE_NAME+ MathUtils.random(0,1000000000);
			            				//Try to create NEW FILE in 2nd attempt
		            					try{
		            						temp = reCreateNewFile(newbitmap,resize_width,resize_height,resize);
	
		            					}
		            					catch(Exception e1){
		            						Toast.makeText(getBaseContext(),"Error:"+e1.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
		            						isOK=false;
		            					}
			            				
			            			}
			            		}
			            		// Publishes the bitmap, path and size to the wallpaper, raises its
			            		// change flags and saves the path so the next onCreate can reload
			            		// the preview from it.
			            		if(isOK){
				            		customizedBackgroundWidth=resize_width;
				            		customizedBackgroundHeight=resize_height;
				            		BuddhaLiveWallpaper.setBackgroundImage(temp,imagePath,customizedBackgroundWidth,customizedBackgroundHeight);
				        			BuddhaLiveWallpaper.Trigger_Select_Image_OK = true;
				        			BuddhaLiveWallpaper.isSettingChange=true;
				        			BuddhaLiveWallpaper.Trigger_Restore_Image=false;
				        			restoreCustomizedImage=true;
				        			changeImageAlready=true;
				        			btnRestoreWallpaper.setEnabled(true);
				                    Settings.sharedPreferences.edit().putString("pref_background_image", imagePath).commit();
				        			Toast.makeText(getBaseContext(), "Wallpaper Changed", Toast.LENGTH_SHORT).show();
				        			btnSetWallpaper.setEnabled(false);
				        			moonHideCheckBox.setEnabled(true);
	
				        			titlePath.setText(getResources().getString(R.string.title_customized_background)+ " "
				        					+getResources().getString(R.string.title_set_default_background)+"\n ***"+getResources().getString(R.string.title_set_background_caution));
				        			Debug.e("Image size",customizedBackgroundWidth+","+customizedBackgroundHeight);
			            		}
		            		}
		            		else{
        						Toast.makeText(getBaseContext(),"Error in load null bitmap", Toast.LENGTH_SHORT).show();
		            		}
	            		}
	            		
	            		catch(Exception e){
	            			Toast.makeText(getBaseContext(),"Error in load bitmap: "+e.getMessage(), Toast.LENGTH_SHORT).show();
	            		}
	            	
	            	}
	            }
	    }); 
		
		
		selectedImageView = ((ImageView) this.findViewById(R.id.viewImage));
		btnRestoreWallpaper = (Button) this.findViewById(R.id.restoreWallpaper);
		btnRestoreWallpaper.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            
	        	// Restoring stops background updates, raises the restore trigger, forces the
	        	// moon-hide option off and saves both it and pref_background_change=false.
	        	// pref_background_image is kept, so the custom image can still be previewed and
	        	// set again.
	        	if(BuddhaLiveWallpaper.sBackground!=null)BuddhaLiveWallpaper.sBackground.setIgnoreUpdate(true);
        		BuddhaLiveWallpaper.Trigger_Restore_Image=true;
        		BuddhaLiveWallpaper.Trigger_Select_Image_OK = false;
        		BuddhaLiveWallpaper.isSettingChange=true;
        		
        		btnRestoreWallpaper.setEnabled(false);
      			btnSetWallpaper.setEnabled(true);
      			moonHideCheckBox.setEnabled(false);
      			BuddhaLiveWallpaper.moonEnableHide=false;
      			Settings.sharedPreferences.edit().putBoolean("pref_moon_hide", BuddhaLiveWallpaper.moonEnableHide).commit();
      			
        		
        		
        		titlePath.setText(getResources().getString(R.string.title_restore_background)+ " "+getResources().getString(R.string.title_set_customized_background));
        			Settings.sharedPreferences.edit().putBoolean("pref_background_change", false).commit();
	            }
		});
						
		// On first load the preview is decoded from the stored path in RGB_565; a null result or
		// IOException clears both the field and the preference so the bad path is not retried.
		if(!"".equals(imagePath)){
			if(!initPreviewImage){
				Uri pathUri = Uri.fromFile(new File(imagePath));
				UserPicture userPicture = new UserPicture(getBaseContext(),getContentResolver(),pathUri,BitmapTextureFormat.RGB_565);
				try{

					previewBitmap = userPicture.getBitmap(true,true);
					if(previewBitmap!=null){
						selectedImageView.setImageBitmap(previewBitmap);
						initPreviewImage=true;
						image_OK=true;
						restoreCustomizedImage=true;
						// The real size, not the preview size, is kept for the fast path of the
						// set button.
						customizedBackgroundWidth = userPicture.realWidth;
						customizedBackgroundHeight = userPicture.realHeight;
						btnSetWallpaper.setEnabled(true);
	        			titlePath.setText(getResources().getString(R.string.title_set_customized_background));
	        			Debug.e("Preview Image File",customizedBackgroundWidth+"/"+customizedBackgroundHeight+";"+imagePath);
					}
					else{
						//Cannot Decode Bitmap at preference path
						btnSetWallpaper.setEnabled(false);
						imagePath="";
						restoreCustomizedImage=false;
	        			Settings.sharedPreferences.edit().putString("pref_background_image", imagePath).commit();
					}

        		}
        		catch(IOException e){
        			Debug.e("Preview Image File",e.getLocalizedMessage()+";"+imagePath);
        			btnSetWallpaper.setEnabled(false);
        			imagePath="";
        			restoreCustomizedImage=false;
        			Settings.sharedPreferences.edit().putString("pref_background_image", "").commit();
        		}
				
			}
			else{
				// Layout rebuilt after rotation: the in-memory preview is shown again instead of
				// decoding the file.
				if(previewBitmap!=null){
					selectedImageView.setImageBitmap(previewBitmap);
          			btnSetWallpaper.setEnabled(true);
          			titlePath.setText(getResources().getString(R.string.title_set_customized_background));

				}
				else{
          			btnSetWallpaper.setEnabled(false);
				}
			}
		}
		else{
			btnSetWallpaper.setEnabled(false);

		}
		
		// Runs last, so it overrides the title and button states set above. While a custom
		// background is active, the set button is enabled only for a preview that has not yet been
		// applied.
		if(imageChange){
        	titlePath.setText(getResources().getString(R.string.title_set_default_background));
        	
        	if(!initPreviewImage){
        		btnSetWallpaper.setEnabled(false);
        	}
        	else{
        		if(changeImageAlready){
        			btnSetWallpaper.setEnabled(false);
        		}
        		else{
        			btnSetWallpaper.setEnabled(true);
        		}
        	}
       		btnRestoreWallpaper.setEnabled(true);
		}
		else{
			btnRestoreWallpaper.setEnabled(false);
        	titlePath.setText(getResources().getString(R.string.title_set_customized_background));
        	
		}
		
	}
	
	/**
	 * Writes newbitmap to the current imagePath as quality-100 JPEG, so callers must set imagePath
	 * first. It scales to width x height only when resize is true and returns the bitmap that was
	 * written. FileNotFoundException comes from opening the stream, before the try; the finally
	 * closes the stream even if compress throws.
	 */
	private Bitmap reCreateNewFile(Bitmap newbitmap,int width,int height,boolean resize) throws IOException{
		Bitmap temp=null;
		FileOutputStream outputStream = new FileOutputStream(imagePath);
		try {
			if(resize){
				//rescale image
				temp= Bitmap.createScaledBitmap(newbitmap,width,height,false);
				temp.compress(Bitmap.CompressFormat.JPEG , 100 , outputStream);
						
			}
			else{
				temp = newbitmap;
				temp.compress(Bitmap.CompressFormat.JPEG , 100 , outputStream);
												

			}
			
			outputStream.flush();
		} finally {
			outputStream.close();
		}
		return temp;
	}
	/**
	 * With inJustDecodeBounds set, BitmapFactory only reads the image bounds into the options and
	 * returns no pixel data.
	 */
	private Bitmap decodeAssetBitmap(final String pAssetPath) {
	        BitmapFactory.Options bitmapDecodeOptions = new BitmapFactory.Options();
	        bitmapDecodeOptions.inJustDecodeBounds = true;
	        bitmapDecodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	  
	        Bitmap bitmap=null;
			InputStream in = null;
			try {
				in = getAssets().open(pAssetPath, AssetManager.ACCESS_STREAMING);
			
				bitmap=BitmapFactory.decodeStream(in, null, bitmapDecodeOptions);
			
				StreamUtils.close(in);

				if(bitmap!=null)Debug.e("Set Preview Image ",pAssetPath);
				else Debug.e("Null Bitmap ",pAssetPath);
			} 
			catch (final IOException e) {
				Debug.e("Failed loading Bitmap in AssetBitmapTextureAtlasSource. AssetPath: " + pAssetPath, e);
	        }
	       	
	  
	        return bitmap;
	    }
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	     
	    switch(requestCode) { 
	    case SelectRequestCode:
		    // A cancelled pick or empty result leaves all fields and the button as they were.
		    if(resultCode == RESULT_OK && data != null){  
		        imageUri = data.getData();  

		        try{		        	      	
		        	UserPicture userPicture = new UserPicture(getBaseContext(),getContentResolver(),imageUri,BitmapTextureFormat.RGBA_8888);
		        	Bitmap temp = userPicture.getBitmap(true,true);
	        		if(temp!=null){
		        		previewBitmap=temp;
			        	realWidth = userPicture.realWidth;
			        	realHeight = userPicture.realHeight;
	
			        	// The path may be null, for example for content without a file path; it is
			        	// handled below.
			        	imagePath=userPicture.path;
			        	selectedImageView.setImageBitmap(previewBitmap);
			        	int width=previewBitmap.getWidth();
			        	int height=previewBitmap.getHeight();
	
			        	createNewFile=false;
			        	// Example: a real size of 4000x3000 decoded to a 1000x750 preview sets
			        	// reSample, so the set button decodes again at full quality.
			        	if(userPicture.resizeCheck || realWidth > width || realHeight > height)reSample=true;
			        	else reSample=false;
						if(imagePath==null){
		    				imagePath = Settings.STORE_PATH + "/" + FILE_NAME;
		    				createNewFile=true;
						}
		    			// Opening and closing a stream only checks that the file exists; if it is
		    			// missing, the image is written to the app's store path instead.
		    			if(!createNewFile){
		    				try{
		    					FileInputStream input = new FileInputStream(imagePath);
		    					input.close();
		    			    }
		    				catch(FileNotFoundException e){
		    					Debug.e("Cannot Open File", e.getLocalizedMessage());
		    					createNewFile=true;
		    					imagePath = Settings.STORE_PATH + "/" + FILE_NAME;
		    				}
		    			}
			        	// Requires a width above 100 and a height above 200; e.g. 100x500 is
			        	// rejected because the width is not above 100. A rejected image keeps its
			        	// preview, but the set button stays disabled.
			        	image_OK=(realWidth>100&&realHeight>200);
			        	if(!image_OK){
			        		Toast.makeText(getBaseContext(),"Wallpaper Size is too Small",Toast.LENGTH_LONG).show();
			        	}
			        	else{
			        		initPreviewImage=true;
			        		changeImageAlready=false;
			        		restoreCustomizedImage=false;
			        	}
			        	Debug.e("Image File Path","RealSize: ("+ realWidth +","+realHeight+"), /"+width+","+height+";"+imagePath);
	        		}
	        		else{
	        			image_OK=false;
	        			Toast.makeText(getBaseContext(),"Cannot load Bitmap Null",Toast.LENGTH_LONG).show();
		        	}
		        	
		        }
				catch(final IOException e) {
	        		Debug.e(Setting_Background.class.getSimpleName(), "Failed to load image", e);
	        		image_OK=false;
	        	}
				// Also runs after an IOException, so the button always reflects this pick's
				// outcome.
				btnSetWallpaper.setEnabled(image_OK);
		    }
			break;
	    }
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Saves the moon-hide choice made through the checkbox, which its click handler does not
		// store.
		Settings.sharedPreferences.edit().putBoolean("pref_moon_hide", BuddhaLiveWallpaper.moonEnableHide).commit();
		freeMemory();
	}
	/**
	 * Requests finalization and garbage collection, then blocks the calling thread for one second.
	 */
	private void freeMemory(){
		//Free memory
		Runtime.getRuntime().runFinalization();
		System.gc();
		SystemClock.sleep(1000);
    }
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Phones re-inflate the layout that matches the new orientation, like onCreate does. New
		// views need loadPreference to wire them again, and initPreviewImage keeps the current
		// preview.
		if(!isTablet){
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setContentView(R.layout.activity_main_horizontal);
				loadPreference();
			}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				setContentView(R.layout.activity_main);
				loadPreference();
       	
			}
		}
	}

}
