/*
 * Deferred label update for a fast-fold FOLD button: the disabled mode shows the disabled text
 * image, any other mode the highlighted one, and a normal fold button is left untouched.
 */
package alnovio;

class FoldStateListener implements PendingAction {
    final FoldButton2 button;
    final PanelMode panelMode;

    FoldStateListener(FoldButton2 button, PanelMode panelMode) {
        this.button = button;
        this.panelMode = panelMode;
    }

    @Override
    public void run() {
        if (this.panelMode == PanelMode.PANEL_MODE_DISABLED && this.button.fastFoldEnabled) {
            this.button.highlightedLabel.setVisible(false);
            this.button.disabledLabel.setVisible(true);
        } else if (this.button.fastFoldEnabled) {
            this.button.highlightedLabel.setVisible(true);
            this.button.disabledLabel.setVisible(false);
        }
    }
}
