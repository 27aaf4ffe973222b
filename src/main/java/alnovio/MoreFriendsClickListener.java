/*
 * Pages the friend cards on release of the more button, which pageFriends then locks.
 */
package alnovio;

class MoreFriendsClickListener extends ClickHandler {

	final FriendsListPanel panel;

	MoreFriendsClickListener(FriendsListPanel friendsListPanel) {
		panel = friendsListPanel;
	}

	@Override
	public void onRelease() {
		panel.pageFriends();
	}
}
