/*
 * Runs when an animation's atlas has loaded and records the loaded path. It then starts every
 * auto-start animation once all of them have loaded, or starts this one alone if it is not
 * auto-start.
 */
package alnovio;


class AnimationLoadCallback extends LoadingAnimationCallback {
   final AnimatedGroup group;

   AnimationLoadCallback(AnimatedGroup group) {
      this.group = group;
   }

   @Override
   public void handleLoaded(AssetLoaderRegistry manager, String loadedPath, Class type, Object data) {
      String animationId = (String)data;
      AnimationState animation = this.group.animations.get(animationId);
      animation.loadedPath = loadedPath;
      if (this.group.autoStartIds != null && this.group.checkAllLoaded(animation.id)) {
         this.group.startAutoStartAnimations();
      } else if (this.group.autoStartIds == null || !this.group.autoStartIds.contains(animationId)) {
         this.group.startLoadedAnimation(animationId);
      }

   }
}
