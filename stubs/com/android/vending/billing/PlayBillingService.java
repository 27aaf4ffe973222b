// Stand-in for the Play Store's billing service: it sells nothing; every purchase ends as cancelled by the user.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class PlayBillingService extends Service {
    static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ITEM_NOT_OWNED = 8;

    private static class Unpaid extends IInAppBillingService.Stub {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return OK;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle b = new Bundle();
            // Any SKU list gets ITEM_UNAVAILABLE and no DETAILS_LIST, so no item can be priced.
            b.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            // No BUY_INTENT is returned, so no purchase flow can start.
            b.putInt("RESPONSE_CODE", USER_CANCELED);
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // With no purchases ever made, every consume gets ITEM_NOT_OWNED.
            return ITEM_NOT_OWNED;
        }
    }

    private final Unpaid binder = new Unpaid();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
