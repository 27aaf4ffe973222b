/*
 * Listener for the account request made by requestAccountAndRun.
 */
package alnovio;

class ConnectRetryListener implements AccountSettings {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;
    final int[] actionIds;

    ConnectRetryListener(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity, int[] actionIds) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
        this.actionIds = actionIds;
    }

    @Override
    public void onRequestFailed(AccountInfo event, ErrorCode error, String errorMessage) {
    }

    @Override
    public void onRequestContinued(AccountInfo event, AccountProfile result) {
    }

    @Override
    public void onSwitchCanceled(AccountInfo event) {
    }

    /**
     * Only success continues the chain, running executeActions with the ids captured when the
     * request was made; failure, continuation and cancel drop them without any effect.
     */
    @Override
    public void onRequestSucceeded(AccountInfo event, AccountProfile result) {
        this.owner.executeActions(this.actionContext, this.actionIds);
    }
}
