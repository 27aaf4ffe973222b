/*
 * Continues the failure flow when the user declines a retry. The retry flag is cleared, and the
 * stored BillingResult is passed to handleInAppProblem.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Chained task that continues the failure flow without a retry */
public class RetryFailureAction extends ChainedTask 
{
	final BasePaymentsActivity activity;
	/**
	 * Result of the failed purchase, kept from construction until doWork runs.
	 */
	final BillingResult result;
	
	/** Creates new action */
	public RetryFailureAction(BasePaymentsActivity activity, BillingResult result) 
	{
		this.activity = activity;
		this.result = result;
	}

	@Override
	protected boolean doWork() 
	{
		Logger.debug(BasePaymentsActivity.logFragmentStack(),new Object[]
		{
				">>> user doesn't want to retry, continue failure flow..."
		});
		
		BasePaymentsActivity.setWantsToRetry(activity, false);
		
		BasePaymentsActivity.handleInAppProblem (activity,result);

		return false;
	}
}
