/*
 * Info bar centred horizontally near the top of the screen: a background image from the table
 * atlas with a white 24 px Roboto label on it. isSetupNeeded builds both children and setupContent
 * adds them. setInfoText stores the text and queues a step that applies it and recentres the label
 * on the bar. Touch is disabled, so touches pass through the bar.
 */
package alnovio;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class TableInfoBar extends AnimatedGroup {
    AnimatedImage infoBar;
    WrappedLabel infoLabel;
    String infoText;
    private GameAssetManager assets = GameAssetManager.resolveCurrent();
    private DpSkin atlas = this.assets.getAtlas("table/table_components.atlas");

    public TableInfoBar() {
        setTouchable(Touchable.disabled);
    }

    private void startQueuedActions() {
        this.infoBar = new AnimatedImage(atlas, "table_info_bar");
    }

    /**
     * Creates both children each time it runs. getContentX and getContentY read infoBar, so this
     * must run before them.
     */
    @Override
    public boolean isSetupNeeded() {
        startQueuedActions();
        initLabel();
        return true;
    }

    private void initLabel() {
        infoLabel = runDeferredActions();
    }

    private WrappedLabel runDeferredActions() {
        NamedTexture font = this.assets.getRegion("Roboto-Regular.ttf", 24);
        Color color = new Color(1.0F, 1.0F, 1.0F, 1.0F);
        LabelStyle style = new LabelStyle(font, color);
        return new WrappedLabel("", style, 18.0F);
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
        // The text is stored at once but applied in a queued step, when infoBar and infoLabel
        // exist.
        this.queueAction(new PendingAction() {
            @Override
            public void run() {
                // Centers the label on the bar.
                infoLabel.setText((CharSequence) TableInfoBar.this.infoText);
                // Example: infoBar.getWidth() of 400 gives x = 200.
                float centerX = infoBar.getWidth() / 2.0F;
                float centerY = infoBar.getHeight() / 2.0F;
                infoLabel.setCenter(centerX, centerY);
            }
        });
    }

    @Override
    public void setupContent() {
        addChild(infoBar);
        addChild(infoLabel);
    }

    @Override
    public float getContentX() {
        // Example: screen width 1280 and infoBar.getWidth() of 400 give 640 - 200 = 440.
        return ScreenConfig.width / 2.0F - infoBar.getWidth() / 2.0F;
    }

    @Override
    public float getContentY() {
        // Centres the bar vertically on ScreenConfig.toWorldY(0.827); a bar 60 high starts 30
        // below that point.
        return ScreenConfig.toWorldY(0.827F) - infoBar.getHeight() / 2.0F;
    }
}
