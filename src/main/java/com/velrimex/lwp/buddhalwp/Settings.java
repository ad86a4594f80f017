/*
 * Shows the wallpaper's preference screen and pushes each change into static fields of
 * BuddhaLiveWallpaper. onCreate binds the screen to the wallpaper's shared preferences file, sets
 * up the statue picker icons and enables or disables dependent entries, then registers this
 * activity as the change listener until onDestroy removes it. On every change the listener rereads
 * all tracked keys and compares each with the wallpaper's static copy. For each difference it
 * stores the new value and raises a matching trigger flag plus isSettingChange.
 */
package com.velrimex.lwp.buddhalwp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.bradevel.iconlistpreference.IconListPreference;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static Preference advancedSettingsPref;
	public static SharedPreferences sharedPreferences ;
	/**
	 * Read once in onCreate from pref_store_path, and empty when nothing was stored there.
	 */
	public static String STORE_PATH;
	private Preference statueMovePrefCheckBox;
	private IconListPreference statueTypePref;
	private Preference leavesPrefCheckBox;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		sharedPreferences = getSharedPreferences(BuddhaLiveWallpaper.SHARED_PREFS_NAME, MODE_PRIVATE);

		// CHANGE PREFERENCES FILE NAME!!!
		getPreferenceManager().setSharedPreferencesName(
				BuddhaLiveWallpaper.SHARED_PREFS_NAME);

		// Loaded only after the file name is set, so the widgets read and write the same file that
		// sharedPreferences points at.
		addPreferencesFromResource(R.xml.wallpaper_settings);
		// Registered after the screen is built, so a change always finds the preference objects
		// looked up below.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		
		// The list stores its index as a string; a missing value counts as 0, and text that is not
		// a number makes parseInt throw.
		int statueType = Integer.parseInt(sharedPreferences.getString(
				"pref_statue_image", "0"));
		STORE_PATH = sharedPreferences.getString("pref_store_path", "");
		leavesPrefCheckBox  = findPreference("pref_leaves");// call the leavesPrefCheckBox SharedPreferences by name
		statueMovePrefCheckBox = findPreference("pref_move_statue");
		statueTypePref= (IconListPreference)this.findPreference("pref_statue_image");  
		// Shows the icon of the currently stored choice before the user opens the list.
		statueTypePref.setIcon(getStatueId(statueType));
		statueTypePref.setUpdateIcon(true); 
		statueTypePref.setIconSide(0); 
		statueTypePref.setEntries(R.array.statue_image);
		statueTypePref.setEntryValues(R.array.statue_index);
		statueTypePref.setEntryIcons(R.array.statue_icons); 
		
		// isBg is true when pref_background is off, the same inversion the listener uses, so both
		// calls to setCheckboxEnable get matching inputs.
		boolean isBg = !sharedPreferences.getBoolean("pref_background", false);
		boolean imageChange = sharedPreferences.getBoolean("pref_background_change", false);
		boolean isHideStatue = sharedPreferences.getBoolean("pref_hide_statue", false);
		Preference background = findPreference("pref_background");
		// The plain background switch is locked while pref_background_change is on.
		background.setEnabled(!imageChange);
		setCheckboxEnable(isBg, imageChange, isHideStatue);
		
		//Advance Settings
		final Intent setting_advance = new Intent(this, Setting_Advance.class);        
		advancedSettingsPref = findPreference("advanced_settings_pref");
		advancedSettingsPref.setIntent(setting_advance);
		
		//Background Settings
		final Intent setting_background = new Intent(this, Setting_Background.class);       
		Preference backgroundSettingsPref = findPreference("pref_background_image");
		backgroundSettingsPref.setIntent(setting_background);
	}
	/**
	 * Maps the stored index 0, 1 or 2 to its statue drawable; any other index falls back to the
	 * first one.
	 */
	private int getStatueId(int statueType) {
		switch (statueType) {
		case 0:
			return R.drawable.amitabah1;
		case 1:
			return R.drawable.amitabah2;
		case 2:
			return R.drawable.amitabah3;
		default:
			return R.drawable.amitabah1;
			
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// All keys are reread on each call whichever key changed, so one handler keeps every flag
		// in step.
		boolean isBg = !sharedPreferences.getBoolean("pref_background", false);
		boolean isHideStatue = sharedPreferences.getBoolean("pref_hide_statue", false);
		boolean imageChange = sharedPreferences.getBoolean("pref_background_change", false);
		
		setCheckboxEnable(isBg, imageChange, isHideStatue);
		findPreference("pref_background").setEnabled(!imageChange);
		
		// Leaves default to on, unlike the other effects.
		boolean isLeaves = sharedPreferences.getBoolean("pref_leaves", true);
		boolean isSnow = sharedPreferences.getBoolean("pref_snow", false);
		boolean isLight = sharedPreferences.getBoolean("pref_light", false);
		boolean isStatueMove = sharedPreferences.getBoolean("pref_move_statue", false);
		boolean isHideText = sharedPreferences.getBoolean("pref_hide_text", false);
		int statueType = Integer.parseInt(sharedPreferences.getString(
				"pref_statue_image", "0"));
		// Each block fires only when the stored value differs from the wallpaper's copy, so
		// rewriting an unchanged value raises no trigger. Example: picking index 2 while
		// Statue_Type is 0 swaps the icon, sets both flags and stores 2.
		if (statueType!=BuddhaLiveWallpaper.Statue_Type) {
			statueTypePref.setIcon(getStatueId(statueType));
			BuddhaLiveWallpaper.trigger_statue_type = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.Statue_Type = statueType;
		}
		if (isHideStatue!=BuddhaLiveWallpaper.isHideStatue) {
			BuddhaLiveWallpaper.trigger_hide_statue = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.isHideStatue = isHideStatue;
		}
		if (isHideText!=BuddhaLiveWallpaper.isHideText) {
			BuddhaLiveWallpaper.trigger_hide_text = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.isHideText = isHideText;
		}
		if (isStatueMove!=BuddhaLiveWallpaper.mAmitaMove) {
			BuddhaLiveWallpaper.trigger_move_statue = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.mAmitaMove = isStatueMove;
		}
		// A background switch also copies leaves, snow and light, so the three checks below see
		// equal values in this same call and raise no trigger of their own.
		if (isBg!=BuddhaLiveWallpaper.isBg) {
			BuddhaLiveWallpaper.trigger_change_background = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.isBg = isBg;
			BuddhaLiveWallpaper.isLeaves = isLeaves;
			BuddhaLiveWallpaper.isSnow = isSnow;
			BuddhaLiveWallpaper.isLight = isLight;
		}
		if (isLeaves!=BuddhaLiveWallpaper.isLeaves) {
			BuddhaLiveWallpaper.trigger_change_leaf = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.isLeaves = isLeaves;
		}
		if (isSnow!=BuddhaLiveWallpaper.isSnow) {
			BuddhaLiveWallpaper.trigger_change_snow = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.isSnow = isSnow;
		}
		if (isLight!=BuddhaLiveWallpaper.isLight) {
			BuddhaLiveWallpaper.trigger_change_light = true;
			BuddhaLiveWallpaper.isSettingChange = true;
			BuddhaLiveWallpaper.isLight = isLight;
		}
	}

	/**
	 * Leaves are selectable while the plain background is off or background change is on; the
	 * statue motion and type entries are locked while the statue is hidden.
	 */
	private void setCheckboxEnable(boolean isBg, boolean imageChange,
			boolean isHideStatue) {
		if(isBg ||imageChange){
			leavesPrefCheckBox.setEnabled(true);
		}
		else{
			leavesPrefCheckBox.setEnabled(false);
		}
		if(isHideStatue){
			statueMovePrefCheckBox.setEnabled(false);
			statueTypePref.setEnabled(false);
		}
		else{
			statueMovePrefCheckBox.setEnabled(true);
			statueTypePref.setEnabled(true);
		}
	}

}
