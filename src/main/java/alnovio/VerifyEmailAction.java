package alnovio;

import com.telletia.infra.application.BaseApplication;

/**
 * Only sends the e-mail validation request; the owner is not used.
 */
class VerifyEmailAction extends ChainedTask {
    final PokerActionProtocol owner;

    VerifyEmailAction(PokerActionProtocol owner) {
        this.owner = owner;
    }

    @Override
    protected boolean doWork() {
        BaseApplication.getInstance().getDataStore().sendCallbackRequest();
        return false;
    }
}
