package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Chained task that goes back in the payments activity */
public class ReloadPaymentsAction extends ChainedTask 
{
	final BasePaymentsActivity activity;
	
	/** Creates new action */
	public ReloadPaymentsAction(BasePaymentsActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	protected boolean doWork() 
	{
		BasePaymentsActivity.goBack(activity);
		
		// Returns false in every case after going back.
		return false;
	}
}
