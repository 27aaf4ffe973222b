/*
 * Opens a menu screen popup for the tab id this listener was built with, passing a Bundle of
 * arguments through the menu builder. Before building, tab 13 may put a SelectedTab value of 1
 * into the bundle, and tab 23 is checked against the guest restrictions and can return early
 * without opening anything.
 */
package alnovio;

import android.os.Bundle;
import android.view.View;

import com.telletia.holdem.application.TelletiaPokerApplication;
import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;
import com.telletia.infra.application.BaseApplication;

public class ChannelTabClickListener implements View.OnClickListener {
    final ChannelTopMenuFragmentLogic logic;
    private int tabId;

    public ChannelTabClickListener(ChannelTopMenuFragmentLogic logic, int id) {
        this.logic = logic;
        this.tabId = id;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (tabId) {
            case 13:
                // Opens the gifts sub-tab only when new gifts are waiting.
                if (BaseApplication.getInstance().getUserSession().getRevision() > 0) {
                    bundle.putInt("SelectedTab", 1);
                }
                break;
            case 23:
                // When the action is restricted, the click ends here in both branches; the tooltip
                // from the global settings is shown only when it is active.
                if (GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.MENU_BUDDIES_SCREEN)) {
                    Logger.log(this, "This action is restricted by the Guest Restrictions - MENU_BUDDIES_SCREEN");
                    TooltipDialogSettings settings = (TooltipDialogSettings) TelletiaPokerApplication.getGlobal(TooltipDialogSettings.DATA_KEY);
                    if (settings.isActive) {
                        ((TooltipDialogLogic) logic.getMenuActivity().getSubBottomMenuLogic().getSkin()).showTooltip(settings);
                        return;
                    }
                    return;
                }
                break;
        }

        // Any other tab id, and tabs 13 and 23 once they break out of the switch, reach this point
        // with an empty or filled bundle.
        FragmentBuilder builder = MenuScreenNavigator.createMenuBuilder(logic, tabId);
        builder.setArguments(bundle);
        logic.showPopup(builder.build());
    }
}
