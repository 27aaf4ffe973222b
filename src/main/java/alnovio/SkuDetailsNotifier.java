/*
 * Wraps one failed product-details query as a Runnable, so the failure can be handed to the
 * listener on another thread, such as a handler's.
 */
package alnovio;

/**
 * Tells a product details listener that its query failed.
 */
class SkuDetailsNotifier implements Runnable {
    final InAppBilling owner;
    final SkuDetailsListener listener;
    final BillingException2 exception;

    SkuDetailsNotifier(InAppBilling owner, SkuDetailsListener listener, BillingException2 exception) {
        this.owner = owner;
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        // With no listener the failure is dropped without any report.
        if (listener != null) {
            listener.onSkuDetailsFailed(exception);
        }
    }
}
