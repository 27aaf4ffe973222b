package com.telletia.infra.ui.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import com.telletia.infra.events.EventDispatcher;
import com.telletia.infra.events.uievents.TouchEvent;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;

/**
 * Base of the components drawn on a GameGenView canvas. rect holds the component's place in canvas
 * coordinates; anchor bits align content inside it (1 horizontal center, 8 right, 2 vertical
 * center, 32 bottom).
 */
public abstract class UIComponent extends EventDispatcher
{
	public Rectangle rect = new Rectangle();
	public Paint paint = new Paint();
	public boolean isVisible = true;
	protected GameGenView gameView;
	protected int anchor;
	protected boolean touchable = true;
	protected int animateState;
	protected Group parent;
	protected float xRatio = 1;
	protected float yRatio = 1;
	protected float rotate;
	protected float rotationPivotX;
	protected float rotationPivotY;
	protected float scalePivotX;
	protected float scalePivotY;

	public UIComponent(GameGenView gameView)
	{
		this.gameView = gameView;
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	/** Draws the component when it is visible; intersectRect, if given, limits the drawing. */
	public void onDraw(Canvas canvas, Rectangle intersectRect)
	{
		if (!isVisible || canvas == null)
		{
			return;
		}
		int save = canvas.save();
		if (rotate != 0)
		{
			canvas.rotate(rotate, rect.x + rotationPivotX, rect.y + rotationPivotY);
		}
		executeDraw(canvas, intersectRect);
		canvas.restoreToCount(save);
	}

	protected void executeDraw(Canvas canvas, Rectangle intersectRect)
	{
	}

	protected Rectangle setComponentClip(Canvas canvas, Rectangle clipRect)
	{
		return setComponentClip(canvas, clipRect, rect);
	}

	/** Clips to the area, or to its part inside clipRect: the clip replaces the parent's, so a child drawn with none given may leave it. */
	protected Rectangle setComponentClip(Canvas canvas, Rectangle clipRect, Rectangle area)
	{
		Rectangle clip = clipRect == null ? area.clone() : area.intersectRect(clipRect);
		canvas.clipRect(clip.toRectF(), Region.Op.REPLACE);
		return clip;
	}

	/** Lifts any clip: what follows may draw over the whole view. */
	protected void resetClip(Canvas canvas)
	{
		float x = -gameView.getScreenHorizontalOffset(), y = -gameView.getScreenVerticalOffset();
		canvas.clipRect(x, y, x + gameView.getWidth(), y + gameView.getHeight(), Region.Op.REPLACE);
	}

	public void setSize(float width, float height)
	{
		rect.width = width;
		rect.height = height;
		setRepaint();
	}

	public void moveToPoint(float x, float y)
	{
		rect.x = x;
		rect.y = y;
		setRepaint();
	}

	public void moveBy(float xBy, float yBy)
	{
		moveToPoint(rect.x + xBy, rect.y + yBy);
	}

	public void setVisible(boolean visible)
	{
		isVisible = visible;
		setRepaint();
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	/** Sets the alpha (0..1); true when it changed. */
	public boolean setAlpha(float alphaPercent)
	{
		int alpha = Math.round(Math.max(0, Math.min(1, alphaPercent)) * 255);
		if (alpha == paint.getAlpha())
		{
			return false;
		}
		paint.setAlpha(alpha);
		setRepaint();
		return true;
	}

	public void setAnchor(int anchor)
	{
		this.anchor = anchor;
	}

	public void setParent(Group parent)
	{
		this.parent = parent;
	}

	public void setRepaint()
	{
		if (gameView != null)
		{
			gameView.updateView();
		}
	}

	public int getAnimateState()
	{
		return animateState;
	}

	public void setAnimateState(int animateState)
	{
		this.animateState = animateState;
	}

	public void onProcess(long now)
	{
	}

	/** A touch is used by a visible, touchable component that it falls in. */
	public boolean onTouch(TouchEvent event)
	{
		return touchable && isVisible && rect.contains(event.x, event.y);
	}

	public void onDispose()
	{
		removeAllListeners();
	}

	public void scale(float xRatio, float yRatio)
	{
		rect.x = scalePivotX + (rect.x - scalePivotX) * xRatio;
		rect.y = scalePivotY + (rect.y - scalePivotY) * yRatio;
		rect.width *= xRatio;
		rect.height *= yRatio;
		this.xRatio *= xRatio;
		this.yRatio *= yRatio;
		checkMatrixSupport();
		setRepaint();
	}

	/** Scales both sides by one ratio so that the component fits (or, with isScaleRatioMax, fills) width x height. */
	public void scaleWithSaveRatio(float width, float height, boolean isScaleRatioMax)
	{
		if (rect.width <= 0 || rect.height <= 0)
		{
			return;
		}
		float ratioX = width / rect.width;
		float ratioY = height / rect.height;
		float ratio = isScaleRatioMax ? Math.max(ratioX, ratioY) : Math.min(ratioX, ratioY);
		scale(ratio, ratio);
	}

	public float getxRatio()
	{
		return xRatio;
	}

	public float getyRatio()
	{
		return yRatio;
	}

	public void setRotate(float rotate)
	{
		this.rotate = rotate;
		checkMatrixSupport();
		setRepaint();
	}

	public void setRotationPivot(float pX, float pY)
	{
		rotationPivotX = pX;
		rotationPivotY = pY;
	}

	public void setScalePivot(float pX, float pY)
	{
		scalePivotX = pX;
		scalePivotY = pY;
	}

	protected void checkMatrixSupport()
	{
	}
}
