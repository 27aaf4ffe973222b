/*
 * Animation listener on the big-pot indication atlas. Only the finish callback acts: it starts the
 * pot row's grow-in once the indication animation ends. Frame and start events are ignored.
 */
package alnovio;

class IndicatorAnimListener implements AnimationListener {
  final BigPotIndicator owner;

  IndicatorAnimListener(BigPotIndicator indicator) {
    this.owner = indicator;
  }

  @Override
  public void onFrameUpdate(String animationId, float progress) {}

  @Override
  public void onAnimationStarted(String animationId) {}

  @Override
  public void onAnimationFinished(String animationId) {
    this.owner.potRow.playFadeSequence();
  }
}
