/*
 * Runs once its task completes, passing the account from the stored login info to the owner
 * together with the original request.
 */
package alnovio;

class LoginFinishedCallback implements CompletionCallback {
    final LoginManager owner;
    final AccountInfo request;
    final LoginInfo loginInfo;

    LoginFinishedCallback(LoginManager owner, AccountInfo request, LoginInfo loginInfo) {
        this.owner = owner;
        this.request = request;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onComplete() {
        // Uses the loginInfo captured at construction, so its account must be set before
        // onComplete runs.
        owner.postAccountInfo(request, loginInfo.account);
    }
}
