/*
 * Quadratic ease-in: it returns the input squared, so 0.5 gives 0.25, and it names itself Quad.IN.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Quad;

final class at extends Quad {
    public final float compute(float value) {
        return value * value;
    }

    public String toString() {
        return "Quad.IN";
    }
}
