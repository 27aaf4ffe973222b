/*
 * Click handler that, on release, calls the owning toggle button's startQueuedActions, which each
 * subclass defines.
 */
package alnovio;

class ButtonPressAction extends ClickHandler {
  final ToggleButtonBase owner;

  ButtonPressAction(ToggleButtonBase owner) {
    this.owner = owner;
  }

  @Override
  public void onRelease() {
    this.owner.startQueuedActions();
  }
}
