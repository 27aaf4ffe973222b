/*
 * Task that asks the owner to ensure a Facebook connection, optionally confirmed through a popup,
 * and then run action id 5, which requests publish permission.
 */
package alnovio;

class FBPostPermissionAction extends ChainedTask {
    final PokerActionProtocol owner;
    final boolean popupNeeded;
    final ActivityHost actionContext;

    FBPostPermissionAction(PokerActionProtocol owner, boolean popupNeeded, ActivityHost actionContext) {
        this.owner = owner;
        this.popupNeeded = popupNeeded;
        this.actionContext = actionContext;
    }

    @Override
    protected boolean doWork() {
        this.owner.checkFacebookConnected(this.popupNeeded, this.actionContext, 5);
        return false;
    }
}
