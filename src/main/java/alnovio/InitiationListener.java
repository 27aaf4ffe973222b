/*
 * Reacts to the result of billing setup: success marks the provider initialized and starts
 * restoring owned purchases, while a setup failure or missing support ends in runFailure.
 */
package alnovio;

import static alnovio.GoogleBillingProvider.LOG_TAG;

class InitiationListener implements SetupListener {

    final GoogleBillingProvider provider;
    InitiationListener(GoogleBillingProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onInitiationSucceeded(BillingResult result) {
        Logger.d(LOG_TAG, ">>> onInitiationSuccess()", "result=", result);
        // Set before restoring, since isSupported, purchaseItem and handleActivityResult all gate
        // on this flag.
        provider.initialized = true;
        provider.restorePurchases();
    }

    @Override
    public void onInitiationFailure(BillingException2 exception) {
        Logger.w(LOG_TAG, ">>> Google In-App billing failed initiating! exception="+exception);
        provider.runFailure();
    }

    @Override
    public void onBillingNotSupported(BillingResult result) {
        Logger.w(LOG_TAG, ">>> Google In-App billing IS NOT SUPPORTED! result="+result);
        // The label joins response code and message with an underscore, so code 3 with message "x"
        // gives "3_x".
        AnalyticsReporter.reportTrackerEvent(
                TrackerName.INFRA, "Billing", "Billing_v3_Not_Supported", result.responseCode + "_" + result.message, null);
        provider.runFailure();
    }
}
