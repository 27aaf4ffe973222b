/*
 * Runs the Google Play getSkuDetails call for one sku list and item type on the calling thread,
 * builds a sku-to-product map, and posts the outcome through the handler. Each success path and
 * each caught failure calls owner.endOperation exactly once: before posting success, or inside
 * fail.
 */
package alnovio;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * Asks Google Play for the details of the given skus on a worker thread and posts the outcome to
 * the handler's thread. It ends the operation that querySkuDetailsForType started.
 */
class SkuDetailsQueryTask implements Runnable {
    final InAppBilling owner;
    final ArrayList<String> skus;
    final String itemType;
    final Handler handler;
    final SkuDetailsListener listener;

    SkuDetailsQueryTask(InAppBilling owner, ArrayList<String> skus, String itemType, Handler handler, SkuDetailsListener listener) {
        this.owner = owner;
        this.skus = skus;
        this.itemType = itemType;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        Bundle query = new Bundle();
        // The billing service reads the skus to look up from this key.
        query.putStringArrayList("ITEM_ID_LIST", skus);
        try {
            // The first argument is the billing API version this call is made against.
            Bundle details = owner.billingService.getSkuDetails(3, owner.packageName, itemType, query);
            int response = owner.getResponseCodeFromBundle2(details);
            // A zero response with no DETAILS_LIST still counts as failure. A non-zero response
            // keeps its own code, so response 7 gives BillingException2(7, ...), while response 0
            // with no list gives -1002, the same code as unparseable data.
            if (response != 0 || !details.containsKey("DETAILS_LIST")) {
                fail(new BillingException2(response != 0 ? response : -1002, "Failed querying sku details. "
                        + InAppBilling.getResponseDescription(response != 0 ? response : -1002)));
                return;
            }
            final HashMap<String, StoreProduct> products = new HashMap<String, StoreProduct>();
            // Products are keyed by their own sku, so two entries with one sku leave only the
            // later one. A JSONException from any entry fails the whole query and drops the
            // entries already parsed.
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                StoreProduct product = owner.parseSkuInfo(json);
                products.put(product.getSku(), product);
            }
            // Ends the operation on this thread before posting, so the owner's operation is over
            // by the time the listener runs on the handler's thread.
            owner.endOperation();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSkuDetailsReceived(new BillingResult(0, "Sku details were received."), products);
                    }
                }
            });
        } catch (RemoteException e) {
            // -1001 marks a failed remote call and -1002 marks bad data, matching the codes used
            // above.
            fail(new BillingException2(-1001, "Remote exception while querying sku details", e));
        } catch (JSONException e) {
            fail(new BillingException2(-1002, "Bad sku details received", e));
        }
    }

    /**
     * Same order as the success path: end the operation, then have the owner deliver the failure
     * through the handler.
     */
    private void fail(BillingException2 e) {
        owner.endOperation();
        owner.notifySkuDetailsListener(handler, listener, e);
    }
}
