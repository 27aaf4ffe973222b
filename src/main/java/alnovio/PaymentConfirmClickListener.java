/*
 * Confirms the payment screen's chosen row. On click, if a row is selected, it launches that
 * purchase and then applies the row's payment model as the offer; with no row selected it does
 * nothing.
 */
package alnovio;

import android.view.View;

import com.telletia.holdem.activities.payments.PaymentActivity;

public class PaymentConfirmClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	private PaymentConfirmClickListener(PaymentActivity a) {
		activity = a;
	}

	public PaymentConfirmClickListener(PaymentActivity a, PaymentBackClickListener listener) {
		this(a);
	}

	@Override
	public void onClick(View v) {
		if (PaymentActivity.getSelectedRow(activity) != null) {
			PaymentActivity.launchSelectedPurchase(activity);
			PaymentActivity.applyOffer(activity, PaymentActivity.getSelectedRow(activity).paymentModel);
		}
	}
}
