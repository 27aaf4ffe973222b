/*
 * Rank bar built in code: the layout's background is exp_bar_bg, then an ImageView backed by
 * rank_bar_drawable and a centred white TextView are added as children. Children are centred by
 * the layout's gravity, and the label is added last so it draws above the bar image.
 */
package com.telletia.holdem.components.customViews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telletia.liveholdempro.R;

public class NewRankBarView extends RelativeLayout
{
	private ImageView barImage;
	private TextView rankLabel;
	private ClipDrawable barDrawable;

	public NewRankBarView(
			Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
		setBackgroundResource(R.drawable.exp_bar_bg);

		setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		barImage = new ImageView(context);
		barImage.setLayoutParams(params);
		barImage.setBackgroundResource(R.drawable.rank_bar_drawable);
		// Requires rank_bar_drawable to resolve to a ClipDrawable, otherwise a ClassCastException
		// is thrown.
		barDrawable = (ClipDrawable) barImage.getBackground();

		rankLabel = new TextView(context);
		rankLabel.setGravity(Gravity.CENTER);
		rankLabel.setTextColor(Color.WHITE);

		// Insertion order sets drawing order; the label added after the bar is drawn on top of it.
		addView(barImage);
		addView(rankLabel);

	}

}
