/*
 * Static factories that build ConnectRequest objects, each pairing an account type with a login
 * method and attaching the given listener; the class itself is instantiated only through
 * create(ConnectListener). Login method 0 carries email, password and screen name; the guest
 * factories use 2, the Facebook one 1, and the Google and createForAccount ones 3.
 */
package alnovio;

/**
 * Builds the account requests; as an instance it is a sign-out request.
 */
public class ConnectRequests extends AccountInfo {

    private ConnectRequests(ConnectListener listener) {
        super(AccountType.TYPE_LOGIN);
        setListener(listener);
    }

    public static ConnectRequests create(ConnectListener listener) {
        return new ConnectRequests(listener);
    }

    /**
     * Register request with no credentials; the guest, Facebook and Google factories all go
     * through here.
     */
    public static ConnectRequest create(int loginMethod, AccountSettings listener) {
        ConnectRequest request = new ConnectRequest(AccountType.TYPE_REGISTER, loginMethod, null, null, null, false);
        request.setListener(listener);
        return request;
    }

    public static ConnectRequest createGuestRequest(AccountSettings listener) {
        return create(2, listener);
    }

    /**
     * Same request as createGuestRequest, but for a ConnectListener instead of AccountSettings.
     */
    public static ConnectRequest createForGuest(ConnectListener listener) {
        ConnectRequest request = new ConnectRequest(AccountType.TYPE_REGISTER, 2, null, null, null, false);
        request.setListener(listener);
        return request;
    }

    public static ConnectRequest createFacebookRequest(AccountSettings listener) {
        return create(1, listener);
    }

    public static ConnectRequest createGoogleRequest(AccountSettings listener) {
        return create(3, listener);
    }

    /**
     * Identical to createGoogleRequest: register type with login method 3.
     */
    public static ConnectRequest createForAccount(AccountSettings listener) {
        return create(3, listener);
    }

    public static ConnectRequest createRegisterRequest(String email, String password, String screenName, AccountSettings listener) {
        ConnectRequest request = new ConnectRequest(AccountType.TYPE_REGISTER, 0, email, password, screenName, false);
        request.setListener(listener);
        return request;
    }

    /**
     * A listener that is not AccountSettings, null included, is cast to ConnectListener; any other
     * type throws ClassCastException.
     */
    public static ConnectRequest createRegisterRequest(Object listener, boolean automatic) {
        ConnectRequest request = new ConnectRequest(AccountType.TYPE_REGISTER, 2, null, null, null, automatic);
        if (listener instanceof AccountSettings) {
            request.setListener((AccountSettings) listener);
        } else {
            request.setListener((ConnectListener) listener);
        }
        return request;
    }

    /**
     * Builds an upgrade request, not a register one, carrying email credentials under login method
     * 0.
     */
    public static ConnectRequest createAccountInfo(String email, String password, String screenName, AccountSettings listener) {
        ConnectRequest request = new ConnectRequest(AccountType.TYPE_UPGRADE_ACCOUNT, 0, email, password, screenName, false);
        request.setListener(listener);
        return request;
    }

    public static ConnectRequest createUpgradeRequest(int loginMethod, AccountSettings listener) {
        ConnectRequest request = new ConnectRequest(AccountType.TYPE_UPGRADE_ACCOUNT, loginMethod, null, null, null, false);
        request.setListener(listener);
        return request;
    }

    /**
     * Same as createUpgradeRequest.
     */
    public static ConnectRequest createAccountRequest(int loginMethod, AccountSettings listener) {
        return createUpgradeRequest(loginMethod, listener);
    }
}
