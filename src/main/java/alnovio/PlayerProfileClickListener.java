/*
 * Opens the player profile screen (id 200) as a popup, but only when the user session has a
 * profile and the guest restrictions allow the player-profile action. A restricted click is only
 * logged, and a missing profile does nothing.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class PlayerProfileClickListener implements View.OnClickListener {
    final ChannelTopMenuFragmentLogic logic;

    public PlayerProfileClickListener(ChannelTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onClick(View v) {
        // open profile
        if (TelletiaPokerApplication.applyScreenSize().getUserSession().getProfile() != null) {
            if (GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.MENU_PLAYER_PROFILE)) {
                Logger.log(this, "This action is restricted by the Guest Restrictions - MENU_PLAYER_PROFILE");
            } else {
                NavigationResult request = ScreenFactory.createBuilder(logic, 200).build();
                logic.showPopup(request);
            }
        }
    }
}
