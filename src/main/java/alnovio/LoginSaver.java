package alnovio;

/**
 * Writes the login files off the calling thread.
 */
class LoginSaver extends Thread {
    final BaseDataStore store;

    LoginSaver(BaseDataStore store) {
        super("LoginSaver");
        this.store = store;
    }

    @Override
    public void run() {
        store.saveLoginFiles();
    }
}
