/*
 * Task that registers or upgrades the user's account through LoginManager, reporting to the
 * owner's shared connect callback. It does nothing when LoginManager.isFacebookSupported is false.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class GPConnectAction extends ChainedTask {
    final PokerActionProtocol owner;
    final ActivityHost actionContext;

    GPConnectAction(PokerActionProtocol pokerActionProtocol, ActivityHost hostActivity) {
        this.owner = pokerActionProtocol;
        this.actionContext = hostActivity;
    }

    @Override
    protected boolean doWork() {
        if (LoginManager.isFacebookSupported((BaseActivity) this.actionContext)) {
            ConnectRequest request = ConnectRequests.createForAccount(this.owner.getConnectCallback((BaseActivity) this.actionContext));
            LoginManager loginManager = LoginManager.getInstance();
            // With a session, an upgrade is requested only while login method 3 is not enabled;
            // without a session, a new registration starts.
            if (LoginManager.hasSession()) {
                if (!LoginManager.isMethodEnabled(3)) {
                    loginManager.handleUpgradeRequest(request);
                }
            } else {
                loginManager.handleRegister(request);
            }
        }
        return false;
    }
}
