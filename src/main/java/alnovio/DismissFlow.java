/*
 * Dialog dismiss listener for the PayPal web flow. Unless the PayPalWebViewClient reports that it
 * reached its success URL, the purchase is reset and the payments activity goes back.
 */
package alnovio;

import android.content.DialogInterface;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

/** Implements callback for PayPal window dismissal */
public class DismissFlow implements DialogInterface.OnDismissListener 
{
	final BasePaymentsActivity activity;
	final PayPalWebViewClient flow;
	
	/** Creates new callback */
	public DismissFlow(BasePaymentsActivity activity, PayPalWebViewClient flow) 
	{
		this.activity = activity;
		this.flow = flow;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		if (!flow.isSuccessUrl())
		{
			BasePaymentsActivity.resetPurchaseAndBack(activity);
		}
	}
}
