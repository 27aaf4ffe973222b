package alnovio;

/**
 * Runs the listener first and then records whether the BuyGoldOverlay may slide in next.
 */
final class ListenerFlagTask implements Runnable {
  final PopupAction listener;
  final boolean enabled;

  ListenerFlagTask(PopupAction action, boolean flag) {
    this.listener = action;
    this.enabled = flag;
  }

  @Override
  public void run() {
    this.listener.run();
    BuyGoldOverlay.shown = enabled;
  }
}
