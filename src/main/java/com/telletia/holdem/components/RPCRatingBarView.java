/*
 * Draws a rank as an empty bar with up to five stars on top, cut from a strip of eight star
 * frames. setRanking turns the rank into a frame (degree) and a star count, then redraws.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.telletia.holdem.utils.AppUtils;
import com.telletia.infra.R;
import com.telletia.infra.ui.geom.Rectangle;

public class RPCRatingBarView extends View
{
	/**
	 * Number of frames across star_rating_strip; frameWidth divides the strip width by this.
	 */
	public static final int NUM_OF_RANK_LEVELS = 8;
	/**
	 * Ranks per frame: every five ranks move to the next frame of stars.
	 */
	public static final int RATING_DEGREE_SIZE = 5;

	private int starNumber;
	private int degree;

	private Bitmap rankEmpty;
	private Bitmap rankStarStrip;
	private int frameWidth;
	private Rectangle rectStarClip;

	public RPCRatingBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		Resources res = getResources();
		this.rankEmpty = BitmapFactory.decodeResource(res, R.drawable.ranking_empty_h);
		this.rankStarStrip = BitmapFactory.decodeResource(res, R.drawable.star_rating_strip);
		// For example, a strip 160 pixels wide gives frames 20 pixels wide.
		this.frameWidth = this.rankStarStrip.getWidth() / NUM_OF_RANK_LEVELS;
		this.rectStarClip = new Rectangle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The view always takes the size of the empty bar bitmap, whatever the parent allows.
		setMeasuredDimension(this.rankEmpty.getWidth(), this.rankEmpty.getHeight());
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawBitmap(this.rankEmpty, 0, 0, null);
		
		// Each star copies the same clipped frame and places star i at x = i * frameWidth.
		for(int i = 0; i < this.starNumber; ++i)
		{
			AppUtils.drawRegion(canvas, 
					this.rankStarStrip,
					this.rectStarClip.left, this.rectStarClip.top,
					this.rectStarClip.width, this.rectStarClip.height,
					i * this.frameWidth, 0,
					20,
					null);
		}
	}

	public void setRanking(int rank)
	{
		if(rank > 0)
		{
			// Rank 7 gives degree (7-1)/5 = 1 and starNumber (6%5)+1 = 2, so two stars from frame
			// 1. Rank 5 gives frame 0 with five stars. A rank of zero or less keeps the previous
			// values, which start at zero.
			this.degree = (rank - 1) / RATING_DEGREE_SIZE;
			this.starNumber = ((rank - 1) % RATING_DEGREE_SIZE) + 1;
		}
		
		this.rectStarClip.setRectangle(this.degree * this.frameWidth, 0, this.frameWidth, this.rankStarStrip.getHeight());

		invalidate();
	}
}
