/*
 * Chained task that logs the payment method currently selected in the payments activity, then runs
 * that activity's current option again. doWork always returns false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentRetryAction extends ChainedTask
{
	final BasePaymentsActivity paymentsActivity;
	public PaymentRetryAction(BasePaymentsActivity paymentsActivity)
	{
		this.paymentsActivity = paymentsActivity;
	}
	
	@Override
	protected boolean doWork()
	{
		Logger.debug(BasePaymentsActivity.logFragmentStack(), ">>> retrying last payment option...", "mLastPaymentMethod=", BasePaymentsActivity.getSelectedMethod(paymentsActivity));
		BasePaymentsActivity.executeOption(paymentsActivity);
		return false;
	}
}
