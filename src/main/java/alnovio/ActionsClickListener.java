/*
 * Toggles a player's info panel when the seat view is released. If the parent PlayerSeat's betting
 * panel is expanded, it is collapsed; otherwise a PlayerInfoRequest for the seated player's id is
 * sent. A tap alone does nothing.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class ActionsClickListener extends ClickHandler{
    final PlayerSeatView seatView;

    ActionsClickListener(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void onTap() {
    }

    @Override
    public void onRelease() {
        // The cast needs the seat view's parent to be a PlayerSeat or null; with no parent nothing
        // happens.
        PlayerSeat playerSeat = (PlayerSeat)this.seatView.getParent();
        if(playerSeat != null) {
            PlayerInfoView infoView = playerSeat.getBettingPanel();
            if(infoView != null && infoView.isExpanded()) {
                infoView.collapse();

            }
            else{

                TelletiaPokerApplication.applyScreenSize().stopServices().send(new PlayerInfoRequest(this.seatView.seatData.playerAtSeat.playerId, true));
            }

        }
    }
}
