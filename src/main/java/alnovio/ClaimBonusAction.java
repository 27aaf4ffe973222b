/*
 * Task that sends a bonus id to the data store.
 */
package alnovio;

import com.telletia.holdem.application.TelletiaPokerApplication;

class ClaimBonusAction extends ChainedTask {
    final PokerActionProtocol owner;
    final int bonusId;

    ClaimBonusAction(PokerActionProtocol owner, int bonusId) {
        this.owner = owner;
        this.bonusId = bonusId;
    }

    @Override
    protected boolean doWork() {
        // Ids of zero or below send nothing; PokerActionProtocol reads a missing BonusId as 0, so
        // such a claim does nothing.
        if (this.bonusId > 0) {
            TelletiaPokerApplication.applyScreenSize().getDataStore().sendId(this.bonusId);
        }
        return false;
    }
}
