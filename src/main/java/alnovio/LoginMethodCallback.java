/*
 * Wraps a call that switches the owner to login method 1 with the given callback, so that the
 * switch can be posted and run later.
 */
package alnovio;

class LoginMethodCallback implements Runnable {
    final LoginManager owner;
    final CompletionCallback callback;

    LoginMethodCallback(LoginManager owner, CompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.switchLoginMethod(1, callback);
    }
}
