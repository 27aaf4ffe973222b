/*
 * Shows one bitmap stretched over the component's rect. The bitmap comes directly, with a flag for
 * whether this component recycles it, or by resource name through BmpResourceManager. Setting a
 * non-null bitmap resizes the component to the bitmap's pixel size and resets both scale ratios to
 * 1. onDispose recycles only a bitmap flagged that way, and drops the reference in every case.
 */
package com.telletia.infra.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;

/**
 * A bitmap drawn stretched over the component's rect; scaling changes the rect.
 */
public class UiBitmap extends UIComponent
{
	protected Bitmap bitmap;
	private boolean recycleOnDispose;

	public UiBitmap(GameGenView gameView)
	{
		super(gameView);
	}

	public void setBitmap(Bitmap bitmap, boolean recycleOnDispose)
	{
		this.bitmap = bitmap;
		this.recycleOnDispose = recycleOnDispose;
		if (bitmap != null)
		{
			// Scaling restarts from the bitmap's own size; a null bitmap still replaces the old
			// reference but keeps the old size and ratios.
			setSize(bitmap.getWidth(), bitmap.getHeight());
			xRatio = 1;
			yRatio = 1;
		}
	}

	public void setBitmap(String resourceName, boolean cacheable)
	{
		// The bitmap is recycled on dispose exactly when it was loaded as not cacheable.
		setBitmap(BmpResourceManager.getInstance().getResBitmap(resourceName, cacheable), !cacheable);
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	@Override
	protected void executeDraw(Canvas canvas, Rectangle intersectRect)
	{
		if (bitmap != null && !bitmap.isRecycled())
		{
			// A null source rect takes the whole bitmap, scaled to fill rect.
			canvas.drawBitmap(bitmap, null, rect.toRectF(), paint);
		}
	}

	@Override
	public void onDispose()
	{
		super.onDispose();
		if (recycleOnDispose && bitmap != null)
		{
			bitmap.recycle();
		}
		// Cleared so a later draw finds null and skips.
		bitmap = null;
	}
}
