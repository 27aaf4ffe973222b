/*
 * Checked exception that wraps a BillingResult and uses the result's message as its own. The
 * int/String constructors build the result first. The result is exposed both as a public final
 * field and through getResult().
 */
package alnovio;

/**
 * A failed Google billing operation, carrying its {@link BillingResult}.
 */
public class BillingException2 extends Exception {
    public final BillingResult result;

    public BillingException2(BillingResult result) {
        this(result, null);
    }

    public BillingException2(BillingResult result, Exception cause) {
        // The result must be non-null, since its message is read here.
        super(result.getMessage(), cause);
        this.result = result;
    }

    public BillingException2(int responseCode, String message) {
        this(new BillingResult(responseCode, message));
    }

    public BillingException2(int responseCode, String message, Exception cause) {
        this(new BillingResult(responseCode, message), cause);
    }

    public BillingResult getResult() {
        return result;
    }
}
