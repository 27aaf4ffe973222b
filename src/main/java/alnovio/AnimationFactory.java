/*
 * Builds two slide animations: a mask shader swept across a gradient text view, and an overlay
 * bitmap swept across a view's background inside the background's outline. Each factory measures
 * its view, computes a start and an end horizontal offset, and hands them to a ValueAnimation
 * subclass that applies the interpolated offset on every frame.
 */
package alnovio;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

import com.telletia.holdem.components.customViews.GradientTextView;

public class AnimationFactory
{

	/** Create animation that slides the mask shader across the text view, inward or outward */
	public static ValueAnimation createShaderSlide(GradientTextView textView, Bitmap mask, boolean inward)
	{
		final Matrix matrix = new Matrix();
		// Measuring with zero specs (unspecified) gives the text's natural width, which sets the
		// far end of the slide.
		textView.measure(0, 0);
		final Shader shader = new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// Inward runs from just left of the view to its right edge; with a 100 px mask and a 400
		// px text the offset goes from -100 to 400, and outward swaps the two ends.
		final int from = inward ? -mask.getWidth() : textView.getMeasuredWidth();
		final int to = inward ? textView.getMeasuredWidth() : -mask.getWidth();
		return new ShaderSlideAnimation(from, to, matrix, shader, textView);
	}

	/** Create animation that slides an overlay bitmap across the view's background, clipped to its outline; returns null if a bitmap is unavailable */
	@SuppressLint("NewApi")
	public static ValueAnimation createDrawableSlide(View view, int length, boolean inward)
	{
		Bitmap oldDrawable = ViewUtils.getBackgroundBitmap(view);
		// Without a background bitmap there is nothing to overlay, so the caller gets null instead
		// of an animation.
		if (oldDrawable == null) return null;
		view.measure(0, 0);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		Bitmap overlay = ViewUtils.getScaledDrawableBitmap(view, false, true, length);
		if (overlay == null) return null;
		oldDrawable.setDensity(Bitmap.DENSITY_NONE);
		ClipBitmapDrawable drawable = new ClipBitmapDrawable(oldDrawable, overlay);

		// Only the previous clip drawable's overlay is recycled; the new drawable already holds
		// its own overlay and the base bitmap is not touched.
		if (view.getBackground() instanceof ClipBitmapDrawable)
		{
			ClipBitmapDrawable old = (ClipBitmapDrawable) view.getBackground();
			old.recycle();
		}
		view.setBackgroundDrawable(drawable);

		// Same bounds as the shader slide, using the overlay's width in place of the mask's.
		int from = inward ? -overlay.getWidth() : view.getMeasuredWidth();
		int to = inward ? view.getMeasuredWidth() : -overlay.getWidth();
		return new DrawableSlideAnimation(from, to, drawable, view);
	}

}
