/*
 * Settings screen with three count sliders and one zoom slider. onCreate reads the current values
 * from the shared Parameter object on BuddhaLiveWallpaper, scales the count bars to the screen
 * width, and wires each count bar through set_parameter. When a slider is released at a new value,
 * it writes that value back into the shared object and sets the static isSettingChange flag; the
 * zoom bar also sets trigger_zoom_statue. onDestroy saves all four bar values as one string in
 * shared preferences.
 */
package com.velrimex.lwp.buddhalwp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import org.andengine.util.debug.Debug;

public class Setting_Advance extends Activity{
	
	private SeekBar leaves_number_bar, snow_number_bar, light_number_bar, zoomBar;
    private SharedPreferences mSharedPreference; 
    private TextView txtLeavesbarLess, txtLeavesbarMore,
    		txtSnowbarLess, txtSnowbarMore,
    		txtLightbarLess, txtLightbarMore,
    		txtZoombarMore, txtZoombarLess;
	/**
	 * Midpoint of the zoom bar's 0..100 range. It decides which label shows the value and also
	 * divides the zoom for display, so zoom 60 shows as 1.2.
	 */
	public static final int hMax = 50;
    
    private float mZoom;
    private int leaves_number, snow_number, light_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        mSharedPreference = getSharedPreferences(BuddhaLiveWallpaper.SHARED_PREFS_NAME, MODE_PRIVATE); 
        setContentView(R.layout.advanced_setting);	
        
        // Listen data from BuddhaLiveWallpaper
        boolean isHideStatue = mSharedPreference.getBoolean("pref_hide_statue", false);
        // Ratio of the screen width to a 480-pixel baseline. The count bar maxima grow with it, so
        // at width 720 the leaves bar gets a max of 30.
        float scale = BuddhaLiveWallpaper.CAMERA_WIDTH/480.0F;
        // Seeds the bars from the live Parameter object, not from the saved preference string.
        leaves_number = BuddhaLiveWallpaper.pmState.getFallLeafMax();   
        snow_number = BuddhaLiveWallpaper.pmState.getSnowMax();
        light_number = BuddhaLiveWallpaper.pmState.getLightMax();
        mZoom = BuddhaLiveWallpaper.pmState.getZoom();
        
        //Leaves number
        leaves_number_bar = (SeekBar) findViewById(R.id.leaves_number_slidebar);
        txtLeavesbarMore = (TextView) findViewById(R.id.txtLeavesbarMore);
        txtLeavesbarLess = (TextView) findViewById(R.id.txtLeavesbarLess);
        
        leaves_number_bar.setMax(Math.round(20*scale));
        
        // Leaves step by 2, so progress is half the count: a count of 12 opens at progress 6.
        set_parameter(leaves_number_bar, 2, txtLeavesbarLess, txtLeavesbarMore, leaves_number, Parameter.CHANGE_LEAF);                
        
        //Snow number
        snow_number_bar = (SeekBar) findViewById(R.id.snow_number_slidebar);
        txtSnowbarMore = (TextView) findViewById(R.id.txtSnowbarMore);
        txtSnowbarLess = (TextView) findViewById(R.id.txtSnowbarLess);
        
        snow_number_bar.setMax(Math.round(30*scale));
        // Snow steps by 3. At scale 1 the bar max is 30, which covers counts up to 90.
        set_parameter(snow_number_bar, 3, txtSnowbarLess, txtSnowbarMore, snow_number, Parameter.CHANGE_SNOW);
        
        //Light number
        light_number_bar = (SeekBar) findViewById(R.id.light_number_slidebar);
        txtLightbarMore = (TextView) findViewById(R.id.txtLightbarMore);
        txtLightbarLess = (TextView) findViewById(R.id.txtLightbarLess);
        
        light_number_bar.setMax(Math.round(10*scale));
        set_parameter(light_number_bar, 3, txtLightbarLess, txtLightbarMore, light_number, Parameter.CHANGE_LIGHT);
        
