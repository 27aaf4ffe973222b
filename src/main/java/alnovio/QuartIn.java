/*
 * Quartic ease-in curve: returns a to the fourth power, so 0.5 gives 0.0625.
 */
package alnovio;

final class QuartIn extends aw
{
	@Override
	final public float compute(float a)
	{
		return a * a * a * a;
	}

	@Override
	public String toString()
	{
		return "Quart.IN";
	}
}
