/*
 * Quintic ease-in curve for the tween engine: compute returns t to the fifth power, so t of 0.5
 * gives 0.03125.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Quint;

/**
 * Quintic ease-in equation.
 */
final class EaseQuintIn extends Quint
{
    @Override
    public final float compute(float t)
    {
        return t * t * t * t * t;
    }

    @Override
    public String toString()
    {
        return "Quint.IN";
    }
}
