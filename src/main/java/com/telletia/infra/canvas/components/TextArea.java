/*
 * Draws one line of text and sizes itself to the measured bounds of that text. setText stores the
 * string and calls verifyPaintChanges, which redraws, measures, resizes and redraws again; it is
 * public so it can be called after the paint changes too.
 */
package com.telletia.infra.canvas.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.telletia.infra.canvas.UIComponent;

import java.util.ArrayList;

public class TextArea extends UIComponent {
	private String text;

	public TextArea(){
		paint=new Paint();
	}


	@Override
	protected void onDraw(Canvas sourface, ArrayList<RectF> trash) {
		// The baseline sits 0.9 text sizes below y, so the glyphs start near the top of the
		// component.
		sourface.drawText(text, x-1, y+paint.getTextSize()*.9f, paint);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text 	= text;
		verifyPaintChanges();
	}
	
	public void verifyPaintChanges(){
		redraw();
		Rect tmp = new Rect();
		// The text must be set before this runs, since its length is read.
		paint.getTextBounds(text, 0, text.length(), tmp);
		// Adds 2 pixels of width and a quarter of the text size in height; at text size 40 that is
		// 10 extra pixels.
		resize(tmp.right - tmp.left+2,
				tmp.bottom - tmp.top +paint.getTextSize()/4);
		redraw();
		
	}
}
