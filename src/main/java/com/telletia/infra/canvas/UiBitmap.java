/*
 * Shows a bitmap loaded from a resource id, shares it through a stage cache keyed by the id as a
 * string, and rescales it on request. When added to the stage it listens for cache changes. If a
 * scale was asked for while the size was still zero, it reads only the image bounds and applies
 * that request; otherwise it takes the bitmap from the cache, adding it if absent. Scaling derives
 * per-axis ratios from scalMode, updates width and height, builds a scaled copy and writes it back
 * to the cache under sourceId. Cache-change events for the same id make this component adopt the
 * bitmap another one stored.
 */
package com.telletia.infra.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telletia.infra.events.IEventListener;
import com.telletia.infra.events.ListenerEvent;
import com.telletia.infra.utils.MyLog;

import java.util.ArrayList;

public class UiBitmap extends UIComponent implements IEventListener {
	public static final int NONE = -1;
	private Bitmap source;
	/**
	 * Stays -1 with the no-argument constructor, so the resource-based loading paths have no real
	 * id to decode.
	 */
	private int resourceId = -1;
	protected float xRatio = 1, yRatio = 1;
	/**
	 * Size requested by scale() while width or height was zero; both stay 0 when no request is
	 * waiting.
	 */
	protected float pendingScaleWidth = 0, pendingScaleHeight = 0;
	/**
	 * Key for the cache entries this component reads, replaces and reacts to; null unless the id
	 * constructor was used.
	 */
	protected String sourceId = null;
	protected ScalMode pendingAction;

	public enum ScalMode {
		/** Keeps the aspect ratio, using the larger of the two ratios */
		SAVE_RATIO_MAX,
		/** Keeps the aspect ratio, using the smaller of the two ratios */
		SAVE_RATIO_MIN, ABSOLUT
	}

	public ScalMode scalMode = ScalMode.SAVE_RATIO_MIN;

	public UiBitmap() {
	}

	public UiBitmap(int resourceId) {
		this.resourceId = resourceId;
		this.sourceId = String.valueOf(resourceId);
	}

	@Override
	protected void onAddToStage() {
		super.onAddToStage();
		getCash().addEventListener(StageCashEvent.Event.CASH_CHANGE, this);

		if (source == null) {
			// A waiting scale request needs only the source dimensions to compute its ratios, so
			// the full bitmap is not decoded here.
			if (this.pendingScaleHeight != 0 && this.pendingScaleWidth != 0) {
				// load the width and height
				BitmapFactory.Options bouns = new BitmapFactory.Options();
				bouns.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(this.getResource(), resourceId,
						bouns);
				width = bouns.outWidth;
				height = bouns.outHeight;
				// Forced, because the stored size may equal the bounds just read and must still
				// produce a bitmap; source is null here, so the resource branch of scale() decodes
				// it.
				scale(this.pendingScaleWidth, this.pendingScaleHeight, true);
				this.pendingScaleHeight = this.pendingScaleWidth = 0;
			} else {

				source = getBitmap(resourceId);

				width = source.getWidth();
				height = source.getHeight();
			}

		}
	}

	/**
	 * Reuses a bitmap already cached under the id's string form and only adds one when the cache
	 * has none, so components with the same id share it.
	 */
	private Bitmap getBitmap(Integer resourceId) {
		Bitmap bitmap = getCash().getBitmap(resourceId.toString());

		if (bitmap == null) {
			bitmap = getCash().addBitmap(resourceId);
		}

		return bitmap;
	}

	public void scaleWidth(float newWidth) {

		if (scalMode == ScalMode.ABSOLUT) {
			scale(newWidth, height);
		} else {
			// Except in ABSOLUT mode, the height follows the aspect ratio: 200x100 scaled to width
			// 50 gives height 100*50/200 = 25.
			float h = height * newWidth / width;
			scale(newWidth, h);
		}
	}

	public void scaleHeight(float newHeight) {
		if (scalMode == ScalMode.ABSOLUT) {
			scale(width, newHeight);
		} else {
			float w = width * newHeight / height;
			scale(w, newHeight);
		}
	}

	public void scale(float newWidth, float newHeight) {

		scale(newWidth, newHeight, false);
	}

