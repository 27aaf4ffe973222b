/*
 * Keyboard hook for the share popup's text field that turns Done into a click on the first button,
 * which sends the share.
 */
package alnovio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Maps the keyboard Done action to a first-button click. Other actions are not consumed.
 */
class ShareEditorActionListener implements TextView.OnEditorActionListener {
    final SharePopupDialog shareDialog;

    ShareEditorActionListener(SharePopupDialog sharePopupDialog) {
        this.shareDialog = sharePopupDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean z = false;
        switch (actionId) {
            // The DONE case falls through to default to return the click result. performClick
            // returns true only when a click listener ran.
            case EditorInfo.IME_ACTION_DONE:
                z = this.shareDialog.primaryButton.performClick();
            default:
                return z;
        }
    }
}
