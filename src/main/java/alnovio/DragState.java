/*
 * Abstract tween equation that carries drag flags and a start point. Three shared instances are
 * built from elastic ease subclasses.
 */
package alnovio;

import aurelienribon.tweenengine.TweenEquation;

public abstract class DragState extends TweenEquation {
	protected boolean dragging = false;
	protected boolean locked = false;
	protected float startX;
	protected float startY;
	
	public static final DragState HIDDEN = new ElasticEaseIn();
	public static final DragState EXPANDED = new ElasticEaseOut();
	public static final DragState COLLAPSED = new ElasticInOut();
}
