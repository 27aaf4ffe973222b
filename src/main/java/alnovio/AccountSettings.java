package alnovio;

/**
 * Listener of an account request, also taken where a ConnectListener is asked for. A listener that has nothing to do on start, on an intermediate
 * result or on a canceled account switch leaves those out.
 */
public interface AccountSettings extends ConnectListener {

    @Override
    default void onSuccess(AccountInfo request, AccountProfile result) {
        onRequestSucceeded(request, result);
    }

    @Override
    default void onFailure(AccountInfo request, ErrorCode error, String message) {
        onRequestFailed(request, error, message);
    }

    default void onRequestStarted(AccountInfo request) {
    }

    void onRequestSucceeded(AccountInfo request, AccountProfile result);

    default void onRequestContinued(AccountInfo request, AccountProfile result) {
    }

    void onRequestFailed(AccountInfo request, ErrorCode error, String message);

    default void onSwitchCanceled(AccountInfo request) {
    }
}
