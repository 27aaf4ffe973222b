/*
 * Chained task whose work step forwards a back press to the payment activity it was built with and
 * always returns false.
 */
package alnovio;

import com.telletia.holdem.activities.payments.PaymentActivity;

public class BackPressHandler extends ChainedTask{
	final PaymentActivity activity;
	public BackPressHandler(PaymentActivity paymentActivity) {
		activity=paymentActivity;
	}
	@Override
	protected boolean doWork() {
		activity.onBackPressed();
		return false;
	}

}
