/*
 * Receives purchase results from the in-app purchasing library and passes them to static helpers
 * on BasePaymentsActivity. A success is only logged, through logPurchase with code 10. A failure
 * reports a problem against the held activity.
 */
package alnovio;

import com.amazon.inapp.purchasing.Receipt;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class AmazonPurchaseListener implements PurchaseListener2 {
	/**
	 * Activity handed to reportAmazonProblem on failure; the success path does not use it.
	 */
	final BasePaymentsActivity activity;

	public AmazonPurchaseListener(BasePaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String purchaseId, String userId, Receipt receipt) {
		Logger.debug(BasePaymentsActivity.logFragmentStack(),
				new Object[] { ">>> [" + AmazonBillingProvider.class.getSimpleName() + "] onPurchaseSucceeded()" });

		// Log success
		BasePaymentsActivity.logPurchase(10, "Success");

	}

	@Override
	public void onFailure(String purchaseId, String description) {
		Logger.debug(BasePaymentsActivity.logFragmentStack(),
				new Object[] { ">>> [" + AmazonBillingProvider.class.getSimpleName() + "] onPurchaseFailed()" });
		BasePaymentsActivity.reportAmazonProblem(activity, "Amazon InApp Billing: Item purchase has FAILED/CANCELED");
	}
}
