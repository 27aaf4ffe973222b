/*
 * TextView that can paint its text with a vertical LinearGradient, a bitmap shader or an extra
 * overlay shader, plus an optional shadow and asset font. Attributes are read as in the button
 * variant, then the starting text size is recorded. Each measure stores the last width and height
 * specs, installs the gradient when the paint has no shader, and, with auto-fit on, shrinks the
 * text one pixel at a time until the last line is no longer ellipsized. On a text change it resets
 * to the starting size and refits using the stored specs, so shorter text can grow back.
 */
package com.telletia.holdem.components.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import alnovio.Logger;
import alnovio.TypefaceCache;
import alnovio.TypefaceSource;
import alnovio.ViewStyleables;
import alnovio.ViewUtils;

/**
 * TextView that can draw its text with a gradient shader and a shadow,
 * use a custom font and shrink its text until it is no longer ellipsized.
 */
@SuppressLint("WrongCall")
public class GradientTextView extends TextView
{
	private int[] gradientColors;
	private float[] gradientPositions;
	private String fontPath;
	private boolean autoFit;

	private int fixedHeight = -1;
	/**
	 * Integer.MIN_VALUE marks "not yet measured"; onTextChanged refits only after a real measure
	 * has stored both specs.
	 */
	private int lastWidth = Integer.MIN_VALUE;
	private int lastHeight = Integer.MIN_VALUE;
	/**
	 * Captured at construction after the attributes are applied; each text change restarts fitting
	 * from this size.
	 */
	private float defaultTextSize;
	private int shadowColor;
	private Shader overlayShader;

	public GradientTextView(
			Context context)
	{
		super(context);
		initFromAttributes(null);
	}

	public GradientTextView(
			Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		initFromAttributes(attrs);
	}

	public GradientTextView(
			Context context,
			AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		initFromAttributes(attrs);
	}

	private void initFromAttributes(AttributeSet attrs)
	{
		if (attrs != null)
			readAttributes(attrs);

		setEllipsize(TextUtils.TruncateAt.END);
		defaultTextSize = getTextSize();
	}

	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(
				attrs,
				ViewStyleables.GradientView);
		autoFit = a.getBoolean(4, false);
		shadowColor = a.getColor(0, 0xfffffffe);
		CharSequence cs1 = a.getText(1);
		CharSequence cs2 = a.getText(2);
		if (cs2 != null && cs1 != null)
		{
			try
			{
				gradientColors = ViewUtils.parseColorList(cs2.toString(), null);
				gradientPositions = ViewUtils.parseFloatList(cs1.toString(), null);
			}
			catch (Exception e)
			{
				gradientColors = null;
				gradientPositions = null;
				Logger.logException(e);
			}
		}

		if (a.getText(3) != null)
		{
			fontPath = a.getText(3).toString();
			setFontFromAsset(fontPath, TypefaceSource.ASSETS);
		}
		
		// Auto-fit is turned off in the layout editor preview even when the attribute asks for it.
		if (isInEditMode())
			autoFit = false;

		a.recycle();
	}

	public void setFontFromAsset(String path, TypefaceSource source)
	{
		if (path != null)
		{
			Typeface typeface = TypefaceCache.loadTypeface(
					path,
					getContext(),
					source);
			setTypeface(typeface);
		}
	}

	public void setBitmapShader(Bitmap bm)
	{
		// CLAMP repeats the bitmap's edge pixels beyond its bounds; because a shader is now set,
		// onMeasure will not install the gradient.
		Shader shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		getPaint().setShader(shader);
	}

	@Override
	protected void onMeasure(
			int widthMeasureSpec,
			int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		lastWidth = widthMeasureSpec;
		lastHeight = heightMeasureSpec;

		if (getPaint().getShader() == null)
		{
			applyGradient(gradientColors, gradientPositions);
		}

		if (autoFit)
			fitTextToHeight(lastWidth, lastHeight);
	}

	@Override
	protected void onTextChanged(
			final CharSequence text,
			final int start,
			final int before,
			final int after)
	{
		super.onTextChanged(text, start, before, after);

		if (autoFit && lastWidth != Integer.MIN_VALUE && lastHeight != Integer.MIN_VALUE)
		{
			// Resetting before refitting lets new, shorter text return to the starting size
			// instead of keeping a previous shrink.
			setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
			fitTextToHeight(lastWidth, lastHeight);
		}
	}

	// Shrinks the text by one pixel at a time while its last line is ellipsized.
	private void fitTextToHeight(
			int widthMeasureSpec,
			int heightMeasureSpec)
	{
		Layout layout = getLayout();
		if (layout != null)
		{
			int lines = layout.getLineCount();
			if (lines > 0)
			{
				int ellipsisCount = layout.getEllipsisCount(lines - 1);
				if (ellipsisCount > 0)
				{
					if (fixedHeight == -1)
					{
						// Captured once, at the first ellipsis, from the layout's height plus the
						// vertical padding.
						fixedHeight = layout.getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
						getLayoutParams().height = fixedHeight;
					}

					// Example: a 20 px size that ellipsizes becomes 19 px, then the view is
					// measured again at exactly fixedHeight.
					setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
					int hspec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
					// super.onMeasure is used so the stored specs and gradient logic are not
					// rerun; the explicit recursive call below repeats until no ellipsis remains.
					super.onMeasure(widthMeasureSpec, hspec);
					fitTextToHeight(widthMeasureSpec, heightMeasureSpec);
				}
			}
		}
	}

	/**
	 * Applies the gradient coloring to the text shader
	 */
	public void applyGradient(
			int[] colors,
			float[] positions,
			int top,
			int bottom)
	{
		// The gradient is built even in edit mode but installed on the paint only outside it.
		LinearGradient gradient = ViewUtils.createGradient(colors, positions, top, bottom);
		if (!isInEditMode())
			getPaint().setShader(gradient);
	}

	public void applyGradient(
			int[] colors,
			float[] positions)
	{
		// Spans 0 to the measured height; before the first measure that height is 0.
		applyGradient(colors, positions, 0, getMeasuredHeight());
	}

	@Override
	public void draw(Canvas canvas)
	{
		// super.draw already runs onDraw with the shadow; the overlay shader then paints the text
		// once more over it.
		super.draw(canvas);

		if (overlayShader != null)
		{
			// The previous shader is restored so the gradient or bitmap shader survives the
			// overlay pass.
			Shader oldShader = getPaint().getShader();

			getPaint().setShader(overlayShader);
			super.onDraw(canvas);
			getPaint().setShader(oldShader);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (!isInEditMode())
			drawShadow(canvas);

		super.onDraw(canvas);
	}

	private void drawShadow(Canvas canvas)
	{
		Shader shader = getPaint().getShader();

		if (shadowColor != 0xfffffffe)
		{
			int height = getHeight();

			// Same sizing as the button: radius height/30, offsets height/45, minimum 1 each.
			getPaint().setShadowLayer(Math.max(1, Math.round(height / 30f)), Math.max(1, Math.round(height / 45f)), Math.max(1, Math.round(height / 45f)), shadowColor);
			getPaint().setShader(null);
			super.onDraw(canvas);
		}

		if (shader != null)
		{
			getPaint().setShader(shader);
			getPaint().clearShadowLayer();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		releaseGradient();
	}

	public void releaseGradient()
	{
	}

	/**
	 * With the shader cleared, the next onMeasure installs the gradient again.
	 */
	public void clearShader()
	{
		getPaint().setShader(null);
	}

	public void setOverlayShader(Shader value)
	{
		// Takes effect on the next draw; no invalidate is issued here.
		overlayShader = value;
	}

}
