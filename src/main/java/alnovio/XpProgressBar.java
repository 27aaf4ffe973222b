/*
 * Shows progress toward a league status: either an achieved label with a marker image, or a slider
 * of the player's experience with a count label and a text saying how much remains. The
 * constructor compares the xp argument with the status id plus 200 to choose the case. Setup
 * always builds the background, achieved label and marker, and builds the slider, its labels and
 * the detail text only when not achieved; setupContent adds the achieved pair only in the achieved
 * case. The slider's maximum is maxExperience when xp equals statusId + 200, and minExperience
 * otherwise.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class XpProgressBar extends AnimatedGroup
{
    /**
     * The first constructor argument; LeagueStatusPanel passes the player's status id.
     */
    private int xp;
    private boolean isAchieved;

    private PlayerStatsData playerInfo;
    private PlayerStatus levelData;

    private AnimatedImage background;
    private WrappedLabel achievedLabel;
    private WrappedLabel detailLabel;
    private Slider progressBar;
    private AnimatedImage markerTextImage;
    private WrappedLabel levelLabel;
    private AnimatedImage marker;


    GameAssetManager assetManager = GameAssetManager.getCurrent();
    private AtlasSkin atlas = assetManager.getAtlas("LeagueMap/league_map.atlas",
            StorageLocation.LOCAL);

    public XpProgressBar(int xp, PlayerStatus level)
    {
        playerInfo = StageManager.INSTANCE.getLeagueMap().getPlayerStats();
        this.xp = xp;
        levelData = level;

        // The test is strictly greater: statusId 5 gives 205, so xp 206 counts as achieved and xp
        // 205 does not.
        isAchieved = levelData.statusId + 200 < this.xp;
    }

    @Override
    public boolean isSetupNeeded()
    {
        // The background comes first because the labels and marker read its size or the achieved
        // label's position.
        createBackground();
        createAchievedLabel();
        createMarker();

        if (!isAchieved)
        {
            // Builds the marker text, then the slider placed after it, then the count label
            // centred on the slider; each step reads the one before.
            startQueuedActions();
            createDetailLabel();
        }
        return true;
    }

    private void startQueuedActions()
    {
        runDeferredActions();
        createProgressBar();
        createEventHandler();
    }

    private void createMarker()
    {
        marker = new AnimatedImage(atlas, "v_marker");
        // Right-aligned with the background, at a fifth of the achieved label's y.
        marker.setX(this.getWidth() - marker.getWidth());
        marker.setY(achievedLabel.getY() * 0.2f);
    }

    private void runDeferredActions()
    {
        markerTextImage = new AnimatedImage(atlas,
                "xp_marker_text");

        markerTextImage.setX(background.getWidth() * 0.03f);
        markerTextImage.setY(background.getHeight() / 2.0f);
    }

    private void createProgressBar()
    {
        // For example, statusId 5 with xp 205 uses maxExperience, and any other xp uses
        // minExperience.
        int maxRange = levelData.statusId + 200 == xp ?
                levelData.maxExperience :
                levelData.minExperience;

        SliderStyle xpBarStyle = new SliderStyle();
        xpBarStyle.knob = atlas.getDrawableByDefault("xp_marker_bg");
        xpBarStyle.background = atlas.getDrawableByDefault("xp_marker_fill");

        progressBar = new Slider(0.0f, maxRange, 1.0f, false, xpBarStyle);

        progressBar.setValue(playerInfo.experience);
        // Starts 8% past the marker text's right edge, at the same mid-height.
        progressBar.setX(markerTextImage.getRight() * 1.08f);
        progressBar.setY(background.getHeight() / 2.0f);
    }

    private void createEventHandler()
    {
        int maxRange = levelData.statusId + 200 == xp ?
                levelData.maxExperience :
                levelData.minExperience;

        levelLabel = this.createLabel("Roboto-Regular.ttf",
                playerInfo.experience + "/" + maxRange, "ffffff", 18);

        GlyphLayout layout = levelLabel.getGlyphLayout();
        // Centres the label on the bar; for example, bar getX() 40, bar getWidth() 200 and layout a 60 give
        // 40 + 70 = 110.
        levelLabel.setX(progressBar.getX() + (progressBar.getWidth() - layout.width) / 2.0f);
        // Placed at 1/1.7 of the slider's height above its y, minus the text height.
        levelLabel.setY(progressBar.getY() + progressBar.getHeight() / 1.7f - layout.height);
    }

    private void createAchievedLabel()
    {
        achievedLabel = this.createLabel("Britannic_Bold.ttf",
                WrappedLabel.localize("LEAGUEMAP_STATUS_ACHIEVED"),
                "ffc602", 26);

        achievedLabel.setY(background.getHeight() / 2.0f);
        achievedLabel.setX(background.getWidth() * 0.03f);
    }

    private void createDetailLabel()
    {
        String labelValue = getDetailText();
        if (labelValue != null)
        {
            detailLabel = this.createLabel("Roboto-Regular.ttf",
                    labelValue,
                    "ffffff", 19);

            // Placed two text heights below the achieved label, at the same x.
            detailLabel.setY(achievedLabel.getY() -
                    detailLabel.getGlyphLayout().height * 2.0f);
            detailLabel.setX(background.getWidth() * 0.03f);
        }
    }

    private String getDetailText()
    {
        // Same maxRange rule as createProgressBar.
        int maxRange = levelData.statusId + 200 == xp ?
                levelData.maxExperience :
                levelData.minExperience;

        String labelValue = null;
        // A null xpDescription yields null, and createDetailLabel then creates no label.
        if (levelData.xpDescription != null)
        {
            // Every #XP# in the description becomes the remaining experience; for example,
            // maxRange 400 and experience 150 give 250.
            String needed = String.valueOf(maxRange - playerInfo.experience);
            labelValue = levelData.xpDescription.
                    replace("#XP#", needed);
        }

        return labelValue;
    }

    private void createBackground()
    {
        background = new AnimatedImage(atlas,
                "shield_data_bg2");
    }

    @Override
    public void setupContent()
    {
        addChild(background);

        // The achieved label and marker are added only here, even though they are built in every
        // case.
        if (isAchieved)
        {
            addChild(achievedLabel);
            addChild(marker);
        }

        addChild(markerTextImage);
        addChild(progressBar);
        addChild(levelLabel);
        addChild(detailLabel);
    }

    @Override
    public float getContentX()
    {
        // At 0.36 of the parent's getWidth(), this matches the x of LeagueStatusPanel's title, which is
        // 0.36 of the shield's getWidth().
        return this.getParent().getWidth() * 0.36f;
    }

    @Override
    public float getContentY()
    {
        return this.getParent().getHeight() * 0.45f;
    }

    private WrappedLabel createLabel(String fontName, String text,
                                     String hexColorValue, int size)
    {
        NamedTexture resFont = assetManager.getRegion(fontName, size,
                StorageLocation.LOCAL);
        LabelStyle labelStyle = new LabelStyle(resFont,
                Color.valueOf(hexColorValue));
        WrappedLabel textLabel = new WrappedLabel(text, labelStyle);
        return textLabel;
    }

    @Override
    public float getWidth()
    {
        // Width and height follow the background, which createMarker reads through getWidth.
        return background.getWidth();
    }

    @Override
    public float getHeight()
    {
        return background.getHeight();
    }
}
