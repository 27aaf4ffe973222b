package alnovio;

/**
 * Runs the listener first and then sets canAnimateIn on the shared BuyGoldOverlay.instance.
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
    // This writes the static instance, not an overlay passed in.
    BuyGoldOverlay.instance.canAnimateIn = enabled;
  }
}
