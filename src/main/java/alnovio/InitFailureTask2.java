/*
 * Reports a fixed init error to the query callback, if one is set; onRequest runs it directly when
 * Play Services are unavailable and also hands it to init.
 */
package alnovio;

class InitFailureTask2 extends ChainedTask {
    final PurchaseQueryCallback listener;
    final GoogleBillingProvider provider;

    InitFailureTask2(GoogleBillingProvider provider, PurchaseQueryCallback listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    protected boolean doWork() {
        if (listener != null)
            listener.onError("Init of Google billing provider failed");
        return false;
    }
}
