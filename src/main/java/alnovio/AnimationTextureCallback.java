package alnovio;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Records the loaded path, so disposeAnimation can unload it, without starting playback.
 */
class AnimationTextureCallback extends LoadingAnimationCallback {
   final AnimatedGroup group;

   AnimationTextureCallback(AnimatedGroup group) {
      this.group = group;
   }

   @Override
   public void handleLoaded(AssetManager manager, String loadedPath, Class type, Object data) {
      String id = (String)data;
      this.group.animations.get(id).loadedPath = loadedPath;
   }
}
