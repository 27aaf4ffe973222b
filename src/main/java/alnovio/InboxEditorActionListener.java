/*
 * Sends the typed reply when the keyboard's Done action fires or an Enter key event arrives.
 */
package alnovio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class InboxEditorActionListener implements TextView.OnEditorActionListener {

    final InboxFragment fragment;

    InboxEditorActionListener(InboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            fragment.sendReply();
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // after sendReply.
        return false;
    }
}
