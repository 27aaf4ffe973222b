package alnovio;

class SetEnabledAction implements PendingAction {
   final AnimatedLabelGroup group;
   final boolean enabled;

   SetEnabledAction(AnimatedLabelGroup group, boolean enabled) {
      this.group = group;
      this.enabled = enabled;
   }

   @Override
   public void run() {
      // Does nothing when the button has not been built yet.
      if (this.group.button != null) {
         this.group.button.e(this.enabled);
         if (this.enabled) {
            this.group.a(nf.disabled);
         } else {
            this.group.a(nf.enabled);
         }
      }

   }
}
