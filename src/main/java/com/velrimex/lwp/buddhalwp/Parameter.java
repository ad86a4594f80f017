/*
 * Holds the wallpaper's effect settings in one mutable object: particle caps for each effect,
 * removal times in milliseconds, a zoom value, and two sets of flags. Most methods take one of the
 * byte state codes below and switch on it to pick which field to read or write, so a caller passes
 * the same code to a setter and to its matching getter. A code that a setter's switch does not
 * list leaves every field untouched. For such a code, getState returns false, getTimeRemove
 * returns 0 and getParticleMax returns 12.
 */
package com.velrimex.lwp.buddhalwp;

public class Parameter {
	/**
	 * Screen size in pixels. It is public and not final, so any code can overwrite it at run time.
	 */
	public static int CAMERA_WIDTH = 480;
	// ===========================================================
	// Constants
	// ===========================================================

	public static int CAMERA_HEIGHT = 800;

	/**
	 * State codes passed as the int selector to the switch-based methods. ALREADY_ codes pick the
	 * "already" flags, removal times and particle caps. CHANGE_ codes pick the change flags and,
	 * in setNumberMax, the caps. ALREADY_FALSE and ALREADY_TRUE are read only by getState, which
	 * returns a constant for them.
	 */
	public static final byte ALREADY_FALSE = -1,
			ALREADY_NONE = 0, ALREADY_BG = 1,
			ALREADY_LIGHT = 2, ALREADY_FALL_LEAF = 3, ALREADY_TOUCH_LEAF = 4,
			ALREADY_SNOW = 5, ALREADY_ALL = 6, ALREADY_NIGHTBG = 7,
			ALREADY_TRUE = 8, CHANGE_LEAF = 9, CHANGE_SNOW = 10,
			CHANGE_LIGHT = 11, CHANGE_ZOOM = 12;	
	public static int MAX_FRAMES_PER_SECOND = 20;
	// ===========================================================
	// Fields
	// ===========================================================	
	private int mParticleMaxFallLeaf = 12, mTimeRemoveFallLeaf, 
			mTimeRemoveTouchLeaf,
			mParticleMaxTouchLeaf = 5, mParticleMaxLight = 10, mTimeRemoveLight,
			mParticleMaxSnow = 30, mTimeRemoveSnow;
	/**
	 * Stays 0 until setZoom is called.
	 */
	private float mZoom;		
	/**
	 * Written by setAlready and read by getState. All start false.
	 */
	private boolean mAlreadyChangeBG, mAlreadyChangeNightBG, 
			mAlreadyChangeLight, mAlreadyChangeFallLeaf, 
			mAlreadyChangeTouchLeaf, mAlreadyChangeSnow;
	/**
	 * Reached only through the CHANGE_ codes of setAlready and getState.
	 */
	private boolean mIsChangeLeaf, mIsChangeSnow, mIsChangeZoom, mIsChangeLight;
	
	/**
	 * Plain flags with their own getters and setters. No switch-based method touches them.
	 */
	private boolean isRestoretoDefault, isBg, isLeaves, isSnow, isLight;
	
	// ===========================================================
	// Constructors
	// ===========================================================

