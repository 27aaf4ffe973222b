/*
 * Task for the "FindASeat" server request. It reads the table settings from the owner's params and
 * either joins a rush table or leaves the current table for a seat search.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class FindSeatAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;

    FindSeatAction(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
    }

    @Override
    protected boolean doWork() {
        // Every path returns true, including any exception, which is only printed.
        try {
            GameTableConfig gameTableConfig = new GameTableConfig(this.owner.getParams(), this.owner.paramPrefix, InfraEventType.BUTTON);
            switch (gameTableConfig.getGamePase()) {
                // Rush games hand off to JoinRushTableAction and its children; none of the
                // seat-search steps below run.
                case RUSH:
                    new JoinRushTableAction(this.owner, gameTableConfig, this.actionContext).runWithChildren();
                    break;
                default:
                    // Cash and tour games first adjust the UI; any other game type goes straight
                    // to the seat request.
                    switch (gameTableConfig.getGameType()) {
                        case CASH:
                            TelletiaPokerApplication.applyScreenSize().releasePopups();
                            break;
                        case TOUR:
                            TelletiaPokerApplication.applyScreenSize().showTournamentsHost();
                            break;
                    }
                    // The request and criteria are passed to leaveTableAndNavigate through the
                    // host cast to EventSourceProvider; a host without that interface makes the
                    // cast throw, and the catch returns true.
                    FindASeatRequest seatRequest = FindASeatRequest.create(gameTableConfig.getCategory(), gameTableConfig.getTurnDuration(), gameTableConfig.getGameStyle(), gameTableConfig.getGameType(), gameTableConfig.getGamePase(), gameTableConfig.getShowBuyIn());
                    TableParams criteria = TableParamsBuilder.createWithGameLevel(gameTableConfig.getTurnDuration(), gameTableConfig.getGameStyle(), gameTableConfig.getGameType(), gameTableConfig.getGamePase(), gameTableConfig.getGameLevel());
                    ((EventSourceProvider) this.actionContext).getEventDispatcher().leaveTableAndNavigate(seatRequest, criteria);
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }
}
