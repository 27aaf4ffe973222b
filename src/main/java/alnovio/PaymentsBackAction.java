/*
 * Chained task that calls shouldAddToBackStack on the payments activity when run. Its doWork
 * always returns false.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentsBackAction extends ChainedTask
{
	final BasePaymentsActivity paymentsActivity;
	public PaymentsBackAction(BasePaymentsActivity paymentsActivity)
	{
		this.paymentsActivity = paymentsActivity;
	}
		
	@Override
	protected boolean doWork()
	{
		paymentsActivity.shouldAddToBackStack();
		return false;
	}
	
}
