/*
 * Group that plays the player win animation once its setup check has run. The first region of the
 * win animation atlas gives the group its size, and the group adds no child content of its own.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WinAnimationView extends AnimatedGroup {
    private TextureAtlas.AtlasRegion animation;
    private float scale = 1.0f;

    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();
        addGlobalListener(new WinAnimationListener(this));
        return true;
    }

    private void startQueuedActions() {
        // getWidth and getHeight read this region, so they need the setup check to have run first.
        this.animation = GameAssetManager.resolveCurrent().getTexture("SHFL/Ultimate/Player/Animation/win_animation.atlas").getRegions().get(0);
        AnimationState state = new AnimationState(this);
        // The animation is registered with a 0.05 duration in the front layer. The listener added in
        // isSetupNeeded hides the view once the animation completes.
        state.duration = 0.05f;
        state.path = "SHFL/Ultimate/Player/Animation/win_animation.atlas";
        state.layer = DrawLayer.IN_FRONT;
        registerAnimation(state);
    }

    @Override
    public void setupContent() {
    }

    @Override
    public float getContentX() {
        return getX();
    }

    @Override
    public float getContentY() {
        return getY();
    }

    @Override
    public float getWidth() {
        return this.animation.getRegionWidth();
    }

    @Override
    public float getHeight() {
        return this.animation.getRegionHeight();
    }

}
