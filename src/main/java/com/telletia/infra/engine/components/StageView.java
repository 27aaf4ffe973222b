/*
 * Keeps an ordered list of UiComponent objects and drives each one for drawing, event dispatch,
 * dirtying and release. Changes to the list schedule a redraw with postInvalidate, which can be
 * called from any thread. The list is guarded by the view's monitor, and every loop runs over an
 * array copy taken under that lock, so a component may add or remove components during a callback
 * without breaking the loop.
 */
package com.telletia.infra.engine.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import alnovio.DispatchEvent;
import alnovio.UiComponent;

/**
 * The view that the canvas-engine components live on: it draws them in the order they were
 * added, passes its events to them and gives them the stage clock.
 */
public class StageView extends View
{
	public static boolean useCameraMatrix;

	public final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private final ArrayList<UiComponent> components = new ArrayList<UiComponent>();

	public StageView(Context context)
	{
		super(context);
	}

	public StageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Milliseconds since boot, deep sleep included, so the stage clock does not jump when the
	 * wall-clock time is changed.
	 */
	public long getTime()
	{
		return SystemClock.elapsedRealtime();
	}

	public synchronized void addComponent(UiComponent component)
	{
		components.add(component);
		postInvalidate();
	}

	public synchronized void removeComponent(UiComponent component)
	{
		components.remove(component);
		postInvalidate();
	}

	public void dispatchEvent(DispatchEvent event)
	{
		for (UiComponent c : snapshot())
		{
			c.dispatch(event);
		}
	}

	public void refresh()
	{
		postInvalidate();
	}

	public void invalidateStage()
	{
		for (UiComponent c : snapshot())
		{
			c.dirty = true;
		}
		postInvalidate();
	}

	public float getStageWidth()
	{
		return getWidth();
	}

	public float getStageHeight()
	{
		return getHeight();
	}

	public void dispose()
	{
		for (UiComponent c : snapshot())
		{
			c.release();
		}
	}

	/**
	 * Copies the list under the same lock as add and remove, so callers can iterate the copy
	 * without holding the lock.
	 */
	private synchronized UiComponent[] snapshot()
	{
		return components.toArray(new UiComponent[components.size()]);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		for (UiComponent c : snapshot())
		{
			c.draw(canvas);
		}
	}
}
