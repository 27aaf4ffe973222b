package alnovio;

import android.view.View;

/**
 * Refresh asks the server for a friends invitation rather than reloading the current page.
 */
class RefreshListener implements View.OnClickListener {
    RefreshListener(BuddyListFragment buddyListFragment) {
        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.getLabel();
    }
}
