/*
 * Click handler that hides the owning CongratsPopup when a click is released.
 */
package alnovio;

class CongratsShowAction extends ClickHandler {
  final CongratsOpenTask owner;

  CongratsShowAction(CongratsOpenTask openTask) {
    this.owner = openTask;
  }

  @Override
  public void onRelease() {
    this.owner.owner.hideAnimated();
  }
}
