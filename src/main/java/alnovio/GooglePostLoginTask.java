/*
 * Deferred step that, when run, asks the LoginManager to switch to login method 3, passing along
 * the callback it was built with.
 */
package alnovio;

class GooglePostLoginTask implements Runnable {
    final LoginManager owner;
    final CompletionCallback callback;

    GooglePostLoginTask(LoginManager owner, CompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.switchLoginMethod(3, callback);
    }
}
