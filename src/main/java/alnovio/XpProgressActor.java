/*
 * Experience bar for a player: a background image, a slider showing experience within the level, a
 * centred "experience/upper" label and an optional floating label for gained XP. Subclasses supply
 * the atlas, region names, anchor and whether the floating label exists. isSetupNeeded builds the
 * parts in dependency order. updateData and applyData feed in new numbers. With a tint drawable
 * the slider animates while a ProgressAnimationTick, which shares timer, leveledUp and
 * previousLevel, finishes the animation and handles level-ups.
 */
package alnovio;

import com.telletia.liveholdempro.R;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * Actor comprising Label and Progress bar.
 */
public abstract class XpProgressActor extends AnimatedGroup {
    /**
     * Upper bound of the level just left, set on a rank increase so the bar first fills to it;
     * ProgressAnimationTick resets it to 0.
     */
    int previousLevel;
    DpSkin atlas;
    protected Slider progressBar;
    protected AnimatedImage background;
    protected XpFloatingLabel label;
    private Drawable fillTint;
    private Label xpLabel;
    private LabelStyle labelStyle;
    /**
     * Timer for ProgressAnimationTick, created on the first animated update and reused until
     * stopTimer clears it.
     */
    TaskTimer timer;
    /**
     * True from a rank increase until the bar visually reaches previousLevel.
     */
    boolean leveledUp;
    private boolean enabled = true;
    protected PlayerBase data;

    /**
     * barWidth and barHeight go to the Slider constructor; barScale becomes the slider's starting
     * value.
     */
    private float barWidth;
    private float barScale;
    private float barHeight;

    public XpProgressActor(PlayerBase playerData, float barWidth, float barScale, float heightScale) {
        this.data = playerData;
        this.barWidth = barWidth;
        this.barScale = barScale;
        this.barHeight = heightScale;
    }

    public XpProgressActor(PlayerBase playerData, float barWidth, float barScale) {
        this(playerData, barWidth, barScale, 1F);
    }

    @Override
    public boolean isSetupNeeded() {
        atlas = GameAssetManager.resolveCurrent().getAtlas(startQueuedActions());
        initSprite(atlas, getSpriteName());
        // The slider is centred on the background image, so it must follow initSprite; initXpLabel
        // centres on the slider, so it comes last.
        initProgressBar(atlas.getDrawableByDefault(runDeferredActions()), atlas.getDrawableByDefault(getFillRegion()));
        setFillTint(atlas.getDrawableByDefault(createEventHandler()));
        initXpLabel();
        setOrigin(getX(), getHeight());
        return true;
    }

    protected abstract boolean hasLabel();

    @Override
    public void setupContent() {
        addChild(progressBar);
        addChild(background);
        addChild(xpLabel);
        addChild(label);
    }

    @Override
    public float getWidth() {
        return background.getWidth();
    }

    @Override
    public float getHeight() {
        return background.getHeight();
    }

    public void setFillTint(Drawable fillTint) {
        this.fillTint = fillTint;
    }

    public void updateXpLabel() {
        // e.g. experience 350 with an upper level of 1000 shows 350/1000, centred horizontally and
        // placed one text height below the slider's middle.
        String newValue = data.experience + "/" + (data.upperExperienceLevel);
        this.xpLabel.setText(newValue);
        xpLabel.setX(progressBar.getX() + (progressBar.getWidth() / 2.0f) - (new GlyphLayout(labelStyle.font, newValue).width / 2.0f));
        xpLabel.setY(progressBar.getY() + (progressBar.getHeight() / 2.0f) - new GlyphLayout(labelStyle.font, newValue).height);
    }

    public void showXpText(String text) {
        Vector2 anchor = getAnchorPoint();
        label.setPosition(anchor.x, anchor.y);
        showFloatingText(label, anchor, text);
    }

    public static void showFloatingText(XpFloatingLabel label, Vector2 anchor, String text) {
        label.setPosition(anchor.x, anchor.y);
        label.setText(text);
        label.setVisible(true);
        label.startEffect();
        // Fades in while rising by a world-scaled 0.16 over 0.6 s, then fades out over 0.5 s while
        // rising a sixth of the screen height over 0.6 s, then hides.
        label.addAction(Actions.sequence(
                Actions.parallel(Actions.fadeIn(0.6f), Actions.moveBy(0F, ScreenConfig.toWorldY(0.16f), 0.6f)),
                Actions.parallel(Actions.fadeOut(0.5F), Actions.moveBy(0F, ScreenConfig.height / 6, 0.6f)),
                new HideLabelAction(label)));

    }

