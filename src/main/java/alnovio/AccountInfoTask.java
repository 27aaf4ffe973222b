/*
 * Delivers a successful account result. run calls the request's listener, then posts a success
 * message carrying the request and the profile through the owner's delegate.
 */
package alnovio;

class AccountInfoTask implements Runnable {
    final LoginManager owner;
    final AccountInfo request;
    final AccountProfile accountInfo;

    AccountInfoTask(LoginManager owner, AccountInfo request, AccountProfile accountInfo) {
        this.owner = owner;
        this.request = request;
        this.accountInfo = accountInfo;
    }

    @Override
    public void run() {
        Object listener = request.getListener();
        // AccountSettings is tested first because it extends ConnectListener.
        if (listener instanceof AccountSettings) {
            ((AccountSettings) listener).onRequestSucceeded(request, accountInfo);
        } else if (listener instanceof ConnectListener) {
            ((ConnectListener) listener).onSuccess(request, accountInfo);
        }
        // Posted even when the listener is null or of neither type.
        owner.getDelegate().post(new ResponseWrapper(SystemMessageType.SM_USER_ACCOUNT_MANAGER_SUCCESS, request, accountInfo));
    }
}
