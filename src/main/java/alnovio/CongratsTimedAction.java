/*
 * Timer task that hides the CongratsPopup reached through its CongratsTimedTask owner, ending a
 * popup that has a display time.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class CongratsTimedAction extends Timer.Task {
  final CongratsTimedTask owner;

  CongratsTimedAction(CongratsTimedTask timedTask) {
    this.owner = timedTask;
  }

  @Override
  public void run() {
    this.owner.owner.hideAnimated();
  }
}
