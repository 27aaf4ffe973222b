/*
 * Configures the shared ante button for the 4x play bet, using the small right-side images, font
 * size 25 and an icon offset of half the icon width.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class Ante4xButton extends AnteButton {

	@Override
	protected String startQueuedActions() {
		return "btn_right_small_normal";
	}

	@Override
	protected String getPressImage() {
		return "btn_right_small_press";
	}

	@Override
	public String getLabelText() {
		return "4x Ante";
	}

	@Override
	protected String runDeferredActions() {
		return "icon_x4ante";
	}

	@Override
	protected float createEventHandler() {
		// For example, a 60-wide icon starts at x 30.
		return actionButton.getWidth() / 2f;
	}

	@Override
	protected int getFontSize() {
		return 25;
	}

	@Override
	protected void performAction() {
	   // Sends the 4x play action when the button is released.
	   TelletiaPokerApplication.applyScreenSize().stopServices().sendPlayAction(UltimateAction.PlayBet4X);
	}

}
