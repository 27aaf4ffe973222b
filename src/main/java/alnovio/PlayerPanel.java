/*
 * Player seat panel drawn from the player atlas. The setup check builds the frame, positioned from
 * the win animation atlas region, then the banner, a hidden win sprite and the win animation view;
 * a listener on that view shows the win sprite once the animation finishes. setPlayer stores the
 * player data and queues a refresh task that creates or updates the XP bar and the star bar.
 * playAll runs the inherited playback, then shows and plays the win animation.
 */
package alnovio;
import com.badlogic.gdx.math.Rectangle;

public class PlayerPanel extends ScaledScene {
    private AtlasSkin atlas;
    private AnimatedImage frame;
    private AnimatedImage banner;
    /**
     * Package-visible so that PlayerWinListener can show it.
     */
    AnimatedImage winSprite;
    private XpProgressActor xpBar;
    private SegmentedBar stars;
    private UltimateDataSection player;
    private WinAnimationView winAnimation;

    @Override
    public boolean isSetupNeeded() {
        this.atlas = GameAssetManager.resolveCurrent().getAtlas("SHFL/Ultimate/Player/player.atlas");
        // The frame comes first because the banner and win animation positions are computed from
        // its size.
        createFrame();
        createBanner();
        createWinSprite();
        createWinAnimation();
        return true;
    }

    private void createWinSprite() {
        this.winSprite = new AnimatedImage(this.atlas, "player_win_animation");
        this.winSprite.setX(-0.07f * this.winSprite.getWidth());
        this.winSprite.setY(0.1f * this.winSprite.getHeight());
        this.winSprite.setVisible(false);
    }

    private void createWinAnimation() {
        this.winAnimation = new WinAnimationView();
        this.winAnimation.setX(-0.09f * this.frame.getWidth());
        this.winAnimation.setY(0.15f * this.frame.getHeight());
        this.winAnimation.addGlobalListener(new PlayerWinListener(this));
    }

    public void setPlayer(UltimateDataSection player) {
        this.player = player;
        queueAction(new PlayerRefreshTask(this));
    }

    final void updateStars() {
        if (this.stars != null) {
            // Later calls only refresh the fill. The first call creates the bar at 43 percent of
            // the frame width and 40 percent of its height, e.g. (86, 40) for a 200 by 100 frame.
            this.stars.setFillAmount(this.player.rankValue);
        } else {
            this.stars = new SegmentedBar(this.atlas, "star_gold", "star_silver");
            this.stars.setX(getWidth() * 0.43f);
            this.stars.setY(getHeight() * 0.4f);
            this.stars.setFillAmount(this.player.rankValue);
            addChild(this.stars);
        }
    }

    final void createEventHandler() {
        // Later calls push the new player data into the existing bar. The first call builds an
        // XpBar from the player and its experience and places it at 58 and 52 percent of the frame
        // size.
        if (this.xpBar != null) {
            this.xpBar.updateData(this.player, false);
        } else {
            this.xpBar = new XpBar(this.player, 0.0f, this.player.experience);
            this.xpBar.setX(getWidth() * 0.58f);
            this.xpBar.setY(getHeight() * 0.52f);
            addChild(this.xpBar);
        }
    }

    private void createBanner() {
        this.banner = new AnimatedImage(this.atlas, "player_banner");
        // The banner is centered over the frame and raised to 1.2 times the frame height. For
        // example, a 200-wide frame and a 100-wide banner give x 50.
        this.banner.setX((this.frame.getWidth() - this.banner.getWidth()) * 0.5f);
        this.banner.setY(this.frame.getHeight() * 1.2f);
    }

    private void createFrame() {
        this.frame = new AnimatedImage(this.atlas, "player_frame");
        Rectangle animationFrame = BitmapHelper.getRegion("SHFL/Ultimate/Player/Animation/win_animation.atlas");
        this.frame.setX(animationFrame.width * 0.1f);
        this.frame.setY(animationFrame.height * 0.2f);
    }

    @Override
    public void setupContent() {
        addChild(this.frame);
        addChild(this.banner);
        addChild(this.winSprite);
        addChild(this.winAnimation);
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
        return this.frame.getWidth();
    }

    @Override
    public float getHeight() {
        return this.frame.getHeight();
    }

    public void startQueuedActions() {
        if (this.winSprite != null) {
            this.winSprite.setVisible(false);
        }
    }

    @Override
    public void playAll() {
        super.playAll();
        this.winAnimation.setVisible(true);
        this.winAnimation.playAll();
    }

}
