/*
 * Cleans up a win animation actor once its animation finishes: hides it, then disposes it. Frame
 * and start events do nothing.
 */
package alnovio;

class WinActorDisposeListener implements AnimationListener {
    final WinAnimationActor actor;

    WinActorDisposeListener(WinAnimationActor winAnimationActor) {
        this.actor = winAnimationActor;
    }

    @Override
    public void onFrameUpdate(String eventName, float param) {
    }

    @Override
    public void onAnimationStarted(String animationName) {
    }

    @Override
    public void onAnimationFinished(String animationName) {
        this.actor.setVisible(false);
        this.actor.dispose();
    }
}
