/*
 * Passes each dispatched event to the group's onEventReceived hook, which does nothing unless
 * overridden.
 */
package alnovio;

class AnimatedGroupEventHandler implements EventHandler {
   final AnimatedGroup group;

   AnimatedGroupEventHandler(AnimatedGroup group) {
      this.group = group;
   }

   @Override
   public void onDispatchEvent(DispatchEvent event) {
      this.group.onEventReceived(event);
   }
}
