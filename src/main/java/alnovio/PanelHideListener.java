/*
 * Deferred hide for the action bar: disables every button except CONFIRM and CHAT, closes the
 * raiser overlay, hides the call bubble, marks the bar's mode disabled and makes the bar touchable
 * again.
 */
package alnovio;

import com.badlogic.gdx.scenes.scene2d.Touchable;

class PanelHideListener implements PendingAction {
    final ActionButtonBar panel;

    PanelHideListener(ActionButtonBar panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        for (ActionButton button : this.panel.buttons) {
            if (button != null && button.getAction() != BottomBarAction.CONFIRM && button.getAction() != BottomBarAction.CHAT) {
                button.setPanelMode(PanelMode.PANEL_MODE_DISABLED);
            }
        }
        this.panel.dismissDialog();
        this.panel.callBubble.setVisible(false);
        this.panel.panelMode = PanelMode.PANEL_MODE_DISABLED;
        this.panel.setTouchable(Touchable.enabled);
    }
}
