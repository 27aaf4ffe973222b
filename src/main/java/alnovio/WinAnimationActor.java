/*
 * Plays the main player's win animation, centred in its parent. isSetupNeeded takes the atlas's
 * first region for sizing, registers the animation in front at the current scale with a 0.04
 * duration, and adds a WinActorDisposeListener. setupContent adds nothing. The position subtracts
 * entries 2 and 3 of BitmapHelper.toRegionArray, times the scale, from the parent's width and
 * height.
 */
package alnovio;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class WinAnimationActor extends AnimatedGroup {
    private TextureAtlas.AtlasRegion winAnimation;
    private float scale = 1.0f;

    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();
        addGlobalListener(new WinActorDisposeListener(this));
        return true;
    }

    private void startQueuedActions() {
        this.winAnimation = GameAssetManager.resolveCurrent().getTexture("Player/WinAnimation/MainPlayerWin.atlas").getRegions().get(0);
        AnimationState effect = new AnimationState(this);
        effect.duration = 0.04f;
        effect.path = "Player/WinAnimation/MainPlayerWin.atlas";
        effect.layer = DrawLayer.IN_FRONT;
        effect.scale = this.scale;
        registerAnimation(effect);
    }

    @Override
    public void setupContent() {
    }

    @Override
    public float getContentX() {
        // e.g. an 800-wide parent and an entry of 400 at scale 1 give (800 - 400) / 2 = 200.
        return (getParent().getWidth() - (BitmapHelper.toRegionArray(this.winAnimation)[2] * this.scale)) / 2.0f;
    }

    @Override
    public float getContentY() {
        return (getParent().getHeight() - (BitmapHelper.toRegionArray(this.winAnimation)[3] * this.scale)) / 2.0f;
    }

    @Override
    public float getHeight() {
        return this.winAnimation.getRegionHeight();
    }
}
