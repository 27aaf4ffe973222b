/*
 * Task bound to the Yes button of the Facebook-connect popup built in checkFacebookConnected; it
 * starts the account request that, on success, runs the stored action ids.
 */
package alnovio;

class ConnectFbYesAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;
    final int[] actionIds;

    ConnectFbYesAction(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity, int[] actionIds) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
        this.actionIds = actionIds;
    }

    @Override
    protected boolean doWork() {
        this.owner.requestAccountAndRun(this.actionContext, this.actionIds);
        return false;
    }
}
