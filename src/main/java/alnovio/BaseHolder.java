/*
 * Abstract tween equation base whose EMPTY constant holds one shared LinearInterpolation instance.
 */
package alnovio;

import aurelienribon.tweenengine.TweenEquation;

public abstract class BaseHolder extends TweenEquation {

	public static final BaseHolder EMPTY = new LinearInterpolation();
	
}
