package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Chained task run when proceeding with a payment */
public class ProceedPaymentAction extends ChainedTask 
{
	final BasePaymentsActivity activity;
	
	/** Creates new action */
	public ProceedPaymentAction(BasePaymentsActivity activity) 
	{
		this.activity = activity;
	}
		
	@Override
	protected boolean doWork() 
	{
		// Clears the stamp before the back-stack call; returns false in every case.
		BasePaymentsActivity.clearStampFor(activity);
		
		activity.shouldAddToBackStack();

		return false;
	}
}
