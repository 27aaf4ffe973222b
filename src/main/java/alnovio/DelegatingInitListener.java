/*
 * Passes each billing setup callback straight to the provider's initListener, read when the
 * callback arrives; attach assigns that field before it starts setup with this delegate.
 */
package alnovio;

class DelegatingInitListener implements SetupListener {

    final GoogleBillingProvider provider;
    DelegatingInitListener(GoogleBillingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onInitiationSucceeded(BillingResult result) {
        provider.initListener.onInitiationSucceeded(result);
    }

    @Override
    public void onInitiationFailure(BillingException2 exception) {
        provider.initListener.onInitiationFailure(exception);
    }

    @Override
    public void onBillingNotSupported(BillingResult result) {
        provider.initListener.onBillingNotSupported(result);
    }
}
