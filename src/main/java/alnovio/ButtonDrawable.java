package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.telletia.infra.application.BaseApplication;

/**
 * A button background of two images: the default one, and the one shown while the view is in the
 * given state. Images are ResourcesMap indices of the screen's ScaledBitmapLoader, or bitmaps. The
 * measuring methods give the other side for one side of the default image, keeping its ratio.
 */
public class ButtonDrawable extends Drawable
{
	private final ButtonState state;
	private final int image;
	private final boolean cachable;
	private Bitmap defaultBitmap;
	private Bitmap stateBitmap;
	private boolean active;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ButtonDrawable(ButtonState state, int stateImage, int defaultImage, boolean cachable)
	{
		this(state, defaultImage, load(defaultImage, cachable), load(stateImage, cachable), cachable);
	}

	public ButtonDrawable(ButtonState state, Bitmap defaultBitmap, Bitmap stateBitmap)
	{
		this(state, -1, defaultBitmap, stateBitmap, false);
	}

	private ButtonDrawable(ButtonState state, int image, Bitmap defaultBitmap, Bitmap stateBitmap, boolean cachable)
	{
		this.state = state;
		this.image = image;
		this.defaultBitmap = defaultBitmap;
		this.stateBitmap = stateBitmap;
		this.cachable = cachable;
	}

	private static Bitmap load(int image, boolean cachable)
	{
		return image < 0 ? null : BaseApplication.getInstance().getScreen().loadBitmap(image, cachable);
	}

	@Override
	public void draw(Canvas canvas)
	{
		Bitmap bitmap = this.active && this.stateBitmap != null ? this.stateBitmap : this.defaultBitmap;
		if (bitmap != null && !bitmap.isRecycled())
		{
			canvas.drawBitmap(bitmap, null, getBounds(), this.paint);
		}
	}

	@Override
	public boolean isStateful()
	{
		return true;
	}

	@Override
	protected boolean onStateChange(int[] states)
	{
		boolean now = false;
		for (int s : states)
		{
			now |= s == this.state.attr;
		}
		if (now == this.active)
		{
			return false;
		}
		this.active = now;
		invalidateSelf();
		return true;
	}

	@Override
	public void setAlpha(int alpha)
	{
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter)
	{
		this.paint.setColorFilter(filter);
		invalidateSelf();
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public int getIntrinsicWidth()
	{
		return getBaseWidth();
	}

	@Override
	public int getIntrinsicHeight()
	{
		return getBaseHeight();
	}

	public int getBaseWidth()
	{
		return this.defaultBitmap == null ? 0 : this.defaultBitmap.getWidth();
	}

	public int getBaseHeight()
	{
		return this.defaultBitmap == null ? 0 : this.defaultBitmap.getHeight();
	}

	public int getRadius()
	{
		return getBaseHeight() / 2;
	}

	public int getImage()
	{
		return this.image;
	}

	public Bitmap getDefaultBitmap()
	{
		return this.defaultBitmap;
	}

	/**
	 * With byHeight, size is a height and the width is returned; else size is a width and the
	 * height is returned. 0 without a default image.
	 */
	public float getScaledWidth(boolean byHeight, int size)
	{
		float w = getBaseWidth();
		float h = getBaseHeight();
		if (w <= 0 || h <= 0)
		{
			return 0;
		}
		return byHeight ? size * w / h : size * h / w;
	}

	/**
	 * A drawable of the same images with its own state, for another view.
	 */
	public Drawable getDrawable()
	{
		return new ButtonDrawable(this.state, this.image, this.defaultBitmap, this.stateBitmap, this.cachable);
	}

	public Drawable toDrawable()
	{
		return getDrawable();
	}

	public Drawable getStateDrawable()
	{
		return getDrawable();
	}

	/**
	 * Cached images are shared through the loader's cache and stay.
	 */
	public void recycle()
	{
		if (!this.cachable)
		{
			BitmapUtils.recycleBitmap(this.defaultBitmap);
			BitmapUtils.recycleBitmap(this.stateBitmap);
		}
		this.defaultBitmap = null;
		this.stateBitmap = null;
	}

	public void release()
	{
		recycle();
	}
}
