/*
 * Deferred step that disables or enables the label group's button and the group's touchability
 * together. It does nothing while the button has not been created.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class SetEnabledAction implements PendingAction {
   final AnimatedLabelGroup group;
   final boolean enabled;

   SetEnabledAction(AnimatedLabelGroup group, boolean enabled) {
      this.group = group;
      this.enabled = enabled;
   }

   @Override
   public void run() {
      if (this.group.button != null) {
         this.group.button.setDisabled(!this.enabled);
         if (!this.enabled) {
            this.group.setTouchable(Touchable.disabled);
         } else {
            this.group.setTouchable(Touchable.enabled);
         }
      }

   }
}
