/*
 * Receives start, per-frame progress and finish notices for animations, by id.
 */
package alnovio;

public interface AnimationListener {
   void onAnimationStarted(String animationId);

   void onFrameUpdate(String animationId, float progress);

   void onAnimationFinished(String animationId);
}
