/*
 * Each frame pushes the interpolated offset into the clip drawable and invalidates the view so the
 * overlay is redrawn at its new position.
 */
package alnovio;

import android.view.View;
import android.view.animation.Transformation;

/** Animation that only moves mask using matrix translation */
final class DrawableSlideAnimation extends ValueAnimation
{
	final ClipBitmapDrawable drawable;
	final View view;

	DrawableSlideAnimation(float from, float to, ClipBitmapDrawable drawable, View view)
	{
		super(from, to);
		this.drawable = drawable;
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// Has to run first, because it computes value for this frame.
		super.applyTransformation(interpolatedTime, t);
		drawable.setOffset((int) value);
		view.invalidate();
	}
}
