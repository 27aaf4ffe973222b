package alnovio;

class LoginMethodCallback2 implements Runnable {
    final LoginManager owner;
    final CompletionCallback callback;

    LoginMethodCallback2(LoginManager owner, CompletionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.switchLoginMethod(3, callback);
    }
}
