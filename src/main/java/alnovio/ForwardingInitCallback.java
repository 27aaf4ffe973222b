/*
 * Passes the first initialization result on to the provider's initCallback and then clears that
 * field, so at most one success or failure reaches it per assignment, and none after release() has
 * nulled it.
 */
package alnovio;

class ForwardingInitCallback implements AmazonUserIdListener {
    final AmazonBillingProvider provider;
    
    ForwardingInitCallback(AmazonBillingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onUserIdSucceeded() {
        if (provider.initCallback != null) {
            provider.initCallback.onUserIdSucceeded();
            provider.initCallback = null;
        }
    }
    
    @Override
    public void onUserIdFailed() {
        if (provider.initCallback != null) {
            provider.initCallback.onUserIdFailed();
            provider.initCallback = null;
        }
    }
}
