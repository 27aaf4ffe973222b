/*
 * Reports a failed account request to the listener stored on that request; the listener's type
 * picks the callback, and the reason and message are passed on unchanged.
 */
package alnovio;

class FailureTask implements Runnable {
    final LoginManager owner;
    final AccountInfo request;
    final ErrorCode reason;
    final String message;

    FailureTask(LoginManager owner, AccountInfo request, ErrorCode reason, String message) {
        this.owner = owner;
        this.request = request;
        this.reason = reason;
        this.message = message;
    }

    @Override
    public void run() {
        // A listener of neither type, null included, hears nothing of the failure.
        Object listener = request.getListener();
        if (listener instanceof AccountSettings) {
            ((AccountSettings) listener).onRequestFailed(request, reason, message);
        } else if (listener instanceof ConnectListener) {
            ((ConnectListener) listener).onFailure(request, reason, message);
        }
    }
}
