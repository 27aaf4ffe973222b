// Stand-in for the Zong mobile payment screen: it takes no payment and returns cancelled.
package com.zong.android.engine.activities;

import android.app.Activity;
import android.os.Bundle;

public class ZongPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
