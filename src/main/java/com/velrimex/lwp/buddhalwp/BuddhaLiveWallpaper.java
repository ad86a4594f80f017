/*
 * Runs an AndEngine live wallpaper. It draws a day or night background or a user-chosen picture, a
 * statue sprite with a pulsing halo, two columns of banner text on a HUD, a moon sprite, and
 * particle systems for falling leaves, snow and floating lights. onCreateEngineOptions measures
 * the display and fixes the camera size and orientation. onCreateResources loads textures and
 * derives the size and scale fields, and onCreateScene builds the sprites, emitters and entity
 * layers before loadScene attaches them. Later, public static flags such as isSettingChange and
 * the trigger fields are polled in the camera's onUpdate and applied by change_state on the
 * engine's update thread. Launcher scroll offsets, or swipes that emulate them, slide the
 * SmoothCamera across the wider background. Rotation swaps dimensions, emitter widths and scene
 * scale.
 */
package com.velrimex.lwp.buddhalwp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.GestureDetectorCompat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.velrimex.lwp.buddhalwp.lib.AlphaShaderProgram;
import com.velrimex.lwp.buddhalwp.lib.BackgroundLayer;
import com.velrimex.lwp.buddhalwp.lib.BitmapDecodeTool;
import com.velrimex.lwp.buddhalwp.lib.BitmapTextureAtlasSource;
import com.velrimex.lwp.buddhalwp.lib.MovingObject;
import com.velrimex.lwp.buddhalwp.lib.Particle.BatchedSpriteParticleSystem;
import com.velrimex.lwp.buddhalwp.lib.Particle.ExpireParticleInitializer;
import com.velrimex.lwp.buddhalwp.lib.Particle.OffExpireParticleModifier;
import com.velrimex.lwp.buddhalwp.lib.SmoothCamera;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntityFactory;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.ParticleSystem;
import org.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.andengine.entity.particle.emitter.BaseRectangleParticleEmitter;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.emitter.PointParticleEmitter;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.input.sensor.SensorDelay;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.AccelerationSensorOptions;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * Implements IAccelerationListener so the engine can deliver accelerometer readings to
 * onAccelerationChanged; onCreateScene registers it only on devices that isTablet does not report
 * as large.
 */
public class BuddhaLiveWallpaper extends BaseLiveWallpaperService implements IAccelerationListener  {
	private SharedPreferences mSharedPreferences;
	/**
	 * Name of the private preferences file that onCreateEngineOptions opens and hands to setState.
	 */
	public static final  String SHARED_PREFS_NAME = "livewallpaper_buddha_settings";
	/**
	 * Half of the camera's portrait dimensions, set in resizeCompute and used to centre the
	 * statue, text and HUD.
	 */
	private float CAMERA_HALF_WIDTH;
	private float CAMERA_HALF_HEIGHT;
	/**
	 * Polled on every camera update; when true it is cleared and change_state runs, so work
	 * requested through it is done on the engine's update thread.
	 */
	public static boolean isSettingChange=false;
	/**
	 * Lowest moon alpha in the night pulse: 2.5 s from 1.0 down to 0.6, then 1.5 s back up,
	 * repeated.
	 */
	private static final float Alpha_Moon_Night_Mode = 0.6f;
	
	/**
	 * Defaults only; onCreateEngineOptions overwrites both so that CAMERA_WIDTH holds the portrait
	 * width, and the camera is built with the pair swapped when the wallpaper starts in landscape.
	 */
	public static float CAMERA_WIDTH = 480;
	public static float CAMERA_HEIGHT = 720;
	private static final float EPSILON_V = 1.0f;
	
	
	/**
	 * Static so the static setBackgroundImage can freeze the current background layer.
	 */
	public static BackgroundLayer sBackground;
	private UncoloredSprite sAmita,sBackgroundNight;
	private ITextureRegion trBackground,trBackgroundNight,trAmita;
	private Sprite sHalo_light;
	private float mPositionX_Portrait,positionYAmita,positionYHaloLight;
	private int positionFont;
	private float newScale;
	private BitmapTextureAtlas btaBackground,btaBackgroundNight,btaAmita;
	
	/**
	 * Moon placement computed by initMoonPosition and changeMoonPosition; both X fields receive
	 * the same value.
	 */
	private float sMoonPositionY,sMoonPositionXPortrait,sMoonPositionXLandscape,moonPositionHorizontal;
	private float touchX,touchY,mScaleBackground;
	private MovingObject sMoon;
	
	/**
	 * Accelerometer sampled at the UI delay rate; used only when onCreateScene enables the sensor.
	 */
	final AccelerationSensorOptions mAccelerationSensorOptionsSlow = new AccelerationSensorOptions(SensorDelay.UI);
	/**
	 * Last accelerometer X and Y that retuned leaf velocity; new readings must differ by more than
	 * EPSILON_V to replace them.
	 */
	private float oldVelocityX,oldVelocityY; 
	final float[][] mRotationAxes=new float[][]{{0.0f,0.0f,1.0f},{0.2f,1.0f,0.5f},{1.0f,0.5f,0.5f}};
	/**
	 * Leaf emitter centre Y values raised by dpSize(120), applied to the leaf emitters when the
	 * device turns to landscape.
	 */
	private final float[] mLeafCenterLandscapeY = new float[5];
	private HUD mHud;
	/**
	 * True when the background is at least as tall, relative to its width, as the portrait camera,
	 * so it cannot overhang sideways in landscape; set by resizeCompute.
	 */
	boolean wideScreen=false;
	private float horizontal_rate_normal, horizontal_rate_wide;
	private float vertical_rate_normal, vertical_rate_wide;
	private ScreenOrientation mInitOrientation =ScreenOrientation.PORTRAIT_SENSOR;
	private float SCREEN_WIDTH,SCREEN_HEIGHT, offset_rate;
	private float SCREEN_WIDTH_LANDSCAPE,SCREEN_HEIGHT_LANDSCAPE,SCREEN_WIDTH_POTRAIT,SCREEN_HEIGHT_POTRAIT;
	private float offset_rate_landscape,offset_rate_potrait,offset_cm;
	/**
	 * Camera centre X used when the camera is reset for landscape or portrait; computed in
	 * resizeCompute.
	 */
	private int offset_landscape,offset_portrait;
	private boolean isHorizontal, isTablet, isWidthNarrow, isDark;
	/**
	 * Whether scroll offsets or swipes may move the camera; copied from the horizontal or vertical
	 * flag for the current orientation.
	 */
	private boolean Can_Offset = true;
	private boolean Can_Offset_Horizontal = true;
	private boolean Can_Offset_Vertical = true;
	/**
	 * Shared Parameter object holding particle counts, zoom, per-effect removal times and change
	 * flags that change_state reads.
	 */
	public static Parameter pmState;
	/**
	 * Leaf emitter root centres recorded when the leaf systems are built; setOffsetXFromRoot adds
	 * the camera offset to these rather than to the current centres, so offsets never accumulate.
	 */
	private float[] mLeafCenterX={0.0f,0.0f,0.0f,0.0f,0.0f};
	private float[] mLeafCenterY={0.0f,0.0f,0.0f,0.0f,0.0f};
	/**
	 * Emitters of the five leaf systems in the same order as mleafEmitter, kept so they can be
	 * moved without casting the systems each time.
	 */
	private IParticleEmitter [] mFallLeavesPosition =new IParticleEmitter[]{null,null,null,null,null};
	/**
	 * Single-slot arrays so the snow and light emitters can go through the same array helpers as
	 * the leaves.
	 */
	private IParticleEmitter [] mSnowEmitterPosition =new IParticleEmitter[]{null};
	private IParticleEmitter [] mLightEmitterPosition =new IParticleEmitter[]{null};
	private BatchedSpriteParticleSystem [] mleafEmitter =new BatchedSpriteParticleSystem[5];
	private BatchedSpriteParticleSystem mSnowEmitter,mLightEmitter;
	/**
	 * Gravity initializers created in initParameter(float) and retuned per effect by the typed
	 * initParameter.
	 */
	private GravityParticleInitializer<UncoloredSprite> GVLeaf,GVSnow,GVLight;
	private AccelerationParticleInitializer<UncoloredSprite> mAInitLeaf, mAInitSnow, mAInitLight;
	private VelocityParticleInitializer<UncoloredSprite> mVInitLeaf,mVInitSnow,mVInitLight;
	/**
	 * Built in onCreateScene and added to snow systems; it expires a flake once it falls below
	 * SCREEN_HEIGHT.
	 */
	private OffExpireParticleModifier<UncoloredSprite> mOffExpireParticleModifier;
	private float mZoomScaled,mSnowParticleMinRate,mSnowParticleMaxRate,mLeafParticleMinRate,mLeafParticleMaxRate,mLightParticleMinRate,mLightParticleMaxRate;
	private float timeExpireSnow,timeExpireLight,timeExpireLeaf;
	private float timeRemoveSnow,timeRemoveLight,timeRemoveLeaf;
	/**
	 * Whether each effect is currently meant to be visible; onOffsetFinished re-centres only the
	 * emitters whose flag is set.
	 */
	private boolean leafState,snowState,lightState;
	/**
	 * Set by calculateScale to CAMERA_HEIGHT / 1280; it is 1.0 until then. dpSize multiplies by
	 * it, e.g. CAMERA_HEIGHT 1920 gives 1.5, so dpSize(120) is 180.
	 */
	private static float mScale = 1.0f;
	public static float dpSize(final float pValue) {
		return mScale * (pValue);
	}
	 private static int BACKGROUND_WIDTH;
	 private static int BACKGROUND_HEIGHT;
	 private static String BACKGROUND_PATH;
	 private static Bitmap Background_Bitmap;
		/**
		 * Stores a picture for the next change_state pass with Trigger_Select_Image_OK set; a null
		 * bitmap makes change_state decode the file at pFilePath. Setting ignoreUpdate freezes the
		 * current layer until the reload turns updates back on.
		 */
		public static void setBackgroundImage(final Bitmap bitmap, final String pFilePath, int width, int height) {
			
			Background_Bitmap=bitmap;
			BACKGROUND_WIDTH=width;
			BACKGROUND_HEIGHT=height;
			BACKGROUND_PATH=pFilePath;
			
			if (sBackground!=null) sBackground.setIgnoreUpdate(true);
		}

