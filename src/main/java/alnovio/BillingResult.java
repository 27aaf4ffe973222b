package alnovio;

/**
 * The outcome of a Google billing operation: a Play response code (0 is OK) or a local code of
 * -1000 and below, with a message.
 */
public class BillingResult {
    public final int responseCode;
    public final String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return responseCode == 0;
    }

    /** A failed operation is reported to the server; a successful one is already known there. */
    public boolean shouldReport() {
        return !isSuccess();
    }

    public String getMessage() {
        return message;
    }

    /** The response code as text, for reports. */
    public String getResponse() {
        return String.valueOf(responseCode);
    }

    @Override
    public String toString() {
        return "BillingResult[" + responseCode + ", " + message + "]";
    }
}
