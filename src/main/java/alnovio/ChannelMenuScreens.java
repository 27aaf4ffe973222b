/*
 * Changes MenuScreenNavigator so that channel-menu ids resolve to LHChannelMenuActivity and
 * invite-friends ids to LHInviteFriendsActivity; Omaha ids keep the parent's class.
 */
package alnovio;

import com.telletia.holdem.activities.ChannelMenuActivity;
import com.telletia.holdem.activities.LHChannelMenuActivity;
import com.telletia.holdem.activities.OmahaMenuActivity;
import com.telletia.holdem.activities.invitefriends.LHInviteFriendsActivity;

public class ChannelMenuScreens extends MenuScreenNavigator {
	@Override
	protected Class<? extends ChannelMenuActivity> getChannelMenuClass() {
		return LHChannelMenuActivity.class;
	}
	
	@Override
	protected Class<? extends OmahaMenuActivity> getOmahaMenuClass() {
		// Delegates to the parent, so Omaha screens still open OmahaMenuActivity.
		return super.getOmahaMenuClass();
	}
	
	@Override
	protected Class<?> getInviteFriendsClass() {
		return LHInviteFriendsActivity.class;
	}
}
