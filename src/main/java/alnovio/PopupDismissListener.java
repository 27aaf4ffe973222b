/*
 * Dismiss listener for controller popups. It schedules any post-dismiss delay, runs the stored
 * cleared-callback once if no popups remain, then lets the base handler finish.
 */
package alnovio;

import android.content.DialogInterface;

public class PopupDismissListener extends PopupDismissHandler {
    final GamePopupController owner;

    @Override
    public void onDismiss(DialogInterface popup) {
        owner.schedulePopupTimeout(this.popup);
        if (owner.getPopupCount() == 0) {
            if (owner.pendingCallback != null) {
                owner.pendingCallback.onPopupsCleared();
                owner.pendingCallback = null;
            }
        }
        super.onDismiss(popup);
    }

    public PopupDismissListener(GamePopupController onAction, ServerPopupInfo popup) {
        super(onAction, popup);
        owner = onAction;
    }
}
