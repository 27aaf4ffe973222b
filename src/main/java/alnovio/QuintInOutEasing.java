/*
 * Quintic ease-in-out: the input is doubled, the first half gives 0.5·f⁵ and the second mirrors
 * it, so 0.75 maps to 0.984375.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Quint;

/**
 * Quintic ease-in-out curve, named "Quint.INOUT".
 */
final class QuintInOutEasing extends Quint
{
	@Override
	public final float compute(float f)
	{
		f *= 2F;
		if (f < 1.0F)
		{
			return 0.5F * f * f * f * f * f;
		}
		else
		{
			f -= 2.0F;
			return 0.5F * (f * f * f * f * f + 2.0F);
		}
	}
	
	@Override
	public String toString()
	{
		return "Quint.INOUT";
	}
}
