/*
 * Measures and draws one line of text with padding, an optional three-piece background and
 * anchor-based alignment. setText is the only place that recomputes the size, and the constructor,
 * setPadding and setAutoExpanding all go through it. An auto side is set to the text's measured
 * size (never below the minimum), and an expanding width only grows when the text gets wider.
 * setMinDim raises the rect at once and sets the floor for later auto sizing.
 */
package com.telletia.infra.ui.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.utils.AppGenUtils;

/**
 * One line of text in the rect, aligned by the anchor bits, over an optional left/center/right
 * background. A side given as Integer.MIN_VALUE (or less) follows the text; an auto expanding
 * label widens to fit its text. A null text draws nothing.
 */
public class UILabel extends UIComponent
{
	private String text;
	private final Paint textPaint;
	private boolean autoExpanding;
	private final boolean autoWidth;
	private final boolean autoHeight;
	private Bitmap bgLeft, bgCenter, bgRight;
	private int paddingLeft, paddingRight, paddingTop, paddingBottom;
	private float minWidth, minHeight;

	public UILabel(GameGenView gameView, String text, Paint textPaint, float width, float height, int anchor)
	{
		super(gameView);
		// The paint is kept, not copied, and its alpha is changed on every draw, so a paint passed
		// in is shared with the caller.
		this.textPaint = textPaint != null ? textPaint : new Paint();
		this.anchor = anchor;
		autoWidth = width <= Integer.MIN_VALUE;
		autoHeight = height <= Integer.MIN_VALUE;
		rect.width = autoWidth ? 0 : width;
		rect.height = autoHeight ? 0 : height;
		setText(text);
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
		if (text != null)
		{
			float w = textPaint.measureText(text) + paddingLeft + paddingRight;
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			// The height uses the font's ascent-to-descent span rather than the actual glyphs, so
			// every text drawn with one paint gives the same height.
			float h = fm.descent - fm.ascent + paddingTop + paddingBottom;
			// With text width 80, left and right padding of 5 each, and a rect width of 60, an
			// expanding label grows to max(90, minWidth). A fixed width stays 60 and the text can
			// spill past it.
			if (autoWidth || (autoExpanding && w > rect.width))
			{
				rect.width = Math.max(w, minWidth);
			}
			if (autoHeight)
			{
				rect.height = Math.max(h, minHeight);
			}
		}
		setRepaint();
	}

	public void setAutoExpanding(boolean autoExpanding)
	{
		this.autoExpanding = autoExpanding;
		setText(text);
	}

	public void setBgImages(Bitmap left, Bitmap center, Bitmap right)
	{
		bgLeft = left;
		bgCenter = center;
		bgRight = right;
	}

	public void setPadding(int horizontal, int vertical)
	{
		setPadding(horizontal, horizontal, vertical, vertical);
	}

	public void setPadding(int left, int right, int top, int bottom)
	{
		paddingLeft = left;
		paddingRight = right;
		paddingTop = top;
		paddingBottom = bottom;
		setText(text);
	}

	public void setMinDim(float minWidth, float minHeight)
	{
		this.minWidth = minWidth;
		this.minHeight = minHeight;
		rect.width = Math.max(rect.width, minWidth);
		rect.height = Math.max(rect.height, minHeight);
	}

	public Paint getPaint()
	{
		return paint;
	}

	public Paint getTextPaint()
	{
		return textPaint;
	}

	@Override
	protected void executeDraw(Canvas canvas, Rectangle intersectRect)
	{
		if (text == null)
		{
			return;
		}
		// The background is drawn only when all three pieces are set; setting one or two of them
		// draws nothing.
		if (bgLeft != null && bgCenter != null && bgRight != null)
		{
			AppGenUtils.drawButton(canvas, bgLeft, bgCenter, bgRight, (int) rect.x, (int) rect.y, (int) rect.width, 0, null, 0, 0, paint);
		}
		// The text fades along with setAlpha, which changes only the component's paint.
		textPaint.setAlpha(paint.getAlpha());
		float textWidth = textPaint.measureText(text);
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float x = rect.x + paddingLeft;
		float inner = rect.width - paddingLeft - paddingRight;
		if ((anchor & 1) == 1)
		{
			x += (inner - textWidth) / 2;
		}
		else if ((anchor & 8) == 8)
		{
			x += inner - textWidth;
		}
		// Ascent is negative, so subtracting it moves the baseline down until the text's top meets
		// the padding. For example, rect.y 10, top padding 2 and ascent -20 give a baseline of 32.
		float y = rect.y + paddingTop - fm.ascent;
		float innerH = rect.height - paddingTop - paddingBottom;
		if ((anchor & 2) == 2)
		{
			// A rect height of 40 with no padding and a text span of 24 moves the baseline down by
			// 8, centring the text.
			y += (innerH - (fm.descent - fm.ascent)) / 2;
		}
		else if ((anchor & 32) == 32)
		{
			y += innerH - (fm.descent - fm.ascent);
		}
		canvas.drawText(text, x, y, textPaint);
	}
}
