/*
 * Closes the search panel on click, through the fragment's static toggle.
 */
package alnovio;

import android.view.View;

class HideSearchListener implements View.OnClickListener {
    HideSearchListener(BuddyListFragment buddyListFragment) {
        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public void onClick(View v) {
        BuddyListFragment.toggleSearch(fragment, false);
    }
}
