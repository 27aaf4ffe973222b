/*
 * Easing equation for the tween engine computing -0.5·(cos(πt) - 1), so 0 maps to 0, 0.5 to 0.5
 * and 1 to 1.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Sine;

/**
 * Sine ease-in-out.
 */
final class SineInOut extends Sine
{

    @Override
    public final float compute(float t)
    {
        return -0.5f * ((float) Math.cos((float) Math.PI * t) - 1);
    }

    @Override
    public String toString()
    {
        return "Sine.INOUT";
    }

}
