/*
 * Friends tab screen that backs each page with a FriendsPageAdapter built from the page flag. Its
 * getLabel override starts the invite flow.
 */
package alnovio;

import android.widget.BaseAdapter;

public class FriendsPageFragment extends FriendsTabsFragment {

	@Override
	protected BaseAdapter createPageAdapter(int flag) {
		return new FriendsPageAdapter(this, flag);
	}
	
	@Override
	protected void getLabel() {
		// Offers the invite channels the settings allow.
		getMenuActivity().getEventDispatcher().onInviteButtonClicked();
	}
}
