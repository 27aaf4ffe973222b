/*
 * Chained task run when initialization fails; it reports the error to the query callback, if one
 * is given, and returns false from doWork().
 */
package alnovio;

class InitFailureTask extends ChainedTask {
    
    final AmazonBillingProvider provider;
    final PurchaseQueryCallback listener;
    
    InitFailureTask(AmazonBillingProvider provider, PurchaseQueryCallback listener) {
        this.provider = provider;
        this.listener = listener;
    }

    @Override
    protected boolean doWork() {
        if (listener != null) {
            listener.onError("Amazon init failed");
        }
        return false;
    }
}
