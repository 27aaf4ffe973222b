package alnovio;

/**
 * Listener of an account request. A listener that has nothing to do on start, on an intermediate
 * result or on a canceled account switch leaves those out.
 */
public interface AccountSettings {

    default void onRequestStarted(AccountInfo request) {
    }

    void onRequestSucceeded(AccountInfo request, AccountInfo2 result);

    default void onRequestContinued(AccountInfo request, AccountInfo2 result) {
    }

    void onRequestFailed(AccountInfo request, ErrorCode error, String message);

    default void onSwitchCanceled(AccountInfo request) {
    }
}
