/*
 * Button that ellipsizes at the end and reads an auto-fit flag, shadow colour, gradient lists and
 * asset font path from the GradientView styleable. Drawing is a two-pass process: drawShadow first
 * renders the text once with a shadow layer and no shader, then the normal pass draws on top. When
 * auto-fit is on, each measure pass pins the height taken from the first measurement and cuts the
 * text size by one pixel, re-measuring until the last line is not ellipsized and the layout fits
 * inside the padded height.
 */
package com.telletia.holdem.components.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import alnovio.Logger;
import alnovio.TypefaceCache;
import alnovio.TypefaceSource;
import alnovio.ViewStyleables;
import alnovio.ViewUtils;

/**
 * Button that can draw a text shadow, use a custom font and shrink its
 * text to fit its height.
 */
@SuppressLint("WrongCall")
public class GradientButton extends Button
{
	/**
	 * Filled only when both attribute strings parse; a parse failure leaves both null, never one
	 * without the other.
	 */
	private int[] gradientColors;
	private float[] gradientPositions;
	private String fontPath;
	private boolean autoFit;

	/**
	 * -1 means not yet captured; the first auto-fit pass stores the measured height and pins the
	 * layout params to it.
	 */
	private int fixedHeight = -1;
	/**
	 * 0xfffffffe is the value read when the attribute is absent, and drawShadow skips the shadow
	 * pass when it sees it.
	 */
	private int shadowColor;
	private Shader overlayShader;
	
	public GradientButton(
			Context context)
	{
		super(context);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public GradientButton(
			Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	public GradientButton(
			Context context,
			AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(attrs);
		setEllipsize(TextUtils.TruncateAt.END);
	}

	private void readAttributes(AttributeSet attrs)
	{
		TypedArray a = getContext().obtainStyledAttributes(
				attrs,
				ViewStyleables.GradientView);
		// Styleable indices as used here: 0 shadow colour, 1 gradient positions, 2 gradient
		// colours, 3 font path, 4 auto-fit.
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

		// Must come after every read; the TypedArray cannot be used once recycled.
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

	@Override
	protected void onMeasure(
			int widthMeasureSpec,
			int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// A shader already on the paint is left alone, so a shader installed elsewhere is not
		// replaced on re-measure.
		if (getPaint().getShader() == null)
		{
			applyGradient(gradientColors, gradientPositions);
		}

		if (autoFit)
			fitTextToHeight(widthMeasureSpec, heightMeasureSpec);
	}

	// Shrinks the text by one pixel and measures again while it is ellipsized or taller than the fixed height.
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
				// Only the last line is checked because END ellipsizing puts the ellipsis there.
				int ellipsisCount = layout.getEllipsisCount(lines - 1);
				if (fixedHeight == -1)
				{
					fixedHeight = getMeasuredHeight();
					getLayoutParams().height = fixedHeight;
				}
				// Example: fixedHeight 60 with top and bottom padding 5 leaves 50 px; a 54 px
				// layout shrinks the text by 1 px and measures again at exactly 60.
				if (ellipsisCount > 0 || layout.getHeight() > fixedHeight - getTotalPaddingTop() - getTotalPaddingBottom())
				{
					setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
					int hspec = MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY);
					// Calls this onMeasure, which re-enters fitTextToHeight, so shrinking repeats
					// until the text fits.
					onMeasure(widthMeasureSpec, hspec);
				}
			}
		}
	}

	public void applyGradient(
			int[] colors,
			float[] positions)
	{
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// Skipped in the layout editor preview.
		if (!isInEditMode())
			drawShadow(canvas);

		super.onDraw(canvas);

		if (overlayShader != null)
		{
			Shader oldShader = getPaint().getShader();

			getPaint().setShader(overlayShader);
			super.onDraw(canvas);
			getPaint().setShader(oldShader);
		}
	}

	private void drawShadow(Canvas canvas)
	{
		// The current shader is saved so it can be restored after the shadow pass draws without
		// it.
		Shader shader = getPaint().getShader();

		if (shadowColor != 0xfffffffe)
		{
			int height = getHeight();
			// Radius is height/30 and both offsets height/45, each at least 1; a 90 px button gets
			// radius 3 and offsets 2.
			getPaint().setShadowLayer(Math.max(1, Math.round(height / 30f)), Math.max(1, Math.round(height / 45f)), Math.max(
					1,
					Math.round(height / 45f)), shadowColor);
			getPaint().setShader(null);
			super.onDraw(canvas);
		}

		// With no shader the shadow layer stays on the paint, so the following normal draw also
		// casts the shadow.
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
}
