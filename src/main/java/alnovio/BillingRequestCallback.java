/*
 * Passes a provider query result to the provider's pendingCallback once and clears it, so
 * startRequest can accept a new request. With clearOnDone, which startRequest sets when the
 * provider is unsupported, it also releases the provider.
 */
package alnovio;

import java.util.Map;

class BillingRequestCallback implements PurchaseQueryCallback
{
	final BillingProvider provider;
	final boolean clearOnDone;

	BillingRequestCallback(BillingProvider provider, boolean clearOnDone)
	{
		this.provider = provider;
		this.clearOnDone = clearOnDone;
	}

	@Override
	public void onSuccess(Map<String, StoreProduct> productDetails)
	{
		if (provider.pendingCallback != null)
		{
			provider.pendingCallback.onSuccess(productDetails);
			provider.pendingCallback = null;
		}

		if (clearOnDone)
			provider.release();
	}

	@Override
	public void onError(String errorMessage)
	{
		if (provider.pendingCallback != null)
		{
			provider.pendingCallback.onError(errorMessage);
			provider.pendingCallback = null;
		}

		if (clearOnDone)
			provider.release();
	}

}
