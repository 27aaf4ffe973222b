package com.telletia.holdem.components.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.telletia.infra.application.BaseApplication;

import alnovio.Releasable;
import alnovio.BitmapUtils;
import alnovio.ViewStyleables;

/**
 * Draws barCount bitmaps side by side. The first filledCount bars use filledBitmap and the rest
 * use emptyBitmap. A null emptyBitmap draws nothing.
 */
public class RankBarView extends View implements Releasable {

	/**
	 * How many bars do we have in total
	 */
	private int barCount;

	protected Bitmap emptyBitmap, filledBitmap;
	
	private int filledCount;

	private boolean released;

	/**
	 * True when emptyBitmap came from the screen loader, decoded for this view alone. The bitmaps
	 * of the attributes' drawables belong to the resources' drawable cache, which other views
	 * share.
	 */
	private boolean loadedBar;

	public RankBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		readAttributes(attrs);
	}

	public RankBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(attrs);
	}
	
	/** Init for variables */
	{
		emptyBitmap = filledBitmap = null;
	}

	private void readAttributes(AttributeSet attrs) {
		// Every attribute has to be read before a.recycle() below.
		TypedArray a = getContext().obtainStyledAttributes(attrs, ViewStyleables.RANK_BAR_VIEW);
		loadBitmaps(a);
		// Index 0 is the bar count (default 5) and index 1 the filled count (default 0).
		barCount = a.getInt(0, 5);
		filledCount = a.getInt(1, 0);

		a.recycle();
	}

	private void loadBitmaps(TypedArray a) {
		Drawable filledDrawable = a.getDrawable(3), emptyDrawable = a.getDrawable(2);
		// If either drawable is missing, a screen bitmap becomes the empty bar and filledBitmap
		// stays null, so every bar draws empty. In edit mode the application is not consulted and
		// both stay null.
		if (filledDrawable == null || emptyDrawable == null) {
			if(!isInEditMode()){
				emptyBitmap = BaseApplication.getInstance().getScreen().loadBitmap(75, false);
				filledBitmap = null;
				loadedBar = true;
			}
		} else {
			emptyBitmap = toBitmap(emptyDrawable);
			filledBitmap = toBitmap(filledDrawable);
		}
	}

	/**
	 * Only a BitmapDrawable yields a bitmap. Any other drawable type gives null.
	 */
	private static Bitmap toBitmap(Drawable inner) {
		if (inner instanceof BitmapDrawable)
			return ((BitmapDrawable) inner).getBitmap();
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (emptyBitmap == null)
			return;
		
		int x = 0;
		for (int i = 0; i < barCount; i++) {
			if (i < filledCount && filledBitmap != null)
				canvas.drawBitmap(filledBitmap, x, 0, null);
			else
				canvas.drawBitmap(emptyBitmap, x, 0, null);

			// The step uses the empty bitmap's width even for filled bars, so both bitmaps are
			// expected to be the same width. With width 20 the bars start at x = 0, 20, 40, and so
			// on.
			x += emptyBitmap.getWidth();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = measureWidth(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		final int DEF_HEIGHT = 0;
		int result = size;
		// EXACTLY keeps the size it was given.
		if (mode == MeasureSpec.EXACTLY) {
		} else {
			int desired = (emptyBitmap != null ? emptyBitmap.getHeight() : DEF_HEIGHT);
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(desired, size);
			} else {
				result = desired;
			}
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		final int DEF_WIDTH = 0;
		int result = size;
		if (mode == MeasureSpec.EXACTLY) {
		} else {
			// The desired width covers all bars, e.g. 20 px times 5 bars = 100.
			int desired = (emptyBitmap != null ? emptyBitmap.getWidth() * barCount : DEF_WIDTH);
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(desired, size);
			} else {
				result = desired;
			}
		}
		return result;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Attached again after a release: the loaded bar is loaded anew.
		if (released && loadedBar)
			emptyBitmap = BaseApplication.getInstance().getScreen().loadBitmap(75, false);
		released = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		release();
	}

	/**
	 * Called on detach. Only the loaded bar is recycled and nulled, so a view with it stops drawing
	 * and measurement falls back to zero unless the size is EXACTLY, until it is attached again. The
	 * drawables' bitmaps are shared and kept.
	 */
	@Override
	public void release() {
		if (loadedBar && emptyBitmap != null) {
			BitmapUtils.recycleBitmap(emptyBitmap);
			emptyBitmap = null;
		}
		
		released = true;
	}
}
