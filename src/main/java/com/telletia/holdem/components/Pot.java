/*
 * A UILabel does all the drawing, and the pot copies the label's size after each text change.
 * Position and alpha changes are forwarded to the label, so the label moves and fades with the
 * pot. A single MoveAnimation, built once in the constructor, is reused by every movePot call.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.telletia.infra.events.uievents.UiEvent;
import com.telletia.infra.ui.animations.MoveAnimation;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.UILabel;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;
import com.telletia.infra.utils.AppGenUtils;

/**
 * A pot of chips on the table: its amount on a pot background, hidden while empty. movePot
 * slides it and dispatches FINISHED when it arrives.
 */
public class Pot extends UIComponent
{
	private static final long MOVE_TIME = 500;

	private long amount;
	private final UILabel label;
	private final MoveAnimation moveAnimation;

	public Pot(GameGenView gameView, Resources res, boolean isCommunityPot)
	{
		super(gameView);
		BmpResourceManager bmp = BmpResourceManager.getInstance();
		Bitmap center = bmp.getResBitmap("pot_center_bg", true);
		Paint textPaint = new Paint();
		// Community pot amounts are drawn in yellow and other pots in white.
		textPaint.setColor(isCommunityPot ? Color.YELLOW : Color.WHITE);
		textPaint.setAntiAlias(true);
		// The text height scales with the center background: a 40-pixel-high center bitmap gives a
		// text size of 24.
		textPaint.setTextSize(center.getHeight() * 0.6f);
		// The label starts twice as wide as the center bitmap is high, and auto-expanding lets it
		// grow to fit longer amounts.
		label = new UILabel(gameView, null, textPaint, center.getHeight() * 2, center.getHeight(), 3);
		label.setBgImages(bmp.getResBitmap("pot_left_bg", true), center, bmp.getResBitmap("pot_right_bg", true));
		label.setAutoExpanding(true);
		setSize(label.rect.width, label.rect.height);
		moveAnimation = new MoveAnimation(gameView, this)
		{
			@Override
			protected void onEnterFrame(float progressPercent)
			{
				super.onEnterFrame(progressPercent);
				// FINISHED is dispatched on the frame where progress reaches 1, which is the frame
				// the pot arrives.
				if (progressPercent >= 1f)
				{
					Pot.this.dispatchEvent(new UiEvent(UiEvent.MicroEvents.FINISHED));
				}
			}
		};
		moveAnimation.setAnimationTime(MOVE_TIME);
	}

	public long getPotAmount()
	{
		return amount;
	}

	public void setAmount(long amount)
	{
		this.amount = amount;
		// An amount of zero or less clears the text; a positive amount is shown with digit
		// grouping.
		label.setText(amount > 0 ? AppGenUtils.getNumberDividerFormat(amount) : null);
		// The size is read again after the text changes, because the auto-expanding label may have
		// widened.
		setSize(label.rect.width, label.rect.height);
	}

	public void movePot(float startX, float startY, float destX, float destY)
	{
		moveAnimation.setStartingPosition(startX, startY);
		moveAnimation.setDestination(destX, destY);
		// The pot jumps to the start point before playing, so each slide begins at startX/startY
		// wherever the pot was.
		moveAnimation.moveToStartPosition();
		moveAnimation.play();
	}

	@Override
	public void moveToPoint(float x, float y)
	{
		super.moveToPoint(x, y);
		label.moveToPoint(x, y);
	}

	@Override
	public boolean setAlpha(float alphaPercent)
	{
		// The label's alpha is set first, and the pot's own result from super is what gets
		// returned.
		label.setAlpha(alphaPercent);
		return super.setAlpha(alphaPercent);
	}

	@Override
	protected void executeDraw(Canvas canvas, Rectangle intersectRect)
	{
		// The pot keeps its size at zero, but nothing is drawn until it holds chips.
		if (amount > 0)
		{
			label.onDraw(canvas, intersectRect);
		}
	}
}
