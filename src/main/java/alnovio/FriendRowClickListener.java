/*
 * Handles a tap anywhere on a friend row by toggling that row's checkbox, unless doing so would
 * pass the manual selection cap.
 */
package alnovio;

import android.view.View;
import android.widget.CheckBox;

class FriendRowClickListener implements View.OnClickListener {
	final FriendsListAdapter adapter;
	CheckBox checkBox;

	public FriendRowClickListener(FriendsListAdapter ad, CheckBox ch) {
		adapter = ad;
		checkBox = ch;
	}

	@Override
	public void onClick(View v) {
		boolean allow = true;
		// Only checking another friend can hit the cap, because unchecking is always allowed, and
		// the cap blocks only in MENUAL mode.
		if (adapter.selectedFriends.size() >= adapter.selectionLimit && !checkBox.isChecked()) {
			if (adapter.selectionMode == SelectionMode.MENUAL) {
				AppHelper.showToast("Manual selection is limited to " + adapter.selectionLimit + " friends.", false);
				allow = false;
			}
		}
		if (allow) {
			// A single-row change after select-all moves the mode to SELECT_ALL_FILTERED.
			if (adapter.selectionMode == SelectionMode.SELECT_ALL) {
				adapter.selectionMode = SelectionMode.SELECT_ALL_FILTERED;
			}
			adapter.activity.uncheckAll();
			// performClick toggles the checkbox, which fires FriendCheckListener to update the
			// adapter's selection.
			checkBox.performClick();
		}
	}

}