	public Parameter(int pAlreadyState) {
		// Only ALREADY_ALL and ALREADY_NONE are handled. Any other code leaves every flag at its
		// default false, so it acts like ALREADY_NONE.
		switch (pAlreadyState) {
		case ALREADY_ALL:
			mAlreadyChangeBG = true;
			mAlreadyChangeNightBG = true;
			mAlreadyChangeLight = true;
			mAlreadyChangeFallLeaf = true;
			mAlreadyChangeTouchLeaf = true;
			mAlreadyChangeSnow = true;
			break;
		case ALREADY_NONE:
			mAlreadyChangeBG = false;
			mAlreadyChangeNightBG = false;
			mAlreadyChangeLight = false;
			mAlreadyChangeFallLeaf = false;
			mAlreadyChangeTouchLeaf = false;
			mAlreadyChangeSnow = false;
			break;
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setAlready(boolean pAlreadyChange, int pAlreadyState) {
		// pAlreadyChange is used only by the single-flag codes. ALREADY_ALL and ALREADY_NONE
		// ignore it and force their flags to true or false.
		switch (pAlreadyState) {
		case ALREADY_ALL:
			mAlreadyChangeBG = true;
			mAlreadyChangeLight = true;
			mAlreadyChangeFallLeaf = true;
			mAlreadyChangeTouchLeaf = true;
			mAlreadyChangeSnow = true;
			break;
		case ALREADY_NONE:
			mAlreadyChangeBG = false;
			mAlreadyChangeLight = false;
			mAlreadyChangeFallLeaf = false;
			mAlreadyChangeSnow = false;
			break;
		case ALREADY_BG:
			mAlreadyChangeBG = pAlreadyChange;
			break;
		case ALREADY_LIGHT:
			mAlreadyChangeLight = pAlreadyChange;
			break;
		case ALREADY_FALL_LEAF:
			mAlreadyChangeFallLeaf = pAlreadyChange;
			break;
		case ALREADY_TOUCH_LEAF:
			mAlreadyChangeTouchLeaf = pAlreadyChange;
			break;
		case ALREADY_SNOW:
			mAlreadyChangeSnow = pAlreadyChange;
			break;
		case ALREADY_NIGHTBG:
			mAlreadyChangeNightBG = pAlreadyChange;
			break;
		case CHANGE_LEAF:
			mIsChangeLeaf = pAlreadyChange;
			break;
		case CHANGE_SNOW:
			mIsChangeSnow = pAlreadyChange;
			break;
		case CHANGE_LIGHT:
			mIsChangeLight = pAlreadyChange;
			break;
		case CHANGE_ZOOM:
			mIsChangeZoom = pAlreadyChange;
			break;			
		}
	}
	
	public Boolean getState(int pAlreadyState) {
		// A code the switch does not list returns this false.
		Boolean isChange = false;
		switch (pAlreadyState) {
		case ALREADY_FALSE:
			isChange = false;
			break;
		case ALREADY_NONE:

			// Reports true only when none of the background, light, fall-leaf and snow flags is
			// set. The touch-leaf and night-background flags are not checked here.
			if (mAlreadyChangeBG || mAlreadyChangeLight
					|| mAlreadyChangeFallLeaf || mAlreadyChangeSnow) {
				isChange = false;
			} else {
				isChange = true;
			}
			break;
		case ALREADY_BG:
			isChange = mAlreadyChangeBG;
			break;
		case ALREADY_LIGHT:
			isChange = mAlreadyChangeLight;
			break;
		case ALREADY_FALL_LEAF:
			isChange = mAlreadyChangeFallLeaf;
			break;
		case ALREADY_TOUCH_LEAF:
			isChange = mAlreadyChangeTouchLeaf;
			break;
		case ALREADY_SNOW:
			isChange = mAlreadyChangeSnow;
			break;
		case ALREADY_ALL:

			// True only when all four of those same flags are set.
			if ((mAlreadyChangeBG && mAlreadyChangeLight)
					&& (mAlreadyChangeFallLeaf && mAlreadyChangeSnow)) {
				isChange = true;
			} else {
				isChange = false;
			}
			break;
		case ALREADY_NIGHTBG:
			isChange = mAlreadyChangeNightBG;
			break;
		case ALREADY_TRUE:
			isChange = true;
			break;
		case CHANGE_LEAF:
			isChange = mIsChangeLeaf;
			break;
		case CHANGE_SNOW:
			isChange = mIsChangeSnow;
			break;
		case CHANGE_LIGHT:
			isChange = mIsChangeLight;
			break;
		case CHANGE_ZOOM:
			isChange = mIsChangeZoom;
			break;			
		}
		return isChange;
	}

	public void setTimeRemove(float pTimeRemove, int pAlreadyState) {
		switch (pAlreadyState) {
		case ALREADY_FALL_LEAF:
			// Seconds become whole milliseconds, truncated toward zero: 1.5 gives 1500 and 0.0004
			// gives 0.
			mTimeRemoveFallLeaf = (int) (1000 * pTimeRemove);
			break;
		case ALREADY_TOUCH_LEAF:
			mTimeRemoveTouchLeaf = (int) (1000 * pTimeRemove);
			break;
		case ALREADY_LIGHT:
			mTimeRemoveLight = (int) (1000 * pTimeRemove);
			break;
		case ALREADY_SNOW:
			mTimeRemoveSnow = (int) (1000 * pTimeRemove);
			break;
		// ALREADY_ALL writes only the fall-leaf, light and snow times.
		case ALREADY_ALL:
			mTimeRemoveFallLeaf = (int) (1000 * pTimeRemove);
			mTimeRemoveLight = (int) (1000 * pTimeRemove);
			mTimeRemoveSnow = (int) (1000 * pTimeRemove);
			break;
		}
	}

	public int getTimeRemove(int pAlreadyState) {
		// Codes without a stored time return 0.
		int timeRemove = 0;
		switch (pAlreadyState) {
		case ALREADY_FALL_LEAF:
			timeRemove = mTimeRemoveFallLeaf;
			break;
		case ALREADY_TOUCH_LEAF:
			timeRemove = mTimeRemoveTouchLeaf;
			break;
		case ALREADY_LIGHT:
			timeRemove = mTimeRemoveLight;
			break;
		case ALREADY_SNOW:
			timeRemove = mTimeRemoveSnow;
			break;
		}
		return timeRemove;
	}

	public void setParticleMax(int pParticleMax, int pAlreadyState) {
		switch (pAlreadyState) {
		case ALREADY_FALL_LEAF:
			mParticleMaxFallLeaf = pParticleMax;
			break;
		case ALREADY_TOUCH_LEAF:
			mParticleMaxTouchLeaf = pParticleMax;
			break;
		case ALREADY_LIGHT:
			mParticleMaxLight = pParticleMax;
			break;
		case ALREADY_SNOW:
			mParticleMaxSnow = pParticleMax;
			break;
		}
	}

	public int getParticleMax(int pAlreadyState) {
		// A code with no cap returns 12, the same value the fall-leaf cap starts at.
		int particleMax = 12;
		switch (pAlreadyState) {
		case ALREADY_FALL_LEAF:
			particleMax = mParticleMaxFallLeaf;
			break;
		case ALREADY_TOUCH_LEAF:
			particleMax = mParticleMaxTouchLeaf;

			break;
		case ALREADY_LIGHT:
			particleMax = mParticleMaxLight;

			break;
		case ALREADY_SNOW:
			particleMax = mParticleMaxSnow;

			break;
		}
		return particleMax;
	}
	
	public boolean isBg() {
		return isBg;
	}

	public void setBg(boolean isBg) {
		this.isBg = isBg;
	}

	public boolean isLeaves() {
		return isLeaves;
	}

	public void setLeaves(boolean isLeaves) {
		this.isLeaves = isLeaves;
	}

	public boolean isSnow() {
		return isSnow;
	}

	public void setSnow(boolean isSnow) {
		this.isSnow = isSnow;
	}

	public boolean isLight() {
		return isLight;
	}

	public void setLight(boolean isLight) {
		this.isLight = isLight;
	}	
	
	public boolean isRestoretoDefault() {
		return isRestoretoDefault;
	}

	public void setRestoretoDefault(boolean isRestoretoDefault) {
		this.isRestoretoDefault = isRestoretoDefault;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setZoom(float mZoom) {
		this.mZoom = mZoom;
	}

	public int getFallLeafMax() {
		return mParticleMaxFallLeaf;
	}

	public void setFallLeafMax(int mParticleFallLeafMax) {
		this.mParticleMaxFallLeaf = mParticleFallLeafMax;
	}

	public int getLightMax() {
		return mParticleMaxLight;
	}

	public void setLightMax(int mParticleLightMax) {
		this.mParticleMaxLight = mParticleLightMax;
	}

	public int getSnowMax() {
		return mParticleMaxSnow;
	}

	public void setSnowMax(int mParticleSnowMax) {
		this.mParticleMaxSnow = mParticleSnowMax;
	}

	/**
	 * Writes the same caps as setParticleMax but is selected by CHANGE_ codes, so the settings
	 * screen can pass one code for both the flag and the cap. CHANGE_ZOOM and any other code
	 * change nothing.
	 */
	public void setNumberMax(int pNumberMax, int pAlreadyState) {
		switch (pAlreadyState) {
		case CHANGE_LEAF:
			mParticleMaxFallLeaf = pNumberMax;
			break;
		case CHANGE_LIGHT:
			mParticleMaxLight = pNumberMax;
			break;
		case CHANGE_SNOW:
			mParticleMaxSnow = pNumberMax;
			break;
		}
	}

}
