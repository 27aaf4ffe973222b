/*
 * Handles a release on a seated player's info view. It sends a key number for that player to the
 * application data store, may attach an overlay to the parent PlayerSeat, and then refreshes that
 * seat's info.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class AddBuddyAction extends ClickHandler {
    final PlayerInfoView table;

    AddBuddyAction(PlayerInfoView table) {
        this.table = table;
    }

    @Override
    public void onRelease() {
        // The request and overlay come first, so the refresh runs after them.
        handleAutoAction();
        ((PlayerSeat) table.getParent()).refreshInfo();
    }

    private void handleAutoAction() {
        // Non-guests always send key number 5. Guests send 2 on status 1, send 5 on status 2, and
        // send nothing for any other status.
        if (!table.playerInfo.isGuest) {
            sendBuddyRequest();
        } else {
            switch (table.playerInfo.status) {
                case 1:
                    TelletiaPokerApplication.applyScreenSize().getDataStore().sendKeyNumber(table.seatData.playerAtSeat.playerId, 2);
                    break;
                case 2:
                    sendBuddyRequest();
                    break;
            }
        }
    }

    private void sendBuddyRequest() {
        TelletiaPokerApplication.applyScreenSize().getDataStore().sendKeyNumber(table.seatData.playerAtSeat.playerId, 5);
        // The key is sent in either case; only the overlay depends on the add-buddy guest
        // restriction being off.
        if (!GuestRestrictionsManager.INSTANCE.isActionRestricted(GuestRestriction.GAME_ADD_BUDDY_ACTION)) {
            ((PlayerSeat) table.getParent()).attachOverlay();
        }
    }
}
