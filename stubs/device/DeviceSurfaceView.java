/*
 * Stand-in for the device's display surface, not a part of the app: under Robolectric a SurfaceView
 * never gets a surface. This shadow, named in robolectric.properties, gives it one as a phone's
 * window manager would: created at the view's size once the view is laid out in its window, resized
 * with it, and destroyed when the window is hidden or the view leaves it. Robolectric never hides a
 * window by itself, so a test hides and shows it again with View.dispatchWindowVisibilityChanged,
 * as the system does when the user leaves the app and returns. lockCanvas hands out a Canvas on a
 * bitmap of the surface's size at about 60 frames a second; unlockCanvasAndPost shows it.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {

	private static final long FRAME_MILLIS = 16;

	@RealObject
	private SurfaceView view;

	private boolean windowVisible;
	private volatile Bitmap surface;
	private volatile Bitmap shown;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			Bitmap target = surface;
			if (target == null) {
				return null;
			}
			try {
				Thread.sleep(FRAME_MILLIS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new Canvas(target);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			Bitmap target = surface;
			if (target != null) {
				shown = target.copy(Bitmap.Config.ARGB_8888, false);
			}
		}

		@Override
		public Rect getSurfaceFrame() {
			Bitmap target = surface;
			return target == null ? new Rect() : new Rect(0, 0, target.getWidth(), target.getHeight());
		}
	};

	private final View.OnLayoutChangeListener layoutListener =
			(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> update();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		windowVisible = true;
		view.addOnLayoutChangeListener(layoutListener);
	}

	@Implementation
	protected void onWindowVisibilityChanged(int visibility) {
		windowVisible = visibility == View.VISIBLE;
		update();
	}

	@Implementation
	protected void onDetachedFromWindow() {
		view.removeOnLayoutChangeListener(layoutListener);
		windowVisible = false;
		update();
	}

	/** The last frame posted to the screen, or null before the first. */
	public Bitmap getShownFrame() {
		return shown;
	}

	private void update() {
		int width = view.getWidth();
		int height = view.getHeight();
		Bitmap old = surface;
		if (old != null && (!windowVisible || width == 0 || height == 0)) {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
			surface = null;
		} else if (windowVisible && width > 0 && height > 0
				&& (old == null || old.getWidth() != width || old.getHeight() != height)) {
			surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				if (old == null) {
					callback.surfaceCreated(holder);
				}
				callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
			}
		}
	}
}
