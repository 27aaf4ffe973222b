/*
 * Rewards screen whose first tab uses GiftListAdapter, and which reports a screen name to
 * AnalyticsReporter for tabs 0 to 2 when a different tab is selected or the fragment resumes.
 * Infra messages of type FRIENDS_INVITATION become an invite sent through the menu activity; all
 * other messages go to RewardsFragment.
 */
package alnovio;

import android.widget.BaseAdapter;

import com.telletia.liveholdempro.R;

public class GiftsFragment extends RewardsFragment {
	
	/**
	 * Stays -1 until a tab is first selected, so onResume reports nothing before that.
	 */
	private int lastSelectedTab = -1;

	@Override
    protected BaseAdapter createAdapter(int tabIndex) {
		switch (tabIndex) {
		case 0:
			return new GiftListAdapter(this);
	
		default:
			return super.createAdapter(tabIndex);
		}
    }
	
	@Override
	public void selectTab(int tabIndex) {
		super.selectTab(tabIndex);
		if (tabIndex != lastSelectedTab) {
			loadTabData(tabIndex);
		}
		// Stored after the check, so selecting the same tab again sends no second report.
		lastSelectedTab = tabIndex;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (lastSelectedTab != -1) {
			loadTabData(lastSelectedTab);
		}
	}
	
	private void loadTabData(int tabIndex) {
		switch (tabIndex) {
		case 0:
			AnalyticsReporter.reportScreen("Earn Coins");
			break;
		case 1:
			AnalyticsReporter.reportScreen("Collect Gifts");
			break;
		case 2:
			AnalyticsReporter.reportScreen("Send Gifts");
			break;
		}
	}
	
	 @Override
	 public void onMessage(GameMessage message) {
		 
		MessageType type = message.getDatatype();
		 
        if (type.getTypeId() == R.id.enum_infra_type)
		 {
            switch ((InfraEventType)type)
            {
            case FRIENDS_INVITATION:
            	getMenuActivity().sendInvite((FriendsInvitationAction)message);
                break;
            default:
            	super.onMessage(message);
                break;
            }
		 } else {
			 super.onMessage(message);
		 }
    }
}
