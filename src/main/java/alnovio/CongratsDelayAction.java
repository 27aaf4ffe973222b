/*
 * Timer task that builds the congratulations badge by calling buildPopup on the CongratsPopup
 * reached through its owner chain.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class CongratsDelayAction extends Timer.Task {
  final CongratsDelayTask owner;

  CongratsDelayAction(CongratsDelayTask delayTask) {
    this.owner = delayTask;
  }

  @Override
  public void run() {
    this.owner.owner.owner.buildPopup();
  }
}
