/*
 * Starts a search from the Enter key of the search input.
 */
package alnovio;

import android.view.KeyEvent;
import android.view.View;

class SearchKeyListener implements View.OnKeyListener {
    SearchKeyListener(BuddyListFragment buddyListFragment) {

        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // The Enter press-down is consumed with no action; any other Enter event with a valid name
        // runs startSearch, so each press triggers one search.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && fragment.isNameValid()) {
            return fragment.startSearch();
        }
        return false;
    }
}
