// Stand-in for the AndEngine extension class of this name: written from this project's callers; it hands Android's wallpaper calls on to the service's hooks and draws nothing.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.shader.ShaderProgramManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shows nothing: it sets up no GL renderer or render thread, unlike AndEngine's live wallpaper
 * service, which draws the engine's scene on GL every frame.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService {
	// The simple name Engine means WallpaperService.Engine in here, so AndEngine's is spelled in full.
	protected org.andengine.engine.Engine mEngine;

	public interface OnCreateResourcesCallback {
		public void onCreateResourcesFinished();
	}

	public interface OnCreateSceneCallback {
		public void onCreateSceneFinished(final Scene pScene);
	}

	public interface OnPopulateSceneCallback {
		public void onPopulateSceneFinished();
	}

	public abstract EngineOptions onCreateEngineOptions();

	public abstract void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception;

	public abstract void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception;

	public abstract void onPopulateScene(final Scene pScene, final OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception;

	public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new org.andengine.engine.Engine(pEngineOptions);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.mEngine = this.onCreateEngine(this.onCreateEngineOptions());
	}

	/**
	 * The engine Android's wallpaper system drives; it passes its calls on to this service.
	 */
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new BaseWallpaperGLEngine();
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	public ShaderProgramManager getShaderProgramManager() {
		return this.mEngine.getShaderProgramManager();
	}

	/**
	 * Called with a new GLState each time a surface is created.
	 */
	public void onSurfaceCreated(final GLState pGLState) {
	}

	/**
	 * Stops the engine's frames.
	 */
	protected void onPause() {
		this.mEngine.stop();
	}

	/**
	 * Starts the engine's frames.
	 */
	protected void onResume() {
		this.mEngine.start();
	}

	protected void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
	}

	protected void onVisibilityChanged(final boolean pVisible) {
	}

	public void onTouchEvent(final MotionEvent pMotionEvent) {
	}

	private void onCreateGame() {
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseLiveWallpaperService.this.mEngine.setScene(pScene);
				try {
					BaseLiveWallpaperService.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (final RuntimeException e) {
					throw e;
				} catch (final Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					BaseLiveWallpaperService.this.onCreateScene(onCreateSceneCallback);
				} catch (final RuntimeException e) {
					throw e;
				} catch (final Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		try {
			this.onCreateResources(onCreateResourcesCallback);
		} catch (final RuntimeException e) {
			throw e;
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private class BaseWallpaperGLEngine extends WallpaperService.Engine {
		private boolean mGameCreated;

		@Override
		public void onCreate(final SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			this.setTouchEventsEnabled(true);
		}

		/**
		 * The first surface also creates the resources and the scene.
		 */
		@Override
		public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			// A new GLState is made here for each surface, with no GL renderer behind it, unlike
			// AndEngine, where the renderer passes in its own GLState.
			BaseLiveWallpaperService.this.onSurfaceCreated(new GLState());
			if (!this.mGameCreated) {
				this.mGameCreated = true;
				BaseLiveWallpaperService.this.onCreateGame();
			}
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			BaseLiveWallpaperService.this.mEngine.getCamera().setSurfaceSize(pWidth, pHeight);
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			super.onVisibilityChanged(pVisible);
			if (pVisible) {
				BaseLiveWallpaperService.this.onResume();
			} else {
				BaseLiveWallpaperService.this.onPause();
			}
			BaseLiveWallpaperService.this.onVisibilityChanged(pVisible);
		}

		@Override
		public void onOffsetsChanged(final float pXOffset, final float pYOffset, final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset, final int pYPixelOffset) {
			super.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
			BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep, pYOffsetStep, pXPixelOffset, pYPixelOffset);
		}

		@Override
		public void onTouchEvent(final MotionEvent pMotionEvent) {
			super.onTouchEvent(pMotionEvent);
			BaseLiveWallpaperService.this.onTouchEvent(pMotionEvent);
		}

		@Override
		public void onDestroy() {
			BaseLiveWallpaperService.this.mEngine.stop();
			super.onDestroy();
		}
	}
}
