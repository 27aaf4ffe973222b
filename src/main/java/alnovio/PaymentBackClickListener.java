/*
 * Click listener that treats a tap as a back press on the payment activity it was built with.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.payments.PaymentActivity;

public class PaymentBackClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	public PaymentBackClickListener(PaymentActivity aThis) {
		activity = aThis;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
