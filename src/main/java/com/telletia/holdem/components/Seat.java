/*
 * Positions and draws one seat's bet pot on the game table. The constructor fixes a home point for
 * the pot from the seat rectangle, the seat index and offsets that depend on screen resolution.
 * resetSeatPot empties the pot and moves it back to that point. setSeatBet resets the pot and then
 * shows the bet, and collectSeatPot sends a non-empty pot toward one of the table pots in
 * GameView.POTS_CENTER_POS. Drawing and alpha are passed on to the pot, so the seat draws nothing
 * of its own.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Canvas;

import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.components.canvas.GameGenView;
import com.telletia.infra.ui.geom.Rectangle;
import com.telletia.infra.ui.manager.BmpResourceManager;

public class Seat extends UIComponent {

	/**
	 * Home point of the pot: x is the pot's horizontal center, and resetSeatPot subtracts half the
	 * pot width before moving it there.
	 */
	private float[] potPlayerPosition; 
	Pot seatPot;
	
	// Offset consts - used to calculate position of the seat pot:
	float SEAT_POT_X1_OFFSET;
	float SEAT_POT_X2_OFFSET;
	float SEAT_POT_Y2_OFFSET;
	
	/**
	 * seatNum must be 0 to 4; any other value leaves potPlayerPosition null, and the resetSeatPot
	 * call at the end would then throw.
	 */
	public Seat(GameGenView view, Rectangle seatRect, Resources resources, int seatNum) {
		super(view);

		// Created before the switch because seats 1 and 3 read its rect height.
		seatPot = new Pot(view, resources, false);
				
		// Must run before the switch, or every offset used there would still be 0.
		initAttrsPosition();
		
		// The seat pot position is based on seat index
		switch (seatNum) {
		// Example: seat x 100, width 80, SMALL screen: center 140 minus the X1 offset of 10 gives
		// 130; seat 4 would get 150.
		case 0: // Bottom seat, left of center
			potPlayerPosition = new float[] { seatRect.x + seatRect.width/2 - SEAT_POT_X1_OFFSET, seatRect.getBottom() };
			break;
		
		case 1: // The left player seat
			// The pot's bottom lines up with the seat's bottom, then moves by the Y2 offset; the
			// negative offset on the two largest screens raises it, since canvas y grows downward.
			potPlayerPosition = new float[] { seatRect.x - SEAT_POT_X2_OFFSET, (seatRect.getBottom() - seatPot.rect.height) + SEAT_POT_Y2_OFFSET };
			break;
			
		case 2: // The top seat
			potPlayerPosition = new float[] { seatRect.x + seatRect.width/2, seatRect.y - seatPot.rect.height };
			break;

		case 3: // The right player seat
			potPlayerPosition = new float[] { seatRect.getRight() + SEAT_POT_X2_OFFSET, (seatRect.getBottom() - seatPot.rect.height) + SEAT_POT_Y2_OFFSET };
			break;
			
		case 4: // Bottom seat, right of center
			potPlayerPosition = new float[] { seatRect.x + seatRect.width/2 + SEAT_POT_X1_OFFSET, seatRect.getBottom() };
			break;
		}
		
		// Places the empty pot at its home point.
		resetSeatPot();
	}

	@Override
	protected void executeDraw(Canvas canvas, Rectangle safeMoveArea) {
		seatPot.onDraw(canvas, null);
	}
	
	@Override
	public boolean setAlpha(float percent) {
		// If the base rejects the value, the pot keeps its old alpha.
		if (!super.setAlpha(percent)) {
			return false;
		}
		return seatPot.setAlpha(percent);
	}

	public void setSeatBet(long seatBet) {
		// Resets first, so a pot left at a table pot after collection goes home before showing the
		// new bet.
		resetSeatPot();
		seatPot.setAmount(seatBet);
	}

	/*
	 * Moves the seat pot towards the pot at the given index; returns false if the seat pot is empty
	 */
	public boolean collectSeatPot(int potIndex) {
		
		if (seatPot.getPotAmount() == 0) { // Empty seat pot
			return false;
		}
		
		// Start point is the pot's current top-left corner.
		float deltaX1 = seatPot.rect.x;
		float deltaY1 = seatPot.rect.y;
		
		// The target x centers the pot on the table pot's center; potIndex must be a valid index
		// into POTS_CENTER_POS.
		float deltaX2 = GameView.POTS_CENTER_POS[potIndex][0] - seatPot.rect.width/2;
		float deltaY2 = GameView.POTS_CENTER_POS[potIndex][1];
	
		seatPot.movePot(deltaX1, deltaY1, deltaX2, deltaY2);
		
		return true;
	}

	public void resetSeatPot() {
		seatPot.setAmount(0);
		seatPot.moveToPoint(potPlayerPosition[0] - seatPot.rect.width/2, potPlayerPosition[1]);
	}
	
	private void initAttrsPosition() {
		BmpResourceManager.ScreenResolution scrRes = BmpResourceManager.getInstance().getScreenRes();
		
		// A resolution without a case keeps all three offsets at 0.
		switch (scrRes) {

		case SMALL:
			SEAT_POT_X1_OFFSET = 10f;
			SEAT_POT_X2_OFFSET = 15f;
			SEAT_POT_Y2_OFFSET = 20f;
			break;
			
		case MEDIUM:
			SEAT_POT_X1_OFFSET = 10f;
			SEAT_POT_X2_OFFSET = 25f;
			SEAT_POT_Y2_OFFSET = 20f;
			break;
			
		case LARGE:
			SEAT_POT_X1_OFFSET = 20f;
			SEAT_POT_X2_OFFSET = 45f;
			SEAT_POT_Y2_OFFSET = 25f;
			break;
			
		// X_LARGE and XX_LARGE share the same offsets.
		case X_LARGE:
			SEAT_POT_X1_OFFSET = 80f;
			SEAT_POT_X2_OFFSET = 65f;
			SEAT_POT_Y2_OFFSET = -70f;
			break;

		case XX_LARGE:
			SEAT_POT_X1_OFFSET = 80f;
			SEAT_POT_X2_OFFSET = 65f;
			SEAT_POT_Y2_OFFSET = -70f;			
			break;
		}
	}
}
