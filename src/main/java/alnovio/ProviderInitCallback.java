/*
 * The provider's initialization callback: a user ID success starts the restore of pending
 * purchases, while a failure calls runFailure().
 */
package alnovio;

class ProviderInitCallback implements AmazonUserIdListener {
    
    final AmazonBillingProvider provider;
    
    ProviderInitCallback(AmazonBillingProvider provider) {
        this.provider = provider;
    }
    
    @Override
    public void onUserIdSucceeded() {
        Logger.debug(AmazonBillingProvider.TAG, new Object[] { ">>>>>> onInitializationSuccess()" });
        provider.restorePendingTransactions2();
    }

    @Override
    public void onUserIdFailed() {
        Logger.log(AmazonBillingProvider.TAG, ">>>>>> onInitializationFailed()");
        provider.runFailure();
    }
    
}
