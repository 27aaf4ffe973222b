/*
 * Easing curve that cubes its input, so 0.5 maps to 0.125.
 */
package alnovio;

final class CubicEaseIn extends Easing {
    @Override
    public final float apply(float f) {
        return f * f * f;
    }

    @Override
    public String toString() {
        return "Cubic.IN";
    }
}
