/*
 * Image button with a normal and a pressed bitmap that dispatches CLICK when a press started
 * inside its bounds is released inside them. Both images are decoded when it is added to the
 * stage, and its size is the larger width and larger height of the two. Touch handling moves the
 * state between DEFAULT and CLICK, and pendingClick tracks whether the press began on the button.
 * When disabled it ignores touches and draws the normal image at reduced alpha.
 */
package com.telletia.infra.canvas.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.telletia.infra.canvas.UiBitmap;

import java.util.ArrayList;

public class UiButton extends UiBitmap {
	protected Bitmap defaultState, clickState;
	private int defaultStateId, clickStateId;
	protected boolean enabled = true;
	protected State state = State.DEFAULT;
	private boolean pendingClick = false;

	protected enum State {
		DEFAULT, CLICK
	}

	public UiButton(int defaultStateId, int clickStateId) {
		paint = new Paint();

		this.defaultStateId = defaultStateId;
		this.clickStateId = clickStateId;
		scalMode = ScalMode.SAVE_RATIO_MAX;
	}

	/**
	 * Skips the inherited loading; the button draws only these two decoded images.
	 */
	@Override
	protected void onAddToStage() {
		defaultState = BitmapFactory.decodeResource(getResource(), defaultStateId);
		clickState = BitmapFactory.decodeResource(getResource(), clickStateId);
		float width = Math.max(defaultState.getWidth(), clickState.getWidth());
		float height = Math.max(defaultState.getHeight(), clickState.getHeight());
		this.width = width;
		this.height = height;
		redraw();
	}

	@Override
	protected void onDraw(Canvas sourface, ArrayList<RectF> trash) {
		if (enabled) {
			paint.setAlpha(255);
			switch (state) {
			case DEFAULT:
				sourface.drawBitmap(defaultState, x, y,paint);
				break;
			case CLICK:
				sourface.drawBitmap(clickState, x, y,paint);
				break;

			}
		} else {
			// Alpha 200 of 255 dims the normal image to mark the button as disabled.
			paint.setAlpha(200);
			sourface.drawBitmap(defaultState, x, y,paint);
		}
	}

	@Override
	protected void onTouch(MotionEvent event) {

		if (!enabled || !visible)
			return;
		float eventX = event.getX();
		float eventY = event.getY();

		// The bounds test is strict, so a touch exactly on an edge counts as outside.
		if (eventX > this.x && eventX < this.x + width && eventY > this.y && eventY < this.y + height) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setState(State.CLICK);
				pendingClick = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && pendingClick) {
				setState(State.CLICK);
			} else if (event.getAction() == MotionEvent.ACTION_UP && state == State.CLICK) {
				setState(State.DEFAULT);
				this.dispatchEvent(UiEvent.Event.CLICK, this);
			}
		} else {
			// A press or drag outside releases the pressed look, so a later ACTION_UP outside
			// dispatches no CLICK.
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
				setState(State.DEFAULT);
			}
		}

		// Any release ends the press, inside or outside, so the next press starts fresh.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			pendingClick = false;
		}
	}

	private void setState(State state) {
		// Redraws only on a real change, avoiding a redraw on every move event.
		if (this.state != state)
			redraw();
		this.state = state;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (enabled != this.enabled) {
			redraw();
		}
		this.enabled = enabled;
	}
}
