/*
 * Base for drawable, touchable stage elements. Each component registers with its StageView when
 * built and draws through a ComponentDrawable that calls the subclass's paint. draw skips hidden
 * or off-canvas components and re-runs onLayout for a dirty component whose transform snapshot
 * changed. It then applies translation, flip, scale and camera rotation inside a saved canvas
 * state. handleTouch turns down, move and up actions into pressed state and a CLICK event, then
 * redispatches the touch to the component's own listeners. setSize clamps the size to min and max
 * limits, and a change dispatches a shared SIZE_CHANGED event.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.engine.components.StageView;

public abstract class UiComponent extends EventDispatcher {
	public boolean touchEnabled = false;
	public boolean dirty = false;
	protected StageView stage;
	protected Paint paint;
	/**
	 * Limits that setSize clamps to; the defaults span the short range, so a width of 40000 is
	 * stored as 32767.
	 */
	public float maxHeight = Short.MAX_VALUE;
	public float maxWidth = Short.MAX_VALUE;
	public float minHeight = Short.MIN_VALUE;
	public float minWidth = Short.MIN_VALUE;
	public float rotationX = 0, rotationY = 0, rotationZ = 0;
	/**
	 * Position applied in draw as a rounded canvas translation; posZ moves the camera along its z
	 * axis.
	 */
	public float posX, posY, posZ;
	/**
	 * Pivots for camera rotation and for scaling, in local coordinates applied after the
	 * translation to posX, posY.
	 */
	public float rotationCenterX = 0, rotationCenterY = 0, scaleCenterX = 0, scaleCenterY = 0;
	public float scaleX = 1, scaleY = 1;
	public boolean flipVertical = false;
	public boolean flipHorizontal = false;

	private boolean cacheDirty = false;
	private boolean disposed = false;
	/**
	 * Set by a down inside the component; only an up inside while armed dispatches CLICK.
	 */
	private boolean clickArmed = false;
	private boolean pressed;
	protected boolean visible = true;
	/**
	 * True for CompositeSprite groups; LayoutGroup casts on it and recurses into such a component
	 * instead of calling its layout.
	 */
	boolean group = false;
	private boolean cached = false;
	private Bitmap cache;
	private Canvas cacheCanvas;
	/**
	 * Transform values as they were at the last onLayout; hasStateChanged compares against them.
	 */
	private TransformState lastState = new TransformState();

	private Drawable drawable;

	/**
	 * One CLICK event object, reused for every click this component sends.
	 */
	private DispatchEvent clickEvent;

	/**
	 * One SIZE_CHANGED event shared by all components. The first constructor creates it,
	 * resetSizeEvent clears it, and the next constructor recreates it.
	 */
	private static UiEvent sizeChangedEvent;
	/**
	 * Short.MIN_VALUE marks a size that was never set; setSize and layoutGroup reject
	 * that value.
	 */
	private float width = Short.MIN_VALUE, height = Short.MIN_VALUE;
	/**
	 * The camera and matrix are static and shared by all components; each draw saves and restores
	 * the camera around its use.
	 */
	private static Camera camera = new Camera();
	private static Matrix cameraMatrix = new Matrix();
	int index = -1;
	public boolean needsLayout  = false;
	/**
	 * When set, getPath prefixes the parent's path.
	 */
	protected CompositeSprite parentSprite = null;

	/**
	 * stage must be non-null: its default paint is copied and the component is added to it.
	 */
	public UiComponent(StageView stage) {
		this.stage = stage;
		drawable = new ComponentDrawable(this);
		paint = new Paint();
		// Copies the stage's default paint so changes to one component's paint leave other
		// components unaffected.
		paint.set(stage.defaultPaint);
		clickEvent = new UiEvent(UiEventType.CLICK);
		stage.addComponent(this);
		if (sizeChangedEvent == null) {
			sizeChangedEvent = new UiEvent(UiEventType.SIZE_CHANGED);
		}
	}

	/**
	 * Runs onDispose at most once per component, however often it is called.
	 */
	strictfp void disposeOnce() {

		if (!disposed) {
			disposed = true;
			onDispose();
		}
	}

	protected strictfp void onDispose() {

	}

	public strictfp String toString() {
		return this.getPath();
	}


	public strictfp boolean isVisible() {
		return visible;
	}


	protected strictfp void onLayout(ScreenResolution screen) {


	}

	/**
	 * True when any value in the snapshot differs from the last layout.
	 */
	protected strictfp boolean hasStateChanged() {
		return !lastState.matches(this);
	}

	public final strictfp void draw(Canvas canvas) {
		if (!this.visible) {
			return;
		}
		// Skips drawing when the scaled bounds, placed at posX, posY in the canvas's current
		// coordinates, lie entirely outside the clip.
		if (canvas.quickReject(posX, posY, posX + getScaledWidth(), posY + getScaledHeight(), Canvas.EdgeType.BW)) {
			return;
		}
		
		// onLayout re-runs only for dirty components, and only when the snapshot differs; changing
		// only posX never re-runs it.
		if (dirty) {
			if (hasStateChanged()) {
				onLayout(BaseApplication.getInstance().getScreen().getScreenRes());
				lastState.copyFrom(this);

			}

		}
		// The matrix is saved so restoreToCount undoes the transform below, leaving the components
		// drawn after this one unaffected.
		int restoreCount = canvas.save(Canvas.MATRIX_SAVE_FLAG);
		applyTransform(canvas);

		// With a cache, paint draws into the offscreen bitmap only when cacheDirty is set, and the
		// bitmap is drawn every frame; without one, paint draws straight onto the canvas.
		if (isCached() && cacheCanvas != null) {
			if (cacheDirty) {
				cacheDirty = false;
				// Clears to transparent first so earlier content doesn't show through the new
				// paint.
				cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				drawable.draw(cacheCanvas);
			}
			canvas.drawBitmap(cache, BitmapComponent.identityMatrix, paint);
		} else {

			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
		
		canvas.restoreToCount(restoreCount);
	}

	protected abstract void paint(Canvas c);

	/**
	 * Applies, in order: a rounded translation to posX, posY; a flip about the unscaled center; a
	 * scale about its pivot; then the z offset and rotations about the rotation center.
	 */
	private strictfp void applyTransform(Canvas canvas) {

		canvas.translate(Math.round(posX), Math.round(posY));

		if (flipVertical || flipHorizontal) {
			// Example: flipHorizontal with width 100 scales x by -1 about x 50, mirroring the
			// component in place.
			canvas.scale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1, width / 2, height / 2);
		}

		canvas.scale(scaleX, scaleY, scaleCenterX, scaleCenterY);
		if (rotationX != 0 || rotationY != 0 || rotationZ != 0 || posZ != 0) {
			camera.save();
			camera.translate(0, 0, posZ);
			camera.rotateX(rotationX);
			camera.rotateY(rotationY);
			camera.rotateZ(rotationZ);
			canvas.translate(rotationCenterX, rotationCenterY);
			// Both branches apply the same camera transform; StageView.useCameraMatrix chooses
			// concat with a matrix copy over applyToCanvas.
			if (StageView.useCameraMatrix) {
				camera.getMatrix(cameraMatrix);
				canvas.concat(cameraMatrix);
			} else {
				camera.applyToCanvas(canvas);
			}
			// Moving to the center and back makes the rotation pivot on rotationCenterX,
			// rotationCenterY instead of the origin.
			canvas.translate(-rotationCenterX, -rotationCenterY);
			// Restores the shared camera so rotations don't build up from one component to the
			// next.
			camera.restore();
		}


	}

	protected abstract void layout(ScreenResolution r);

	/**
	 * Returns true only when the touch hit the component and the propagating flag ends up off.
	 * Touch coordinates are compared directly with posX and posY.
	 */
	strictfp boolean handleTouch(TouchEvent e) {
		if (!touchEnabled || !visible) {
			return false;
		}

		// The hit is computed once and used for both the click state and the redispatch.
		boolean hit = contains(e.touchX, e.touchY);
		boolean handled = false;

		switch (e.action) {

			case MotionEvent.ACTION_DOWN:

				if (hit) {
					setPressed(true);
					clickArmed = true;
				}
				break;

			// An up always unpresses and disarms; CLICK goes out only when the up lands inside
			// after a down inside.
			case MotionEvent.ACTION_UP:

				setPressed(false);

				if (hit) {
					if (clickArmed) {
						dispatch(clickEvent);
					}
					clickArmed = false;
				}

				clickArmed = false;
				break;

			// While armed, pressed state follows the finger: dragging out unpresses and dragging
			// back in presses again.
			case MotionEvent.ACTION_MOVE:
				if (clickArmed && hit) {
					setPressed(true);
				} else {
					setPressed(false);
				}
				break;
		}

		if (hit) {

			// When the component has TOUCH_EVENT listeners, dispatch first turns propagating back
			// on, so handled then means a listener cleared it; with no such listeners, the flag
			// the event arrived with decides.
			dispatch(e);
			if (!e.propagating) {
				handled = true;
			}
		}

		return handled;
	}

	/**
	 * Hit test on the scaled size with edges included; posX 10, width 20 and scaleX 2 accept x
	 * from 10 through 50.
	 */
	public strictfp boolean contains(float x, float y) {
		return posX <= x && posY <= y && posX + getScaledWidth() >= x && posY + getScaledHeight() >= y;
	}

	/**
	 * Rejects the unset marker and clamps each side to its limits. Only when the size actually
	 * changes does it store the new size, dispatch the shared SIZE_CHANGED event, and rebuild the
	 * cache bitmap if caching is on. Example: with minWidth 0, a width of -5 is stored as 0.
	 */
	public strictfp void setSize(float width, float height) {
		if (width == Short.MIN_VALUE || height == Short.MIN_VALUE) {
			throw new IllegalArgumentException("What is this size?? Can't set size to uninitialized value");
		}

		if (width < this.minWidth) {
			width = this.minWidth;
		} else {
			if (width > this.maxWidth) {
				width = this.maxWidth;
			}
		}
		if (height < this.minHeight) {
			height = this.minHeight;
		} else {
			if (height > this.maxHeight) {
				height = this.maxHeight;
			}
		}

		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			dispatch(sizeChangedEvent);
			if (isCached()) {
				recycleCache();
				// createBitmap needs positive dimensions, so a collapsed component keeps no cache.
				if (this.getHeight() > 0 && this.getWidth() > 0) {
					// Rounded to whole pixels, so 10.6 by 4.4 gives an 11 by 4 bitmap.
					cache = Bitmap.createBitmap(Math.round(this.getWidth()), Math.round(this.getHeight()), Bitmap.Config.ARGB_8888);
					cacheCanvas = new Canvas(cache);
				}
			}
		}

	}

	/**
	 * Size after scaling, e.g. width 50 with scaleX 2 gives 100; a negative scale gives a negative
	 * result.
	 */
	public strictfp float getScaledWidth() {
		return width * this.scaleX;
	}

	public strictfp float getScaledHeight() {
		return height * this.scaleY;
	}

	/**
	 * Drops the shared size event until the next UiComponent constructor builds a new one; until
	 * then setSize dispatches null, which EventDispatcher.dispatch ignores.
	 */
	public static strictfp void resetSizeEvent() {
		sizeChangedEvent = null;
	}

	public strictfp float getWidth() {
		return width;
	}

	public strictfp float getHeight() {
		return height;
	}

	/**
	 * Dot-joined names from the root down; each level with no name set contributes Dispatcher.
	 */
	public strictfp String getPath() {
		return parentSprite != null ? parentSprite.getPath() + "." + name : name;
	}

	/**
	 * Clears listeners through super.release, removes the component from its stage and frees the
	 * cache. stage is nulled so a second release skips the removal.
	 */
	@Override
	public strictfp void release() {
		super.release();
		if (stage != null) {
			stage.removeComponent(this);
		}
		stage = null;
		recycleCache();

	}

	strictfp void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public strictfp boolean isCached() {
		return cached;
	}

	/**
	 * Frees the bitmap's pixels and drops both references; cacheCanvas draws into that bitmap, so
	 * it is dropped too.
	 */
	private strictfp void recycleCache() {
		if (cache != null) {
			cache.recycle();
		}
		cache = null;
		cacheCanvas = null;
	}
}
