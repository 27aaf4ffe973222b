/*
 * Reacts to the stages of an in-app purchase, logging each under the GoogleBillingProvider name,
 * and drives the payments activity's stamp. Start stores a translated in-progress stamp. Success
 * only logs purchase code 4. Failure and cancel both clear the stamp and then hand off to the
 * activity's problem flow or failure flow.
 */
package alnovio;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Implements listener for GB purchase events */
public class PurchaseListener implements PurchaseListener3 {
	final BasePaymentsActivity activity;

	/** Creates new purchase listener */
	public PurchaseListener(BasePaymentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseStarted() {
		Logger.debug(BasePaymentsActivity.logFragmentStack(),
				new Object[] { ">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseStarted()" });

		BasePaymentsActivity.storeStamp(activity, BaseApplication.getInstance().getUserSession().translate("PAYMENT_IN_PROCESS"));
	}

	@Override
	public void onPurchaseSucceeded(BillingResult billingResult, Purchase purchase) {
		Logger.debug(BasePaymentsActivity.logFragmentStack(),
				new Object[] { ">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseSucceeded()" });

		// Log success
		BasePaymentsActivity.logPurchase(4, "Success");
	}

	@Override
	public void onPurchaseFailed(BillingException2 exception) {
		Logger.debug(
				BasePaymentsActivity.logFragmentStack(),
				new Object[] { ">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseFailed()",
						"exception=", exception });

		// Clearing the stamp first removes the in-progress text before the problem for
		// exception.getResult() is handled.
		BasePaymentsActivity.clearStampFor(activity);
		BasePaymentsActivity.handleInAppProblem(activity, exception.getResult());
	}

	@Override
	public void onPurchaseCanceled(BillingException2 exception) {
		Logger.debug(
				BasePaymentsActivity.logFragmentStack(),
				new Object[] { ">>> [" + GoogleBillingProvider.class.getSimpleName() + "] onPurchaseCanceled()",
						"exception=", exception });

		// Google purchase was cancelled
		BasePaymentsActivity.reportPurchaseResult(4, BasePaymentsActivity.getCurrency(activity), BasePaymentsActivity.getSelectedOption(activity)
				.getPrice(), exception.getResult().getResponse(), BasePaymentsActivity.getSelectedOption(activity).getIconUrl(),
				BasePaymentsActivity.getServerPayload(activity));
		BasePaymentsActivity.clearStampFor(activity);

		// Unlike onPurchaseFailed, a cancel goes to the failure flow rather than to
		// handleInAppProblem.
		BasePaymentsActivity.handleFailureFlow(activity);

	}
}
