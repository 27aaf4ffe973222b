/*
 * Draws a horizontal rank strip: a bracketed rank number followed by five star images. setRanking
 * splits a rank into a degree, which picks the star drawable, and a count of filled stars; the
 * remaining stars show the empty drawable. setRankViewSize resizes the stars and the number's
 * text.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telletia.infra.R;

/**
 * A rank bar view for the app. The user should use only the constructor,
 * setRankViewSize, and setRanking, no reason to use others.
 */
public class RankBarView extends LinearLayout {
	
	/**
	 * Equals the highest degree index in rankResId.
	 */
	public static final int NUM_OF_RANK_LEVELS = 8;
	public static final int RANK_DEGREE_SIZE = 5;
	
	/**
	 * Index 0 is the empty star; indexes 1 to 8 are the filled star for each degree.
	 */
	private static final int[] rankResId =
		{
			R.drawable.rank_star_0,
			R.drawable.rank_star_1,
			R.drawable.rank_star_2,
			R.drawable.rank_star_3,
			R.drawable.rank_star_4,
			R.drawable.rank_star_5,
			R.drawable.rank_star_6,
			R.drawable.rank_star_7,
			R.drawable.rank_star_8
		};
	
	ImageView[] ranks;

	private int starNumber;
	private int degree;
	LinearLayout layout;
	TextView rankNumber; 
	
	public RankBarView(Context context,AttributeSet attrs) {
		super(context,attrs);
		setGravity(Gravity.CENTER);
		rankNumber = new TextView(context);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.WRAP_CONTENT);
		// Margin in raw pixels.
		textParams.leftMargin = 5;
		rankNumber.setLayoutParams(textParams);
		
		addView(rankNumber);
		
		ranks = new ImageView[5];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT
				, LayoutParams.WRAP_CONTENT);
		
		for (int i=0;i<ranks.length;i++){
			ImageView image = new ImageView(context);
			image.setLayoutParams(params);
			addView(image);
			// The star views get ids 0 to 4.
			image.setId(i);
			this.ranks[i] = image;
		}
	}
	
	public void setRanking (int rank)
	{
		// A rank of zero or less keeps the previous degree and star count, which start at 0, so
		// every star is empty; the text still shows the given rank.
		if (rank > 0)
		{
			// Example: rank 12 gives degree (11/5)+1 = 3 and starNumber (11%5)+1 = 2, so two stars
			// use rank_star_3 and three use rank_star_0. Ranks 1 to 40 stay within the drawable
			// table.
			degree = ((rank-1)/5) + 1; //index zero is the empty star
			starNumber = ((rank-1)%5) + 1; //first is 1
		}
		
		for (int i=0;i<ranks.length;i++){
			if (i < starNumber)
				this.ranks[i].setBackgroundResource(rankResId[degree]);
			else
				this.ranks[i].setBackgroundResource(rankResId[0]);
				
		}
		rankNumber.setText("(" + rank + ")");
		this.invalidate();
	}

	public void setRankViewSize (int rankWidth, int rankHeight, int TextSize)
	{
		
		for (int i=0;i<ranks.length;i++){
			// Each star gets its own params object, sized in pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rankWidth
					,rankHeight);
			
			ranks[i].setLayoutParams(params);
		}
		
		// The size is taken as raw pixels, not scaled units.
		rankNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSize);
		
	}
}
