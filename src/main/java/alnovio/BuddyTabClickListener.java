/*
 * Shows this listener's tab of the buddy list when clicked.
 */
package alnovio;

import android.view.View;

class BuddyTabClickListener implements View.OnClickListener {
    BuddyTabClickListener(BuddyListFragment buddyListFragment, int position) {
        fragment = buddyListFragment;
        this.position = position;
    }

    final int position;
    final BuddyListFragment fragment;

    @Override
    public void onClick(View v) {
        // A click on the tab already shown does nothing; otherwise the tab is selected and the
        // pager is moved to the same position.
        if (fragment.currentTab != position) {
            fragment.selectTab(position);
            fragment.getViews().pager.setCurrentItem(position);
        }
    }
}
