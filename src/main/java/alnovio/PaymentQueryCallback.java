/*
 * Handles the result of a product price query for one payment method. On success, the prices are
 * applied only if a billing callback is set and methods have not yet been received. Each option's
 * extraText is then filled with the store price looked up by its product id, and the response is
 * handed back. An error hands the response back without prices.
 */
package alnovio;

import com.telletia.infra.fragments.payment.base.BasePaymentsActivity;
import com.telletia.infra.protocol.dataobjects.PaymentMethodData;
import com.telletia.infra.protocol.dataobjects.PaymentOptionData;

import java.util.Map;

public class PaymentQueryCallback implements PurchaseQueryCallback
{
	
	final BasePaymentsActivity activity;
	final PaymentMethodData method;
	final GameMessage callback;

	public PaymentQueryCallback(BasePaymentsActivity activity, PaymentMethodData method, GameMessage callback) {
		this.activity = activity;
		this.method = method;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Map<String, StoreProduct> products)
	{
		Logger.debug(BasePaymentsActivity.logFragmentStack(),new Object[]
		{
				">>> Query finished."
		});
	
		// With no billing callback, or once methods were received, a successful query changes
		// nothing and handleResponse is not called.
		if (BasePaymentsActivity.getBillingCallback(activity) != null)
		{
			if (!BasePaymentsActivity.isMethodsReceived(activity))
			{
				Logger.debug(BasePaymentsActivity.logFragmentStack(),new Object[]
				{
						">>> Showing payments method. "
				});
				
				//Update prices
				for (PaymentOptionData option: method.paymentOptions)
				{
					//Save in memory
					option.extraText = products.get(String.valueOf(option.productId)).getPrice();
				}
	
				BasePaymentsActivity.handleResponse(activity,callback);
			}
		}

	}
	
	@Override
	public void onError(String error)
	{
		BasePaymentsActivity.handleResponse(activity,callback);
	}

}
