/*
 * Bottom-bar CHECK button: on press it closes any open raiser overlay, gets the current GameTurn
 * from the hold'em controller, records a Check analytics event with that turn's end time and sends
 * the check through the application's action sender. Its style swaps three atlas regions for up,
 * down and checked states, and its size is fixed to the glow region.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

public class CheckButton2 extends ActionButton {
    @Override
    public BottomBarAction getAction() {
        return BottomBarAction.CHECK;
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
        // The sender is fetched anew on each press rather than held.
        sender = dpApp.stopServices();
        AnalyticsTracker.trackBetAction(null, AnalyticsBetAction.Check, gameTurn.endActionTime);
        sender.sendCheckAction();
    }

    @Override
    protected String getButtonKey() {
        return "BOTTOM_BAR_CHECK_BUTTON";
    }

    @Override
    protected String getGlowFontPath() {
        return "bottom_bar_font_glow.png";
    }

    @Override
    protected DpImageButtonConfig getButtonStyle() {
        DpImageButtonConfig config = new DpImageButtonConfig();
        config.skin = this.atlas;
        config.upName = "bottombar_btn_mid_right_glow";
        config.downName = "bottombar_btn_mid_right_normal";
        config.checkedName = "bottombar_btn_mid_right_disabled";
        return config;
    }

    @Override
    public float getWidth() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_mid_right_glow").width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_mid_right_glow").height;
    }
}
