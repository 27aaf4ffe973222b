package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Only calls releasePopups on the data store; the owner is not used.
 */
class VerifyEmailAction extends ChainedTask {
    final PokerActionProtocol owner;

    VerifyEmailAction(PokerActionProtocol owner) {
        this.owner = owner;
    }

    @Override
    protected boolean doWork() {
        BaseApplication.getInstance().getDataStore().releasePopups();
        return false;
    }
}
