/*
 * Draws and animates the chip pile for one seat's bet, kept as an RPCPot placed next to the player
 * according to the seat id. setSeatBet changes the amount. collectSeatPot sends a non-empty pile
 * toward one of the table's pot centres. resetSeatPot empties the pile and returns it to its
 * anchor. Drawing and per-frame processing run the component's own step first, then the pot's.
 */
package com.telletia.holdem.components;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.telletia.infra.R;
import com.telletia.infra.ui.components.ICanvas;
import com.telletia.infra.ui.components.UIComponent;
import com.telletia.infra.ui.geom.Rectangle;

public class RPCSeat extends UIComponent {

	private RPCPot seatPot;
	/**
	 * Anchor of the pile: x is its horizontal centre and y its top edge.
	 */
	private int[] potPlayerPosition;
	
	public RPCSeat(ICanvas canvasSettings, Rectangle playerRect, Resources res, int id) {
		super(canvasSettings);
		seatPot = new RPCPot(canvasSettings, res, false);
		int SEAT_POT_X1_OFFSET = res.getInteger(R.attr.SEAT_POT_X1_OFFSET);
		int SEAT_POT_X2_OFFSET = res.getInteger(R.attr.SEAT_POT_X2_OFFSET);
		int SEAT_POT_Y2_OFFSET = res.getInteger(R.attr.SEAT_POT_Y2_OFFSET);
		
		// Only ids 0 to 4 assign the anchor, which resetSeatPot reads just below. Seats 0 and 4
		// sit under the player, shifted left or right by the X1 offset. Seats 1 and 3 sit beside
		// the player's left or right edge, and seat 2 sits above, centred.
		switch (id){
			case 0:
				potPlayerPosition = new int[]{playerRect.left + playerRect.width/2 - SEAT_POT_X1_OFFSET, playerRect.getBottom()};	
				break;
			case 1:
				potPlayerPosition = new int[]{playerRect.left - SEAT_POT_X2_OFFSET, playerRect.getBottom() - seatPot.rect.height + SEAT_POT_Y2_OFFSET};
				break;
			case 2:
				potPlayerPosition = new int[]{playerRect.left + playerRect.width/2, playerRect.top - seatPot.rect.height };
				break;
			case 3:
				potPlayerPosition = new int[]{playerRect.getRight() + SEAT_POT_X2_OFFSET, playerRect.getBottom() - seatPot.rect.height + SEAT_POT_Y2_OFFSET};
				break;
			case 4:
				potPlayerPosition = new int[]{playerRect.left + playerRect.width/2 +SEAT_POT_X1_OFFSET, playerRect.getBottom()};
				break;
		}
		
		resetSeatPot();
		setAnimateState(2);
	}
	
	@Override
	public void onDraw(Canvas canvas, Rectangle cameraRect, Rectangle relativeRegion, Paint paint) {
		super.onDraw(canvas, cameraRect, relativeRegion, paint);		
		seatPot.onDraw(canvas, null, relativeRegion, paint);
	}
	
	@Override
	public void onProcess(long elapsedMillis) {
		super.onProcess(elapsedMillis);
		seatPot.onProcess(elapsedMillis);
	}
	
	public void setSeatBet(long amount) {
		seatPot.setAmount(amount);
	}
	
	/**
	 * Returns false and leaves an empty pile in place. Otherwise it starts moving the pile so that
	 * its centre lines up with the chosen pot centre; potIndex must be a valid index into
	 * POTS_CENTER_POS.
	 */
	public boolean collectSeatPot(int potIndex) {
		if (seatPot.getPotAmount() == 0)
			return false;
		
		int fromX = seatPot.rect.left, 
		    fromY = seatPot.rect.top,
		    toX = RPCGameView.POTS_CENTER_POS[potIndex][0] - (seatPot.rect.width / 2),
		    toY = RPCGameView.POTS_CENTER_POS[potIndex][1];

		seatPot.moveToPoint(fromX, fromY);
		seatPot.moveToPoint(toX, toY, 10);
		
		return true;
	}

	public void resetSeatPot() {
		seatPot.setAmount(0);
		
		// Subtracts half the pile's width so the anchor x becomes the pile's centre.
		int x = potPlayerPosition[0] - seatPot.rect.width/2, y = potPlayerPosition[1];
		seatPot.moveToPoint(x, y);
	}
}
