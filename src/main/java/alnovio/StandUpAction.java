/*
 * Task for the StandUp action that sends a showdown action to the data store and returns false.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class StandUpAction extends ChainedTask {
    final PokerActionProtocol owner;

    StandUpAction(PokerActionProtocol pokerActionProtocol) {
        this.owner = pokerActionProtocol;
    }

    @Override
    protected boolean doWork() {
        TelletiaPokerApplication.applyScreenSize().getDataStore().sendShowdownAction();
        return false;
    }
}
