/*
 * Draws the gradient text normally, then a red line across it from the baseline at the left edge
 * to the view height minus the baseline at the right, restoring the text shader afterwards.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.util.AttributeSet;

public class StrikeThroughGradientTextView extends GradientTextView {

    public StrikeThroughGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        Shader sh = getPaint().getShader();
        
        getPaint().clearShadowLayer();
        getPaint().setShader(null);

        // Integer division makes a 48px view use a 4px stroke.
        int strikeThickness = getHeight() / 12;
        getPaint().setStrokeWidth(strikeThickness);

        getPaint().setColor(0xFFFF0000);
        
        canvas.drawLine(0, getBaseline(), getWidth(), (getHeight() - getBaseline() ), getPaint());
        
        getPaint().setShader(sh);
    }

}
