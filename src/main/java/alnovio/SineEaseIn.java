/*
 * Sine ease-in computed as 1 - cos(t·π/2), so t = 0 gives 0 and t = 1 gives 1.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Sine;

final class SineEaseIn extends Sine {
    @Override
    public final float compute(float t) {
        return (float) -Math.cos(1.5707964f * t) + 1.0f;
    }

    @Override
    public String toString() {
        return "Sine.IN";
    }
}
