/*
 * Shows a league status card: a shield background with a title, an XP bar and a description, which
 * open and fold with two atlas animations drawn behind them. isSetupNeeded builds the children in
 * a fixed order, because the title and description read the shield's size and the title's x.
 * startQueuedActions plays the open animation when closed and the fold animation when open.
 * StatusOpenListener calls showContents when opening ends, and StatusCloseListener calls
 * hideContents when folding starts, which also tells the parent StatusChip.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

/**
 * Display League Status Information Block
 */
public class LeagueStatusPanel extends AnimatedGroup
{
    /**
     * Supplies the title, the description and the status passed on to the XP bar.
     */
    private PlayerStatus leagueData;
    /**
     * Set only by showContents and hideContents; startQueuedActions reads it to choose the
     * animation.
     */
    private boolean isOpen;

    private AnimatedImage shieldBackground;
    private WrappedLabel titleLabel;
    private XpProgressBar xpBar;
    private WrappedLabel descriptionLabel;

    /**
     * Declared before atlas because field initializers run in order and atlas reads this field.
     */
    GameAssetManager assetManager = GameAssetManager.getCurrent();
    private AtlasSkin atlas = assetManager.getAtlas(
            "LeagueMap/league_map.atlas", StorageLocation.LOCAL);

    public LeagueStatusPanel(PlayerStatus statusType)
    {
        // The panel ignores touches and is opened and closed only through startQueuedActions.
        this.setTouchable(Touchable.disabled);
        this.leagueData = statusType;
    }

    @Override
    public boolean isSetupNeeded()
    {
        // The shield comes first since the title and description read its size, and the title,
        // built in createEventHandler, must exist before the description.
        createBackground();
        createEventHandler();
        createXpBar();
        createDescriptionLabel();

        runDeferredActions();
        return true;
    }

    private void runDeferredActions()
    {
        /* Open animation */
        AnimationState statusShowAnim = new AnimationState(this);
        statusShowAnim.path = "LeagueMap/Animations/StatusInfo/statusInfoOpen.atlas";
        statusShowAnim.layer = DrawLayer.BEHIND;
        statusShowAnim.duration = 0.03f;
        // The offsets are fractions of the parent's getWidth() and getHeight(), so a parent must already be set
        // when setup runs.
        statusShowAnim.x = this.getParent().getWidth() * 0.033f;
        statusShowAnim.y = this.getParent().getHeight() * 0.064f;
        this.registerAnimation(statusShowAnim);
        // This listener shows the children once the open animation ends.
        this.addAnimationListener("LeagueMap/Animations/StatusInfo/statusInfoOpen.atlas",
                new StatusOpenListener(this));

        /* Fold animation */
        AnimationState statusHideAnim = new AnimationState(this);
        statusHideAnim.path = "LeagueMap/Animations/StatusInfo/statusInfoClose.atlas";
        statusHideAnim.layer = DrawLayer.BEHIND;
        statusHideAnim.duration = 0.03f;
        statusHideAnim.x = this.getParent().getWidth() * 0.033f;
        statusHideAnim.y = this.getParent().getHeight() * 0.064f;
        this.registerAnimation(statusHideAnim);
        // This listener hides the children as soon as folding starts.
        this.addAnimationListener("LeagueMap/Animations/StatusInfo/statusInfoClose.atlas",
                new StatusCloseListener(this));
    }

    private void createDescriptionLabel()
    {
        descriptionLabel = this.createLabel("Roboto-Regular.ttf", "",
                "ffffff", 20);
        // This is half of this panel's getHeight(), which is the shield's getHeight(); for example, a shield getHeight()
        // of 200 gives 100.
        float heightGap = this.getWidth() * 0.5f;
        // Three lines and heightGap bound the description's layout.
        descriptionLabel.setMaxLinesAndScale(3, heightGap);
        descriptionLabel.setEllipsisEnabled(true);

        descriptionLabel.setText((CharSequence) leagueData.description);

        // Puts the description at the title's getX(), so the title must be created before this
        // method.
        descriptionLabel.setX(titleLabel.getX());
        // A quarter of the shield height puts the description well below the title, which sits
        // near 87%.
        descriptionLabel.setY(shieldBackground.getHeight() * 0.25f);

        /* Make it invisible */
        descriptionLabel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
    }

