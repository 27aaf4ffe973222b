/*
 * Quadratic ease-out curve computed as k(2 - k). It maps 0 to 0, 0.5 to 0.75 and 1 to 1.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Quad;

final class QuadEaseOut extends Quad {
    @Override
    public final float compute(float k) {
        return (-k) * (k - 2.0f);
    }

    @Override
    public String toString() {
        return "Quad.OUT";
    }
}
