package alnovio;

/**
 * Listener of a request that only ends in success or failure.
 */
public interface ConnectListener {

    void onSuccess(AccountInfo request, AccountProfile result);

    void onFailure(AccountInfo request, ErrorCode error, String message);
}
