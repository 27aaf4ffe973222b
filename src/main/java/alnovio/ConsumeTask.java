/*
 * Runnable that consumes a list of purchases one at a time through InAppBilling, turning each
 * outcome into a BillingResult.
 */
package alnovio;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes each purchase in turn and reports one result per purchase: to the single listener for
 * each, then to the multi listener for all.
 */
class ConsumeTask implements Runnable {
    final InAppBilling owner;
    final List<Purchase> purchases;
    final ConsumeListener2 singleListener;
    final MultiConsumeListener multiListener;

    ConsumeTask(InAppBilling owner, List<Purchase> purchases, ConsumeListener2 singleListener, MultiConsumeListener multiListener) {
        this.owner = owner;
        this.purchases = purchases;
        this.singleListener = singleListener;
        this.multiListener = multiListener;
    }

    @Override
    public void run() {
        List<BillingResult> results = new ArrayList<BillingResult>();
        for (Purchase purchase : purchases) {
            BillingResult result;
            // A BillingException2 becomes that purchase's result and the loop goes on; any other
            // exception escapes run, and the multi listener is never told.
            try {
                owner.consumePurchase2(purchase);
                // Code 0 marks success here.
                result = new BillingResult(0, "Successful consume of sku " + purchase.getSku());
            } catch (BillingException2 e) {
                result = e.getResult();
            }
            // Results stay in purchase order, index for index, so the multi listener can pair the
            // two lists; an empty list gives two empty lists.
            results.add(result);
            if (singleListener != null) {
                singleListener.onConsumeFinished(purchase, result);
            }
        }
        if (multiListener != null) {
            multiListener.onConsumeMultiFinished(purchases, results);
        }
    }
}