	/** When forced, scales even if the new size equals the current one */
	private void scale(float newWidth, float newHeight, boolean forced) {
		float ratioX;
		float ratioY;

		if (!forced && comapreFloat(newWidth, width)
				&& comapreFloat(newHeight, height))
			return;

		// Ratios would divide by zero, so the request is kept and replayed by onAddToStage once
		// the bounds are known.
		if (width == 0 || height == 0) {
			pendingScaleHeight = newHeight;
			pendingScaleWidth = newWidth;
			pendingAction = scalMode;
			return;
		}

		ratioX = newWidth / width;
		ratioY = newHeight / height;

		// Example with 200x100 scaled to 100x100: ratioX 0.5 and ratioY 1; SAVE_RATIO_MIN uses 0.5
		// on both axes (100x50) and SAVE_RATIO_MAX uses 1 (200x100).
		switch (scalMode) {
		case SAVE_RATIO_MAX:
			if (ratioX < ratioY)
				xRatio = yRatio = ratioY;
			else
				xRatio = yRatio = ratioX;
			break;
		case SAVE_RATIO_MIN:
			if (ratioX > ratioY)
				xRatio = yRatio = ratioY;
			else
				xRatio = yRatio = ratioX;
			break;
		case ABSOLUT:
		default:
			xRatio = ratioX;
			yRatio = ratioY;
		}
		// Width and height are updated before the bitmap is built because they, truncated to int,
		// give its pixel size.
		width *= xRatio;
		height *= yRatio;

		Bitmap bitmap;
		if (source != null) {

			if (source.getWidth() == newWidth && source.getHeight() == newHeight)
				return;
			MyLog.printLog(this, "New bitmap from scale");
			bitmap = Bitmap
					.createScaledBitmap(source, (int) width, (int) height, true);
			// The old bitmap is recycled once a distinct scaled copy exists, and the cache entry for
			// sourceId is replaced with the copy.
			if (bitmap != source) {
				source.recycle();
				source = bitmap;
				getCash().updateBitmap(sourceId, source);
			}
			updateXY();
			redraw();

		} else if (getResource() != null) {
			// if source dont have a Bitmap load from resource
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.outHeight = (int) newHeight;
			o.outWidth = (int) newWidth;
			Bitmap decoded = BitmapFactory.decodeResource(getResource(), resourceId, o);
			// The decoded image is resized to the computed width and height, then dropped unless
			// the resize returned the same object.
			source = Bitmap.createScaledBitmap(decoded, (int) width, (int) height, true);
			if (decoded != source)
				decoded.recycle();
			MyLog.printLog(this, "New bitmap from id");
			getCash().updateBitmap(sourceId, source);
			updateXY();
			redraw();
		}
	}

	/**
	 * Multiplies the current size, not the original, so calling scaleTo(2, 2) twice on a 100-wide
	 * bitmap leaves it 400 wide.
	 */
	public void scaleTo(float xRatio, float yRatio)
			throws NullPointerException {

		if (source == null) {
			throw new NullPointerException(
					"Can't scale when source is null, try using scale() instead!");
		}

		this.xRatio = xRatio;
		this.yRatio = yRatio;
		this.width *= xRatio;
		this.height *= yRatio;

		MyLog.printLog(this, "New bitmap from scaleTo");
		Bitmap tmp = Bitmap.createScaledBitmap(source, (int) width,
				(int) height, true);
		if (tmp != source) {
			source.recycle();
			source = tmp;
			getCash().updateBitmap(sourceId, source);
		}
		redraw();
	}

	public void scaleTo(UiBitmap imageToCopyScaled) {
		scaleTo(imageToCopyScaled.xRatio, imageToCopyScaled.yRatio);
	}

	@Override
	protected void onDraw(Canvas surface, ArrayList<RectF> trash) {
		surface.drawBitmap(this.source, this.x, this.y, this.paint);
	}

	public float getXRatio() {
		return xRatio;
	}

	public float getYRatio() {
		return yRatio;
	}

	public Bitmap getSource() {
		return source;
	}

	@Override
	public void onReceivingEvent(ListenerEvent e) {
		if (e.getType() == StageCashEvent.Event.CASH_CHANGE) {

			CashChangeData data = (CashChangeData) e.getData();
			// Only events for this component's sourceId are handled. The previous bitmap, if
			// different, is recycled and the cached one is adopted.
			if (data.getId().equals(sourceId)) {
				MyLog.printLog(this, "Resizing from", width, height, "to",
						data.getBitmap().getWidth(), data.getBitmap()
								.getHeight());
				if (source != null && source != data.getBitmap())
					source.recycle();
				Bitmap myBitmap = data.getBitmap();
				source = myBitmap;

				redraw();
				// A cached bitmap of another size becomes the new width and height; the forced
				// scale then sets both ratios to 1.
				if (!comapreFloat(source.getWidth(), width)
						|| !comapreFloat(source.getHeight(), height)) {

					width = data.getBitmap().getWidth();
					height = data.getBitmap().getHeight();
					scale(width, height, true);
				}
			}
		}
	}

	@Override
	protected void onSizeChanged(float oldWidth, float oldHeight) {
		// Rebuilds the bitmap at the size just set, even if it matches the previous one.
		scale(width, height, true);
	}
}
