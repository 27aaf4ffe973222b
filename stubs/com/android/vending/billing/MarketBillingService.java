// Stand-in for the Android Market's billing service (version 2): it sells nothing; every purchase request ends as cancelled by the user.
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class MarketBillingService extends Service {
    static final int OK = 0, USER_CANCELED = 1;
    private long lastRequestId;

    private final IMarketBillingService.Stub binder = new IMarketBillingService.Stub() {
        @Override
        public Bundle sendBillingRequest(Bundle request) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", OK);
            String type = request.getString("BILLING_REQUEST");
            if ("CHECK_BILLING_SUPPORTED".equals(type)) {
                return b;
            }
            long id = ++lastRequestId;
            b.putLong("REQUEST_ID", id);
            Intent answer = new Intent("com.android.vending.billing.RESPONSE_CODE");
            answer.setPackage(request.getString("PACKAGE_NAME"));
            answer.putExtra("request_id", id);
            // A purchase is answered at once by a USER_CANCELED broadcast, with no purchase screen
            // shown.
            answer.putExtra("response_code", "REQUEST_PURCHASE".equals(type) ? USER_CANCELED : OK);
            sendBroadcast(answer);
            return b;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
