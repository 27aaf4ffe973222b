/*
 * Draws one bitmap inside the component's rect, optionally fitted with its ratio kept and aligned
 * by the anchor bits. It also decides when the bitmap is recycled. A bitmap loaded from the
 * resource manager is recycled on dispose only if it was loaded uncached. A bitmap given through
 * setImage is recycled only when the caller asks for it. The rect takes the bitmap's size only
 * while it is still 0 by 0, so a size set earlier survives an image change.
 */
package com.telletia.infra.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;

/**
 * An image placed in the rect by the anchor bits; scale type 1 fits it into the rect keeping its
 * ratio. An image made from a resource name takes the image's size.
 */
public class UIImage extends UIComponent
{
	public static final int SCALE_NONE = 0;
	public static final int SCALE_FIT = 1;

	private Bitmap image;
	private boolean recycleOnDispose;
	private int scaleType;

	public UIImage(GameGenView gameView)
	{
		super(gameView);
	}

	public UIImage(GameGenView gameView, String resourceName, boolean cacheable)
	{
		super(gameView);
		image = BmpResourceManager.getInstance().getResBitmap(resourceName, cacheable);
		// Only an uncached bitmap is marked for recycling on dispose. A cacheable one is never
		// recycled by this component.
		recycleOnDispose = !cacheable;
		if (image != null)
		{
			setSize(image.getWidth(), image.getHeight());
		}
	}

	public Bitmap getImage()
	{
		return image;
	}

	public void setImage(Bitmap image)
	{
		setImage(image, false, false);
	}

	/** Shows the image; recycleOld recycles the one shown before, recycleOnDispose this one when disposed. */
	public void setImage(Bitmap image, boolean recycleOld, boolean recycleOnDispose)
	{
		// Passing the same bitmap again does not recycle it, because it is about to be shown.
		if (recycleOld && this.image != null && this.image != image)
		{
			this.image.recycle();
		}
		this.image = image;
		this.recycleOnDispose = recycleOnDispose;
		if (image != null && rect.width == 0 && rect.height == 0)
		{
			setSize(image.getWidth(), image.getHeight());
		}
		setRepaint();
	}

	public void setScaleType(int scaleType)
	{
		this.scaleType = scaleType;
	}

	@Override
	protected void executeDraw(Canvas canvas, Rectangle intersectRect)
	{
		if (image == null || image.isRecycled())
		{
			return;
		}
		float w = image.getWidth();
		float h = image.getHeight();
		// A 200x100 bitmap in a 100x100 rect gives ratio min(0.5, 1) = 0.5, so it draws at 100x50.
		// With the vertical-center bit set, y then moves down by (100 - 50) / 2 = 25.
		if (scaleType == SCALE_FIT && w > 0 && h > 0 && rect.width > 0 && rect.height > 0)
		{
			float ratio = Math.min(rect.width / w, rect.height / h);
			w *= ratio;
			h *= ratio;
		}
		float x = rect.x;
		float y = rect.y;
		if ((anchor & 1) == 1)
		{
			x += (rect.width - w) / 2;
		}
		else if ((anchor & 8) == 8)
		{
			x += rect.width - w;
		}
		if ((anchor & 2) == 2)
		{
			y += (rect.height - h) / 2;
		}
		else if ((anchor & 32) == 32)
		{
			y += rect.height - h;
		}
		// A null source rect draws the whole bitmap. Without fitting, a bitmap larger than the
		// rect draws past it unless a clip limits it.
		canvas.drawBitmap(image, null, new RectF(x, y, x + w, y + h), paint);
	}

	@Override
	public void onDispose()
	{
		super.onDispose();
		if (recycleOnDispose && image != null)
		{
			image.recycle();
		}
		// The reference is dropped even when the bitmap is not recycled, so drawing after dispose
		// returns early.
		image = null;
	}
}
