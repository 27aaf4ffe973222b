package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Chained task run when no payment methods are available */
public class ShowPaymentsAction extends ChainedTask 
{
	final BasePaymentsActivity activity;

	/** Creates new action */
	public ShowPaymentsAction(BasePaymentsActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	protected boolean doWork() 
	{
		// Returns false in every case after notifying the activity.
		activity.onNoMethodsAvailable();

		return false;
	}
}
