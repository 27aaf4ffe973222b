/*
 * Task that asks the owner to ensure a Facebook connection, optionally confirmed through a popup,
 * and then run action id 6, which publishes the Open Graph request.
 */
package alnovio;

class OpenGraphPostAction extends ChainedTask {
    final PokerActionProtocol owner;
    final boolean popupNeeded;
    final ActivityHost actionContext;

    OpenGraphPostAction(PokerActionProtocol owner, boolean popupNeeded, ActivityHost actionContext) {
        this.owner = owner;
        this.popupNeeded = popupNeeded;
        this.actionContext = actionContext;
    }

    @Override
    protected boolean doWork() {
        this.owner.checkFacebookConnected(this.popupNeeded, this.actionContext, 6);
        return false;
    }
}
