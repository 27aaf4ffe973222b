/*
 * Task that sends a table update with arguments 4 and 1 through the application's stopServices()
 * object, then returns false.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class BuyGamePermissionAction extends ChainedTask {
    final PokerActionProtocol owner;

    BuyGamePermissionAction(PokerActionProtocol pokerActionProtocol) {
        this.owner = pokerActionProtocol;
    }

    @Override
    protected boolean doWork() {
        TelletiaPokerApplication.applyScreenSize().stopServices().sendTableUpdate(4, 1);
        return false;
    }
}
