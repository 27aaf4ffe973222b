/*
 * Pending action that applies a sound toggle: it shows the icon for the stored key from the
 * button's skin, then sets SoundManager's flag to the stored value.
 */
package alnovio;

class SoundToggleAction implements PendingAction {

  final SoundButton owner;

  final String soundKey;

  final boolean enabled;

  SoundToggleAction(SoundButton button, String key, boolean soundOn) {
    this.owner = button;
    this.soundKey = key;
    this.enabled = soundOn;
  }

  @Override
  public void run() {
    this.owner.showIcon(this.owner.iconSkin, this.soundKey);
    SoundManager.INSTANCE.setSoundEnabled(this.enabled);
  }
}
