/*
 * Configures the shared ante button for the 1x play bet: the normal and pressed right-side images,
 * a "1x Ante" label, its icon, and the action sent on release.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class Ante1xButton extends AnteButton {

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
      return "1x Ante";
   }

   @Override
   protected String runDeferredActions() {
      return "icon_x1ante";
   }

   @Override
   protected float createEventHandler() {
      // Places the icon at the icon's own width divided by 1.5; a 60-wide icon sits at x 40. This
      // runs after the icon exists, so its width is known.
      return actionButton.getWidth() / 1.5f;
   }

   @Override
   protected void performAction() {
      // Sends the 1x play action through the application's service chain.
      TelletiaPokerApplication.applyScreenSize().stopServices().sendPlayAction(UltimateAction.PlayBet1X);
   }

}
