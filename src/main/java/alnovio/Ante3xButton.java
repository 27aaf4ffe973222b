/*
 * Configures the shared ante button for the 3x play bet, using the smaller middle images and a
 * smaller label font.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class Ante3xButton extends AnteButton {

   @Override
   protected String startQueuedActions() {
      return "btn_mid_small_normal";
   }

   @Override
   protected String getPressImage() {
      return "btn_mid_small_press";
   }

   @Override
   public String getLabelText() {
      return "3x Ante";
   }

   @Override
   protected String runDeferredActions() {
      return "icon_x3ante";
   }

   @Override
   protected float createEventHandler() {
      // Sets the icon offset to 55% of the icon's own width, so a 60-wide icon starts at x 33.
      return actionButton.getWidth() * .55f;
   }

   @Override
   protected int getFontSize() {
      // Overrides the default size of 30 so the label fits the narrower image.
      return 25;
   }

   @Override
   protected void performAction() {
      // Sends the 3x play action when the button is released.
      TelletiaPokerApplication.applyScreenSize().stopServices().sendPlayAction(UltimateAction.PlayBet3X);
   }

}
