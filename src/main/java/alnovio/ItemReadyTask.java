/*
 * Runnable that passes the stored event to the overlay's handleDynamicLinks; the cast throws
 * ClassCastException unless the event is an EnumEvent.
 */
package alnovio;

class ItemReadyTask implements Runnable {

  final DispatchEvent item;
  final BuyGoldOverlay owner;

  ItemReadyTask(BuyGoldOverlay overlay, DispatchEvent dynamicLinkItem) {
    this.owner = overlay;
    this.item = dynamicLinkItem;
  }

  @Override
  public void run() {
    this.owner.handleDynamicLinks((EnumEvent)this.item);
  }
}
