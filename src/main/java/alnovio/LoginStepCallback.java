package alnovio;

import java.util.Queue;

/**
 * Runs the next post-login step, and the final callback once none is left.
 */
class LoginStepCallback implements CompletionCallback {
    final LoginManager owner;
    final Queue<Runnable> queue;
    final CompletionCallback callback;

    LoginStepCallback(LoginManager owner, Queue<Runnable> queue, CompletionCallback callback) {
        this.owner = owner;
        this.queue = queue;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        Runnable next = queue.poll();
        if (next != null) {
            next.run();
        } else if (callback != null) {
            callback.onComplete();
        }
    }
}
