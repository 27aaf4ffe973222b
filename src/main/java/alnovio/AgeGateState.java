package alnovio;

/**
 * A login held back until the age gate is answered.
 */
class AgeGateState {
    final LoginManager owner;
    public final LoginInfo loginInfo;
    public final AccountInfo request;

    AgeGateState(LoginManager owner, LoginInfo loginInfo, AccountInfo request) {
        this.owner = owner;
        this.loginInfo = loginInfo;
        this.request = request;
    }
}
