package alnovio;

import com.badlogic.gdx.math.Interpolation;

/** Exponential easing curves, usable as a libGDX interpolation. */
public abstract class BaseEasingFunction extends Interpolation
{
}
