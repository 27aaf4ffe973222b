/*
 * Pending action that moves a StatusBadge's origin to its centre, worked out from its bounds size,
 * so later scaling grows from the middle.
 */
package alnovio;

class CenterAction implements PendingAction {
  final StatusBadge owner;

  CenterAction(StatusBadge statusPopupAnimation) {
    this.owner = statusPopupAnimation;
  }

  @Override
  public void run() {
    this.owner.setOrigin(0.5F * this.owner.getWidth(), 0.5F * this.owner.getHeight());
  }
}
