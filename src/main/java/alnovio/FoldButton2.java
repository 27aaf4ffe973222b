/*
 * FOLD button with an optional fast-fold look. Whether fast fold applies is fixed in the
 * constructor, before setup, because the style, key and labels all depend on it. When it applies,
 * setup adds highlighted and disabled text images over the button and hides the standard label,
 * and each setPanelMode queues a FoldStateListener that picks which one shows. Pressing sends a
 * fold the same way CheckButton2 sends a check.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.libGDX.activities.DPGameGdxFragment;

public class FoldButton2 extends ActionButton {
    AnimatedImage disabledLabel;
    public boolean fastFoldEnabled;
    AnimatedImage highlightedLabel;

    public FoldButton2() {
        initFastFold();
    }

    private void initFastFold() {
        DPGameGdxFragment fragment = GdxActivityHelper.getGameFragment();
        TelletiaPokerApplication dpApp = TelletiaPokerApplication.applyScreenSize();
        GameAssetLoader crossApp = dpApp.initPopups();
        GameSettings gameSettings = crossApp.gameSettings();
        // Fast fold only when the game pace is RUSH and the pre-turn fast-fold setting is off; any
        // other case gives a normal fold button.
        if (fragment.getGamePace() == GamePace.RUSH && !gameSettings.fastFoldPreTurnEnabled) {
            this.fastFoldEnabled = true;
        } else {
            this.fastFoldEnabled = false;
        }
    }

    @Override
    public boolean isSetupNeeded() {
        boolean result = super.isSetupNeeded();
        if (result && this.fastFoldEnabled) {
            this.highlightedLabel = new AnimatedImage(this.atlas, "bottombar_text_fastfold_highlighted");
            this.disabledLabel = new AnimatedImage(this.atlas, "bottombar_text_fastfold_disabled");
            // Both labels get the same place: with a 300×120 button and a 150×40 label, x = 150 −
            // 100 = 50 and y = 60 − 40 = 20.
            float x = (getWidth() / 2.0f) - (this.highlightedLabel.getWidth() / 1.5f);
            float y = (getHeight() / 2.0f) - this.highlightedLabel.getHeight();
            this.highlightedLabel.setPosition(x, y);
            this.disabledLabel.setPosition(x, y);
            // The inherited text label is hidden so only the fast-fold images show.
            this.label.setVisible(false);
            result = true;
        }
        return result;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        addChild(this.highlightedLabel);
        addChild(this.disabledLabel);
    }

    @Override
    public BottomBarAction getAction() {
        return BottomBarAction.FOLD;
    }

    @Override
    protected void performAction() {
        PokerTableActions sender = null;
        RaiserPanel raiserPanel = GdxActivityHelper.getGameFragment().getOverlayWindow();
        if (raiserPanel != null && raiserPanel.isShowing()) {
            raiserPanel.dismiss();
        }
        GameTurn gameTurn = StageManager.INSTANCE.getHoldemController().notifyLocks();
        TelletiaPokerApplication dpApp = TelletiaPokerApplication.applyScreenSize();
        sender = dpApp.stopServices();
        AnalyticsTracker.trackBetAction(null, AnalyticsBetAction.Fold, gameTurn.endActionTime);
        sender.sendFoldAction();
    }

    @Override
    protected String getButtonKey() {
        // The key switches with fast fold.
        return this.fastFoldEnabled ? "BOTTOM_BAR_FAST_FOLD_BUTTON" : "BOTTOM_BAR_FOLD_BUTTON";
    }

    @Override
    public void setPanelMode(PanelMode mode) {
        super.setPanelMode(mode);
        // The label swap is queued after the base mode change rather than done at once.
        queueAction(new FoldStateListener(this, mode));
    }

    @Override
    protected String getGlowFontPath() {
        return "bottom_bar_font_glow.png";
    }

    @Override
    protected DpImageButtonConfig getButtonStyle() {
        DpImageButtonConfig config = new DpImageButtonConfig();
        config.skin = this.atlas;
        if (this.fastFoldEnabled) {
            config.upName = "bottombar_btn_fastfold_highlighted";
            config.downName = "bottombar_btn_fastfold_press";
        } else {
            config.upName = "bottombar_btn_mid_left_glow";
            config.downName = "bottombar_btn_mid_left_normal";
        }
        config.checkedName = "bottombar_btn_mid_left_disabled";
        return config;
    }

    @Override
    public float getWidth() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_fastfold_highlighted").width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_fastfold_highlighted").height;
    }
}
