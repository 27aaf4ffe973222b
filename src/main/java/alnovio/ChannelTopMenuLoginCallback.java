/*
 * Runs once pending popups are cleared: if the login action is not waiting, it shows the player
 * info popup held by the logic; otherwise it calls getLabel on the logic.
 */
package alnovio;

import com.telletia.holdem.fragments.channeltopmenu.ChannelTopMenuFragmentLogic;

public class ChannelTopMenuLoginCallback implements PopupsClearedCallback {
    final ChannelTopMenuFragmentLogic logic;

    public ChannelTopMenuLoginCallback(ChannelTopMenuFragmentLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onPopupsCleared() {
        if (!LoginAction.getInstance().isWaiting())
            ChannelTopMenuFragmentLogic.getPlayerInfoPopup(logic).show();
        else
            logic.getLabel();
    }
}
