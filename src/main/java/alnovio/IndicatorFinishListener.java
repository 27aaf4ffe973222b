/*
 * Finish callback that schedules IndicatorFinishAction after the indicator's delayMs.
 * Timer.schedule takes that value as seconds, and it is read when onFinished runs.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class IndicatorFinishListener implements OnFinishedListener {
  final BigPotIndicator owner;

  IndicatorFinishListener(BigPotIndicator indicator) {
    this.owner = indicator;
  }

  @Override
  public void onFinished() {
    Timer.schedule(new IndicatorFinishAction(this), owner.delayMs);
  }
}
