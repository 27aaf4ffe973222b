/*
 * Watches a PayPal page in the payment dialog's WebView and ends the flow when a page starts at
 * the success or cancel URL prefix. On either match it dismisses and detaches the dialog held by
 * BasePaymentsActivity. On success it also logs the purchase and reports the selected option's
 * price and icon URL, together with the order reference and server payload, to the data store. All
 * other pages load normally.
 */
package alnovio;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;

public class PayPalWebViewClient extends WebViewClient
{
	final BasePaymentsActivity paymentsActivity;
	/**
	 * Set by onPageStarted and read by isSuccessUrl and isCancelUrl, so a page must have started
	 * before those two are called; until then this field is null.
	 */
	private String currentUrl;
	private String successUrlPrefix;
	private String cancelUrlPrefix;
	private String orderReference;
	
	
	public PayPalWebViewClient(BasePaymentsActivity paymentsActivity, String successUrlPrefix, String cancelUrlPrefix, String orderReference)
	{
		this.paymentsActivity = paymentsActivity;
		this.successUrlPrefix = successUrlPrefix;
		this.cancelUrlPrefix = cancelUrlPrefix;
		this.orderReference = orderReference;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		currentUrl = url;
		
		boolean isSuccess = isSuccessUrl();
		boolean isCancel = isCancelUrl();
		
		// Success is tested first, so if one prefix begins with the other and a URL matches both,
		// that URL counts as a success.
		if (isSuccess || isCancel) 
		{
			Logger.debug(BasePaymentsActivity.logFragmentStack(), "PayPal action=" + (isSuccess ? "Success" : "Cancel"));
			
			boolean successOverCancel = isSuccess;
			
			if (BasePaymentsActivity.getDialog(paymentsActivity) != null) 
			{
				// close dialog
				BasePaymentsActivity.getDialog(paymentsActivity).dismiss();
				// The stored dialog is cleared last because the dismiss and detach steps each read
				// it back through getDialog.
				BasePaymentsActivity.getDialog(paymentsActivity).setWebViewClient((WebViewClient )null);
				BasePaymentsActivity.setDialog(paymentsActivity, (WebViewDialog ) null);
			}
			
			if (successOverCancel) 
			{
				// PayPal returned success
				BasePaymentsActivity.logPurchase(1, "Success");
                
				// report the completed purchase
				BaseApplication.getInstance().getDataStore().sendAmount(BasePaymentsActivity.getSelectedOption(paymentsActivity).getPrice(), BasePaymentsActivity.getSelectedOption(paymentsActivity).getIconUrl(), orderReference, BasePaymentsActivity.getServerPayload(paymentsActivity));
			}
			else if (!isCancel) 
			{
				BasePaymentsActivity.logPurchase(1, "Failure");
			}
			
		}
		else 
		{
			// Matched URLs skip the default handling, so only ordinary pages reach the base
			// WebViewClient.
			super.onPageStarted(view, url, favicon);
		}
	}
	
	public boolean isCancelUrl()
	{
		return currentUrl.startsWith(cancelUrlPrefix);
	}
	
	public boolean isSuccessUrl()
	{
		return currentUrl.startsWith(successUrlPrefix);
	}

	/**
	 * The parameter hides the field of the same name, so navigation here does not update
	 * currentUrl; only onPageStarted sets it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String currentUrl)
	{
		if (BasePaymentsActivity.getDialog(paymentsActivity) != null)
		{
			String newGateway = BasePaymentsActivity.getDialog(paymentsActivity).getUrl() == "PayPal" ? "Credit" : "PayPal";
			
			// reset dialog message
			BasePaymentsActivity.getDialog(paymentsActivity).setConnectingMessage(newGateway, true);
		}
		
		return super.shouldOverrideUrlLoading(view, currentUrl);
	}
	
}
