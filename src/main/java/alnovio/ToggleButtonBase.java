/*
 * Base for top-bar buttons made of a background image button and a centred icon. isSetupNeeded
 * builds the background from the subclass's normal and pressed keys, shows the subclass's icon and
 * adds a press listener. That listener's release calls the subclass's startQueuedActions. Size
 * comes from the background, so width, height and showIcon need setup to have run.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class ToggleButtonBase extends AnimatedGroup
{
  protected static final String unsetIcon = null;
  /**
   * Evaluates to 4, up to float rounding, for any nonzero width.
   */
  public static final float padding = ScreenConfig.width * (4.0F / ScreenConfig.width);
  private DpImageButton background;
  private AnimatedImage icon;
  private DpSkin atlas;

  public ToggleButtonBase(DpSkin skin) {
    this.atlas = skin;
  }

  public void showIcon(DpSkin skin, String iconKey) {
    // Null keys are ignored and keep the current icon; otherwise the old icon is removed before
    // the new one is added.
    if ((iconKey != null) && (iconKey != unsetIcon)) {
      if (this.icon != null) {
        this.icon.remove();
      }
      this.icon = new AnimatedImage(skin, iconKey);
      centerIcon();
      addChild(this.icon);
    }
  }

  private void centerIcon() {
    float halfBackgroundWidth = this.background.getWidth() / 2.0F;
    float halfIconWidth = this.icon.getWidth() / 2.0F;
    // Example: an 80 by 60 background and a 40 by 40 icon put the icon at 20, 10.
    float iconX = halfBackgroundWidth - halfIconWidth;
    float halfBackgroundHeight = this.background.getHeight() / 2.0F;
    float halfIconHeight = this.icon.getHeight() / 2.0F;
    float iconY = halfBackgroundHeight - halfIconHeight;
    this.icon.setPosition(iconX, iconY);
  }

  @Override
  public boolean isSetupNeeded() {
    // The background must exist before showIcon, whose centring reads its size.
    this.background = createBackground(this.atlas, getNormalBackground(), runDeferredActions());
    showIcon(this.atlas, iconName());
    addListener(new ButtonPressAction(this));
    return true;
  }

  private DpImageButton createBackground(DpSkin skin, String normalKey, String pressedKey) {
    return new DpImageButton(skin, normalKey, pressedKey);
  }

  @Override
  public void setupContent() {
    addChild(this.background);
  }

  @Override
  public float getContentX() {
    return getX();
  }

  @Override
  public float getContentY() {
    return getY();
  }

  @Override
  public float getWidth() {
    return this.background.getWidth();
  }

  @Override
  public float getHeight() {
    return this.background.getHeight();
  }

  public void setButtonEnabled(boolean enabled) {
    // Before setup there is no background, and the call does nothing.
    if (this.background != null) {
      this.background.setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
    }
  }

  public boolean isBackgroundReady() {
    // False until the background exists; after that it reports whether the background accepts
    // touches.
    return this.background != null ? this.background.isTouchable() : false;
  }

  protected abstract void startQueuedActions();

  protected abstract String getNormalBackground();

  /**
   * Returns the pressed background key passed to the background button.
   */
  protected abstract String runDeferredActions();

  protected abstract String iconName();
}
