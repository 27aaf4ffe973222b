/*
 * RAISE button: on press it logs a Bet analytics event with the current turn's end time, opens the
 * raiser through the game fragment with the stored bet options, the parent bar and the table, and
 * then shows the bar's CONFIRM button. Its style and size use the right-slot regions it shares
 * with CONFIRM.
 */
package alnovio;

public class RaiseButton extends ActionButton {
    private BetRaiseOptions betState;

    public RaiseButton() {
        super(false);
    }

    @Override
    public BottomBarAction getAction() {
        return BottomBarAction.RAISE;
    }

    @Override
    protected void performAction() {
        GameTurn gameTurn = StageManager.INSTANCE.getHoldemController().notifyLocks();
        AnalyticsTracker.trackBetAction(null, AnalyticsBetAction.Bet, gameTurn.endActionTime);
        // betState is whatever updateBetRaise last set; it stays null if flag 16 was never
        // enabled.
        GdxActivityHelper.getGameFragment().onTableJoined(this.betState, (ActionButtonBar) getParent(), StageManager.INSTANCE.getHoldemController().getTable());
        ((ActionButtonBar) getParent()).startQueuedActions();
    }

    /**
     * ActionButtonBar sets this each time bit 16 (raise) is enabled.
     */
    public void setBetState(BetRaiseOptions betState) {
        this.betState = betState;
    }

    @Override
    protected String getButtonKey() {
        return "BOTTOM_BAR_RAISE_BUTTON";
    }

    @Override
    protected String getGlowFontPath() {
        return "bottom_bar_font_glow.png";
    }

    @Override
    protected DpImageButtonConfig getButtonStyle() {
        DpImageButtonConfig config = new DpImageButtonConfig();
        config.skin = this.atlas;
        config.upName = "bottombar_btn_right_glow";
        config.downName = "bottombar_btn_right_normal";
        config.checkedName = "bottombar_btn_right_disabled";
        return config;
    }

    @Override
    public float getWidth() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_right_glow").width;
    }

    @Override
    public float getHeight() {
        return BitmapHelper.getRegion("BottomBar/bottom_bar.atlas", "bottombar_btn_right_glow").height;
    }
}
