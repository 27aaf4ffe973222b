/*
 * Runnable that schedules CongratsTimedAction after the popup's delay in seconds, reading delay
 * when it runs, after the badge has scaled in.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class CongratsTimedTask implements Runnable {
  final CongratsPopup owner;

  CongratsTimedTask(CongratsPopup popup) {
    this.owner = popup;
  }

  @Override
  public void run() {
    Timer.schedule(new CongratsTimedAction(this), owner.delay);
  }
}
