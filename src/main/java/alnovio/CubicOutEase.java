/*
 * Cubic ease-out curve for the tween engine, which starts fast and slows as it nears 1.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Cubic;

final class CubicOutEase extends Cubic {
    @Override
    public final float compute(float input) {
        // Computes (t-1)^3+1, so t=0 gives 0, t=0.5 gives -0.125+1 = 0.875, and t=1 gives 1.
        float shifted = input - 1.0F;
        return shifted * (shifted * shifted) + 1.0F;
    }

    @Override
    public String toString() {
        return "Cubic.OUT";
    }
}