    private void createEventHandler()
    {
        titleLabel = this.createLabel("Britannic_Bold.ttf", leagueData.statusName,
                "ffffff", 28);

        titleLabel.setX(shieldBackground.getWidth() * 0.36f);
        // Takes J().b off 87% of the shield's getHeight(); for example, 200 * 0.87 = 174, minus 28 gives
        // 146.
        titleLabel.setY(shieldBackground.getHeight() * 0.87f - titleLabel.getGlyphLayout().height);

        // Starts fully transparent; showContents fades it in.
        titleLabel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
    }

    private void createXpBar()
    {
        PlayerStatsData playerStats = StageManager.INSTANCE.getLeagueMap().getPlayerStats();
        // The bar gets the player's status id from the league map's stats as its xp, plus this
        // panel's status data.
        xpBar = new XpProgressBar(playerStats.playerStatusId, leagueData);

        /* Make it invisible */
        xpBar.setColor(1.0f, 1.0f, 1.0f, 0.0f);
    }

    private void createBackground()
    {
        shieldBackground = new AnimatedImage(atlas,
                "shield_data_bg1");

        // Hidden, like the transparent children, so nothing shows before the open animation ends.
        shieldBackground.setVisible(false);
    }

    @Override
    public void setupContent()
    {
        addChild(shieldBackground);
        addChild(titleLabel);
        addChild(xpBar);
        addChild(descriptionLabel);
    }

    @Override
    public float getContentX()
    {
        // For example, a shield 400 wide gives an x of 34.
        return this.getWidth() * 0.085f;
    }

    @Override
    public float getContentY()
    {
        return this.getHeight() * 0.2f;
    }

    @Override
    public float getWidth()
    {
        // Width and height come from the shield, so they can be read only after createBackground
        // has run.
        return shieldBackground.getWidth();
    }

    @Override
    public float getHeight()
    {
        return shieldBackground.getHeight();
    }

    public void startQueuedActions()
    {
        if (isOpen)
        {
            this.playAnimation("LeagueMap/Animations/StatusInfo/statusInfoClose.atlas");
        } else
        {
            this.playAnimation("LeagueMap/Animations/StatusInfo/statusInfoOpen.atlas");
        }
    }

    final void showContents()
    {
        // Marks the panel open, shows the shield and fades the other children in over 0.3 seconds.
        isOpen = true;

        shieldBackground.setVisible(true);
        this.fadeIn(titleLabel);
        this.fadeIn(xpBar);
        this.fadeIn(descriptionLabel);
    }

    public void hideContents()
    {
        isOpen = false;

        shieldBackground.setVisible(false);
        this.fadeOut(titleLabel);
        this.fadeOut(xpBar);
        this.fadeOut(descriptionLabel);

        // The parent must be a StatusChip or this cast throws, and the chip is told on every
        // close.
        StatusChip statusChip = (StatusChip) this.getParent();
        statusChip.runDeferredActions();
    }

    private WrappedLabel createLabel(String fontName, String text,
                                     String hexColorValue, int size)
    {
        // The description is created with empty text here and filled by setText afterwards.
        NamedTexture resFont = assetManager.getRegion(fontName, size,
                StorageLocation.LOCAL);
        LabelStyle labelStyle = new LabelStyle(resFont,
                Color.valueOf(hexColorValue));
        WrappedLabel textLabel = new WrappedLabel(text, labelStyle);
        return textLabel;
    }

    private void fadeIn(Actor target)
    {
        target.addAction(Actions.fadeIn(0.3f));
    }

    private void fadeOut(Actor target)
    {
        target.addAction(Actions.fadeOut(0.3f));
    }

    @Override
    public void dispose()
    {
        // The XP bar is disposed explicitly after the group's own dispose.
        super.dispose();
        if (xpBar != null)
            xpBar.dispose();
    }
}
