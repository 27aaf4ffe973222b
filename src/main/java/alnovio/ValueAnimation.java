/*
 * Linear animation whose duration grows with distance: |to - from| / 0.3 ms, so 300 units take
 * 1000 ms. Each frame stores from + t * (to - from) in value, and subclasses read it after calling
 * super.
 */
package alnovio;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/** Animation that linearly interpolates a value between two bounds. */
public class ValueAnimation extends Animation
{
	private float from, to;
	protected float value;

	public ValueAnimation(float from, float to)
	{
		this.from = from;
		this.to = to;
		setInterpolator(new LinearInterpolator());
		// When from equals to, the duration is 0.
		setDuration((long) (Math.abs(this.to - this.from) / 0.3f));
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		super.applyTransformation(interpolatedTime, t);
		value = from + interpolatedTime * (to - from);
	}
}