        //Zoom statue:
        zoomBar = (SeekBar) findViewById(R.id.zoom_slidebar);
        // onDestroy saves the bar's zoom, so it holds the stored one even while disabled.
        zoomBar.setProgress((int) (mZoom - 10.0F));
        // With the statue hidden, the bar is only disabled. No listener or labels are set, so it
        // cannot change the zoom.
        if (isHideStatue) {
        	zoomBar.setEnabled(false);
        } else {
        	zoomBar.setEnabled(true);
        	
            txtZoombarMore = (TextView) findViewById(R.id.txtZoombarMore);
            txtZoombarLess = (TextView) findViewById(R.id.txtZoombarLess);
            
            zoomBar.setMax(100);
            
            // Zoom values start at 10, progress starts at 0
            zoomBar.setProgress((int) (mZoom - 10.0F));

            Debug.e("Zoom" , mZoom+"");
            // Above the midpoint the value goes on the More label and Less shows the text
            // resource; otherwise the two swap. Zoom 60 gives progress 50, which is not above 50,
            // so Less shows 1.2.
            if (zoomBar.getProgress() > hMax) {
            	txtZoombarMore.setText(String.valueOf(mZoom/hMax));
            	txtZoombarLess.setText(R.string.less);
            } else {
            	txtZoombarMore.setText(R.string.more);
            	txtZoombarLess.setText(String.valueOf(mZoom/hMax));
            }
            zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        		// Last applied zoom, starting at the opening value. Each release compares against
        		// it.
        		float mZoomChange = mZoom;
            	public void onProgressChanged(SeekBar seekBar, int progress,
            			boolean fromUser) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
					// Progress + 10 is a whole number, so the float equality test is exact. A
					// release at the last applied value (at first the opening one) only clears the
					// zoom trigger.
					if (mZoomChange == zoomBar.getProgress()+10.0F) {                		
                		BuddhaLiveWallpaper.trigger_zoom_statue = false;                		
                	} else {
                		mZoomChange = zoomBar.getProgress()+10.0F;
                		Debug.e("Zoom Change", mZoomChange + "");
                		BuddhaLiveWallpaper.pmState.setZoom(mZoomChange);                		
                		BuddhaLiveWallpaper.trigger_zoom_statue = true;
                		BuddhaLiveWallpaper.isSettingChange = true;
                	}
            		// Labels follow the same rule as in onCreate, but use the applied zoom.
            		if (zoomBar.getProgress() > hMax) {	            		
	            		txtZoombarMore.setText(String.valueOf(mZoomChange/hMax));
	            		txtZoombarLess.setText(R.string.less);
	            	} else {
	            		txtZoombarMore.setText(R.string.more);
	            		txtZoombarLess.setText(String.valueOf(mZoomChange/hMax));
	            	}
				}
        	});
        }
        
                
	}    
       
	/**
	 * Opens a count bar at number divided by pMultiply using integer division, so an odd leaves
	 * count of 13 opens at progress 6 and shows 12. It then sets the labels and installs a
	 * listener. On release, that listener stores progress times pMultiply as the cap for
	 * pAlreadyState.
	 */
	public void set_parameter(SeekBar number_bar, final int pMultiply, final TextView txtBarLess, final TextView txtBarMore, int number, final int pAlreadyState) {
    	number_bar.setProgress(number/pMultiply);

        // Half the bar's max is the midpoint: with a max of 30, a progress of 15 still counts as
        // low.
        if (number_bar.getProgress() > number_bar.getMax()/2) {
        	txtBarMore.setText("" + number_bar.getProgress()*pMultiply);
        	txtBarLess.setText(R.string.less);
        } else {
        	txtBarMore.setText(R.string.more);
        	txtBarLess.setText("" + number_bar.getProgress()*pMultiply);
        }
        
        number_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
        	// Holds the opening count, so releasing the bar at that count is treated as no change.
        	int mNumber = number;
        	public void onProgressChanged(SeekBar seekBar, int progress,
        			boolean fromUser) {
        		// Progress 0 is pushed back to 1, so the smallest count ever stored is pMultiply,
        		// for example 2 leaves.
        		if(number_bar.getProgress() == 0){
        			number_bar.setProgress(1);
        		}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				if (number_bar.getProgress() > number_bar.getMax()/2) {	            		
            		txtBarMore.setText("" + number_bar.getProgress()*pMultiply);
            		txtBarLess.setText(R.string.less);
            	} else {
            		txtBarMore.setText(R.string.more);
            		txtBarLess.setText("" + number_bar.getProgress()*pMultiply);
            	}
				// Releasing at the last applied count (at first the opening one) only clears the
				// flag. Any other count is stored and marks the settings as changed.
				if (mNumber == number_bar.getProgress()*pMultiply) {                		
            		BuddhaLiveWallpaper.pmState.setAlready(false, pAlreadyState);
            	}else{                		
            		mNumber = number_bar.getProgress()*pMultiply;
            		// The same CHANGE_ code selects both the change flag here and the cap in
            		// setNumberMax.
            		BuddhaLiveWallpaper.pmState.setAlready(true, pAlreadyState);
            		BuddhaLiveWallpaper.pmState.setNumberMax(number_bar.getProgress()*pMultiply, pAlreadyState);
            		BuddhaLiveWallpaper.isSettingChange = true;
            	}
			}
    	});    	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy(); 
    	// Rebuilds the counts from bar progress as leaves;snow;light;zoom. For example, progress
    	// 6, 10, 10 and 50 gives "12;30;30;60".
    	String advValue = leaves_number_bar.getProgress()*2 + ";" + snow_number_bar.getProgress()*3 + ";" +
    			light_number_bar.getProgress()*3 + ";" + 
    			(zoomBar.getProgress()+10);
    	// commit writes synchronously, so the string is stored before the method returns.
    	mSharedPreference.edit().putString("advanced_settings_pref", advValue).commit();
    }
    

}
