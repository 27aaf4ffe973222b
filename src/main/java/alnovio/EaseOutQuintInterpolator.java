/*
 * Maps animation progress t in [0,1] to (t−1)^5 + 1, which starts fast and settles slowly: 0 gives
 * 0, 0.5 gives 0.96875, and 1 gives 1.
 */
package alnovio;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {
	final PayTableDialog owner;

	EaseOutQuintInterpolator(PayTableDialog owner) {
		this.owner = owner;
	}

	@Override
	public float getInterpolation(float input) {
		input = (float) Math.pow(-1 + input, 5) + 1;
		return input;
	}
}
