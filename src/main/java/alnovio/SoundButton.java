/*
 * Top-bar button that turns sound on or off. Each release flips SoundManager's current state by
 * queuing a SoundToggleAction, which swaps the icon and stores the new state.
 */
package alnovio;

public class SoundButton extends ToggleButtonBase {
  DpSkin iconSkin;

  public SoundButton(DpSkin skin) {
    super(skin);
    this.iconSkin = skin;
  }

  @Override
  protected void startQueuedActions() {
    toggleSound(!SoundManager.INSTANCE.isSoundEnabled());
  }

  @Override
  protected String getNormalBackground() {
    return "top_button_normal";
  }

  /**
   * Supplies the pressed background key to the base class.
   */
  @Override
  protected String runDeferredActions() {
    return "top_button_normal_press";
  }

  @Override
  protected String iconName() {
    return SoundManager.INSTANCE.isSoundEnabled() ? "topbar_icon_sound_on" : "topbar_icon_sound_off";
  }

  @Override
  public float getContentX() {
    // Puts the left edge at 8% of the screen width, which is 102.4 for a width of 1280.
    return 0.08F * ScreenConfig.width;
  }

  @Override
  public float getContentY() {
    // Aligns the button to the top with padding: a height of 720 and a 60-high button give 656.
    return ScreenConfig.height - (getHeight() + ToggleButtonBase.padding);
  }

  private void toggleSound(boolean turnOn) {
    String key = turnOn ? "topbar_icon_sound_on" : "topbar_icon_sound_off";
    queueAction(new SoundToggleAction(this, key, turnOn));
  }
}
