/*
 * Runnable used when no display time is set; it adds a click listener so that releasing a click on
 * the popup hides it.
 */
package alnovio;

class CongratsOpenTask implements Runnable {
  final CongratsPopup owner;

  CongratsOpenTask(CongratsPopup congratsPopup) {
    this.owner = congratsPopup;
  }

  @Override
  public void run() {
    this.owner.addListener(new CongratsShowAction(this));
  }
}
