/*
 * Hides the soft keyboard whenever the contact picker dialog closes.
 */
package alnovio;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    DismissListener(BuddyListFragment buddyListFragment) {
        fragment = buddyListFragment;
    }

    final BuddyListFragment fragment;

    @Override
    public void onDismiss(DialogInterface dialog) {
        BuddyListFragment.toggleKeyboard(fragment, false);
    }
}
