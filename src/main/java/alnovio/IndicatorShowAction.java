/*
 * Pending action queued by showAnimated that starts the indicator's sound and animations through
 * playAll.
 */
package alnovio;

class IndicatorShowAction implements PendingAction {

  final BigPotIndicator owner;

  IndicatorShowAction(BigPotIndicator indicator) {
    this.owner = indicator;
  }

  @Override
  public void run() {
    this.owner.playAll();
  }
}
