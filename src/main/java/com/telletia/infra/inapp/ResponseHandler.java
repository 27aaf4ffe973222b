package com.telletia.infra.inapp;

/**
 * Hands the billing answers to the registered screen handler.
 */
public class ResponseHandler
{
	public static boolean isOrdersExists;

	private static BillingUiHandler handler;

	public static synchronized void register(BillingUiHandler uiHandler)
	{
		handler = uiHandler;
	}

	public static synchronized void unregister(BillingUiHandler uiHandler)
	{
		if (handler == uiHandler)
		{
			handler = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported)
	{
		if (handler != null)
		{
			handler.onCheckBillingSupported();
			handler.onBillingSupported(supported);
		}
	}
}
