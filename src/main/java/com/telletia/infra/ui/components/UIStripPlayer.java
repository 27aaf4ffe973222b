/*
 * Draws one frame of a bitmap strip whose frames are stacked vertically. The constructor loads the
 * strip through BmpResourceManager, forces the frame count to at least one and sizes the component
 * to one frame. setCurrentFrame clamps the index and asks for a repaint. executeDraw copies that
 * frame's band of the strip into the component's rect.
 */
package com.telletia.infra.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;

/**
 * One image holding a strip of equal frames, one above the other; the current frame is drawn.
 */
public class UIStripPlayer extends UIComponent
{
	private Bitmap strip;
	private final int frameCount;
	private int currentFrame;

	public UIStripPlayer(GameGenView gameView, String resourceName, boolean cacheable, int frameCount, boolean loop, boolean play)
	{
		super(gameView);
		// At least 1, so the division by the frame count here and in executeDraw never divides by
		// zero.
		this.frameCount = Math.max(1, frameCount);
		strip = BmpResourceManager.getInstance().getResBitmap(resourceName, cacheable);
		if (strip != null)
		{
			// A 64x320 strip with 5 frames gives a 64x64 component; a null bitmap leaves the size
			// unset.
			setSize(strip.getWidth(), strip.getHeight() / this.frameCount);
		}
	}

	public void setCurrentFrame(int frame)
	{
		// Clamped into 0..frameCount-1: with 5 frames, 7 becomes 4 and -2 becomes 0.
		currentFrame = Math.max(0, Math.min(frameCount - 1, frame));
		setRepaint();
	}

	@Override
	protected void executeDraw(Canvas canvas, Rectangle intersectRect)
	{
		if (strip != null && !strip.isRecycled())
		{
			// Integer division, so rows left over are never drawn: height 322 with 5 frames gives
			// h = 64, and frame 2 reads rows 128 to 192.
			int h = strip.getHeight() / frameCount;
			canvas.drawBitmap(strip, new Rect(0, currentFrame * h, strip.getWidth(), (currentFrame + 1) * h), rect.toRect(), paint);
		}
	}
}
