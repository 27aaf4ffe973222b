/*
 * Callback that AnimationCallbackRunnable calls once an AnimatedFrameDrawable's delayed start
 * period has elapsed.
 */
package alnovio;

public interface AnimationEndListener {
    public void onAnimationEnd();
}
