/*
 * Identity easing: compute returns its input unchanged, so 0.25 gives 0.25.
 */
package alnovio;

final class LinearInterpolation extends BaseHolder {
    @Override
    public float compute(float a) {
        return a;
    }

    @Override
    public String toString() {
        return "Linear.INOUT";
    }
}
