/*
 * Ends a purchase flow. A cancel only clears the activity's stamp. Any result, success or not,
 * ends the flow and asks the data store for a fresh status.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PaymentCallbacks implements PurchaseCallback
{
	final BasePaymentsActivity activity;

	public PaymentCallbacks(BasePaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelled()
	{
		BasePaymentsActivity.clearStampFor(activity);
	}

	@Override
	public void onResult(boolean success, String message)
	{
		BasePaymentsActivity.endPurchaseFlow(activity);
		
		BaseApplication.getInstance().getDataStore().requestStatus();

	}
}
