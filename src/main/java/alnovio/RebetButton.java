/*
 * Configures the shared ante button as a rebet button: right-side images, a "Rebet" label, a rebet
 * icon, and an action that resets the table and re-sends the bet amounts.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class RebetButton extends AnteButton {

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
      return "Rebet";
   }

   @Override
   protected String runDeferredActions() {
      return "icon_rebet";
   }

   @Override
   protected float createEventHandler() {
      // For example, a 60-wide icon starts at x 40.
      return actionButton.getWidth() / 1.5f;
   }

   @Override
   protected void performAction() {
      // Throws a ClassCastException if the current popup manager is not a TableScene.
      TableScene tableScene = ((TableScene) StageManager.INSTANCE
            .getPopupManager());
      tableScene.resetTable(this);
      // The ante and play amounts are read after resetTable, so they reflect the table's state
      // after the reset.
      TelletiaPokerApplication.applyScreenSize().stopServices()
            .sendPayoutUpdate(tableScene.getAnteBetAmount(), tableScene.getPlayBetAmount());
   }

}
