package alnovio;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Maps the keyboard Done action (6 is EditorInfo.IME_ACTION_DONE) to a first-button click. Other
 * actions are not consumed.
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
            case 6:
                z = this.shareDialog.primaryButton.performClick();
            default:
                return z;
        }
    }
}
