package alnovio;

/**
 * Account callback for the connect request: only success runs the pending action ids, and failure
 * or cancel drop them.
 */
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
    public void onAccountManagerFailure(PurchaseEvent event, LoginError error, String errorMessage) {
    }

    @Override
    public void onSwitchAccountSuccess(PurchaseEvent event, ProfileImageResult result) {
    }

    @Override
    public void onSwitchAccountCanceled(PurchaseEvent event) {
    }

    @Override
    public void onAccountManagerSuccess(PurchaseEvent event, ProfileImageResult result) {
        this.owner.executeActions(this.actionContext, this.actionIds);
    }
}
