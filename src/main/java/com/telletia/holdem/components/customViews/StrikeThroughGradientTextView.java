/*
 * Draws the gradient text first, then a red line from the left edge at the baseline to the right
 * edge, with the shadow and shader cleared so the line is solid, and restores the shader
 * afterwards.
 */
package com.telletia.holdem.components.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.util.AttributeSet;

public class StrikeThroughGradientTextView extends GradientTextView {

	public StrikeThroughGradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Shader shader = getPaint().getShader();
		getPaint().clearShadowLayer();
		getPaint().setShader(null);
		// The division is on ints, so a height of 50 gives a stroke of 4 pixels.
		float strokeWidth = getHeight() / 12;
		getPaint().setStrokeWidth(strokeWidth);
		getPaint().setColor(Color.RED);
		
		canvas.drawLine(0, getBaseline(), getWidth(), getHeight() - getBaseline(), getPaint());
		
		getPaint().setShader(shader);
	}
}
