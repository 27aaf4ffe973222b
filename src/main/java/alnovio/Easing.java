package alnovio;

import com.badlogic.gdx.math.Interpolation;

/** Circular easing curves, given to libGDX actions as their interpolation. */
public abstract class Easing extends Interpolation
{
	public static final Easing easeOut = new CircOutInterpolator();

	public static final Easing easeInOut = new CircInOutEasing();
}
