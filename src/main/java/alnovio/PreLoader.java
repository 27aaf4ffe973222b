/*
 * A fixed 229 by 119 loading indicator, centred on the virtual screen and moved by optional
 * offsets. Its setup step registers a preloader atlas animation that is drawn in front and loops
 * without end.
 */
package alnovio;

public class PreLoader extends AnimatedGroup {
  float offsetY;
  float offsetX;
  private final float width;
  private final float height;

  public PreLoader() {
    width = 229f;
    height = 119f;
  }

  public PreLoader(float offsetX, float offsetY) {
    width = 229f;
    height = 119f;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  @Override
  public boolean isSetupNeeded() {
    // Every call registers the animation again before it reports that setup is needed.
    startQueuedActions();
    return true;
  }

  private void startQueuedActions() {
    AnimationState animationConfig = new AnimationState(this);
    animationConfig.path = "libgdx/XXL/PreLoader/preloader.atlas";
    animationConfig.layer = DrawLayer.IN_FRONT;
    animationConfig.duration = 0.03f;
    // Integer.MAX_VALUE loops keep the animation running for as long as the indicator is shown.
    animationConfig.loops = Integer.MAX_VALUE;
    registerAnimation(animationConfig);
    addSkippedId("libgdx/XXL/PreLoader/preloader.atlas");
  }

  @Override
  public void dispose() {
    restartAnimation("libgdx/XXL/PreLoader/preloader.atlas");
    super.dispose();
  }

  @Override
  public void setupContent() {
  }

  @Override
  public float getContentX() {
    // With a width of 1280 and no offset, this gives 640 - 114.5 = 525.5.
    return ScreenConfig.width / 2 - getWidth() / 2f + offsetX;
  }

  @Override
  public float getWidth() {
    return width;
  }


  @Override
  public float getHeight() {
    return height;
  }

  @Override
  public float getContentY() {
    return ScreenConfig.height / 2 - getHeight() / 2f + offsetY;
  }

}
