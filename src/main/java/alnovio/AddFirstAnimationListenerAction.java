/*
 * Deferred step that adds a listener to the first state in the group's animations HashMap
 * iteration order. That map must hold at least one state.
 */
package alnovio;

class AddFirstAnimationListenerAction implements PendingAction {
   final AnimatedGroup group;
   final AnimationListener listener;

   AddFirstAnimationListenerAction(AnimatedGroup group, AnimationListener listener) {
      this.group = group;
      this.listener = listener;
   }

   @Override
   public void run() {
      ((AnimationState)this.group.animations.values().toArray()[0]).listeners.add(this.listener);
   }
}
