/*
 * Opens the search panel and keyboard on click.
 */
package alnovio;

import android.view.View;

class ShowSearchListener implements View.OnClickListener {
    ShowSearchListener(BuddyListFragment buddyListFragment) {
        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public void onClick(View v) {
        BuddyListFragment.toggleSearch(fragment, true);
    }
}
