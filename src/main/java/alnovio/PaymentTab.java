/*
 * Two payment tabs, one for payment options and one for payment methods.
 */
package alnovio;

public enum PaymentTab
{
    PAYMENT_OPTIONS,
    PAYMENT_METHODS;
}
