/*
 * Deferred step that adds a listener to the animation registered under id. addAnimationListener
 * queues it so that it runs after the group's setup.
 */
package alnovio;

class AddAnimationListenerAction implements PendingAction {
   final AnimatedGroup group;
   final String id;
   final AnimationListener listener;

   AddAnimationListenerAction(AnimatedGroup group, String id, AnimationListener listener) {
      this.group = group;
      this.id = id;
      this.listener = listener;
   }

   @Override
   public void run() {
      this.group.animations.get(this.id).listeners.add(this.listener);
   }
}
