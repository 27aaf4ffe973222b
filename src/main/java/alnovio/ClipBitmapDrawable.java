/*
 * Draws a base bitmap and then, on top of it, an overlay bitmap shifted horizontally by a matrix
 * and clipped to an outline traced from the base.
 */
package alnovio;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

/** Class to dynamically change the background accordingly to mask animation */
public class ClipBitmapDrawable extends BitmapDrawable
{
	private Path clipPath;
	Paint paint;
	private Matrix matrix;
	Bitmap overlay;

	public ClipBitmapDrawable(Bitmap first, Bitmap second)
	{
		super(first);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The outline is computed once here from the base bitmap; changing the offset later never
		// recomputes it.
		clipPath = ViewUtils.createOutlinePath(first, 0xff, first.getHeight() / 30, 0);
		overlay = second;
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		// The matrix stays null until the first setOffset call, so only the base bitmap is drawn
		// before the animation starts.
		if(paint == null || matrix == null || clipPath == null) return;
		if (overlay != null)
		{
			canvas.save();
			try
			{
				// If clipping throws, the exception is printed and the overlay is still drawn,
				// just unclipped.
				canvas.clipPath(clipPath);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			canvas.drawBitmap(overlay, matrix, paint);
			canvas.restore();
		}
	}

	public void setOffset(int offset)
	{
		if (matrix == null) matrix = new Matrix();
		matrix.setTranslate(offset, 0);
	}

	/**
	 * After this runs, draw shows only the base bitmap because overlay is null; a second call does
	 * nothing.
	 */
	public void recycle()
	{
		if (overlay != null)
		{
			BitmapUtils.recycleBitmap(overlay);
			overlay = null;
		}
	}
}
