/*
 * Starts a search when the keyboard's Done action arrives with a valid name.
 */
package alnovio;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    SearchEditorActionListener(BuddyListFragment buddyListFragment) {
        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // startSearch's result tells the widget whether the action was consumed; any other action
        // returns false.
        return actionId == EditorInfo.IME_ACTION_DONE && fragment.isNameValid() ? fragment.startSearch()
                : false;
    }
}
