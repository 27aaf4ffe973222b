/*
 * Task for the RejoinTour action that sends a refresh action to the data store and returns false.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class RejoinTourAction extends ChainedTask {
    final PokerActionProtocol owner;

    RejoinTourAction(PokerActionProtocol pokerActionProtocol) {
        this.owner = pokerActionProtocol;
    }

    @Override
    protected boolean doWork() {
        TelletiaPokerApplication.applyScreenSize().getDataStore().sendRefreshAction();
        return false;
    }
}
