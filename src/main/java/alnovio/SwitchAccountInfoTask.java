/*
 * Hands a finished account request and its profile to the request's listener. An AccountSettings
 * listener hears that the request continues, a ConnectListener hears success, and any other
 * listener, or null, is ignored.
 */
package alnovio;

class SwitchAccountInfoTask implements Runnable {
    final LoginManager owner;
    final AccountInfo request;
    final AccountProfile accountInfo;

    SwitchAccountInfoTask(LoginManager owner, AccountInfo request, AccountProfile accountInfo) {
        this.owner = owner;
        this.request = request;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        Object listener = request.getListener();
        // AccountSettings is checked first, so a listener of both types gets only
        // onRequestContinued.
        if (listener instanceof AccountSettings) {
            ((AccountSettings) listener).onRequestContinued(request, accountInfo);
        } else if (listener instanceof ConnectListener) {
            ((ConnectListener) listener).onSuccess(request, accountInfo);
        }
    }
}
