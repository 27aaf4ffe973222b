/*
 * Per-animation data held by AnimatedGroup: path and id, frame duration, play mode, placement,
 * layer and loop settings, plus runtime fields set while loading and drawing. In remainingLoops,
 * Integer.MIN_VALUE means unset. A loops value of Integer.MAX_VALUE means endless, and the default
 * of 0 plays one pass.
 */
package alnovio;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationState {
   final AnimatedGroup owner;
   Animation<TextureRegion> animation;
   LoadingAnimationCallback callback;
   String loadedPath;
   float stateTime;
   public float duration;
   public Animation.PlayMode playMode;
   public String path;
   public String id;
   public float x;
   public float y;
   public float width;
   public float height;
   public float scale;
   public DrawLayer layer;
   public int loops;
   int remainingLoops;
   /**
    * Keeps ON_ANIMATION_FINISHED from firing more than once per pass.
    */
   boolean finished;
   public ArrayList<AnimationListener> listeners;

   public AnimationState(AnimatedGroup group) {
      this.owner = group;
      this.finished = false;
      this.remainingLoops = Integer.MIN_VALUE;
      this.listeners = new ArrayList();
      // -2.14748365E9F marks a position or size that is not set
      this.x = -2.14748365E9F;
      this.y = -2.14748365E9F;
      this.width = -2.14748365E9F;
      this.height = -2.14748365E9F;
      this.scale = 1.0F;
      this.playMode = Animation.PlayMode.NORMAL;
      this.loops = 0;
   }
}
