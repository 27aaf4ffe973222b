package alnovio;

/**
 * Closes the popup when the timer fires.
 */
class CongratsTimedAction extends tg {
  final CongratsTimedTask owner;

  CongratsTimedAction(CongratsTimedTask timedTask) {
    this.owner = timedTask;
  }

  @Override
  public void run() {
    this.owner.owner.hideAnimated();
  }
}
