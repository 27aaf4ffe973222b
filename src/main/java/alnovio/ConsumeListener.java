/*
 * Receives the outcome of consuming a purchase that launchPurchase took out of the pending map. It
 * reports that outcome through BasePaymentsActivity when the result asks for reporting, then tells
 * the caller's PurchaseCallback whether consumption succeeded.
 */
package alnovio;

import static alnovio.GoogleBillingProvider.LOG_TAG;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

class ConsumeListener implements ConsumeListener2 {

    final GoogleBillingProvider provider;
    final PurchaseTransactionBase purchase;
    final PurchaseCallback listener;

    ConsumeListener(GoogleBillingProvider provider, PurchaseTransactionBase purchase, PurchaseCallback listener) {
        this.provider = provider;
        this.purchase = purchase;
        this.listener = listener;
    }

    @Override
    public void onConsumeFinished(Purchase pendingPurchase, BillingResult result) {
        Logger.d(LOG_TAG, ">>> Consumption of purchase has finished", "purchase=", pendingPurchase, "result=", result, "success=", result.isSuccess());

        // The developer payload is decrypted only for this report; if parsing or decryption fails,
        // the report is still sent with a null payload.
        if (result.shouldReport()) {
            String developerPayload;
            try {
                developerPayload = provider.decryptDeveloperPayload(pendingPurchase.getDeveloperPayload());
            } catch (ProtocolParseException e) {
                Logger.w(LOG_TAG, "Parsing of the developer payload failed");
                developerPayload = null;
            } catch (Exception e) {
                Logger.w(LOG_TAG, "Decryption of developer payload failed");
                developerPayload = null;
            }
            BasePaymentsActivity.reportPurchaseResult(4, 5, purchase.purchaseAmount, result.getMessage(), pendingPurchase.getOrderId(), developerPayload);
        }

        // A null listener is allowed; on failure the result message becomes the error text, and on
        // success the text is null.
        if (listener != null)
            if (result.isSuccess())
                listener.onResult(true, null);
            else
                listener.onResult(false, result.getMessage());
    }
}
