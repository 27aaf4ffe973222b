/*
 * XP bar variant of XpProgressActor. It supplies the atlas and region names, uses its own
 * coordinates as the content position, and has a floating label. The floating XP text starts at
 * the bottom centre of its background image, which is shifted left by 1.9 times its width after
 * creation.
 */
package alnovio;

import com.badlogic.gdx.math.Vector2;

public class XpBarActor extends XpProgressActor {

    public XpBarActor(Player playerData, float barWidth, float barScale, float heightScale) {
        super(playerData, barWidth, barScale, heightScale);
    }

    @Override
    protected String startQueuedActions() {
        return "Player/Info/PlayerInfo.atlas";
    }

    @Override
    protected String getSpriteName() {
        return "xp_text";
    }

    @Override
    protected String runDeferredActions() {
        return "xp_data_bg";
    }

    @Override
    protected String getFillRegion() {
        return "xp_data_fill2";
    }

    @Override
    protected String createEventHandler() {
        return "xp_data_fill";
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
    protected Vector2 getAnchorPoint() {
        return new Vector2(background.getX() + (background.getWidth() / 2.0f), background.getY());
    }

    @Override
    protected boolean hasLabel() {
        return true;
    }

    @Override
    protected void initSprite(DpSkin atlasTexture, String spriteName) {
        super.initSprite(atlasTexture, spriteName);
        // This runs before initProgressBar, which centres the slider using only the background's
        // width and height, so the slider is not moved by this shift.
        background.setX((-background.getWidth()) * 1.9f);
    }
}
