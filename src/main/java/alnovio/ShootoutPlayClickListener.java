/*
 * Play-button handler for one lobby box. If the lobby still holds a tour at that index, it builds
 * a Texas hold'em tour-mode seat request for the tour's table category, plus table params from the
 * lobby's tour type, and asks the dispatcher to leave the table and navigate.
 */
package alnovio;

import android.view.View;

class ShootoutPlayClickListener implements View.OnClickListener {
    final ShootoutLobbyFragment lobby;
    private int tourIndex;
    
    public ShootoutPlayClickListener(ShootoutLobbyFragment lobby, int tourIndex) {
        this.lobby = lobby;
        this.tourIndex = tourIndex;
    }

    @Override
    public void onClick(View v) {
        // The index is checked against the current list, because tours may have been cleared or
        // shortened after this listener was set.
        if(lobby.tours != null && lobby.tours.size() > tourIndex) {
            if(lobby.tours.get(tourIndex).diamondsEntryFee == null && lobby.tours.get(tourIndex).entryFee == null) {
            }
            String tourName = lobby.tours.get(tourIndex).name;
            
            FindASeatRequest equest = FindASeatRequest.create(
            		lobby.tours.get(tourIndex).tableCategory, GameStyle.TEXAS_HOLDEM, GameMode.TOUR, GamePace.NORMAL);
			TableParams tableParams = TableParamsBuilder
					.createWithTourType(TurnDuration.NORMAL, GameStyle.TEXAS_HOLDEM, GameMode.TOUR, GamePace.NORMAL, 
							TourType.fromValue(Integer.valueOf(lobby.tourTypeId)));
			lobby.getMenuActivity().getEventDispatcher().leaveTableAndNavigate(equest, tableParams);
        }
    }
}
