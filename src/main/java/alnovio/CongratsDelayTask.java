/*
 * Runnable that runs after the heading's scale-in and schedules CongratsDelayAction two seconds
 * later, so the badge appears after that pause.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class CongratsDelayTask implements Runnable {
  final CongratsEntranceAction owner;

  CongratsDelayTask(CongratsEntranceAction entranceAction) {
    this.owner = entranceAction;
  }

  @Override
  public void run() {
    Timer.schedule(new CongratsDelayAction(this), 2.0F);
  }
}
