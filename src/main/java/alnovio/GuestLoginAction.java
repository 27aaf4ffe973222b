/*
 * Task that starts a guest registration through LoginManager; when the result arrives,
 * GuestLoginListener reads the host back from this task.
 */
package alnovio;

class GuestLoginAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;

    GuestLoginAction(PokerActionProtocol owner, ActivityHost actionContext) {
        this.owner = owner;
        this.actionContext = actionContext;
    }

    @Override
    protected boolean doWork() {
        ConnectRequest request = ConnectRequests.createForGuest(new GuestLoginListener(this));
        LoginManager.getInstance().handleRegister(request);
        return false;
    }
}
