/*
 * Configures the shared ante button for the 2x play bet, using the same right-side images and icon
 * offset rule as the 1x button but a different label and icon.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class Ante2xButton extends AnteButton {

	@Override
	protected String startQueuedActions() {
		return "btn_right_normal";
	}

	@Override
	protected String getPressImage() {
		return "btn_right_press";
	}

	@Override
	public String getLabelText() {
		return "2x Ante";
	}

	@Override
	protected String runDeferredActions() {
		return "icon_x2ante";
	}

	@Override
	protected float createEventHandler() {
		// For example, a 90-wide icon starts at x 60.
		return actionButton.getWidth() / 1.5f;
	}

	@Override
	protected void performAction() {
	   // Sends the 2x play action when the button is released.
	   TelletiaPokerApplication.applyScreenSize().stopServices().sendPlayAction(UltimateAction.PlayBet2X);
	}

}
