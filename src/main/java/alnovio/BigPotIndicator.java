/*
 * Shows a big-pot banner made of three parts: a one-shot indication animation behind the content,
 * a looping border in front, and a PotRow with the pot value, a label and a coin. setPopupData
 * must run first, because it registers both animations and creates potRow. showAnimated queues
 * playAll, which plays the sound, shrinks and hides the row, and starts the animations. When the
 * indication animation ends, IndicatorAnimListener grows the row in. The row's finish callback
 * then schedules IndicatorFinishAction, which hides the popup and restarts both animations.
 */
package alnovio;

import com.telletia.liveholdempro.R;
import com.badlogic.gdx.graphics.g2d.Animation;

public class BigPotIndicator extends AnimatedGroup
  implements Popup
{
  /**
   * Created in setPopupData; until then playAll and setupContent have no row to use.
   */
  PotRow potRow;
  /**
   * Holds whole seconds: displayTime divided by 1000 with integer division, so 2500 gives 2.
   * IndicatorFinishListener passes it to Timer.schedule, which counts in seconds.
   */
  long delayMs;

  private void createPotRow(String valueText, String labelText)
  {
    this.potRow = new PotRow(valueText, labelText);
    // The row's finish callback starts the timer that later hides this indicator.
    this.potRow.setOnFinished(new IndicatorFinishListener(this));
  }

  @Override
  public void playAll() {
    StageManager.INSTANCE.getLobby().playSound(R.raw.big_pot);
    // Sets the row to scale 0.4 and hides it before the animations start, so it stays out of sight
    // until playFadeSequence grows it in.
    this.potRow.startQueuedActions();
    super.playAll();
  }

  @Override
  public boolean isSetupNeeded()
  {
    return true;
  }

  private void runDeferredActions()
  {
    // Indication frames last 1/30 s each and draw behind the content. Both ids go into the
    // auto-start and skipped lists. Only the indication animation gets the listener, so its end,
    // not the border's, triggers the row.
    addAnimation(0.033333335F, "eventAnimations/Indication/inidication_animation.atlas", DrawLayer.BEHIND);
    AnimationState animationState = createBorderAnim();
    registerAnimation(animationState);
    addAutoStartId("eventAnimations/Indication/inidication_animation.atlas");
    addAutoStartId("eventAnimations/Indication/border.atlas");
    addSkippedId("eventAnimations/Indication/inidication_animation.atlas");
    addSkippedId("eventAnimations/Indication/border.atlas");
    addAnimationListener("eventAnimations/Indication/inidication_animation.atlas", createEventHandler());
  }

  private AnimationListener createEventHandler() {
    return new IndicatorAnimListener(this);
  }

  private AnimationState createBorderAnim() {
    AnimationState animationState = new AnimationState(this);
    animationState.duration = 0.1F;
    animationState.path = "eventAnimations/Indication/border.atlas";
    animationState.layer = DrawLayer.IN_FRONT;
    animationState.playMode = Animation.PlayMode.LOOP;
    return animationState;
  }

  @Override
  public void setupContent() {
    addChild(this.potRow);
  }

  @Override
  public float getContentX() {
    // Centres the border horizontally: a width of 1280 and a border 400 wide give x 440.
    return ScreenConfig.width * 0.5F - borderWidth() / 2.0F;
  }

  @Override
  public float getContentY() {
    // Places the content at 86.5% of the screen height, which is 622.8 for a height of 720.
    return ScreenConfig.height * 0.865F;
  }

  @Override
  public void setPopupData(GamePopup gamePopup)
  {
    this.delayMs = (gamePopup.displayTime / 1000L);
    runDeferredActions();
    // Argument order: the popup text becomes the row's value and the title becomes its label.
    createPotRow(gamePopup.text, gamePopup.title);
    if (GdxActivityHelper.getChannelMenu() != null)
      GdxActivityHelper.getChannelMenu().dispatch(new PopupEvent(PopupEventType.POPUP_READY));
  }

  @Override
  public void showAnimated() {
    // Without the indication atlas nothing is queued and the finish chain never starts, so the
    // finish step is started here; its timer hides the popup after the popup manager marks it shown.
    boolean isAnimationExists = DynamicResourceManager.findResource("eventAnimations/Indication/inidication_animation.atlas") != null;
    if (isAnimationExists)
      queueAction(new IndicatorShowAction(this));
    else
      new IndicatorFinishListener(this).onFinished();
  }

  @Override
  public void hideAnimated()
  {
    remove();
    StageManager.INSTANCE.getScheduler().resume();
  }

  @Override
  public AnimatedGroup getContentRoot() {
    return this;
  }

  public float borderHeight() {
    return BitmapHelper.getRegion("eventAnimations/Indication/border.atlas").height;
  }

  public float borderWidth() {
    return BitmapHelper.getRegion("eventAnimations/Indication/border.atlas").width;
  }
}
