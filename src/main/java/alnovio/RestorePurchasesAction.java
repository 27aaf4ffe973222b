/*
 * Chained task that stores a stamp on the payments activity, the user session's translation of
 * RESTORING_PURCHASES, and then returns false.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Chained task that restores purchases */
public class RestorePurchasesAction extends ChainedTask 
{
	final BasePaymentsActivity activity;

	/** Creates new action */
	public RestorePurchasesAction(BasePaymentsActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	protected boolean doWork() 
	{
		BasePaymentsActivity.storeStamp(activity, BaseApplication.getInstance().getUserSession().translate("RESTORING_PURCHASES"));

		return false;
	}
}
