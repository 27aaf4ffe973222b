/*
 * Splits the view into two bands. The top four fifths hold the icon, scaled to the largest square
 * that fits and centered. The bottom fifth holds a dark gray track with a yellow fill from the
 * left. The setters do not invalidate, so new values show on the next draw.
 */
package com.telletia.infra.managers.loyalty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drawer's handle: the tier icon above a bar filled to the loyalty progress percent.
 */
public class LoyaltyDrawerView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap icon;
	private int percent;

	public LoyaltyDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public void setPercent(int percent) {
		// Clamped to 0..100 so the fill never runs past the track; 130 becomes 100 and -5 becomes
		// 0.
		this.percent = Math.max(0, Math.min(100, percent));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		int barTop = h * 4 / 5;
		if (icon != null) {
			int side = Math.min(w, barTop);
			canvas.drawBitmap(Bitmap.createScaledBitmap(icon, side, side, true), (w - side) / 2, 0, paint);
		}
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, barTop, w, h, paint);
		paint.setColor(Color.YELLOW);
		// For a view 200 wide and 100 high at 45 percent, the bar spans y 80 to 100 and the fill
		// ends at x 90.
		canvas.drawRect(0, barTop, w * percent / 100, h, paint);
	}
}
