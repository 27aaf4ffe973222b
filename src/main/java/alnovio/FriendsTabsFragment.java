/*
 * Tab host for the friends lists. It reports a screen view to analytics when the selected tab
 * changes and again on resume, and it forwards friend invitations to the menu activity.
 */
package alnovio;

import com.telletia.liveholdempro.R;

public class FriendsTabsFragment extends BuddyListFragment {
	
	@Override
	public void selectTab(int tabIndex) {
		super.selectTab(tabIndex);
		// The comparison runs before the assignment, so reselecting the current tab reports
		// nothing. For example, selecting tab 1 twice reports only once.
		if (tabIndex != selectedTab) {
			trackTab(tabIndex);
		}
		selectedTab = tabIndex;
	}
	
	// Last tracked tab, reported again in onResume.
	private int selectedTab = -1;
	
	private void trackTab(int tabIndex) { 
		// Tab indexes other than 0, 1 and 2 report nothing.
		switch (tabIndex) {
			case 0: {
				// TrakcEvent
				AnalyticsReporter.reportScreen("Online Friends");
			} break;
			
			case 1: { 
				// TrakcEvent
				AnalyticsReporter.reportScreen("All Friends");
			} break;
			
			case 2: {
				// TrakcEvent
				AnalyticsReporter.reportScreen("Friend Requests");
			} break;
		}
	} 
	
	@Override
	public void onResume() {
		super.onResume();
		if (selectedTab != -1) {
			trackTab(selectedTab);
		}
	}
	
	@Override
	public void onMessage(GameMessage action) {
		MessageType type = action.getDatatype();
		
		if (type.getResourceId() == R.id.enum_infra_type) {
		
			switch ((InfraEventType) type) {
				case FRIENDS_INVITATION: {
					getMenuActivity().sendInvite((FriendsInvitationAction) action);
				} break;
				default:
					super.onMessage(action);
			}
		}
		else
			super.onMessage(action);
	}
}
