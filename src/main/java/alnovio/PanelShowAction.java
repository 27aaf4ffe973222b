/*
 * Runnable that applies a bet state to the action bar, making it visible and updating its buttons.
 */
package alnovio;

class PanelShowAction implements Runnable {
    final CallAmountBase betState;
    final PanelMode mPanelMode;
    final ActionButtonBar panel;

    PanelShowAction(ActionButtonBar panel, PanelMode mode, CallAmountBase betState) {
        this.panel = panel;
        this.mPanelMode = mode;
        this.betState = betState;
    }

    @Override
    public void run() {
        this.panel.setVisible(true);
        this.panel.updateButtons(this.mPanelMode, this.betState);
        // The mode and bubble change only after updateButtons, which compares against the bubble's
        // previous call amount.
        this.panel.panelMode = this.mPanelMode;
        this.panel.callBubble.updatePanel((CallButton) this.panel.getButton(BottomBarAction.CALL), this.betState.callAmount, this.betState.callAmountDescription);
    }
}
