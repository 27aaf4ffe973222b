/*
 * Tween equation base exposing three shared equation instances as static constants.
 */
package alnovio;

import aurelienribon.tweenengine.TweenEquation;

public abstract class aw extends TweenEquation {
	public static final aw a = new QuartIn();

	public static final aw b = new ay();
	
	public static final aw c = new QuartInOut();
}
