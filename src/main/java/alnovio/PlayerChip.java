/*
 * Draws the player's chip image on the league map, optionally with a looping particle animation
 * behind it, and ignores touches. When the chip is animated, its size is the particle region's
 * size and the image is centred inside it.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PlayerChip extends AnimatedGroup
{
    private AnimatedImage image;
    /**
     * Static, so every chip shares it; each constructor reloads it.
     */
    private static DpSkin atlas;
    private boolean animated;

    public PlayerChip(boolean animated)
    {
        atlas = GameAssetManager.getCurrent().getAtlas("LeagueMap/league_map.atlas");
        this.animated = animated;
        setTouchable(Touchable.disabled);
    }

    @Override
    public boolean isSetupNeeded()
    {
        // The animation is registered before the image is built; neither getWidth nor getHeight
        // needs the image when the chip is animated.
        if(animated)
        {
            addParticleAnimation();
        }

        startQueuedActions();

        return true;
    }

    @Override
    public void setupContent()
    {
        addChild(image);
    }

    /**
     * Animated chips shift content by 8% of the image's getWidth() and 7% of its getHeight(), both negative.
     */
    @Override
    public float getContentX()
    {
        return animated ? -(image.getWidth() * 0.08f) : 0;
    }

    @Override
    public float getContentY()
    {
        return animated ?-(image.getHeight() * 0.07f) : 0;
    }

    /**
     * Centres the image in getWidth() by getHeight(); region 200 with image 160 gives offset 20, and a chip that
     * is not animated gets offset 0.
     */
    private void startQueuedActions()
    {
        image = new AnimatedImage(atlas, "player_chip_back");
        image.setX((getWidth() - image.getWidth()) / 2);
        image.setY((getHeight() - image.getHeight()) / 2);
    }

    @Override
    public float getWidth()
    {
        return animated ? BitmapHelper.getRegion("LeagueMap/Animations/MainPlate/MainPlateParticle.atlas").getWidth() : image.getWidth();
    }

    @Override
    public float getHeight()
    {
        return animated ? BitmapHelper.getRegion("LeagueMap/Animations/MainPlate/MainPlateParticle.atlas").getHeight() : image.getHeight();
    }

    private void addParticleAnimation()
    {
        AnimationState state = new AnimationState(this);
        state.path = "LeagueMap/Animations/MainPlate/MainPlateParticle.atlas";
        state.layer = DrawLayer.BEHIND;
        state.duration = 0.04f;
        // Integer.MAX_VALUE loops, so in practice the particles keep playing for the chip's
        // lifetime.
        state.loops = Integer.MAX_VALUE;
        registerAnimation(state);
        playAll();
    }

}
