/*
 * Builds connect requests for a password change or a screen-name change. Each request sets only
 * its own value and leaves the other string fields null.
 */
package alnovio;

public class RequestFactory {

    public static ConnectRequest createChangePasswordRequest(String password) {
        return new ConnectRequest(AccountType.TYPE_CHANGE_PASSWORD, 0, null, password, null, false);
    }

    public static ConnectRequest createChangeScreenNameRequest(String screenName) {
        return new ConnectRequest(AccountType.TYPE_CHANGE_SCREEN_NAME, -1, null, null, screenName, false);
    }
}
