/*
 * Task that sends a text message through the data store.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;

class NotifyAction extends ChainedTask {
    final PokerActionProtocol owner;
    final String message;
    final boolean async;

    NotifyAction(PokerActionProtocol owner, String message, boolean async) {
        this.owner = owner;
        this.message = message;
        this.async = async;
    }

    @Override
    protected boolean doWork() {
        // The flag is the inverse of async: a missing Async param reads as false, so true is sent.
        BaseApplication.getInstance().getDataStore().sendFlaggedText(this.message, !this.async);
        return false;
    }
}
