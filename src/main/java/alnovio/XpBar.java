/*
 * XP progress bar specialised for the player panel. Its overrides supply the player atlas path and
 * the region names for the text, background and fill, and anchor the bar at the horizontal centre
 * of the background at its y. After sprite setup the background is shifted left, and the bar shows
 * no label.
 */
package alnovio;

import com.badlogic.gdx.math.Vector2;

public class XpBar extends XpProgressActor {
    public XpBar(UltimateDataSection playerData, float x, float y) {
        super(playerData, x, y);
    }

    @Override
    public boolean isSetupNeeded() {
        return super.isSetupNeeded();
    }

    @Override
    protected String startQueuedActions() {
        return "SHFL/Ultimate/Player/player.atlas";
    }

    @Override
    protected String getSpriteName() {
        return "xp_text";
    }

    @Override
    protected String runDeferredActions() {
        return "player_frame_xp_bg";
    }

    @Override
    protected String getFillRegion() {
        return "player_frame_xp_fill";
    }

    @Override
    protected String createEventHandler() {
        // The player atlas has one fill, which the bar also shows while it fills.
        return getFillRegion();
    }

    @Override
    protected Vector2 getAnchorPoint() {
        // For example, a background at (10, 5) that is 40 wide gives the anchor (30, 5).
        return new Vector2(this.background.getX() + (this.background.getWidth() / 2.0f), this.background.getY());
    }

    @Override
    protected void initSprite(DpSkin atlas, String regionName) {
        super.initSprite(atlas, regionName);
        // Shifts the background left by 1.9 of its width, so a 50-wide background moves to x -95.
        this.background.setX(this.background.getWidth() * -1.9f);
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
    protected boolean hasLabel() {
        return false;
    }
}
