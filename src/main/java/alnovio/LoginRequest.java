/*
 * An AccountInfo of login type that carries the client type, earning source and retry count.
 * LoginManager2 builds one as (reason, 0, retryCount).
 */
package alnovio;

/**
 * A login with the stored details. clientType goes out as LoginCode, earningSource as LoginSource.
 */
public class LoginRequest extends AccountInfo {
    private final int clientType;
    private final int earningSource;
    /**
     * Zero on a first attempt; LoginManager2 passes its current reconnect count.
     */
    private final int retryCount;
    /**
     * The only mutable field; it stays false until setSaveLoginDetails is called.
     */
    private boolean saveLoginDetails;

    public LoginRequest(int clientType, int earningSource, int retryCount) {
        super(AccountType.TYPE_LOGIN);
        this.clientType = clientType;
        this.earningSource = earningSource;
        this.retryCount = retryCount;
    }

    public int getClientType() {
        return clientType;
    }

    public int getEarningSource() {
        return earningSource;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean shouldSaveLoginDetails() {
        return saveLoginDetails;
    }

    public void setSaveLoginDetails(boolean saveLoginDetails) {
        this.saveLoginDetails = saveLoginDetails;
    }
}
