/*
 * Chained task for when the user declines a retry. It clears the activity's retry flag and then
 * reports the stored message as a problem, continuing the failure flow.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class RetryDeclinedAction extends ChainedTask 
{
	final BasePaymentsActivity activity;
	final String message;
	
	/** Creates new action */
	public RetryDeclinedAction(BasePaymentsActivity activity, String message) 
	{
		this.activity = activity;
		this.message = message;
	}

	@Override
	protected boolean doWork() 
	{
		Logger.debug(BasePaymentsActivity.logFragmentStack(),new Object[]
		{
				">>> user doesn't want to retry, continue failure flow..."
		});
		
		BasePaymentsActivity.setWantsToRetry(activity, false);
		
		BasePaymentsActivity.reportAmazonProblem(activity,message);

		return false;
	}
}
