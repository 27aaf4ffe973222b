/*
 * CONFIRM button shown while the raiser overlay is open: on press it plays the confirm sound,
 * reads the amount from the overlay, sends it as a balance update, logs a Bet analytics event with
 * the overlay's label, hides itself through the parent bar and closes the overlay.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.liveholdempro.R;

public class ConfirmButton extends ActionButton {
    public ConfirmButton() {
        super(false);
    }

    @Override
    public BottomBarAction getAction() {
        return BottomBarAction.CONFIRM;
    }

    @Override
    protected void performAction() {
        sendConfirm();
    }

    private void sendConfirm() {
        StageManager.INSTANCE.getLobby().playSound(R.raw.raiser_confirm);
        GameTurn gameTurn = StageManager.INSTANCE.getHoldemController().notifyLocks();
        RaiserPanel raiserPanel = GdxActivityHelper.getGameFragment().getOverlayWindow();
        // With no overlay the amount is 0, but nothing is sent, since the next check also requires
        // the overlay.
        long nAmount = raiserPanel != null ? raiserPanel.getAmount() : 0L;
        // A negative amount sends nothing and leaves the overlay and this button in place.
        if (nAmount >= 0 && raiserPanel != null) {
            // The dismiss listener is cleared before dismiss, so the one set earlier is not in
            // place when the overlay closes.
            raiserPanel.setOnDismissListener(null);
            PokerTableActions sender = TelletiaPokerApplication.applyScreenSize().stopServices();
            sender.sendBalanceUpdate(nAmount);
            AnalyticsTracker.trackBetAction(RaiserType.Raiser, AnalyticsBetAction.Bet, gameTurn.endActionTime, raiserPanel.getLabel());
            ((ActionButtonBar) getParent()).hideConfirm();
            raiserPanel.dismiss();
        }
    }

    @Override
    protected String getButtonKey() {
        return "BOTTOM_BAR_CONFIRM_BUTTON";
    }

    @Override
    protected String getGlowFontPath() {
        return "bottom_bar_font_confirm.png";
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
