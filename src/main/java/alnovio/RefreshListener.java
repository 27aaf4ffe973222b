package alnovio;

import android.view.View;

/**
 * Refresh requests buddy list 1 rather than reloading the current page.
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
