/*
 * Circular ease-in-out curve: the 0..1 input is doubled and each half follows a quarter circle, so
 * 0.25 maps to about 0.067 and 0.75 to about 0.933.
 */
package alnovio;

final class CircInOutEasing extends Easing
{
	
	@Override
	public final float apply(final float _time)
	{
		float result = 0;
		float time = _time * 2;
		if (time < 1) result = -0.5f * ((float) Math.sqrt(1 - time * time) - 1);
		else result = 0.5f * ((float) Math.sqrt(1 - (time -= 2) * time) + 1);
		return result;
	}
	
	@Override
	public String toString()
	{
		return "Circ.INOUT";
	}
	
}
