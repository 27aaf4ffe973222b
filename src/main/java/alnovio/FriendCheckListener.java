/*
 * Turns a row checkbox change into an adapter selection change, finding the friend through the
 * visibleFriends index that getView stores in the checkbox tag.
 */
package alnovio;

import android.widget.CompoundButton;

class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FriendsListAdapter adapter;

	FriendCheckListener(FriendsListAdapter ada) {
		adapter = ada;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int ind = (Integer) buttonView.getTag();
		SelectableFriend it = adapter.visibleFriends.get(ind);
		adapter.selectFriend(it, buttonView.isChecked());
	}
}
