/*
 * Load callback that only records the loaded path on the state. Unlike AnimationLoadCallback, it
 * builds no Animation.
 */
package alnovio;


class AnimationTextureCallback extends LoadingAnimationCallback {
   final AnimatedGroup group;

   AnimationTextureCallback(AnimatedGroup group) {
      this.group = group;
   }

   @Override
   public void handleLoaded(AssetLoaderRegistry manager, String loadedPath, Class type, Object data) {
      String id = (String)data;
      this.group.animations.get(id).loadedPath = loadedPath;
   }
}