	private int mLeafParticleMax;
	private int mSnowParticleMax;
	private int mLightParticleMax;
	private Scene mScene;
	private float velocity_portrait,velocity_landscape,camera_velocity;
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		// Starts with the app-visible display size; releases below 14 use the older getWidth and
		// getHeight calls.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width, height;
		if (Build.VERSION.SDK_INT < 14) {
			width = display.getWidth();
			height = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}
		// Prefer the full physical display size, including system decorations
		if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
			try {
				width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
				height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
			} catch (Exception e) {
			}
		} else if (Build.VERSION.SDK_INT >= 17) {
			try {
				Point realSize = new Point();
				Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
				width = realSize.x;
				height = realSize.y;
			} catch (Exception e) {
			}
		}
		// Tablets choose orientation by aspect ratio and phones by display rotation. For example,
		// a phone rotated 90° reporting 1920 x 1080 gets LANDSCAPE_SENSOR with CAMERA_HEIGHT 1920
		// and CAMERA_WIDTH 1080.
		isTablet=isTablet(BuddhaLiveWallpaper.this);
		if (isTablet) {
			if (width > height) {
				mInitOrientation=ScreenOrientation.LANDSCAPE_SENSOR;
				CAMERA_WIDTH=height;
				CAMERA_HEIGHT=width;
			} else {
				mInitOrientation=ScreenOrientation.PORTRAIT_SENSOR;
				CAMERA_WIDTH=width;
				CAMERA_HEIGHT=height;
			}
		} else if (wm.getDefaultDisplay().getRotation()!=Surface.ROTATION_90 && wm.getDefaultDisplay().getRotation()!=Surface.ROTATION_270) {
			mInitOrientation=ScreenOrientation.PORTRAIT_SENSOR;
			CAMERA_WIDTH=width;
			CAMERA_HEIGHT=height;
		} else {
			mInitOrientation=ScreenOrientation.LANDSCAPE_SENSOR;
			CAMERA_HEIGHT=width;
			CAMERA_WIDTH=height;
		}
		// pmState must exist before setState, because setState with init true writes the particle
		// counts and zoom into it.
		pmState = new Parameter(Parameter.ALREADY_ALL);
		mSharedPreferences = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		// Reads every preference, including the custom background path, before any texture loading
		// in onCreateResources.
		setState(mSharedPreferences,true);
		 
		mScene = new Scene();
		mDetector = new GestureDetectorCompat(this,new MyGestureListener());
		isHorizontal =(mInitOrientation==ScreenOrientation.LANDSCAPE_SENSOR);
		isLandScape=isHorizontal;
        // Built with the portrait pair swapped when starting in landscape, so its width always
        // matches the current screen width.
        mCamera = new SmoothCamera(0, 0, isLandScape?CAMERA_HEIGHT:CAMERA_WIDTH,isLandScape?CAMERA_WIDTH:CAMERA_HEIGHT, 50f) {
			
        	@Override
			public void onOffsetFinished() {
					// When a camera move ends, the emitters follow it: leaves are placed at their
					// root X plus the camera's left edge (plus half CAMERA_WIDTH in landscape),
					// and snow and light are centred on the camera.
					final float centerX=mCamera.getCenterX();
					if (leafState) setOffsetXFromRoot(mFallLeavesPosition, mLeafCenterX, mXMin + (((mInitOrientation==ScreenOrientation.PORTRAIT_SENSOR)?0:CAMERA_WIDTH / 2)));
					if (snowState) setPositionX(mSnowEmitterPosition, centerX);
					if (lightState) setPositionX(mLightEmitterPosition, centerX);
			}
        	@Override
			public void onUpdate(float pSecondsElapsed) {
        		super.onUpdate(pSecondsElapsed);
				// The flag is cleared before change_state runs, so a request raised while it runs
				// is picked up on the next update rather than lost.
				if (isSettingChange) {
					isSettingChange = false;
					change_state();
				}
        	}
        };
        
		// RatioResolutionPolicy keeps the camera's aspect ratio on the surface; the first argument
		// requests full screen.
		return new EngineOptions(true, mInitOrientation, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
	}
	
	private boolean isTablet(Context context) {
		// The size constants are ordered, so this is true for LARGE and XLARGE layouts.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	public float reSizeBackground(float pLength){
		// Scales a length in bundled-background pixels to scene units, using the background scale
		// chosen by resizeCompute.
		return  mScaleBackground*pLength;
	}
	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		TextureManager ttm=getTextureManager();
		// Custom pictures are limited to CAMERA_HEIGHT on both sides; changeCameraVelocity also
		// divides by this width.
		UserPicture.MAX_WIDTH=(int)(CAMERA_HEIGHT);
		UserPicture.MAX_HEIGHT=(int)(CAMERA_HEIGHT);
		// 1280 is the size of the bundled background atlases. It is replaced by the picture size
		// only if loadCustomBackground still has imageChange true after it returns, so a failed
		// custom load falls back to 1280.
		int width=1280,height=1280;
		Point bgSize = loadCustomBackground(mSharedPreferences,ttm);
		if (imageChange) {
			width=bgSize.x;
			height=bgSize.y;
		}
		// The statue atlas is only allocated here; setStatueType fills and loads it during scene
		// creation.
		btaAmita = new BitmapTextureAtlas(ttm, 354, 1100, TextureOptions.BILINEAR);
		BitmapTextureAtlas 
			btaLeafTexture = new BitmapTextureAtlas(ttm, 45, 182, TextureOptions.BILINEAR),
			btaLightTexture = new BitmapTextureAtlas(ttm, 50, 50, TextureOptions.BILINEAR),
			btaHaloLightTexture = new BitmapTextureAtlas(ttm, 224, 224, TextureOptions.BILINEAR),
			btaSnowTexture = new BitmapTextureAtlas(ttm, 21, 21, TextureOptions.BILINEAR),
			btaMoonRegionTexture = new BitmapTextureAtlas(ttm, 160, 160, TextureOptions.BILINEAR);
		// The five leaf images are stacked in one 45 x 182 atlas at Y offsets 0, 31, 55, 98 and
		// 137, so each offset must clear the image above it.
		trLa01=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLeafTexture, this, "la01.png", 0, 0);
		trLa02=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLeafTexture, this, "la02.png", 0, 31);
		trLa03=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLeafTexture, this, "la03.png", 0, 55);
		trLa04=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLeafTexture, this, "la04.png", 0, 98);
		trLa05=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLeafTexture, this, "la05.png", 0, 137);
		trLight=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaLightTexture, this, "light.png", 0, 0);
		trHaloLight=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaHaloLightTexture, this, "halo_light.png", 0, 0);
		trSnow=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaSnowTexture, this, "snow.png", 0, 0);
		trMoon=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaMoonRegionTexture, this, "moon_region.png", 0, 0);
		btaLeafTexture.load();
		btaLightTexture.load();
		btaHaloLightTexture.load();
		btaSnowTexture.load();
		btaMoonRegionTexture.load();
		
		// Gives the snow slot a non-null emitter until onCreateScene replaces it with the real
		// snow system's emitter.
		mSnowEmitterPosition[0] = new PointParticleEmitter(0, 0);
		// Sizes, offsets and mScale are derived here, so everything below that calls dpSize must
		// come after this call.
		computeBestSize(isTablet,width,height);
		
		
		final String font_type="fnt/vni_ongdo_hl.ttf";
		// Font atlas width dpSize(120) and height CAMERA_HEIGHT, glyph size dpSize(46),
		// antialiased, yellow by default.
		mFont = FontFactory.createFromAsset(getFontManager(), ttm, (int) dpSize(120), (int) (CAMERA_HEIGHT),
				getAssets(), font_type, dpSize(46), true, android.graphics.Color.YELLOW);
		mFont.load();
		// Base scale that the statue and halo are built at; changeZoomParameter later scales
		// relative to this value.
		newScale = mZoomScaled * mScale;
		
		// Z clipping range grows with mScale.
		mCamera.setZClippingPlanes(-50*mScale,50*mScale);
		Debug.e("Background",width+","+height+","+SCREEN_WIDTH+","+SCREEN_HEIGHT);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	/**
	 * Derives background fit and scrolling range from the picture size. Example: a 1080 x 1920
	 * portrait camera with a 1280 x 1280 background gives horizontal_rate_wide 1 against 0.5625,
	 * so wideScreen is true and horizontal scrolling off. Portrait scale is 1920/1280 = 1.5, so
	 * the background is 1920 wide, offset_rate_potrait is 1080 x (1920/1080 - 1) = 840, and
	 * offset_portrait is min(1380, 960) = 960.
	 */
	public void resizeCompute(float Bkground_Width, float Bkground_Height) {
		horizontal_rate_normal = CAMERA_WIDTH/CAMERA_HEIGHT;
		horizontal_rate_wide = Bkground_Height/Bkground_Width;
		// A background taller than wide is treated as narrow and never scrolls in landscape.
		if (horizontal_rate_wide > 1) {
			isWidthNarrow = true;
			wideScreen = true;
			Can_Offset_Horizontal = false;
		} else {
			isWidthNarrow = false;
			if (horizontal_rate_wide >= horizontal_rate_normal) {
				wideScreen = true;
				Can_Offset_Horizontal = false;
			} else {
				wideScreen = false;
				Can_Offset_Horizontal = true;
			}
		}
		// Inverse ratios used as scene scales when the device turns back to portrait.
		vertical_rate_normal = 1/horizontal_rate_normal;
		vertical_rate_wide = 1/horizontal_rate_wide;
		
		
		CAMERA_HALF_WIDTH = CAMERA_WIDTH / 2.0f;
		CAMERA_HALF_HEIGHT = CAMERA_HEIGHT / 2.0f;
		float scale_Landscape,scale_Potrait;
		// Wide backgrounds are fitted so their width matches CAMERA_HEIGHT, the landscape screen
		// width; others are fitted so their height matches CAMERA_WIDTH, the landscape screen
		// height.
		if(wideScreen) {
			scale_Landscape= CAMERA_HEIGHT /  Bkground_Width;
			SCREEN_WIDTH_LANDSCAPE =  Bkground_Width * scale_Landscape ;
			SCREEN_HEIGHT_LANDSCAPE = Bkground_Height * scale_Landscape ;
		}
		else {
			scale_Landscape = CAMERA_WIDTH /  Bkground_Height;
			SCREEN_WIDTH_LANDSCAPE = Bkground_Width * scale_Landscape;
			SCREEN_HEIGHT_LANDSCAPE = CAMERA_WIDTH;
		}
		// Portrait always fits the background height to CAMERA_HEIGHT, so vertical-layout
		// scrolling is always allowed.
		scale_Potrait = CAMERA_HEIGHT / Bkground_Height;
		SCREEN_HEIGHT_POTRAIT =  Bkground_Height * scale_Potrait;
		Can_Offset_Vertical = true;
		SCREEN_WIDTH_POTRAIT = Bkground_Width * scale_Potrait;
		
		
		// Each rate simplifies to background width minus screen width, the distance the camera can
		// travel as the launcher offset goes from 0 to 1.
		offset_rate_landscape=(CAMERA_HEIGHT * (SCREEN_WIDTH_LANDSCAPE/CAMERA_HEIGHT -1));
		offset_rate_potrait=(CAMERA_WIDTH * (SCREEN_WIDTH_POTRAIT/CAMERA_WIDTH -1));
		if (mInitOrientation == ScreenOrientation.LANDSCAPE_SENSOR) {
			isHorizontal = true;
			mScaleBackground=scale_Landscape;
			SCREEN_WIDTH = SCREEN_WIDTH_LANDSCAPE;
			SCREEN_HEIGHT = SCREEN_HEIGHT_LANDSCAPE;
			offset_rate=offset_rate_landscape;
			Can_Offset = Can_Offset_Horizontal;
		} else {
			isHorizontal = false;
			mScaleBackground=scale_Potrait;
			SCREEN_WIDTH = SCREEN_WIDTH_POTRAIT;
			SCREEN_HEIGHT = SCREEN_HEIGHT_POTRAIT;
			offset_rate=offset_rate_potrait;
			Can_Offset = Can_Offset_Vertical;
		}
		
		
		// Starting camera centres for each orientation, clamped between half a screen and half the
		// background width.
		offset_landscape=(int)Math.min(Math.max(CAMERA_HALF_HEIGHT,SCREEN_WIDTH_LANDSCAPE - CAMERA_HALF_HEIGHT),Math.max(SCREEN_WIDTH_LANDSCAPE/2,CAMERA_HALF_HEIGHT));
		offset_portrait=(int)Math.min((SCREEN_WIDTH_POTRAIT - CAMERA_HALF_WIDTH),Math.max(SCREEN_WIDTH_POTRAIT/2,CAMERA_HALF_WIDTH));
	}
	void calculateScale(float Bkground_Width, float Bkground_Height) {
		// Only the height is used; computeBestSize passes the bundled 1280 size, so dp units do
		// not change with a custom picture.
		mScale = CAMERA_HEIGHT / Bkground_Height;
	}
	private void computeBestSize(boolean isTablet, float Bkground_Width, float Bkground_Height) {
		
		// Reset so resizeCompute alone decides narrowness for this background.
		isWidthNarrow=false;
		
		resizeCompute(Bkground_Width, Bkground_Height);
		calculateScale(1280,1280);
		
		// Base camera speed of dpSize(200), scaled per orientation by changeCameraVelocity.
		camera_velocity=(dpSize(200));
		changeCameraVelocity();
	}
	private void changeCameraVelocity() {
		// Speed grows with how wide the background is relative to UserPicture.MAX_WIDTH. For
		// example, a 1920-wide portrait background, MAX_WIDTH 1920 and camera_velocity 300 give
		// 300.
		velocity_portrait=SCREEN_WIDTH_POTRAIT/UserPicture.MAX_WIDTH*camera_velocity;
		velocity_landscape=SCREEN_WIDTH_LANDSCAPE/UserPicture.MAX_WIDTH*camera_velocity;
		mCamera.setMaxVelocityX(isHorizontal?velocity_landscape:velocity_portrait);
	}
	/**
	 * Builds one leaf system. The emitter is half a camera wide and a sixth tall, drawn with
	 * additive blending. Rotation swings 0 to -180 to 90 to 0 to -90 over the four quarters of a
	 * leaf's life. Alpha rises to 0.8 in the first sixth, eases to 0.6, then fades out within the
	 * last quarter. The shared mVInitLeaf means accelerometer updates reach all five leaf systems
	 * at once.
	 */
	public BatchedSpriteParticleSystem emitterLeaves(final float[] p3DCoordinate,final float pCenterX, final float pCenterY, final float pParticleMinRate, final float pParticleMaxRate, final int pParticleMax, final TextureRegion trleavesTexture, final float scale, final float timeExpire, final GravityParticleInitializer<UncoloredSprite> pGravityParticleInitializer, final AccelerationParticleInitializer<UncoloredSprite> pAccelerationParticleInitializer) {
		final VertexBufferObjectManager vertexBufferObjectManager=getVertexBufferObjectManager();
		
		final IParticleEmitter particleEmitter = new RectangleParticleEmitter(pCenterX, pCenterY, (CAMERA_WIDTH / 2),
				CAMERA_HEIGHT / 6);

		BatchedSpriteParticleSystem particleSystem=new BatchedSpriteParticleSystem(pCenterX, pCenterY, particleEmitter, pParticleMinRate, pParticleMaxRate, pParticleMax, trleavesTexture, vertexBufferObjectManager);
		// GL_ONE as the destination factor adds particle colour onto what is beneath, so overlaps
		// brighten.
		particleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystem.addParticleInitializer(mVInitLeaf);
		particleSystem.addParticleInitializer(pGravityParticleInitializer);
		particleSystem.addParticleInitializer(pAccelerationParticleInitializer);
		
		particleSystem.addParticleInitializer(new RotationParticleInitializer<UncoloredSprite>(0,
				90));
		
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(timeExpire));
		
		particleSystem
				.addParticleInitializer(new ScaleParticleInitializer<UncoloredSprite>(scale,(0.8f+scale)/2));
		particleSystem
		.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(0,
				timeExpire/4,0,-180));
		particleSystem
		.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(timeExpire/4,
				timeExpire/2,-180,90));
		particleSystem
		.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(timeExpire/2,
				3*timeExpire/4,90,0));
		particleSystem
		.addParticleModifier(new RotationParticleModifier<UncoloredSprite>(3*timeExpire/4,
				timeExpire,0,-90));
		particleSystem
	.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, timeExpire/6, 0,0.8f));
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(timeExpire/4, 3*timeExpire/4, 0.8f,0.6f));
		// Math.random is evaluated once while building, so every particle of this system shares
		// the same fade-out end time.
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(3*timeExpire/4, 3*timeExpire/4+(float)Math.random()*timeExpire/4, 0.6f,0));
		return particleSystem;
	}

	
	/**
	 * Builds a snow system over an explicit rectangle. mOffExpireParticleModifier ends flakes that
	 * fall below SCREEN_HEIGHT before their timed expiry. Alpha rises to full, eases to 0.6, then
	 * fades out in the last quarter.
	 */
	private BatchedSpriteParticleSystem emitterSnow(final float pCenterX, final float pCenterY, final float pWidth, final float pHeight,final float pParticleMinRate, final float pParticleMaxRate, final int pParticleMax, final TextureRegion trSnowTexture, final float scale, final float timeExpire, final GravityParticleInitializer<UncoloredSprite> pGravityParticleInitializer,final VelocityParticleInitializer<UncoloredSprite> velocityParticleInitializer, final AccelerationParticleInitializer<UncoloredSprite> pAccelerationParticleInitializer) {
		final VertexBufferObjectManager vertexBufferObjectManager=getVertexBufferObjectManager();
		
		final IParticleEmitter particleEmitter = new RectangleParticleEmitter(pCenterX, pCenterY,pWidth,pHeight);

		BatchedSpriteParticleSystem particleSystem=new BatchedSpriteParticleSystem(pCenterX, pCenterY, particleEmitter, pParticleMinRate, pParticleMaxRate, pParticleMax, trSnowTexture, vertexBufferObjectManager);
	
		particleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystem.addParticleInitializer(velocityParticleInitializer);
		particleSystem.addParticleInitializer(pGravityParticleInitializer);
		particleSystem.addParticleInitializer(pAccelerationParticleInitializer);
		
		
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(timeExpire));
		
		particleSystem.addParticleModifier(mOffExpireParticleModifier);
		
		particleSystem
				.addParticleInitializer(new ScaleParticleInitializer<UncoloredSprite>(scale,(1+scale)/2));
		particleSystem
	.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0, timeExpire/6, 0,1));
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(timeExpire/4, 3*timeExpire/4, 1,0.6f));
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(3*timeExpire/4, 3*timeExpire/4+(float)Math.random()*timeExpire/4, 0.6f,0));
		return particleSystem;
	}
	
	
	/**
	 * Builds a light system with an emitter 0.7 of CAMERA_HEIGHT wide and a third tall, and
	 * particles that blink through their life.
	 */
	private BatchedSpriteParticleSystem emitterLight(final float pCenterX, final float pCenterY , final float pParticleMinRate, final float pParticleMaxRate, final int pParticleMax, final TextureRegion trLightTexture, final float scale, final float timeExpire, final GravityParticleInitializer<UncoloredSprite> pGravityParticleInitializer,final VelocityParticleInitializer<UncoloredSprite> velocityParticleInitializer, final AccelerationParticleInitializer<UncoloredSprite> pAccelerationParticleInitializer) {
		final VertexBufferObjectManager vertexBufferObjectManager=getVertexBufferObjectManager();
		
		final IParticleEmitter particleEmitter = new RectangleParticleEmitter(pCenterX, pCenterY,CAMERA_HEIGHT*0.7f,CAMERA_HEIGHT/3);

		BatchedSpriteParticleSystem particleSystem=new BatchedSpriteParticleSystem(pCenterX, pCenterY, particleEmitter, pParticleMinRate, pParticleMaxRate, pParticleMax, trLightTexture, vertexBufferObjectManager);
	
		particleSystem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystem.addParticleInitializer(velocityParticleInitializer);
		particleSystem.addParticleInitializer(pGravityParticleInitializer);
		particleSystem.addParticleInitializer(pAccelerationParticleInitializer);
		
		
		particleSystem.addParticleInitializer(new ExpireParticleInitializer<UncoloredSprite>(timeExpire));
		
		
		// Lights start between half and full scale.
		particleSystem.addParticleInitializer(new ScaleParticleInitializer<UncoloredSprite>(scale/2,scale));
		
		
		// Lifetime split into n slices; alpha blinks between 0.2 and 0.85
		int n=8;
		particleSystem
	.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(0*timeExpire/n, 1*timeExpire/n, 0,0.85f));
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(1*timeExpire/n, 2*timeExpire/n, 0.85f,0.2f));
		
		
		
		// With n = 8, the loop runs for i = 2 and 4 and covers slices 2 to 6. Including the first
		// slices and the two after the loop, a particle brightens four times before its final fade
		// to 0. For a 16 s life, each slice is 2 s.
		for (int i = 2; i < n-2; i+=2) {
			particleSystem
			.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>(i*timeExpire/n, (i+1)*timeExpire/n, 0.2f,0.85f));
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>((i+1)*timeExpire/n, (i+2)*timeExpire/n, 0.85f,0.2f));
		}
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>((n-2)*timeExpire/n, (n-1)*timeExpire/n, 0.2f,0.85f));
		
		particleSystem
		.addParticleModifier(new AlphaParticleModifier<UncoloredSprite>((n-1)*timeExpire/n, n*timeExpire/n, 0.85f,0f));
		
		
		
		return particleSystem;
	}
	
	
	/**
	 * Stops spawning at once. With timeRemove under 0.1 the system is detached immediately;
	 * otherwise it is detached later, so live particles can finish, unless it spawns again by
	 * then. Unattached systems are left alone.
	 */
	public Boolean removeParticleSystem(float timeRemove, final BatchedSpriteParticleSystem particleSystem)  {	
		if(particleSystem.getParent()!=null) {
			if (particleSystem.isParticlesSpawnEnabled()) particleSystem.setParticlesSpawnEnabled(false);
			if (timeRemove<0.1) {
				if(particleSystem.getParent()!=null)  particleSystem.detachSelf();
			} else {
				// The deferred detach re-checks spawning, so a system re-enabled by
				// attachParticleSystem before the timer fires stays attached.
				mScene.registerUpdateHandler(new TimerHandler(timeRemove, new ITimerCallback() {			
	
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						if(particleSystem.getParent()!=null && !particleSystem.isParticlesSpawnEnabled()) particleSystem.detachSelf();
						// Removes the spent handler from the scene's update list.
						mScene.unregisterUpdateHandler(pTimerHandler);
					}
				}));
			}
		}
		return true;
	}
	/**
	 * Array version: with a short delay, every system stops and detaches at once; otherwise all
	 * stop now and one shared timer detaches those still disabled.
	 */
	private void removeParticleSystem(float timeRemove, final ParticleSystem<UncoloredSprite>[] particleSystem)  {
		if (timeRemove<0.1) {
			for (ParticleSystem<UncoloredSprite> particle:particleSystem) {
				if (particle.isParticlesSpawnEnabled())  particle.setParticlesSpawnEnabled(false);
				if(particle.getParent()!=null) particle.detachSelf();
			}

		} else {
			for (ParticleSystem<UncoloredSprite> particle:particleSystem) {
				if (particle.isParticlesSpawnEnabled())  particle.setParticlesSpawnEnabled(false);
			}
			mScene.registerUpdateHandler(new TimerHandler(timeRemove, new ITimerCallback() {
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					for (ParticleSystem<UncoloredSprite> particle:particleSystem) {						
						if(particle.getParent()!=null && !particle.isParticlesSpawnEnabled()) particle.detachSelf();
					}
					mScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
	}
	
		
	/**
	 * Stops spawning after timeStop seconds and detaches after timeRemove seconds; the detach does
	 * not check whether spawning was re-enabled.
	 */
	public Boolean removeParticleSystem(float timeStop, float timeRemove, final BatchedSpriteParticleSystem particleSystem)  {
		if (timeStop<0.1) removeParticleSystem(timeRemove, particleSystem);
		if(particleSystem.getParent()!=null) {			
			mScene.registerUpdateHandler(new TimerHandler(timeStop, new ITimerCallback() {			
	
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (particleSystem.isParticlesSpawnEnabled())  particleSystem.setParticlesSpawnEnabled(false);
					mScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			// Detaching at or before the stop time would cut the system off while it is still
			// meant to spawn, so that ordering is logged.
			if (timeRemove<=timeStop){
				Debug.e("TimeRemoveError", "Time Remove less than Time Stop");
			}	
			mScene.registerUpdateHandler(new TimerHandler(timeRemove, new ITimerCallback() {
	
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(particleSystem.getParent()!=null) particleSystem.detachSelf();
					mScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
		return true;			
	}
	/**
	 * Two-timer removal without the immediate path or ordering check: spawning stops after
	 * timeStop, and the system is detached after timeRemove even if it spawns again meanwhile.
	 */
	public Boolean removeTouchLeaf(float timeStop, float timeRemove, final BatchedSpriteParticleSystem particleSystem)  {
		if(particleSystem.getParent()!=null) {
			mScene.registerUpdateHandler(new TimerHandler(timeStop, new ITimerCallback() {			
	
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if (particleSystem.isParticlesSpawnEnabled())  particleSystem.setParticlesSpawnEnabled(false);
					mScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
			
			mScene.registerUpdateHandler(new TimerHandler(timeRemove, new ITimerCallback() {
	
				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(particleSystem.getParent()!=null) particleSystem.detachSelf();
					mScene.unregisterUpdateHandler(pTimerHandler);
				}
			}));
		}
		return true;			
	}
	/**
	 * Re-enables spawning and attaches to mScene only when the system has no parent, so repeated
	 * calls are harmless.
	 */
	private void attachParticleSystem(final ParticleSystem<UncoloredSprite> particleSystem)  {
		if(!particleSystem.isParticlesSpawnEnabled()) particleSystem.setParticlesSpawnEnabled(true);
		if(particleSystem.getParent()==null) mScene.attachChild(particleSystem);	
	}
	/**
	 * A detached leaf system re-attached here goes directly under mScene, not under eLeaves.
	 */
	private void attachParticleSystem(final ParticleSystem<UncoloredSprite>[] particleSystem)  {
		for (ParticleSystem<UncoloredSprite> particle:particleSystem) {
			if(!particle.isParticlesSpawnEnabled()) particle.setParticlesSpawnEnabled(true);
			if(particle.getParent()==null) mScene.attachChild(particle);			
		}
	}
	/**
	 * Same as the other overloads but parents the system under the given entity.
	 */
	public void attachParticleSystem(final Entity pEntity,final BatchedSpriteParticleSystem particleSystem)  {
		if(!particleSystem.isParticlesSpawnEnabled()) particleSystem.setParticlesSpawnEnabled(true);
		if(particleSystem.getParent()==null) pEntity.attachChild(particleSystem);	
	}
	
	/**
	 * Applies queued setting changes in a fixed order: zoom first, then particle rebuilds driven
	 * by pmState flags, then statue, text and placement. The background change comes next, and the
	 * image loads last. When the background trigger is set, the leaf, snow and light triggers are
	 * left as they are for this pass.
	 */
	private void change_state() {
		if (trigger_zoom_statue) {
			changeZoomParameter();
			trigger_zoom_statue = false;
		}
		changeLeavesParameter();
		changeSnowParameter();
		changeLightParameter();
		if (trigger_hide_statue) {			
			attachAmita();
			trigger_hide_statue=false;
		}
		if (trigger_hide_text) {
			attachTextFont();
			trigger_hide_text=false;
		}
		if (trigger_move_statue) {
			setMoveStatue();
			trigger_move_statue=false;
		}
		if (trigger_statue_type) {
			
			setStatueType(false);
			trigger_statue_type=false;
		}
		if (trigger_change_background) {
			turnOnBackground(isBg,false);
			trigger_change_background=false;
		} else {
			if (trigger_change_leaf) {
				leafState=turnOnLeaves(isLeaves,isBg);
				trigger_change_leaf=false;
			}
			if (trigger_change_snow) {
				snowState=turnOnSnow(isSnow);
				trigger_change_snow=false;
			}
			if (trigger_change_light) {
				lightState=turnOnLight(isLight);
				trigger_change_light=false;
			}
		}
		// Uses the picture passed to setBackgroundImage, or decodes the stored path when none was
		// given. On success it uploads the texture, persists the choice, recomputes sizes and
		// speed, resizes the background, re-places moon and camera, and reapplies background and
		// statue. freeMemory blocks this update for about a second.
		if (Trigger_Select_Image_OK) {
			try {
				freeMemory();
				Bitmap bitmap = null;
				if (Background_Bitmap==null) {
					bitmap = BitmapDecodeTool.decodeBitmap(BACKGROUND_PATH,
						BACKGROUND_WIDTH, BACKGROUND_HEIGHT, 2,
						Bitmap.Config.ARGB_8888, false, true);	
				} else {
					bitmap=Background_Bitmap;
				}
				if (bitmap!=null){
					loadNewBackground(getTextureManager(),bitmap,BACKGROUND_WIDTH,BACKGROUND_HEIGHT,false);
					imageChange = true;
					mSharedPreferences.edit().putBoolean("pref_background_change", imageChange).commit();
					resizeCompute(BACKGROUND_WIDTH,BACKGROUND_HEIGHT);
					changeCameraVelocity();
					if(sBackground!=null) {
						sBackground.setTextureRegion(trBackground);			
						sBackground.setSize(SCREEN_WIDTH,isLandScape?SCREEN_HEIGHT_LANDSCAPE:SCREEN_HEIGHT_POTRAIT);
						sBackground.setIgnoreUpdate(false);
					}
					changeMoonPosition(sMoon.getWidth());
					turnOnBackground(isBg,false);
					setMoveStatue();
				}
			} catch(OutOfMemoryError oe){
				freeMemory();
				Debug.e("OutOfMemory Error load Image",""+oe.getMessage());
			} catch (Exception e) {
				freeMemory();
				Debug.e("Error load Image",""+e.getMessage());
			}
			Trigger_Select_Image_OK=false;
		} else if (Trigger_Restore_Image) {
			recreatePreference(mSharedPreferences);
			if(btaBackground!=null) btaBackground.unloadFromHardware(mGLState);
			if(btaBackgroundNight!=null) btaBackgroundNight.unloadFromHardware(mGLState);
			loadOriginalBackground(getTextureManager());
			imageChange = false;
			mSharedPreferences.edit().putBoolean("pref_background_change", imageChange).commit();
			resizeCompute(1280,1280);
			changeCameraVelocity();
			if (sBackground!=null){
				sBackground.setTextureRegion(trBackground);
				sBackground.setSize(reSizeBackground(trBackground.getWidth()),reSizeBackground(trBackground.getHeight()));
				sBackground.setIgnoreUpdate(false);
			}
			changeMoonPosition(sMoon.getWidth());
			turnOnBackground(isBg,false);
			setMoveStatue();
			Trigger_Restore_Image = false;
		} else if (Trigger_Hide_Moon) {
			sMoon.setHide(moonEnableHide);
			Trigger_Hide_Moon=false;
		}
	}

	/**
	 * On init, loads the statue texture and creates the sprite at newScale, centred on
	 * mPositionX_Portrait. Its scale centre is the top middle, so zooming grows it downward.
	 * Otherwise it unloads and clears the atlas and fills it with the currently selected image;
	 * sAmita itself is not recreated.
	 */
	private void setStatueType(boolean init) {
		if (init) {
			load_Amitabha_Statue();			
			final float trAmitaWidth=trAmita.getWidth();
			final float trAmitaHeight=trAmita.getHeight();
			final float pAmitaWidth=newScale*trAmitaWidth;
			final float pAmitaHeight=newScale*trAmitaHeight;
			sAmita = new UncoloredSprite(mPositionX_Portrait - (pAmitaWidth)/ 2, positionYAmita, pAmitaWidth, pAmitaHeight, trAmita, getVertexBufferObjectManager());			
			sAmita.setScaleCenter(pAmitaWidth / 2, 0);
		} else {
			btaAmita.unloadFromHardware(mGLState);
			btaAmita.clearTextureAtlasSources();			
			load_Amitabha_Statue();
		}
		btaAmita.load();
	}
	
	private void load_Amitabha_Statue() {
		// Statue_Type 0, 1 or 2 picks the image; any other value leaves trAmita as it was.
		if(Statue_Type==0)
			trAmita=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaAmita, this, "Amita Buddha.png", 0, 0);
		else if(Statue_Type==1)
			trAmita=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaAmita, this, "Amita Buddha2.png", 0, 0);
		else if(Statue_Type==2)
			trAmita=BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaAmita, this, "Amitabah3.png", 0, 0);
	}
	/**
	 * With mAmitaMove, the statue group joins the scene and is centred on the background width, so
	 * it scrolls with the camera. Otherwise it joins the HUD, centred on the camera, and stays
	 * fixed. A group that already has a parent is detached first so it can be re-parented; both
	 * branches then do the same work.
	 */
	private void setMoveStatue() {
		if (!isHideStatue) {
			// Distance from the statue centre to each text column. For example, CAMERA_WIDTH 1080
			// and positionFont 180 give 360.
			final float offsetXFont=CAMERA_HALF_WIDTH-positionFont;
			if (eAmita.getParent()==null) {
				if (mAmitaMove) {						
					sAmita.setPosition(SCREEN_WIDTH / 2 - sAmita.getWidth() / 2, sAmita.getY());
					sHalo_light.setPosition(SCREEN_WIDTH / 2 -sHalo_light.getWidth()/2,sHalo_light.getY());
					setFontPositionMove(offsetXFont);
					mScene.attachChild(eAmita);
				}  else {			
					mHud.attachChild(eAmita);
					sAmita.setPosition(CAMERA_HALF_WIDTH - sAmita.getWidth() / 2, sAmita.getY());
					sHalo_light.setPosition(CAMERA_HALF_WIDTH -sHalo_light.getWidth()/2,sHalo_light.getY());
					setFontPositionFix(offsetXFont);
				}
			} else {
				eAmita.detachSelf();
				if (mAmitaMove) {						
					sAmita.setPosition(SCREEN_WIDTH / 2 - sAmita.getWidth() / 2, sAmita.getY());
					sHalo_light.setPosition(SCREEN_WIDTH / 2 -sHalo_light.getWidth()/2,sHalo_light.getY());
					setFontPositionMove(offsetXFont);
					mScene.attachChild(eAmita);
				}  else {			
					mHud.attachChild(eAmita);
					sAmita.setPosition(CAMERA_HALF_WIDTH - sAmita.getWidth() / 2, sAmita.getY());
					sHalo_light.setPosition(CAMERA_HALF_WIDTH -sHalo_light.getWidth()/2,sHalo_light.getY());
					setFontPositionFix(offsetXFont);
				}
			}
		}
	}
	

	/**
	 * Moves every text row onto the HUD and places the two columns symmetrically around the statue
	 * centre; only X changes, and the row heights are kept.
	 */
	private void setFontPositionFix(final float offsetXFont) {
		if(!isHideText) {
			final float centerAmita= sAmita.getX()+sAmita.getWidth()/2;
			final float textLeftPosition=centerAmita-offsetXFont;
			final float textRightPosition=centerAmita+offsetXFont;
			for (int i = 0; i < mText1.length; i++) {
				mText1[i].detachSelf();
				mText2[i].detachSelf();
				mHud.attachChild(mText1[i]);
				mHud.attachChild(mText2[i]);
				mText1[i].setX(textLeftPosition-mText1[i].getWidth()/2);
				mText2[i].setX(textRightPosition-mText2[i].getWidth()/2);
			}
		}
	}
	/**
	 * Places the columns positionFont in from each camera edge, with row i at (i + 1) times 8% of
	 * the screen height. In landscape the HUD is shifted right by CM_HUD_LANDSCAPE, so the
	 * portrait-width layout sits centred.
	 */
	private void setFontCenter() {
		final float textLeftPosition=positionFont;
		final float textRightPosition=CAMERA_WIDTH-positionFont;
		float verticalFontDistance;
		if (isHorizontal) {
			verticalFontDistance = verticalFontDistanceLandscape;
			mHud.setPosition(CM_HUD_LANDSCAPE, 0);
		} else {						
			verticalFontDistance = verticalFontDistancePortrait;
			mHud.setPosition(0, 0);
		}
		for (int i = 0; i < mText1.length; i++) {
			mText1[i].setPosition(textLeftPosition-mText1[i].getWidth()/2, (i+1) * verticalFontDistance);
			mText2[i].setPosition(textRightPosition-mText2[i].getWidth()/2, (i+1)* verticalFontDistance);
		}
	}
	/**
	 * Like setFontPositionFix, but the text is parented under eMoonRegion, so it scrolls with the
	 * scene together with the moon.
	 */
	private void setFontPositionMove(final float offsetXFont) {
		if(!isHideText) {
			final float centerAmita= sAmita.getX()+sAmita.getWidth()/2;
			final float textLeftPosition=centerAmita-offsetXFont;
			final float textRightPosition=centerAmita+offsetXFont;
			for (int i = 0; i < mText1.length; i++) {
				mText1[i].detachSelf();
				mText2[i].detachSelf();
				eMoonRegion.attachChild(mText1[i]);
				eMoonRegion.attachChild(mText2[i]);
				mText1[i].setX(textLeftPosition-mText1[i].getWidth()/2);
				mText2[i].setX(textRightPosition-mText2[i].getWidth()/2);
			}
		}
	}
	/**
	 * For the bundled backgrounds, night mode shows the night sprite, disposes the day layer and
	 * starts the moon pulse; day mode creates the day layer if needed and disposes the night
	 * sprite. For a custom picture, the night sprite is always removed and the day layer starts
	 * its alpha animation with FadeOut false. It returns isBgOn unchanged.
	 */
	public Boolean turnOnBackground(boolean isBgOn,boolean init) {
		if (!imageChange) {
			if (!isBgOn) {
				// The night sprite is created lazily and recreated after disposal, because dispose
				// makes a sprite unusable.
				if((sBackgroundNight == null || sBackgroundNight.isDisposed())) { 
					sBackgroundNight = new UncoloredSprite(0, 0, SCREEN_WIDTH, isHorizontal ? SCREEN_HEIGHT_LANDSCAPE :SCREEN_HEIGHT_POTRAIT, trBackgroundNight, this.getVertexBufferObjectManager());
				}
				addSceneBackground(eBackgroundNight,sBackgroundNight);						
				sMoon.clearEntityModifiers();
				sMoon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2.5f, 1.0f,Alpha_Moon_Night_Mode), new AlphaModifier(1.5f, Alpha_Moon_Night_Mode,1.0f))));
				if (sBackground!=null){
					removeSceneBackground(eBackground, sBackground);
					if (!sBackground.isDisposed()) sBackground.dispose();	
				}
			} else {
				if(init || sBackground==null || sBackground.isDisposed()) { 
					initBackground();
				}
				addSceneBackground(eBackground,sBackground);						
				sMoon.clearEntityModifiers();
				if (sBackgroundNight!=null){
					removeSceneBackground(eBackgroundNight, sBackgroundNight);
					if (!sBackgroundNight.isDisposed()) sBackgroundNight.dispose();	
				}
			}
		}else {
			if (sBackgroundNight!=null){
				removeSceneBackground(eBackgroundNight, sBackgroundNight);
				if (!sBackgroundNight.isDisposed()) sBackgroundNight.dispose();	
			}
			if(init || sBackground==null || sBackground.isDisposed()) { 
				initBackground();				
			}
			addSceneBackground(eBackground,sBackground);
			sBackground.startAlphaAnimation=true;
			sBackground.FadeOut=false;
			sMoon.clearEntityModifiers();
			sMoon.setAlpha(1.0f);
		}
		return isBgOn;
	}
	
	/**
	 * Builds the day background layer. When its alpha animation finishes, it recomputes isDark and
	 * re-runs the three particle toggles, so snow and light appear only once the scene is dark.
	 * The shader is created once; its bind pushes the current sBackground alpha into the colour
	 * uniform on each draw, following whichever layer the static field holds.
	 */
	private void initBackground(){
		sBackground = new BackgroundLayer(0, 0, SCREEN_WIDTH, isHorizontal ? SCREEN_HEIGHT_LANDSCAPE :SCREEN_HEIGHT_POTRAIT, trBackground, this.getVertexBufferObjectManager()){
			@Override
			protected void onAlphaModifierFinish() {
				isDark=getAlpha()<=Alpha_Translucent || !BuddhaLiveWallpaper.isBg;
				leafState=turnOnLeaves(isLeaves,isBg);
				snowState=turnOnSnow(isSnow);
				lightState=turnOnLight(isLight);
				if (FadeOut) {
					sMoon.clearEntityModifiers();
					sMoon.setAlpha(1.0f);
				} else sMoon.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(2.5f, 1.0f,Alpha_Moon_Night_Mode), new AlphaModifier(1.5f, Alpha_Moon_Night_Mode,1.0f))));
			}
		};
		if (mAlphaShaderProgram==null) {
			mAlphaShaderProgram = new AlphaShaderProgram() {
				@Override
				public void bind(final GLState pGLState,
						final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
					super.bind(pGLState, pVertexBufferObjectAttributes);
					GLES20.glUniform1f(sUniformColorLocation,
							sBackground.getAlpha());
				}
			};
			getShaderProgramManager().loadShaderProgram(
					mAlphaShaderProgram);

		}
		sBackground.setShaderProgram(mAlphaShaderProgram);	
		// Attached here already, so the following addSceneBackground calls in turnOnBackground
		// find a parent and do nothing.
		addSceneBackground(eBackground,sBackground);
	}
	/**
	 * The attach helpers skip null objects and objects that already have a parent, so they can be
	 * called repeatedly.
	 */
	public void addSceneBackground(final Entity pEntity, final ParticleSystem particleSystem) {
		if(particleSystem!=null && particleSystem.getParent()==null) {
			pEntity.attachChild(particleSystem);
		}
 	}
	public void addSceneBackground(final Entity pEntity, final Sprite pBackground) {
		if(pBackground!=null && pBackground.getParent()==null) {
			pEntity.attachChild(pBackground);
		}
 	}
	
	/**
	 * Detaches only when the sprite has a parent.
	 */
	public void removeSceneBackground(final Entity pEntity, final Sprite pBackground) {
		if(pBackground!=null && pBackground.getParent()!=null) {
			pEntity.detachChild(pBackground);
		}
 	}
	/**
	 * Lights show only when the scene is dark and the setting is on. Otherwise the system is
	 * removed after the light removal time stored by initParameter, 6 s, letting live particles
	 * finish.
	 */
	private Boolean turnOnLight(Boolean isLightOn) {
		lightState=isDark && isLightOn;				
		if (isLightOn) {
			if(lightState) {
				attachParticleSystem(mLightEmitter);
				if(lightState) setPositionX(mLightEmitterPosition, mCamera.getCenterX());
			} else removeParticleSystem(pmState.getTimeRemove(Parameter.ALREADY_LIGHT),mLightEmitter);
		} else removeParticleSystem(pmState.getTimeRemove(Parameter.ALREADY_LIGHT), mLightEmitter);
		return lightState;
	}

	/**
	 * Leaves need the day background and the setting on. When shown, the emitters are placed at
	 * their roots plus the camera's left edge, plus half CAMERA_WIDTH in landscape, matching
	 * onOffsetFinished.
	 */
	private Boolean turnOnLeaves(Boolean isLeafOn,Boolean isBgOn) {
		leafState=isBgOn && isLeafOn;
		if (isLeafOn) {
			if(leafState) {
				attachParticleSystem(mleafEmitter);
				if (mInitOrientation==ScreenOrientation.PORTRAIT_SENSOR){
					if (leafState) setOffsetXFromRoot(mFallLeavesPosition, mLeafCenterX, mCamera.getXMin());
				} else {
					if (leafState) setOffsetXFromRoot(mFallLeavesPosition, mLeafCenterX, mCamera.getXMin()+CAMERA_WIDTH/2);
				}
			} else removeParticleSystem(pmState.getTimeRemove(Parameter.ALREADY_FALL_LEAF),mleafEmitter);
		} else removeParticleSystem(pmState.getTimeRemove(Parameter.ALREADY_FALL_LEAF), mleafEmitter);
		return leafState;
	}
	
	/**
	 * Snow follows the same rule as lights: dark scene and setting on, otherwise removal after the
	 * snow removal time of 4 s.
	 */
	private Boolean turnOnSnow(Boolean isSnowOn) {
		boolean snowState=isDark && isSnowOn;
		if (isSnowOn) {
			if(snowState) {
				attachParticleSystem(mSnowEmitter);
				setPositionX(mSnowEmitterPosition, mCamera.getCenterX());
			} else removeParticleSystem(pmState.getTimeRemove(Parameter.ALREADY_SNOW),mSnowEmitter);
		} else removeParticleSystem(pmState.getTimeRemove(Parameter.ALREADY_SNOW), mSnowEmitter);
		return snowState;
	}

	/**
	 * Removes the five leaf systems one by one; a time under 0.1 detaches them immediately.
	 */
	public void removeFallingLeaf(float timeRemove) {
		removeParticleSystem(timeRemove, mleafEmitter[0]);
		removeParticleSystem(timeRemove, mleafEmitter[1]);
		removeParticleSystem(timeRemove, mleafEmitter[2]);
		removeParticleSystem(timeRemove, mleafEmitter[3]);
		removeParticleSystem(timeRemove, mleafEmitter[4]);
	}
	/**
	 * Re-attaches the five leaf systems under eLeaves and re-enables spawning.
	 */
	public void attachFallingLeaf() {
		attachParticleSystem(eLeaves, mleafEmitter[0]);
		attachParticleSystem(eLeaves, mleafEmitter[1]);
		attachParticleSystem(eLeaves, mleafEmitter[2]);
		attachParticleSystem(eLeaves, mleafEmitter[3]);
		attachParticleSystem(eLeaves, mleafEmitter[4]);
	}
	/**
	 * Builds five leaf systems with different textures, rates, counts, scales and lifetimes.
	 * Centres are random fractions of mPositionX_Portrait and lie in a band from one eighth to
	 * about three eighths of the camera height. For example, with mPositionX_Portrait 960, system
	 * 1 is centred between 480 and 1120. Systems 2 to 4 spawn less often and hold fewer particles.
	 */
	public void addFallingLeaf() {
		mleafEmitter[0] = emitterLeaves(mRotationAxes[2], mPositionX_Portrait*(float)Math.random(), CAMERA_HEIGHT/8+CAMERA_HEIGHT/8*(float)Math.random(), mLeafParticleMinRate, mLeafParticleMaxRate, mLeafParticleMax, trLa01, mScale/2, timeExpireLeaf*0.8f, GVLeaf, mAInitLeaf);
		mleafEmitter[1] = emitterLeaves(mRotationAxes[0], mPositionX_Portrait*(0.5f+(float)Math.random()*2/3), CAMERA_HEIGHT/8+CAMERA_HEIGHT/8*(float)Math.random(), mLeafParticleMinRate, mLeafParticleMaxRate*(3/4f), mLeafParticleMax, trLa02, mScale/3, timeExpireLeaf, GVLeaf, mAInitLeaf);
		mleafEmitter[2] = emitterLeaves(mRotationAxes[1], mPositionX_Portrait*(0.1f+(float)Math.random()*0.5f), CAMERA_HEIGHT/8+CAMERA_HEIGHT/8*(float)Math.random(), mLeafParticleMinRate/3, mLeafParticleMaxRate/8, mLeafParticleMax/5, trLa03, mScale*0.6f, timeExpireLeaf*0.6f, GVLeaf, mAInitLeaf);
		mleafEmitter[3] = emitterLeaves(mRotationAxes[1], mPositionX_Portrait*(0.8f+(float)Math.random()*0.6f), CAMERA_HEIGHT/5+CAMERA_HEIGHT/8*(float)Math.random(), mLeafParticleMinRate/2, mLeafParticleMaxRate/5, mLeafParticleMax/4, trLa04, mScale, timeExpireLeaf*0.8f, GVLeaf, mAInitLeaf);
		mleafEmitter[4] = emitterLeaves(mRotationAxes[1], mPositionX_Portrait*(3/4f)*(float)Math.random(), CAMERA_HEIGHT/4+CAMERA_HEIGHT/8*(float)Math.random(), mLeafParticleMinRate, mLeafParticleMaxRate/2, mLeafParticleMax/2, trLa05, mScale, timeExpireLeaf*0.9f, GVLeaf, mAInitLeaf);
		
		// Keeps the emitters so later moves and orientation changes reach them directly.
		mFallLeavesPosition[0]=mleafEmitter[0].getParticleEmitter();
		mFallLeavesPosition[1]=mleafEmitter[1].getParticleEmitter();
		mFallLeavesPosition[2]=mleafEmitter[2].getParticleEmitter();
		mFallLeavesPosition[3]=mleafEmitter[3].getParticleEmitter();
		mFallLeavesPosition[4]=mleafEmitter[4].getParticleEmitter();
		float offsetYLandscape = dpSize(120);
		// Records each emitter's starting centre as the root for later offsets, and its landscape
		// Y.
		for (int i = 0; i < mFallLeavesPosition.length; i++) {
			mLeafCenterX[i]=((BaseParticleEmitter)mFallLeavesPosition[i]).getCenterX();
			mLeafCenterY[i]=((BaseParticleEmitter)mFallLeavesPosition[i]).getCenterY();
			mLeafCenterLandscapeY[i]=mLeafCenterY[i]-offsetYLandscape;	
			eLeaves.attachChild(mleafEmitter[i]);
			// They spawn only where turnOnLeaves would show them.
			mleafEmitter[i].setParticlesSpawnEnabled(isLeaves && isBg);
		}
	}
	
	/**
	 * Adds scale pulses to leaf systems 2 to 4. It must run after each addFallingLeaf, because
	 * rebuilt systems carry none. For example, system 4 lives timeExpireLeaf x 0.9: it grows from
	 * 0.6 to 1 x mScale in the first quarter, halves by the midpoint, rises to 0.8, and halves
	 * again by expiry.
	 */
	public void scaleLeaves() {
		final float timeExpireLeaf3 = timeExpireLeaf * 0.6f;
		final float timeExpireLeaf4 = timeExpireLeaf * 0.8f;
		final float timeExpireLeaf5 = timeExpireLeaf * 0.9f;
		mleafEmitter[2].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(0, timeExpireLeaf3/2, mScale*0.6f, mScale));
		mleafEmitter[2].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(timeExpireLeaf3/2, timeExpireLeaf3, mScale, mScale/2));
		
		mleafEmitter[3].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(0, timeExpireLeaf4/3, mScale*0.6f, mScale));
		mleafEmitter[3].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(timeExpireLeaf4/3, timeExpireLeaf4, mScale, mScale/2));
		
		mleafEmitter[4].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(0, timeExpireLeaf5/4, mScale*0.6f, mScale));
		mleafEmitter[4].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(timeExpireLeaf5/4, timeExpireLeaf5/2, mScale, mScale/2));
		
		mleafEmitter[4].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(timeExpireLeaf5/2, timeExpireLeaf5 * 3/4, mScale/2, mScale*0.8f));
		mleafEmitter[4].addParticleModifier(new ScaleParticleModifier<UncoloredSprite>(timeExpireLeaf5 * 3/4, timeExpireLeaf5, mScale*0.8f, mScale/2));
	}
	/**
	 * Loops the halo's alpha 1 to 0.5 over 4 s, back over 5 s, then pauses 4 s. Its scale runs 2
	 * to pZoomScale / mZoomScaled on the same 13 s rhythm; at zoom 50 in portrait, that is 2 to
	 * 15. Clearing modifiers first prevents loops from stacking on repeated calls.
	 */
	public void scaleHaloLight(int pZoomScale) {
		if (!isHideStatue) {
			sHalo_light.clearEntityModifiers();
			sHalo_light.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new AlphaModifier(4f, 1.0f,
							0.5f), new AlphaModifier(5f, 0.5f, 1.0f),
							new DelayModifier(4f))));
			final float pToScaleX = pZoomScale / mZoomScaled;
			sHalo_light.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new ScaleModifier(4f,
							2.0f, pToScaleX), new ScaleModifier(5f,
							pToScaleX, 2.0f), new DelayModifier(4f))));
		}
	}
	private void changeZoomParameter() {
		// Zoom is stored on a 0 to 100 style scale where 50 means 1.0. The sprite was built at
		// newScale, so the new scale is applied as a ratio. For example, a sprite built at zoom 50
		// and now zoom 75 gets setScale(1.5).
		mZoomScaled = pmState.getZoom()/50;
		float newScale_New = mScale * mZoomScaled ;
		newScale_New /= newScale;
		sAmita.setScale(newScale_New);
		// Re-centres the halo vertically half the scaled statue width below the statue's top edge.
		positionYHaloLight = sAmita.getY()+sAmita.getWidth()*newScale_New/2 -sHalo_light.getHeight()/2;
		sHalo_light.setPosition(sHalo_light.getX(), positionYHaloLight);
		sHalo_light.setScale(newScale);
		scaleHaloLight(isHorizontal?22:15);	
	}
	
	/**
	 * The CHANGE_LEAF, CHANGE_SNOW and CHANGE_LIGHT states mark changed leaf, snow and light
	 * counts. The systems are rebuilt at once, and the state is cleared afterwards.
	 */
	public void changeLeavesParameter(){
		// The count change takes effect by discarding the leaf systems immediately and building
		// five new ones, which then need scaleLeaves.
		if (pmState.getState(Parameter.CHANGE_LEAF)) {
			mLeafParticleMax=pmState.getFallLeafMax();
			removeFallingLeaf(0);
			addFallingLeaf();
			scaleLeaves();
			Debug.e("Leaves Number Change", ""+mLeafParticleMax);
			pmState.setAlready(false, Parameter.CHANGE_LEAF);
		}
	}
	public void changeSnowParameter(){
		// Replaces the snow system with one built at the new count, attached under eLeaves only
		// while snow is meant to show.
		if (pmState.getState(Parameter.CHANGE_SNOW)) {
			mSnowParticleMax=pmState.getSnowMax();
			Debug.e("Snow Number", ""+mSnowParticleMax);
			removeParticleSystem(0, mSnowEmitter);
			mSnowEmitter =emitterSnow(CAMERA_WIDTH / 2,
					0f, CAMERA_HEIGHT,
					 CAMERA_WIDTH / 5, mSnowParticleMinRate,
					mSnowParticleMaxRate, mSnowParticleMax, trSnow, mScale / 1.2f,
					timeExpireSnow, GVSnow, mVInitSnow, mAInitSnow);
			mSnowEmitterPosition[0]=mSnowEmitter.getParticleEmitter();
			if (snowState) eLeaves.attachChild(mSnowEmitter);
			pmState.setAlready(false, Parameter.CHANGE_SNOW);
		}
	}
	public void changeLightParameter(){
		// Replaces the light system with one built at the new count, attached directly to the
		// scene only while lights are meant to show.
		if (pmState.getState(Parameter.CHANGE_LIGHT)) {
			mLightParticleMax=pmState.getLightMax();
			Debug.e("Light Number", ""+mLightParticleMax);
			removeParticleSystem(0, mLightEmitter);
			mLightEmitter =emitterLight(CAMERA_WIDTH / 2,
					CAMERA_HEIGHT * 3/5, mLightParticleMinRate,
					mLightParticleMaxRate/2, mLightParticleMax, trLight, mScale,
					timeExpireLight, GVLight, mVInitLight, mAInitLight);
			mLightEmitterPosition[0]=mLightEmitter.getParticleEmitter();
			if (lightState) mScene.attachChild(mLightEmitter);
			pmState.setAlready(false, Parameter.CHANGE_LIGHT);
		}
	}
	/**
	 * Nothing to add; the scene is fully built in onCreateScene.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
		
	}

	/**
	 * Retunes leaf start velocity only when tilt changes by more than EPSILON_V on either axis.
	 * Ranges are built around the reading, e.g. x = 3, y = 5, mScale 1.5 gives X 3 to 15 and Y 6
	 * to 66. Initializers apply at spawn, so only new leaves are affected.
	 */
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData,SensorEvent sensorEvent) {
		final float velocityX= pAccelerationData.getX();
		final float velocityY= pAccelerationData.getY();
		final float deltaX = velocityX - oldVelocityX;
		final float deltaY = velocityY - oldVelocityY;
		if(Math.abs(deltaX)>EPSILON_V || Math.abs(deltaY)>EPSILON_V) {
			final float minVelocityX=dpSize(velocityX-2)*2,maxVelocityX=dpSize(velocityX+2)*2;	
			final float minVelocityY=dpSize(velocityY-4)*4,maxVelocityY=dpSize(velocityY+6)*4;
			mVInitLeaf.setVelocity(minVelocityX, maxVelocityX, minVelocityY, maxVelocityY);
			oldVelocityX  = velocityX;   
			oldVelocityY  = velocityY;
		}
	}

	/**
	 * Particle speed multiplier computed in onCreateScene and passed to initParameter.
	 */
	private float speedScale ;
	/**
	 * Spawn rates scale with camera width over 400 and lifetimes with height over 800. For
	 * example, if the fall-leaf maximum were 20 on a 720-wide camera, leaf rates would be 0.8 to 4
	 * per second.
	 */
	public void initParameter(final int pType, final float widthScale,final float heightScale,final float speedScale){
		// Each case sets spawn rates, lifetime and gravity for one effect. Gravity grows with the
		// maximum count. For example, a leaf maximum of 20 gives ((2 x √20 + 20) / 2 + 12) / 20 ≈
		// 1.32 x speedScale, so leaf X acceleration spans 1.32 to 9.27 and Y 2.65 to 13.2.
		switch (pType) {
		case Parameter.ALREADY_LIGHT:
			mLightParticleMinRate = pmState.getParticleMax(Parameter.ALREADY_LIGHT)*widthScale/72;
			mLightParticleMaxRate = mLightParticleMinRate*6.5f;
			// Lifetime scales with camera height; CAMERA_HEIGHT 1920 gives a heightScale of 2.4,
			// so lights live 31.2 s.
			timeExpireLight = 13*heightScale;
			final float gravityLight=speedScale * (float)(((2*Math.sqrt(pmState.getParticleMax(Parameter.ALREADY_LIGHT))+pmState.getParticleMax(Parameter.ALREADY_LIGHT))/2+5)/10);
			GVLight.setAcceleration(-gravityLight, gravityLight,-2*gravityLight, gravityLight);
			break;
		case Parameter.ALREADY_FALL_LEAF:
			mLeafParticleMinRate = pmState.getParticleMax(Parameter.ALREADY_FALL_LEAF)*widthScale/45;
			mLeafParticleMaxRate = mLeafParticleMinRate*5;
			timeExpireLeaf = 12*heightScale;
			final float gravityLeaf=speedScale * (float)(((2*Math.sqrt(pmState.getParticleMax(Parameter.ALREADY_FALL_LEAF))+pmState.getParticleMax(Parameter.ALREADY_FALL_LEAF))/2+12)/20);
			GVLeaf.setAcceleration(gravityLeaf,7*gravityLeaf , 2*gravityLeaf, 10*gravityLeaf);
			break;
		case Parameter.ALREADY_SNOW:
			mSnowParticleMinRate = pmState.getParticleMax(Parameter.ALREADY_SNOW)*widthScale/20;
			mSnowParticleMaxRate = mSnowParticleMinRate*4;
			timeExpireSnow = 12*heightScale;
			final float gravitySnow=speedScale * (float)(((2*Math.sqrt(pmState.getParticleMax(Parameter.ALREADY_SNOW))+pmState.getParticleMax(Parameter.ALREADY_SNOW))/2+22)/30);
			GVSnow.setAcceleration(-3*gravitySnow, 3*gravitySnow, 4*gravitySnow, 8*gravitySnow);
			break;
		// Any code not listed here changes nothing.
		default:
			break;
		}
	}	
	/**
	 * The gravity initializers must exist before the typed initParameter calls, which set their
	 * accelerations. Removal times are stored under the same codes.
	 */
	public void initParameter(final float speedScale){
		// Reference size 400 x 800: spawn rates scale with camera width and lifetimes with camera
		// height.
		final float widthScale = CAMERA_WIDTH/400;
		final float heightScale = CAMERA_HEIGHT / 800;
		
		GVLeaf = new GravityParticleInitializer<UncoloredSprite>();
		GVSnow = new GravityParticleInitializer<UncoloredSprite>();
		GVLight = new GravityParticleInitializer<UncoloredSprite>();
		initParameter(Parameter.ALREADY_TOUCH_LEAF, widthScale, heightScale, speedScale);
		// Leaf velocity range used until the first accelerometer change replaces it.
		mVInitLeaf = new VelocityParticleInitializer<UncoloredSprite>(-speedScale * (2), speedScale * (30),20 * speedScale, speedScale *(30));
		mAInitLeaf = new AccelerationParticleInitializer<UncoloredSprite>(0, speedScale * (3),speedScale * (2),  speedScale*4);
		
		initParameter(Parameter.ALREADY_FALL_LEAF, widthScale, heightScale, speedScale);
		// Delays before hidden effects are detached, stored in pmState under their effect codes
		// for the turnOn methods to read.
		timeRemoveLeaf = 6f;
		pmState.setTimeRemove(timeRemoveLeaf, Parameter.ALREADY_FALL_LEAF);
		
		mVInitSnow = new VelocityParticleInitializer<UncoloredSprite>(-speedScale * (15), speedScale * (15), speedScale * (30), (60) * speedScale);
		mAInitSnow = new AccelerationParticleInitializer<UncoloredSprite>(-speedScale * (4), speedScale * (4), speedScale * (6), (12) * speedScale);
		initParameter(Parameter.ALREADY_SNOW, widthScale, heightScale, speedScale);
		timeRemoveSnow = 4f;
		pmState.setTimeRemove(timeRemoveSnow, Parameter.ALREADY_SNOW);
		
		mVInitLight = new VelocityParticleInitializer<UncoloredSprite>(-speedScale * (7), speedScale * (7), -speedScale * (8), speedScale *5);
		mAInitLight = new AccelerationParticleInitializer<UncoloredSprite>(-speedScale , speedScale * (2), -speedScale * (2), speedScale);
		initParameter(Parameter.ALREADY_LIGHT, widthScale, heightScale, speedScale);
		timeRemoveLight = 6f;
		pmState.setTimeRemove(timeRemoveLight, Parameter.ALREADY_LIGHT);
	}
	
	/**
	 * Strict comparisons, so a touch exactly on the moon's edge does not count as inside.
	 */
	private boolean checkAreaMoon(float X, float Y, float treeLeftX_Min,	float treeLeftX_Max, float treeLeftY_Min, float treeLeftY_Max) {
		return X >treeLeftX_Min && Y>treeLeftY_Min&& X <treeLeftX_Max && Y<treeLeftY_Max;
	}
	@Override
	public void onCreateScene(
			OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// Suppresses AndEngine debug logging from here on.
		Debug.setDebugLevel(Debug.DebugLevel.NONE);
		mHud = new HUD();
		mCamera.setHUD(mHud);		
		// A horizontal drag must exceed dpSize(20) before onScroll allows swipe scrolling.
		SWIPE_MIN_DISTANCE=(int)dpSize(20);
		// Opens the settings activity; starting an activity from a service context needs
		// FLAG_ACTIVITY_NEW_TASK.
		this.intent = new Intent(getApplicationContext(), Settings.class);
		this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		colorInc=0;
		final Color[] color=new Color[]{Color.YELLOW,Color.RED,Color.GREEN};		
		// Each banner array must hold at least ten strings, one per text row.
		final String[] char1 = getResources().getStringArray(R.array.statue_banner1);
		final String[] char2 = getResources().getStringArray(R.array.statue_banner2);
		final VertexBufferObjectManager vertexBufferObjectManager=getVertexBufferObjectManager();
		int i;
		for (i = 0; i < mText1.length; i++) {
			mText1[i] = new Text(0, 0,mFont, char1[i],vertexBufferObjectManager);
			mText2[i] = new Text(0, 0,mFont, char2[i],vertexBufferObjectManager);
		}
		attachTextFont();
		
		positionFont = (int) dpSize(120);
		// Shift that centres the portrait-width text layout in landscape; for 1080 x 1920 it is
		// 960 - 540 = 420.
		CM_HUD_LANDSCAPE =  CAMERA_HALF_HEIGHT-CAMERA_HALF_WIDTH;
		verticalFontDistanceLandscape = 0.08f * CAMERA_WIDTH;
		verticalFontDistancePortrait = 0.08f * CAMERA_HEIGHT;
		setCameraHudPosition();
		// Cycle the banner text color every 5 seconds
		mHud.registerUpdateHandler(new TimerHandler(5, true, new ITimerCallback() {
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (++colorInc > color.length - 1 )  colorInc = 0;
				for (int i = 0; i < mText1.length; i++) {
					mText1[i].setColor(color[colorInc]);
					mText2[i].setColor(color[colorInc]);
				}
			}
		}));
		// speedScale is at least 1, so particle speeds never shrink below their base values on small
		// screens.
		speedScale=Math.max(1, dpSize(1));
		initParameter(speedScale);
		
		// Ends a snow particle as soon as it passes below SCREEN_HEIGHT, so flakes leaving the
		// background stop costing updates.
		mOffExpireParticleModifier = new OffExpireParticleModifier<UncoloredSprite>() {
			@Override
			public void onUpdateParticle(Particle pParticle) {
				if (pParticle.getEntity().getY() > SCREEN_HEIGHT)  pParticle.setExpired(true);

			}
		};
		
		
		// The statue is centred on the background width, not the camera.
		mPositionX_Portrait = SCREEN_WIDTH / 2;
		positionYAmita = dpSize(90);
		
		
		// Depends on newScale from onCreateResources.
		setStatueType(true);
		final float trHaloLightWidth=trHaloLight.getWidth();
		final float trHaloLightHeight=trHaloLight.getHeight();
		
		final float pHaloWidth=newScale*trHaloLightWidth;
		final float pHaloHeight=newScale*trHaloLightHeight;
		
		// The halo is centred half the statue's width below the statue's top.
		positionYHaloLight = sAmita.getY()+sAmita.getWidth()/2 -pHaloHeight/2;
		sHalo_light = new Sprite(mPositionX_Portrait - pHaloWidth / 2,positionYHaloLight,pHaloWidth,pHaloHeight, trHaloLight, vertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				// Dithering is switched on only while the halo draws and off again afterwards, so
				// other entities draw without it.
				super.preDraw(pGLState, pCamera);
				GLES20.glEnable(GLES20.GL_DITHER);
			}
			
			@Override
			protected void postDraw(GLState pGLState, Camera pCamera) {
				super.postDraw(pGLState, pCamera);
				GLES20.glDisable(GLES20.GL_DITHER);
			}
		};
		
		
		// Additive blending and a centred scale pivot let the halo brighten what is behind it and
		// pulse around its middle.
		sHalo_light.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		sHalo_light.setScaleCenter(pHaloWidth / 2, pHaloHeight / 2);
		scaleHaloLight(isHorizontal?22:15);
		
		// Moon size in dp units so it scales with mScale.
		float pMoonWidth = dpSize(trMoon.getWidth());
		float pMoonHeight = dpSize(trMoon.getHeight());
		sMoon = new MovingObject(0, 0, pMoonWidth, pMoonHeight, trMoon, vertexBufferObjectManager);		
		// Computes moon Y, X and camera setup before the moon is first placed.
		initMoonPosition(pMoonHeight,pMoonWidth);
		
		sMoon.setPosition(isHorizontal?sMoonPositionXLandscape:sMoonPositionXPortrait, sMoonPositionY);
		// The layer entities must exist before addFallingLeaf, which attaches leaf systems under
		// eLeaves.
		eBackgroundNight= new Entity();
		eBackground= new Entity();
		eAmita= new Entity();
		eMoonRegion= new Entity();	
		eLeaves= new Entity();
		addFallingLeaf();
		scaleLeaves();
		// Initial snow emitter: a strip CAMERA_HEIGHT wide and a tenth tall at a tenth of the
		// height, centred on the background.
		mSnowEmitter = emitterSnow(mPositionX_Portrait,
				CAMERA_HEIGHT / 10, CAMERA_HEIGHT, CAMERA_HEIGHT / 10,
				mSnowParticleMinRate, mSnowParticleMaxRate, mSnowParticleMax,
				trSnow, mScale / 1.2f, timeExpireSnow, GVSnow, mVInitSnow,
				mAInitSnow);
		mSnowEmitterPosition[0]=mSnowEmitter.getParticleEmitter();
		mLightEmitter = emitterLight(mPositionX_Portrait,
				CAMERA_HEIGHT * 3 / 5, mLightParticleMinRate,
				mLightParticleMaxRate/2, mLightParticleMax, trLight, mScale,
				timeExpireLight, GVLight, mVInitLight, mAInitLight);
		mLightEmitterPosition[0]=mLightEmitter.getParticleEmitter();
		float offsetYLandscape = dpSize(120);
		for (i = 0; i < mFallLeavesPosition.length; i++) {
			mLeafCenterX[i]=((BaseParticleEmitter)mFallLeavesPosition[i]).getCenterX();
			mLeafCenterY[i]=((BaseParticleEmitter)mFallLeavesPosition[i]).getCenterY();
			mLeafCenterLandscapeY[i]=mLeafCenterY[i]-offsetYLandscape;				
		}
		// Attach order sets draw order: night background, day background, moon region, leaves,
		// then the statue group.
		loadScene();
		if (isHorizontal) {
			offset_cm=CAMERA_HALF_HEIGHT;
			Can_Offset =Can_Offset_Horizontal;
		} else {
			offset_cm=CAMERA_HALF_WIDTH;
			Can_Offset =Can_Offset_Vertical;
		}
		// Touch coordinates are divided by this so taps match unscaled positions after a rotation
		// rescales the scene.
		mSceneScale=mScene.getScaleX();
		if (!isTablet)	mEngine.enableAccelerationSensor(this, this, mAccelerationSensorOptionsSlow);
        pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}
	/**
	 * Puts the HUD at the offset for the current orientation and re-spaces the text rows
	 * vertically; nothing happens when both statue and text are hidden.
	 */
	private void setCameraHudPosition() {
		if (!isHideStatue || !isHideText) {
			float verticalFontDistance;
			if (isHorizontal) {
				verticalFontDistance = verticalFontDistanceLandscape;
				mHud.setPosition(CM_HUD_LANDSCAPE, 0);
			} else {						
				verticalFontDistance = verticalFontDistancePortrait;
				mHud.setPosition(0, 0);
			}
			if(!isHideText) 
				for (int i = 0; i < mText1.length; i++) {
					mText1[i].setY((i+1) * verticalFontDistance);
					mText2[i].setY((i+1)* verticalFontDistance);
				}
			
		}
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// false means the XML defaults are written only if they have never been applied before.
		PreferenceManager.setDefaultValues(this, R.xml.wallpaper_settings, false);
	}
	
	@Override
	public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) {
		// Frame cap grows with screen height. For example, 1920 gives round(1.8 x √320) = 32 fps,
		// and 720 gives 20 fps.
		Parameter.MAX_FRAMES_PER_SECOND = (int)Math.round(1.8f*Math.sqrt(CAMERA_HEIGHT/6));
		Debug.e("CAMERA HEIGHT",CAMERA_HEIGHT+": "+Parameter.MAX_FRAMES_PER_SECOND);
		return  new LimitedFPSEngine(pEngineOptions,Parameter.MAX_FRAMES_PER_SECOND);
	}
	/**
	 * Set by onPause and consumed by the next onResume.
	 */
	protected static boolean onPauseEvent=false;
	private long timeOnPause;
	@Override
	protected void onPause() {
		super.onPause();
		onPauseEvent=true;
		timeOnPause=System.currentTimeMillis();
	}
	@Override
	protected void onResume() {
		// After a pause, the base onResume runs only if more than 1 ms has passed; the flag is
		// cleared either way.
		if(onPauseEvent) {
			final long timeOnResume=System.currentTimeMillis();
			if(timeOnResume-timeOnPause>1) {
				super.onResume();
			}
			onPauseEvent=false;
		} else super.onResume();
		
	}
	/**
	 * True while a custom picture is in use; mirrored to pref_background_change whenever it
	 * changes.
	 */
	private boolean imageChange;

	/**
	 * Created once in initBackground and reused by every later background layer.
	 */
	private AlphaShaderProgram mAlphaShaderProgram;

	private TextureRegion trHaloLight, trLa01, trLa02, trLa03, trLa04, trLa05, trSnow, trLight, trMoon;

	/**
	 * Orientation at creation; never changed afterwards, and onConfigurationChanged compares
	 * against it to choose the scene scale.
	 */
	private boolean isLandScape;

	private void changeMoonPosition(float pMoonWidth) {
		// Moon X is the background width minus twice (moon width + dpSize(25)). For example, 1920
		// wide with a 240 moon and 37.5 margin gives 1920 - 555 = 1365.
		float moon_offset_x=pMoonWidth+dpSize(25);
		moonPositionHorizontal=isLandScape? (CAMERA_HEIGHT-2*moon_offset_x):SCREEN_WIDTH_POTRAIT-2*moon_offset_x;
		sMoonPositionXLandscape=moonPositionHorizontal;
		sMoonPositionXPortrait=moonPositionHorizontal;
		sMoon.setHide(moonEnableHide);
		// Resets the camera to the starting centre for the current orientation and then to that
		// orientation's size and speed.
		mCamera.setCenterDirect(isHorizontal?offset_landscape:offset_portrait, mCamera.getCenterY());
		
		if (sMoon != null){
			if (isHorizontal) {
				sMoon.setPosition(sMoonPositionXLandscape, sMoonPositionY);
				mCamera.set(0, 0, CAMERA_HEIGHT, CAMERA_WIDTH);
				mCamera.setMaxVelocityX(velocity_landscape);
			} else {
				sMoon.setPosition(sMoonPositionXPortrait, sMoonPositionY);
				mCamera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);	
				mCamera.setMaxVelocityX(velocity_portrait);
			}			
		}
	}

	/**
	 * Like changeMoonPosition, but also sets moon Y to dpSize(115) minus half its height and
	 * leaves the caller to place the sprite; it returns false.
	 */
	private boolean initMoonPosition(float pMoonHeight,float pMoonWidth) {
		float moon_offset_x=pMoonWidth+dpSize(25);
		sMoonPositionY=dpSize(115)- pMoonHeight/2;
		moonPositionHorizontal=isLandScape? (CAMERA_HEIGHT-2*moon_offset_x):SCREEN_WIDTH_POTRAIT-2*moon_offset_x;
		sMoonPositionXLandscape=moonPositionHorizontal;
		sMoonPositionXPortrait=moonPositionHorizontal;
		sMoon.setHide(moonEnableHide);
		mCamera.setCenterDirect(isHorizontal?offset_landscape:offset_portrait, mCamera.getCenterY());
		
			if (isHorizontal) {
				mCamera.set(0, 0, CAMERA_HEIGHT, CAMERA_WIDTH);
				mCamera.setMaxVelocityX(velocity_landscape);
			} else {
				mCamera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);	
				mCamera.setMaxVelocityX(velocity_portrait);
			}			
		return false;
	}

	/**
	 * Asks for finalization and collection, then sleeps the calling thread for one second before a
	 * large bitmap load.
	 */
	private void freeMemory() {
			Runtime.getRuntime().runFinalization();
			System.gc();
			SystemClock.sleep(1000);	
	}
	
	/**
	 * Attaches the layer entities in draw order, then statue and background; turnOnBackground with
	 * init true creates a fresh day layer.
	 */
	public void loadScene() {
		mScene.attachChild(eBackgroundNight);
		mScene.attachChild(eBackground);
		addSceneBackground(eMoonRegion, sMoon);
		mScene.attachChild(eMoonRegion);
		addSceneBackground(eLeaves,mleafEmitter[0]);
		addSceneBackground(eLeaves,mleafEmitter[1]);
		addSceneBackground(eLeaves,mleafEmitter[2]);
		addSceneBackground(eLeaves,mleafEmitter[3]);
		addSceneBackground(eLeaves,mleafEmitter[4]);
		mScene.attachChild(eLeaves);
		attachAmita();
		setMoveStatue();
		turnOnBackground(isBg,true);
		if(sBackground!=null) Debug.e("Background",sBackground.getWidth()+","+sBackground.getHeight()+","+SCREEN_WIDTH+","+SCREEN_HEIGHT);	
	}

	/**
	 * The halo is added before the statue so it draws behind it. Hiding detaches both but keeps
	 * them for reuse.
	 */
	private void attachAmita() {
		if (!isHideStatue) {
			addSceneBackground(eAmita, sHalo_light);
			addSceneBackground(eAmita, sAmita);
			setMoveStatue();
		} else {
			if (sHalo_light.getParent()!=null) sHalo_light.detachSelf();
			if (sAmita.getParent()!=null)  sAmita.detachSelf();
		}
	}

	/**
	 * Shows the banner on the HUD at the centred layout, or detaches every row when text is
	 * hidden.
	 */
	private void attachTextFont() {
		if (!isHideText)  {
			for (int i = 0; i < mText1.length; i++) {
				mHud.attachChild(mText1[i]);
				mHud.attachChild(mText2[i]);
			}
			setFontCenter();
		} else {
			for (int i = 0; i < mText1.length; i++) {
				if (mText1[i].getParent()!=null) mText1[i].detachSelf();
				if (mText2[i].getParent()!=null) mText2[i].detachSelf();
			}
		}
	}

	public void setState(SharedPreferences sharedPreferences,boolean init) {
		isLeaves = sharedPreferences.getBoolean("pref_leaves", true);
		isSnow = sharedPreferences.getBoolean("pref_snow", false);
		isLight = sharedPreferences.getBoolean("pref_light", true);
		// The stored preference is inverted: pref_background true means night, so isBg false.
		isBg = !sharedPreferences.getBoolean("pref_background", false);
		mAmitaMove = sharedPreferences.getBoolean("pref_move_statue", true);
		// The statue choice is stored as a string; a non-numeric value makes parseInt throw.
		Statue_Type = Integer.parseInt(sharedPreferences.getString("pref_statue_image", "0"));
		isHideStatue = sharedPreferences.getBoolean("pref_hide_statue", false);
		isHideText = sharedPreferences.getBoolean("pref_hide_text", false);
		if(init) {
			 BACKGROUND_PATH = sharedPreferences.getString("pref_background_image","");
			 imageChange = sharedPreferences.getBoolean("pref_background_change", false);
			 moonEnableHide = sharedPreferences.getBoolean("pref_moon_hide", false);
			 // When no picture path is stored, the current flags are written back so the keys
			 // exist.
			 if ("".equals(BACKGROUND_PATH)) {
				 sharedPreferences.edit().putBoolean("pref_background_change", imageChange).commit();	 
				 sharedPreferences.edit().putBoolean("pref_moon_hide", moonEnableHide).commit();
			 }
			 
			 store_path = sharedPreferences.getString("pref_store_path", "");
			 // On first use, creates a lwpdata folder under the app's data directory and remembers
			 // it as store_path, where loadCustomBackground looks for copies.
			 if ("".equals(store_path)) {
				 final String PATH="/lwpdata";
				 final String STORE_PATH=getApplicationInfo().dataDir+PATH;
				 File destDir = new File(STORE_PATH);
				 if (!destDir.exists())				 destDir.mkdirs();
				 store_path= STORE_PATH;
				 sharedPreferences.edit().putString("pref_store_path", STORE_PATH).commit();
				
			 }
			 Debug.e("Preference", "store_path: "+store_path);
			 // Advanced settings are stored as "leaf;snow;light;zoom", defaulting to 20, 20, 12
			 // and 50; zoom 50 becomes mZoomScaled 1.0.
			 String [] number=sharedPreferences.getString("advanced_settings_pref", "20;20;12;"+String.valueOf(50)).split(";");
			mLeafParticleMax=Integer.valueOf(number[0]);
			mSnowParticleMax=Integer.valueOf(number[1]);
			mLightParticleMax=Integer.valueOf(number[2]);
			mZoomScaled = Float.valueOf(number[3])/50;
			
			 pmState.setFallLeafMax(mLeafParticleMax);
			 pmState.setSnowMax(mSnowParticleMax);
			 pmState.setLightMax(mLightParticleMax);
			 pmState.setZoom(mZoomScaled*50);
		}
	}
	private Intent intent;
	public static boolean isHideText,isHideStatue,mAmitaMove;
	public static boolean moonEnableHide;
	
	/**
	 * Acts only when the orientation really flips relative to mInitOrientation. It switches the
	 * screen width, scroll rate and centre, resets the camera, resizes the emitters and rescales
	 * the scene. The scene keeps scale 1 in the orientation it started in and is scaled by the
	 * stored ratios in the other.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if(mInitOrientation==ScreenOrientation.PORTRAIT_SENSOR) {
				mInitOrientation =ScreenOrientation.LANDSCAPE_SENSOR;
				// Larger page step in landscape, so a swipe moves further through the background.
				xstep=0.4f;
				isHorizontal = true;
				Can_Offset=Can_Offset_Horizontal;
				offset_rate=offset_rate_landscape;
				offset_cm=CAMERA_HALF_HEIGHT;
				SCREEN_WIDTH=SCREEN_WIDTH_LANDSCAPE;
				SCREEN_HEIGHT=CAMERA_WIDTH;
				// Camera and emitters are touched only after onCreateScene has built the moon and
				// particle systems.
				if (sMoon != null) {
					mCamera.set(0, 0, CAMERA_HEIGHT, CAMERA_WIDTH);
					mCamera.setMaxVelocityX(velocity_landscape);
					mCamera.setCenterDirect(offset_landscape, mCamera.getCenterY());
					
					((BaseRectangleParticleEmitter)(mSnowEmitter.getParticleEmitter())).setWidth(SCREEN_WIDTH);
					for (int i = 0; i < mFallLeavesPosition.length; i++) {
						((BaseRectangleParticleEmitter)(mFallLeavesPosition[i])).setWidth(CAMERA_WIDTH);
						((BaseRectangleParticleEmitter)(mFallLeavesPosition[i])).setCenterY(mLeafCenterLandscapeY[i]);	
					}
					init_offset();
					if(isLandScape) {
						mScene.setScale(1);						
					} else {
						// Starting in portrait with a 1080 x 1920 camera, a wide 1280 x 1280
						// background gives scale 1, while a non-wide one gives 0.5625.
						if (wideScreen) {
							mScene.setScale(horizontal_rate_wide);
						}else {
							mScene.setScale(horizontal_rate_normal);
						}						
					}
					mSceneScale=mScene.getScaleX();
					scaleHaloLight(22);
					setCameraHudPosition();
				}
				
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(mInitOrientation==ScreenOrientation.LANDSCAPE_SENSOR) {
				mInitOrientation =ScreenOrientation.PORTRAIT_SENSOR;
				// Narrow backgrounds keep the larger step in portrait.
				xstep=isWidthNarrow?0.4f:0.25f;
				isHorizontal = false;				
				Can_Offset=Can_Offset_Vertical;
				offset_rate=offset_rate_potrait;
				offset_cm=CAMERA_HALF_WIDTH;
				SCREEN_WIDTH=SCREEN_WIDTH_POTRAIT;
				SCREEN_HEIGHT=CAMERA_HEIGHT;
				if (sMoon != null) {
					mCamera.set(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);	
					mCamera.setCenterDirect(offset_portrait, mCamera.getCenterY());
					mCamera.setMaxVelocityX(velocity_portrait);
					init_offset();
					((BaseRectangleParticleEmitter)(mSnowEmitter.getParticleEmitter())).setWidth(Math.max(CAMERA_WIDTH, SCREEN_WIDTH/2));
					
					for (int i = 0; i < mFallLeavesPosition.length; i++) {
						((BaseRectangleParticleEmitter)(mFallLeavesPosition[i])).setWidth(CAMERA_WIDTH/2);
						((BaseRectangleParticleEmitter)(mFallLeavesPosition[i])).setCenterY(mLeafCenterY[i]);	
					}
					if(!isLandScape) {
						mScene.setScale(1);	
					} else {
						if(wideScreen) {
							mScene.setScale(vertical_rate_wide);
						}
						else{
							mScene.setScale(vertical_rate_normal);
						}
					}	
					mSceneScale=mScene.getScaleX();
					scaleHaloLight(15);
					setCameraHudPosition();
				}
			}

		}
	}

	/**
	 * These helpers check only slot 0 for null and assume every entry is a BaseParticleEmitter.
	 */
	public void setCenterX(IParticleEmitter[] pIParticleEmitters){
		if (pIParticleEmitters[0]!=null)
		for (int i = 0; i < pIParticleEmitters.length; i++) 
			((BaseParticleEmitter)pIParticleEmitters[i]).setCenterX(mCamera.getCenterX());
	}
	public void setPositionX(IParticleEmitter[] pIParticleEmitters, float pXPosition){
		if (pIParticleEmitters[0]!=null)
		for (int i = 0; i < pIParticleEmitters.length; i++) 
			((BaseParticleEmitter)pIParticleEmitters[i]).setCenterX(pXPosition);
	}
	/**
	 * Sets each centre to its recorded root plus the offset; e.g. root 500 with a camera left edge
	 * of 200 gives 700.
	 */
	private void setOffsetXFromRoot(IParticleEmitter[] pIParticleEmitters, float [] pRootPositionX, float pXPixelOffset){
		if (pIParticleEmitters[0]!=null)
		for (int i = 0; i < pIParticleEmitters.length; i++) 
			((BaseParticleEmitter)pIParticleEmitters[i]).setCenterX(pRootPositionX[i]+pXPixelOffset);
	}
	/**
	 * Shifts an entity by a relative amount; null is ignored.
	 */
	public void setOffsetPositionX(Entity pEntity, float pXPosition){
		if (pEntity!=null)  pEntity.setPosition((pEntity.getX()+pXPosition), pEntity.getY());		
	}
	private GestureDetectorCompat mDetector;
	/**
	 * Keeps the GLState for later texture unloads and arms scroll-offset detection once per new
	 * surface.
	 */
	@Override
	public synchronized void onSurfaceCreated(GLState pGLState) {
		super.onSurfaceCreated(pGLState);
		mGLState = pGLState;
		trigger_offset_enable=true;
	}
	private GLState mGLState;

	private void init_offset(){
		// Puts the emulated scroll position back to the middle page after rotation.
		screen_x = 0.5f;
	}

	private SmoothCamera mCamera;
	
	  @Override
      protected void onOffsetsChanged(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep, int pXPixelOffset, int pYPixelOffset) {
		  // The camera centre is offset_rate x pXOffset + offset_cm; with 840 and 540, an offset
		  // of 0.25 centres at 750. The first offset after a rotation is ignored and clears the
		  // flag.
		  if (mCamera!=null ) {
			  if (!mCamera.onRotationChange) {
				if(Can_Offset && mScrollingWorking) {
					final float offset_camera =offset_rate * pXOffset+offset_cm;
					mCamera.setCenter(offset_camera, mCamera.getCenterY());
				}
			} else mCamera.onRotationChange=false;
			// Detect once per surface whether the launcher reports scroll offsets
			if (trigger_offset_enable) {
				if (!mScrollingWorking) {
					// Scrolling is taken as working when the launcher sends a positive offset that
					// differs from the last known one, and as not working when it repeats the
					// value or is negative.
					if (screen_x!=pXOffset && pXOffset>0) {
						mScrollingWorking=true;
						screen_x=pXOffset; 
					}	  
				} else {					
					if(screen_x==pXOffset || pXOffset<0) {
						mScrollingWorking=false;
					}
				}
				trigger_offset_enable=false;
			}
		}
	}
	@Override
	protected void onVisibilityChanged(boolean pVisibility) {
	}
	  private void setOffset(float pXOffset, float pYOffset, float pXOffsetStep, float pYOffsetStep) {
		  // Records the emulated position even when the camera is rotating and does not move.
		  screen_x=pXOffset;
			if (!mCamera.onRotationChange && sMoon!=null) {
				
				final float offset_camera =offset_rate * pXOffset+offset_cm;
				mCamera.setCenter(offset_camera, mCamera.getCenterY());
			}
			
	  }
	@Override
	public void onTouchEvent(MotionEvent motionEvent) {
		final TouchEvent touchEvent = TouchEvent.obtain(
                motionEvent.getX(), 
 				motionEvent.getY(), 
 				motionEvent.getAction(), 
 				motionEvent.getPointerId(0), 
 				motionEvent);
         // Converts the raw touch to scene coordinates and undoes the scene scale, so the gesture
         // listener can hit-test the moon.
         mCamera.convertSurfaceToSceneTouchEvent(touchEvent, mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight());
         touchX = touchEvent.getX() / mSceneScale;
         touchY = touchEvent.getY() / mSceneScale;
		mDetector.onTouchEvent(motionEvent);
		TouchEvent.recycle(touchEvent);
		// Emulate home-screen scrolling by swiping when the launcher sends no offsets
		if(Can_Offset && !mScrollingWorking && motionEvent.getPointerCount()>=1) {	
		   float x = 0;
		   switch(motionEvent.getAction()) {
		   case MotionEvent.ACTION_DOWN:
			   touchDownX = motionEvent.getX(0);
			   lastTouchX = touchDownX;
			   return;
		   case MotionEvent.ACTION_UP:
			   swipeSign = Math.signum(motionEvent.getX(0) - touchDownX);
			   if (swipeSign>0) {
				   // On release, snaps to the next page in the swipe direction. For example, with
				   // screen_x 0.6 and step 0.25, a rightward swipe lands on floor(2.4) x 0.25 =
				   // 0.5 and a leftward one on ceil(2.4) x 0.25 = 0.75.
				   x = (float) ((Math.floor(screen_x / xstep)) * xstep);
				   
			   } else {
				   x = (float) ((Math.ceil(screen_x / xstep)) * xstep);
			   }
			   break;
		   case MotionEvent.ACTION_MOVE:
			   
			   // While dragging, the position moves opposite to the finger by one step per full
			   // surface width.
			   final float xinc = (motionEvent.getX(0) - lastTouchX)/ mCamera.getSurfaceWidth();
			   x = screen_x - xstep*xinc;
			   lastTouchX = motionEvent.getX(0);
			   break;
		   default:
			   return;
		   }
		   // Clamped to the 0 to 1 range of launcher offsets; the camera moves only once onScroll
		   // has set offset_enable.
		   if(x<0) x=0;
		   else if(x>1) x=1;
		   if (offset_enable) setOffset(x, 0,xstep,0);
		} 
	}
	
	  /**
	   * Whether the launcher delivers usable scroll offsets; while false, swipes drive the camera
	   * instead.
	   */
	  private boolean mScrollingWorking = false;
	private float verticalFontDistanceLandscape;
	private float verticalFontDistancePortrait;
	public static boolean isLeaves,isSnow,isLight,isBg;
	private float CM_HUD_LANDSCAPE;
	/**
	 * Emulated launcher offset, starting on the middle page.
	 */
	private float screen_x = 0.5f;
	private float xstep = 0.25f;
	private boolean offset_enable = false;
	private float touchDownX,lastTouchX,swipeSign;
	private float mSceneScale;
	private int colorInc;
	private Font mFont;
	/**
	 * Ten text rows per column, created in onCreateScene from the banner string arrays.
	 */
	private Text[] mText1 = new Text[10];
	private Text[] mText2 = new Text[10];
	private Entity eAmita,eBackground,eBackgroundNight,eLeaves,eMoonRegion;
	private String store_path;

	/**
	 * Set outside this class's shown code paths and read and cleared in change_state.
	 */
	public static boolean Trigger_Hide_Moon,Trigger_Restore_Image,Trigger_Select_Image_OK;
	public static boolean trigger_change_background,trigger_change_leaf,trigger_change_light,trigger_change_snow;
	public static boolean trigger_hide_statue,trigger_hide_text,trigger_move_statue,trigger_statue_type,trigger_zoom_statue;

	public static int Statue_Type;
	private void recreatePreference(SharedPreferences pSharedPreferences){
		// Marks the custom picture as unused and persists that, so the bundled backgrounds are
		// loaded instead.
		imageChange = false;
		pSharedPreferences.edit().putBoolean("pref_background_change", imageChange).commit();
	}
	public void reLoadCustomBackground(SharedPreferences pSharedPreferences, TextureManager ttm) {
		// Reloads the stored picture and recomputes layout and camera speed for its size.
		final Point bgSize = loadCustomBackground(pSharedPreferences,ttm);		
		resizeCompute(bgSize.x,bgSize.y);
		changeCameraVelocity();		
	}
	/**
	 * Opens the stored picture path, or the same file name under store_path if that fails, reads
	 * its size and rejects images up to 100 wide or 200 tall. It decodes and uploads the picture
	 * and saves the path that worked. Any failure clears imageChange, so the bundled textures load
	 * instead. It returns null unless a picture's size was read.
	 */
	public Point loadCustomBackground(SharedPreferences pSharedPreferences,TextureManager ttm) {
		Point bgSize = null;
		if (imageChange) {
			FileInputStream input = null;
			try {
			    input = new FileInputStream(BACKGROUND_PATH);
			      } catch (FileNotFoundException e) {
			    	  Debug.e("Error File", ""+e.getMessage());
			    	  // Fall back to the copy kept in the app's own storage
			    	  String fileName = Uri.parse(BACKGROUND_PATH).getLastPathSegment();
			    	BACKGROUND_PATH = store_path+"/"+ fileName;
			      try {
			    	  input = new FileInputStream(BACKGROUND_PATH);
			      } catch (FileNotFoundException e2) {
			    	  Debug.e("Error File", ""+e2.getMessage());
			    	  recreatePreference(pSharedPreferences);
			      }
			}
			try {
				if (input != null) bgSize = UserPicture.getStoredDimensions(input);
			} catch (IOException e) {
				Debug.e("Error Image Size", ""+e.getMessage());
				  recreatePreference(pSharedPreferences);
			}
			if ( (bgSize == null || bgSize.x <= 100 ||  bgSize.y <= 200 )) {
				recreatePreference(pSharedPreferences);
					 
			} else {
				try {
					Bitmap bitmap = BitmapDecodeTool.decodeBitmap(BACKGROUND_PATH,
							bgSize.x, bgSize.y, 2, Bitmap.Config.ARGB_8888,
							false, true);
					if (bitmap!=null) {
						loadNewBackground(ttm, bitmap, bgSize.x, bgSize.y, true);		
					} else 	 recreatePreference(pSharedPreferences);
				} catch (Exception e) {
					Debug.e("Error Load Image", ""+e.getMessage());
					recreatePreference(pSharedPreferences);
				}
				
				pSharedPreferences.edit().putString("pref_background_image", BACKGROUND_PATH).commit();

			}
		}
		if (!imageChange) loadOriginalBackground(ttm);
		return bgSize;
	}
	/**
	 * Day background in 32-bit RGBA; night background in 16-bit RGB_565 with premultiplied-alpha
	 * filtering. Both fill 1280 x 1280 atlases.
	 */
	private void loadOriginalBackground(TextureManager ttm) {
		btaBackground=new BitmapTextureAtlas(ttm, 1280, 1280, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		trBackground = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaBackground,this, "background_day.jpg", 0, 0);		
		btaBackground.load();
		btaBackgroundNight=new BitmapTextureAtlas(ttm, 1280, 1280, BitmapTextureFormat.RGB_565, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		trBackgroundNight = BitmapTextureAtlasTextureRegionFactory.createFromAsset(btaBackgroundNight,this, "background_night.jpg", 0, 0);
		btaBackgroundNight.load();
	} 
	/**
	 * Wraps the decoded bitmap as a texture source. On reloads, the old day and night atlases are
	 * unloaded from the GPU first. The new atlas is sized to the picture and loaded before its
	 * region is created.
	 */
	private void loadNewBackground(TextureManager ttm, Bitmap bitmap,int width,int height,  boolean init) {
		BACKGROUND_WIDTH=width;
		BACKGROUND_HEIGHT=height;
		BitmapTextureAtlasSource fileTextureSource=new BitmapTextureAtlasSource(bitmap,Bitmap.Config.ARGB_8888);
		if (!init && btaBackground!=null) {
			btaBackground.unloadFromHardware(mGLState);
			btaBackground.clearTextureAtlasSources();
			if (btaBackgroundNight!=null) {
				btaBackgroundNight.unloadFromHardware(mGLState);
				btaBackgroundNight.clearTextureAtlasSources();
			}
		}
		btaBackground=new BitmapTextureAtlas(ttm, width, height, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		btaBackground.load();
		trBackground=TextureRegionFactory.createFromSource(btaBackground, fileTextureSource, 0, 0, false);
	}
	private void loadNewBackground(TextureManager ttm, int width, int height, String pFilePath) {
		// Builds the background from an image file instead of a decoded bitmap; only Error
		// subclasses are caught, so exceptions propagate.
		try {
		Debug.e("Image File Path",width+","+height+";"+pFilePath);
		File imageFile = new File(pFilePath);
		if (btaBackground!=null) {
			btaBackground.clearTextureAtlasSources();
		}
		btaBackground=new BitmapTextureAtlas(ttm, width, height, BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
		FileBitmapTextureAtlasSource fileTextureSource=FileBitmapTextureAtlasSource.create((imageFile));
		trBackground=TextureRegionFactory.createFromSource(btaBackground, fileTextureSource, 0, 0, false);
		btaBackground.load();
		} catch (Error e) {
			Debug.e("Error Load Image", e.getMessage());				
		}
	}
	
	/**
	 * Double-tapping the moon opens settings. A single confirmed tap on it starts the day/night
	 * fade when the day background or a custom picture is showing. A drag enables swipe scrolling
	 * only when the launcher sends no offsets. Every handler returns false except onDoubleTap.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener  {
        @Override
        public boolean onDoubleTap(MotionEvent e) {	
        	if(sMoon != null && checkAreaMoon(touchX, touchY, sMoon.getX(), sMoon.getX()+sMoon.getWidth(), sMoon.getY(), sMoon.getY()+sMoon.getHeight())) startActivity(intent);
        	return true;
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
        	if(sMoon != null && checkAreaMoon(touchX, touchY, sMoon.getX(), sMoon.getX()+sMoon.getWidth(), sMoon.getY(), sMoon.getY()+sMoon.getHeight()) && (isBg || imageChange) && sBackground!=null) sBackground.startAlphaAnimation=true;
            return false;
        }
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	
        	return false;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	if (!mScrollingWorking) offset_enable=Math.abs(e2.getX()-e1.getX())>SWIPE_MIN_DISTANCE;
        	return false;
        }
	}
	/**
	 * Replaced in onCreateScene by dpSize(20).
	 */
	private int SWIPE_MIN_DISTANCE = 20;
	private boolean trigger_offset_enable=true;
	/**
	 * Particle system whose sprites rotate about an arbitrary 3D axis, using a pivot given at
	 * construction instead of the sprite's rotation centre.
	 */
	public class SpriteParticleSystem3D extends BatchedSpriteParticleSystem  
	{
		public SpriteParticleSystem3D(final float[] p3dCoordinate,final float pX, final float pY, final IParticleEmitter pParticleEmitter, final float pRateMinimum, final float pRateMaximum, final int pParticlesMaximum, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,final float rotationCenterX,final float rotationCenterY)
		{
			super(pX, pY, new IEntityFactory<UncoloredSprite>(){
				
				
				@Override
				public UncoloredSprite create(float pX, float pY)
		        {
					return new UncoloredSprite(pX, pY, pTextureRegion, pVertexBufferObjectManager){
											
						@Override
						protected void applyRotation(GLState pGLState)
					    {		
							final float rotation = this.mRotation;
			                if(rotation != 0)
			                {
							    // Moves to the pivot, rotates about the given axis, then moves
							    // back; zero rotation skips all three steps.
							    pGLState.translateModelViewGLMatrixf(rotationCenterX, rotationCenterY, 0.0f);
								pGLState.rotateModelViewGLMatrixf(rotation, p3dCoordinate[0], p3dCoordinate[1], p3dCoordinate[2]);
							    pGLState.translateModelViewGLMatrixf(-rotationCenterX,-rotationCenterY, 0.0f);
			                }
					    }
					};
					
		        }
			}, pParticleEmitter, pRateMinimum, pRateMaximum, pParticlesMaximum, pTextureRegion, pVertexBufferObjectManager);
		}
	}

}
