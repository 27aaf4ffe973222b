package alnovio;

/**
 * Reaches back through the chain to the popup to build the badge.
 */
class CongratsDelayAction extends tg {
  final CongratsDelayTask owner;

  CongratsDelayAction(CongratsDelayTask delayTask) {
    this.owner = delayTask;
  }

  @Override
  public void run() {
    this.owner.owner.owner.buildPopup();
  }
}
