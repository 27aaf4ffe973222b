/*
 * Starts a search from the submit button when the name is valid.
 */
package alnovio;

import android.view.View;

class SubmitSearchListener implements View.OnClickListener {
    SubmitSearchListener(BuddyListFragment buddyListFragment) {

        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public void onClick(View v) {

        if (fragment.isNameValid()) {
            // The result of startSearch is not used here.
            fragment.startSearch();
        }
    }
}
