/*
 * Maps progress t to 1 − 2^(−10t), returning exactly 1 at t = 1.
 */
package alnovio;

final class ExpoEaseOutInterpolator extends BaseEasingFunction {

	@Override
	public final float apply(final float pInput) {
		return (pInput == 1) ? 1 : (-(float) Math.pow(2, -10 * pInput) + 1);
	}

	@Override
	public String toString() {
		return "Expo.OUT";
	}

}
