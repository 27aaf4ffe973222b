/*
 * Chained task that asks the application to show its platinum host, then shows on the target the
 * screen that MenuScreenNavigator builds for code 106. doWork returns false.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class ShowLobbyAction
extends ChainedTask
{
    final PokerActionProtocol owner;
    final ActivityHost target;
    
    ShowLobbyAction(PokerActionProtocol owner, ActivityHost target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    protected boolean doWork() {
        TelletiaPokerApplication.applyScreenSize().showPlatinumHost();
        this.target.showScreen(MenuScreenNavigator.createScreen(this.target, 106).build());
        return false;
    }


}
