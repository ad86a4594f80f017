package com.velrimex.lwp.buddhalwp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.service.wallpaper.WallpaperService;
import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;

/**
 * Does the wallpaper system's part: starts the service, takes its engine and drives it.
 */
class Host {
	final BuddhaLiveWallpaper service;
	final WallpaperService.Engine engine;

	Host() {
		service = Robolectric.setupService(BuddhaLiveWallpaper.class);
		engine = service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceCreated(null);
		engine.onSurfaceChanged(null, 0, 720, 1280);
		engine.onVisibilityChanged(true);
	}

	static void run(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Hands the engine a one-pointer touch at surface point (x, y), at the looper clock's time. */
	void touch(int action, float x, float y) {
		final long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@SuppressWarnings("unchecked")
	<T> T get(String name) {
		return (T) read(service, name);
	}

	static Object read(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
