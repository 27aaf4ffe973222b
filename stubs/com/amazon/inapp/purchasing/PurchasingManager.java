// Stand-in for Amazon in-app purchasing v1: a store with no goods; every purchase fails unpaid.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PurchasingManager {
    private static final String USER_ID = UUID.randomUUID().toString();
    private static BasePurchasingObserver observer;

    private PurchasingManager() {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void registerObserver(final BasePurchasingObserver o) {
        observer = o;
        post(new Runnable() {
            public void run() {
                o.onSdkAvailable(true);
            }
        });
    }

    public static String initiateGetUserIdRequest() {
        final String id = UUID.randomUUID().toString();
        post(new Runnable() {
            public void run() {
                observer.onGetUserIdResponse(new GetUserIdResponse(id, GetUserIdResponse.GetUserIdRequestStatus.SUCCESSFUL, USER_ID));
            }
        });
        return id;
    }

    public static String initiateItemDataRequest(final Set<String> skus) {
        final String id = UUID.randomUUID().toString();
        post(new Runnable() {
            public void run() {
                // No item data is ever returned; every SKU asked for comes back as unavailable.
                observer.onItemDataResponse(new ItemDataResponse(id, ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS,
                        new HashMap<String, Item>(), new HashSet<String>(skus)));
            }
        });
        return id;
    }

    /**
     * The SKU is ignored: every purchase is answered FAILED with no receipt, and no purchase
     * screen is shown as the Appstore would.
     */
    public static String initiatePurchaseRequest(String sku) {
        final String id = UUID.randomUUID().toString();
        post(new Runnable() {
            public void run() {
                observer.onPurchaseResponse(new PurchaseResponse(id, USER_ID, PurchaseResponse.PurchaseRequestStatus.FAILED, null));
            }
        });
        return id;
    }
}
