package alnovio;

/**
 * Listener of an account request.
 */
public interface AccountSettings {

    void onRequestStarted(AccountInfo request);

    void onRequestSucceeded(AccountInfo request, AccountInfo2 result);

    void onRequestContinued(AccountInfo request, AccountInfo2 result);

    void onRequestFailed(AccountInfo request, ErrorCode error, String message);

    void onSwitchCanceled(AccountInfo request);
}
