/*
 * Interpolates linearly between neighbouring points, clamping the segment so progress 1.0 with
 * three points yields the last value.
 */
package alnovio;

import aurelienribon.tweenengine.TweenPath;

public class LinearCurveInterpolator implements TweenPath {
    @Override
    public  float compute(float progress, float[] values, int count) {
        int index = Math.min(Math.max((int) Math.floor(progress * (count - 1)), 0), count - 2);
        return values[index] + (values[index + 1] - values[index]) * ((count - 1) * progress - index);
    }
}
