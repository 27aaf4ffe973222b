/*
 * Each frame translates the bitmap shader horizontally by the interpolated value, sets it again on
 * the text view as its overlay shader, and invalidates the view so it redraws.
 */
package alnovio;

import android.graphics.Matrix;
import android.graphics.Shader;
import android.view.animation.Transformation;

import com.telletia.holdem.components.customViews.GradientTextView;

/** Animation that changes shader's local space to cause animation */
final class ShaderSlideAnimation extends ValueAnimation
{
	final Matrix matrix;
	final Shader shader;
	final GradientTextView textView;

	ShaderSlideAnimation(float from, float to, Matrix matrix, Shader shader, GradientTextView textView)
	{
		super(from, to);
		this.matrix = matrix;
		this.shader = shader;
		this.textView = textView;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		int offset = (int) value;
		// setTranslate replaces the whole matrix, so the shared matrix holds only the current
		// offset and nothing builds up over the frames.
		matrix.setTranslate(offset, 0);
		shader.setLocalMatrix(matrix);
		textView.setOverlayShader(shader);
		textView.invalidate();
	}
}
