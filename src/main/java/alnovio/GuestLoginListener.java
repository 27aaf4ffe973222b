/*
 * Receives the guest registration result. On success it forwards the profile to the task's host,
 * cast to BaseActivity, through onGameMessage; failure is ignored.
 */
package alnovio;

import com.telletia.infra.activities.base.BaseActivity;

class GuestLoginListener implements ConnectListener {
    final GuestLoginAction owner;

    GuestLoginListener(GuestLoginAction owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AccountInfo event, AccountProfile result) {
        ((BaseActivity) this.owner.actionContext).onGameMessage(result);
    }

    @Override
    public void onFailure(AccountInfo event, ErrorCode error, String errorMessage) {
    }
}
