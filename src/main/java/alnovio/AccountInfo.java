/*
 * Holds the state of one account request: its fixed kind, its current and previous login methods,
 * a listener, a third-party result and deferred and handled flags. Setting the login method
 * through the setter records the old value, so getPreviousLoginMethod reports the value from
 * before the latest change.
 */
package alnovio;

/**
 * An account request of LoginManager: its kind, login method, listener and third-party result.
 */
public class AccountInfo {
    private final AccountType type;
    /**
     * Public, so direct writes skip the previous-value tracking that setLoginMethod does.
     */
    public int loginMethod;
    /**
     * Stays -1 until the first setLoginMethod. For example, new AccountInfo(t, 3) followed by
     * setLoginMethod(5) leaves 3 here.
     */
    private int previousLoginMethod = -1;
    /**
     * Typed Object because the two setter overloads store either kind of listener, so readers such
     * as AccountInfoTask must check the type.
     */
    private Object listener;
    private ThirdPartyLoginDoneData thirdPartyResult;
    private boolean deferred;
    private boolean handled;

    public AccountInfo(AccountType type) {
        // Defaults the login method to -1.
        this(type, -1);
    }

    public AccountInfo(AccountType type, int loginMethod) {
        this.type = type;
        this.loginMethod = loginMethod;
    }

    public AccountType getType() {
        return type;
    }

    public int getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(int loginMethod) {
        // The old value must be saved before the overwrite, or it would be lost.
        this.previousLoginMethod = this.loginMethod;
        this.loginMethod = loginMethod;
    }

    public int getPreviousLoginMethod() {
        return previousLoginMethod;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(ConnectListener listener) {
        this.listener = listener;
    }

    public void setListener(AccountSettings listener) {
        this.listener = listener;
    }

    public ThirdPartyLoginDoneData getThirdPartyResult() {
        return thirdPartyResult;
    }

    public void setThirdPartyResult(ThirdPartyLoginDoneData thirdPartyResult) {
        this.thirdPartyResult = thirdPartyResult;
    }

    public boolean isDeferred() {
        return deferred;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public String toString() {
        return "[" + type + " loginMethod:" + loginMethod + " handled:" + handled + "]";
    }
}
