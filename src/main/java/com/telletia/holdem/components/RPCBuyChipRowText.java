/*
 * Draws one line of text in which keys wrapped in '#' are replaced by values from a map and drawn
 * in the button text colour, while the rest is drawn in white, both at size 18. setRow must supply
 * the text and map before the first draw; onMeasure keeps the parent's width and sets the height
 * to the text size.
 */
package com.telletia.holdem.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.telletia.infra.R;

import java.util.HashMap;

public class RPCBuyChipRowText extends View {
	
	private final static String DELIMITER ="#";
	
	Paint templatePaint;
	Paint textPaint;
	
	HashMap<String,String> map;
	String text;
	private Rect textBounds;
	
	public RPCBuyChipRowText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		templatePaint = new Paint();
		templatePaint.setStyle(Paint.Style.FILL);
		templatePaint.setAntiAlias(true);
		templatePaint.setTextSize(18);
		templatePaint.setColor(res.getColor(R.color.BtnTextColor));
		
		textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(18);
		textPaint.setColor(0xFFFFFFFF);
		
		textBounds = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int nextX = 0;
		textPaint.getTextBounds("X", 0, 1, textBounds);
		// Sets the baseline at minus the top of a capital X, so capitals touch the view's top
		// edge.
		int ty = -textBounds.top;
		String t_text;
		
		// Plain text is drawn with textPaint; keys between delimiters are
		// replaced by their map value and drawn with templatePaint.
		int i=0;
		// Example: "Buy #amount# now" draws "Buy " in white, the map value for "amount" in colour,
		// then " now" in white; i jumps past each closing '#'.
		while (i < text.length()) {
			int startTemp = text.indexOf(DELIMITER,i);
			int endTemp;
			if (startTemp > -1) {
				t_text = text.substring(i, startTemp);
				endTemp = text.indexOf(DELIMITER,startTemp+1);
			} else {
				t_text = text.substring(i);
				endTemp = text.length();
			}
			// Skips the empty plain segment when a key starts the text or follows another key
			// directly.
			if ((i < startTemp) || (startTemp < 0)) {
				textPaint.getTextBounds(t_text, 0, t_text.length(), textBounds);
				canvas.drawText(t_text, nextX , ty,textPaint);
				nextX += (int) Math.ceil(textPaint.measureText(t_text));
			}
			if (startTemp > -1) {
				t_text = map.get(text.substring(startTemp+1,endTemp));
				templatePaint.getTextBounds(t_text, 0, t_text.length(), textBounds);
				canvas.drawText(t_text, nextX, ty,templatePaint);
				// Template text advances by its bounds' right edge, while plain text advances by
				// its rounded-up measured width.
				nextX += textBounds.right;
			}
			i =endTemp+1;
 		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(),(int)textPaint.getTextSize());
	}

	public void setRow(String text,HashMap<String,String> map) {
		this.map = map;
		this.text = text;
	}

}
