/*
 * Glow animation played on a BetStack. Setup registers one animation from the glow circle atlas,
 * with a duration of 0.05 and drawn in front, and the group centres itself on the owner's circle
 * using the atlas region's size.
 */
package alnovio;

import com.badlogic.gdx.math.Rectangle;

class GlowAnimation extends AnimatedGroup {

    final BetStack owner;
    Rectangle glowAtlas = BitmapHelper.getRegion("SHFL/Ultimate//Table/Animation/glow_circle_animation.atlas");

    GlowAnimation(BetStack owner) {
        this.owner = owner;
    }

    public boolean isSetupNeeded() {
        AnimationState state = new AnimationState(this);
        state.path = "SHFL/Ultimate//Table/Animation/glow_circle_animation.atlas";
        state.duration = 0.05f;
        state.layer = DrawLayer.IN_FRONT;
        registerAnimation(state);
        return true;
    }

    /**
     * Half the gap between circle.getHeight() and glowAtlas.f.
     */
    public float getContentY() {
        // Example: a circle 100 high and a region 140 high give -20.
        return (owner.circle.getHeight() - glowAtlas.height) / 2;
    }

    public void setupContent() {

    }

    public float getContentX() {
        return (owner.circle.getWidth() - glowAtlas.width) / 2;
    }
}
