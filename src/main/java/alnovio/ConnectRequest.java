/*
 * Account request that holds credentials beside the account type and login method its parent
 * keeps; the ConnectRequests factories fill email, password and screen name only for login method
 * 0 and leave them null otherwise.
 */
package alnovio;

/**
 * A request that carries credentials: register, upgrade, change of password or screen name.
 */
public class ConnectRequest extends AccountInfo {
    private final String email;
    private final String password;
    private final String screenName;
    /**
     * Only createRegisterRequest(Object, boolean) can set this true.
     */
    private final boolean automatic;

    public ConnectRequest(AccountType type, int loginMethod, String email, String password, String screenName, boolean automatic) {
        super(type, loginMethod);
        this.email = email;
        this.password = password;
        this.screenName = screenName;
        this.automatic = automatic;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getScreenName() {
        return screenName;
    }

    public boolean isAutomatic() {
        return automatic;
    }
}