    /**
     * Update the data of the progress bar
     * @param newData Data to update with
     * @param animate When true, updates even if the total experience is unchanged and shows no floating text
     */
    public void updateData(PlayerBase newData, boolean animate) {
        // The floating text is the in-level gain, e.g. 200 to 350 gives 150; on a rank increase
        // the total experience difference is used instead.
        if (animate || this.data.totalExperience != newData.totalExperience) {
            String experienceTransaction = String.valueOf(newData.experience - this.data.experience);
            if (newData.rank > this.data.rank) {
                // Remembers the old upper bound so updateEffect first fills the bar to it before
                // ProgressAnimationTick switches to the new range.
                previousLevel = this.data.upperExperienceLevel;
                leveledUp = true;
                experienceTransaction = String.valueOf(newData.totalExperience - this.data.totalExperience);
            }
            // Replaced before updateEffect, because ProgressAnimationTick reads
            // data.upperExperienceLevel for the new range.
            this.data = newData;
            StageManager.INSTANCE.getLobby().playSound(R.raw.xp);
            updateEffect(newData.experience);
            if (!animate && hasLabel()) {
                showXpText(experienceTransaction);
            }
        }
    }

    /**
     * Copies the experience values and updates without the floating text
     * @param newData Data to update with
     */
    public void applyData(PlayerBase newData) {
        // Copies into the current object instead of replacing it. updateData then compares that
        // object with itself, so no rank increase is seen and the bar moves straight to the new
        // experience.
        data.upperExperienceLevel = newData.upperExperienceLevel;
        data.lowerExperienceLevel = newData.lowerExperienceLevel;
        data.totalExperience = newData.totalExperience;
        data.experience = newData.experience;
        data.periodicExperience = newData.periodicExperience;
        data.rank = newData.rank;
        updateData(data, true);
    }

    @Override
    public void dispose() {
        if (label != null) {
            label.dispose();
        }
        stopTimer();
    }

    private void stopTimer() {
        // Both cancelTask and cancel are called, and the reference is cleared so a later animated
        // update builds a new TaskTimer.
        if (timer != null) {
            timer.cancelTask();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Creates the background image and, when a label is used, the floating label
     */
    protected void initSprite(DpSkin skin, String spriteName) {
        background = new AnimatedImage(skin, spriteName);
        if (hasLabel()) {
            label = new XpFloatingLabel();
        }
    }

    protected void initProgressBar(Drawable background, Drawable fill) {
        SliderStyle sliderStyle = new SliderStyle(background, fill);
        progressBar = new Slider(barWidth, data.upperExperienceLevel, barHeight, false, sliderStyle);
        progressBar.setAnimDuration(0F);
        // Starts at barScale with no animation, since the duration was just set to 0.
        progressBar.setValue(barScale);
        progressBar.setX((this.background.getWidth() - progressBar.getWidth()) / 2.0f);
        progressBar.setY((this.background.getHeight() - progressBar.getHeight()) / 2.0f);
    }

    protected void initXpLabel() {
        NamedTexture font = GameAssetManager.resolveCurrent().getRegion("Roboto-Bold.ttf", 12);
        labelStyle = new LabelStyle(font, Color.WHITE);
        String content = data.experience + "/" + (data.upperExperienceLevel);
        xpLabel = new WrappedLabel(content, labelStyle);
        xpLabel.setX(progressBar.getX() + (progressBar.getWidth() / 2.0f) - (new GlyphLayout(labelStyle.font, content).width / 2.0f));
        xpLabel.setY(progressBar.getY() + (progressBar.getHeight() / 2.0f) - new GlyphLayout(labelStyle.font, content).height);
    }

    /**
     * Without a tint the value is set straight to the target. With one, the tint becomes the
     * slider background, the value animates over 1.5 s, and a ProgressAnimationTick checks the bar
     * every 0.5 s. On a level-up the bar first goes to previousLevel, and the tick continues to
     * the target after its reset.
     */
    void updateEffect(float destinationExperience) {
        if (fillTint == null) {
            if (progressBar != null) {
                progressBar.setValue(destinationExperience);
            }
        } else {
            progressBar.getStyle().background = fillTint;
            if (timer == null) {
                timer = new TaskTimer();
            } else {
                timer.cancelTask();
            }
            timer.scheduleRepeating(new ProgressAnimationTick(this, destinationExperience), 0.0f, 0.5f);
            progressBar.setAnimDuration(1.5f);
            if (leveledUp) {
                progressBar.setValue(previousLevel);
            } else {
                progressBar.setValue(destinationExperience);
            }
        }
    }

    /**
     * Atlas path, then the sprite, slider background, fill and tint region names, in the order
     * isSetupNeeded uses them.
     */
    protected abstract String startQueuedActions();

    protected abstract String getSpriteName();

    protected abstract String runDeferredActions();

    protected abstract String getFillRegion();

    protected abstract String createEventHandler();

    /**
     * Point where the floating XP text starts before it rises.
     */
    protected abstract Vector2 getAnchorPoint();
}
