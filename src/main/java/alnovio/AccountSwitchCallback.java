/*
 * Once invoked, this callback tells the owning LoginManager to finish its account switch.
 */
package alnovio;

class AccountSwitchCallback implements CompletionCallback {
    final LoginManager owner;

    AccountSwitchCallback(LoginManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.finishAccountSwitch();
    }
}
