package alnovio;

/**
 * Marks the public PaymentViews constructor; it carries nothing.
 */
public final class PaymentAccessTag {
    private PaymentAccessTag() {
    }
}
