/*
 * Timer task that ends the big-pot display. It hides the indicator, which removes it and resumes
 * the scheduler, then restarts both the indication and border animations.
 */
package alnovio;

import com.badlogic.gdx.utils.Timer;

class IndicatorFinishAction extends Timer.Task {
  final IndicatorFinishListener owner;

  IndicatorFinishAction(IndicatorFinishListener finishListener) {
    this.owner = finishListener;
  }

  @Override
  public void run() {
    this.owner.owner.hideAnimated();
    this.owner.owner.restartAnimation("eventAnimations/Indication/inidication_animation.atlas");
    this.owner.owner.restartAnimation("eventAnimations/Indication/border.atlas");
  }
}
