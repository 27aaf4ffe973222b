package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class ActionsClickListener extends ClickHandler{
    final PlayerSeatView seatView;

    ActionsClickListener(PlayerSeatView seatView) {
        this.seatView = seatView;
    }

    @Override
    public void onPressed() {
    }

    @Override
    public void onReleased() {
        PlayerSeat playerSeat = (PlayerSeat)this.seatView.getParent();
        if(playerSeat != null) {
            PlayerInfoView infoView = playerSeat.getPlayerInfoView();
            if(infoView != null && infoView.isExpanded()) {
                playerSeat.hidePlayerInfo();

            }
            else{

                TelletiaPokerApplication.applyScreenSize().stopServices().showPlayerProfile(this.seatView.seatData.profile.nickname, true);
            }

        }
    }
}
