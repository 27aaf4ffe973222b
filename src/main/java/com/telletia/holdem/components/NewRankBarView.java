/*
 * Rank progress bar built in code: a background, an ImageView whose background ClipDrawable shows
 * the fill fraction, and a centred white label reading "rank / nextRank". setRanking updates the
 * fill level and the label text. setRankViewSize stretches the fill across the view and sizes the
 * label from a pixel height.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import alnovio.DrawableRes;
import alnovio.NumberUtils;

public class NewRankBarView extends RelativeLayout {

    
    private ImageView rankBar;
    private TextView rankText;
    private ClipDrawable bar;
    
    public NewRankBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Setup background
        setBackgroundResource(DrawableRes.rankBarBackground);
        setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        rankBar = new ImageView(context);
        rankBar.setLayoutParams(layoutParams);
        rankBar.setBackgroundResource(DrawableRes.rankBarFill);
        // The fill resource must inflate to a ClipDrawable or this cast throws; keeping the same
        // drawable object lets setLevel change what the ImageView shows.
        bar = (ClipDrawable) rankBar.getBackground();
        
        
        rankText = new TextView(context);
        rankText.setGravity(Gravity.CENTER);
        rankText.setTextColor(Color.WHITE);
        
        addView(rankBar);
        addView(rankText);
    }
    
    public void setRanking(long rank, long nextRank, float fillPercent) {
        // ClipDrawable levels run from 0 to 10000, so fillPercent is a fraction: 0.25 gives level
        // 2500, showing a quarter of the fill.
        bar.setLevel((int) (fillPercent * 10000));
        
        String text = NumberUtils.formatWithCommas(rank) + " / " +NumberUtils.formatWithCommas(nextRank);
        
        rankText.setText(text);
    }

    public void setRankViewSize(int height) {
        RelativeLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rankBar.setLayoutParams(param);
        
        int textHeight = height;
        
        RelativeLayout.LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
        textParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        rankText.setGravity(Gravity.CENTER);
        // The label's text size is 30 percent of the given height, truncated to whole pixels, so a
        // height of 60 gives 18px text.
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textHeight * 0.30)); // Set font size to 30% of view
        rankText.setLayoutParams(textParam);
    }

}
