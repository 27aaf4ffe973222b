/*
 * Account-request callback, one per PokerActionProtocol, handed out through getConnectCallback.
 * Only a successful request does more than log: it passes the returned profile to the bound
 * activity's onGameMessage.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class ConnectAccountListener implements AccountSettings {
    final PokerActionProtocol owner;
    final BaseActivity activity;

    ConnectAccountListener(PokerActionProtocol owner, BaseActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onRequestSucceeded(AccountInfo event, AccountProfile result) {
        Logger.log(this, new Object[]{"Connect Action - onAccountManagerSuccess()"});
        this.activity.onGameMessage(result);
    }

    @Override
    public void onRequestFailed(AccountInfo event, ErrorCode error, String errorMessage) {
        Logger.log(this, new Object[]{"Connect Action - onAccountManagerFailure()"});
    }

    /**
     * A continued request is ignored and writes no log entry.
     */
    @Override
    public void onRequestContinued(AccountInfo event, AccountProfile result) {
    }

    @Override
    public void onSwitchCanceled(AccountInfo event) {
        Logger.log(this, new Object[]{"Connect Action - onSwitchAccountCanceled"});
    }
}
