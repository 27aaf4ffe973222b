/*
 * Draws a rectangle in one paint colour at the component's position and size. The colour-only
 * constructor sets no size, so the width and height must come from elsewhere before it draws
 * anything visible.
 */
package com.telletia.infra.canvas.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.telletia.infra.canvas.UIComponent;

import java.util.ArrayList;

public class UiRectangle extends UIComponent {
	public UiRectangle(int color) {
		paint = new Paint();
		paint.setColor(color);
	}

	public UiRectangle(float width, float height, int color) {
		super(width, height);
		paint = new Paint();
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas sourface, ArrayList<RectF> trash) {
		sourface.drawRect(x,y,x+width,y+height,paint);
	}
}
