/*
 * Runnable that builds the action of the overlay's dynamicLink for the current channel menu
 * activity and runs it together with its children.
 */
package alnovio;

import com.telletia.holdem.activities.base.DPBaseMenuActivity;

class ChannelMenuTask implements Runnable {
  final BuyGoldOverlay owner;

  ChannelMenuTask(BuyGoldOverlay overlay) {
    this.owner = overlay;
  }

  @Override
  public void run() {
    DPBaseMenuActivity activity = GdxActivityHelper.getChannelMenu();
    this.owner.dynamicLink.action.createAction(activity).runWithChildren();
  }
}
