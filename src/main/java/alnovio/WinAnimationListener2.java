package alnovio;

class WinAnimationListener2 implements AnimationListener {
    final WinAnimationActor actor;

    WinAnimationListener2(WinAnimationActor winAnimationActor) {
        this.actor = winAnimationActor;
    }

    @Override
    public void onEvent(String eventName, float param) {
    }

    @Override
    public void onStart(String animationName) {
    }

    @Override
    public void onComplete(String animationName) {
        // Deactivates and then disposes the actor on completion, so the animation plays once.
        this.actor.setActive(false);
        this.actor.disposeAndClear();
    }
}
