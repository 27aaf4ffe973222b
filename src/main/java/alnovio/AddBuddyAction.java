package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

/**
 * Click handler for the add-buddy control. The owning seat is refreshed after every release, even
 * when no request was sent.
 */
class AddBuddyAction extends ClickHandler {
    final PlayerInfoView table;

    AddBuddyAction(PlayerInfoView table) {
        this.table = table;
    }

    @Override
    public void onRelease() {
        handleAutoAction();
        ((PlayerSeat) table.getOwner()).refresh();
    }

    private void handleAutoAction() {
        // Registered players go straight to the request. For other players, state 1 only logs an
        // event, state 2 sends the request, and any other state does nothing.
        if (table.playerInfo.registered) {
            sendBuddyRequest();
        } else {
            switch (table.playerInfo.state) {
                case 1:
                    TelletiaPokerApplication.applyScreenSize().getAnalytics().logEvent(table.seatData.playerAtSeat.cards, 2);
                    break;
                case 2:
                    sendBuddyRequest();
                    break;
            }
        }
    }

    private void sendBuddyRequest() {
        TelletiaPokerApplication.applyScreenSize().getAnalytics().logEvent(table.seatData.playerAtSeat.cards, 5);
        if (!GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.GAME_ADD_BUDDY_ACTION)) {
            ((PlayerSeat) table.getOwner()).attachOverlay();
        }
    }
}
