/*
 * Cubic ease-in-out curve: half of (2x) cubed below 0.5, mirrored above; 0, 0.5 and 1 map to
 * themselves.
 */
package alnovio;

import aurelienribon.tweenengine.equations.Cubic;

final class CubicInOutEase extends Cubic
{
	@Override
	public final float compute( float x )
	{
		return ((x*=2)<1?.5f*x*x*x:.5f*((x-=2)*x*x+2));
	}



	public String toString()
	{
		return "Cubic.INOUT";
	}

}
