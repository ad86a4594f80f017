// Stand-in for the AndEngine class of this name: written from this project's callers; its frames update the scene and camera on the main looper and draw nothing.
package org.andengine.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.AccelerationSensorOptions;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	private static final int FRAMES_PER_SECOND_DEFAULT = 60;

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final ShaderProgramManager mShaderProgramManager = new ShaderProgramManager();

	private Scene mScene;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final long mFrameLengthMilliseconds;
	private boolean mRunning;
	private long mLastTickMilliseconds;
	private final Runnable mFrameRunnable = new Runnable() {
		@Override
		public void run() {
			Engine.this.onFrame();
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this(pEngineOptions, FRAMES_PER_SECOND_DEFAULT);
	}

	/**
	 * A frame every 1000 / pFramesPerSecond ms (at least 1 ms).
	 */
	protected Engine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		this.mCamera = pEngineOptions.getCamera();
		this.mFrameLengthMilliseconds = Math.max(1, 1000 / Math.max(1, pFramesPerSecond));
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mShaderProgramManager;
	}

	/**
	 * Starts the frames; does nothing when they already run.
	 */
	public void start() {
		if (!this.mRunning) {
			this.mRunning = true;
			this.mLastTickMilliseconds = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mFrameRunnable, this.mFrameLengthMilliseconds);
		}
	}

	/**
	 * Stops the frames; a pending frame is removed.
	 */
	public void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			this.mHandler.removeCallbacks(this.mFrameRunnable);
		}
	}

	private void onFrame() {
		if (!this.mRunning) {
			return;
		}
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTickMilliseconds) / 1000f;
		this.mLastTickMilliseconds = now;
		this.onUpdate(secondsElapsed);
		if (this.mRunning) {
			this.mHandler.postDelayed(this.mFrameRunnable, this.mFrameLengthMilliseconds);
		}
	}

	/**
	 * Updates the scene, then the camera (which updates its HUD).
	 */
	public void onUpdate(final float pSecondsElapsed) {
		// Only the scene and camera are updated here; AndEngine's Engine takes nanoseconds as a
		// long in onUpdate, and each frame it also runs its touch controller and registered update
		// handlers.
		if (this.mScene != null) {
			this.mScene.onUpdate(pSecondsElapsed);
		}
		this.mCamera.onUpdate(pSecondsElapsed);
	}

	/**
	 * Registers an accelerometer listener at the options' delay; each event goes to
	 * pAccelerationListener.onAccelerationChanged. Returns what SensorManager answers.
	 */
	public boolean enableAccelerationSensor(final Context pContext, final IAccelerationListener pAccelerationListener, final AccelerationSensorOptions pAccelerationSensorOptions) {
		// AndEngine returns false before registering when no accelerometer exists; this stub skips
		// that check and passes whatever getDefaultSensor gave to SensorManager.
		final SensorManager sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
		final Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		final SensorEventListener sensorEventListener = new SensorEventListener() {
			private AccelerationData mLastAccelerationData = new AccelerationData(new float[3]);

			@Override
			public void onSensorChanged(final SensorEvent pEvent) {
				this.mLastAccelerationData = new AccelerationData(pEvent.values);
				pAccelerationListener.onAccelerationChanged(this.mLastAccelerationData, pEvent);
			}

			@Override
			public void onAccuracyChanged(final Sensor pSensor, final int pAccuracy) {
				pAccelerationListener.onAccelerationAccuracyChanged(this.mLastAccelerationData);
			}
		};
		return sensorManager.registerListener(sensorEventListener, accelerometer, pAccelerationSensorOptions.getSensorDelay().getDelay());
	}
}
