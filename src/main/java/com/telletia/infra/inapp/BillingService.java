package com.telletia.infra.inapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the market's in-app billing service. Without that service on the device billing
 * is unsupported: no purchase is requested and nothing is restored.
 */
public class BillingService implements ServiceConnection
{
	private static final String ACTION_BIND = "com.android.vending.billing.MarketBillingService.BIND";

	public static class RequestPurchase
	{
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload)
		{
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	public static class RestoreTransactions
	{
	}

	private Context context;
	private boolean bound;

	public void setContext(Activity activity)
	{
		context = activity;
	}

	public boolean checkBillingSupported()
	{
		if (!bound && context != null)
		{
			try
			{
				bound = context.bindService(new Intent(ACTION_BIND).setPackage("com.android.vending"), this, Context.BIND_AUTO_CREATE);
			}
			catch (SecurityException e)
			{
				bound = false;
			}
		}
		ResponseHandler.checkBillingSupportedResponse(bound);
		return bound;
	}

	public boolean requestPurchase(String productId, String developerPayload)
	{
		return false;
	}

	public boolean restoreTransactions()
	{
		return false;
	}

	public boolean confirmNotifyId(String[] notifyIds)
	{
		return false;
	}

	public void unbind()
	{
		if (bound && context != null)
		{
			context.unbindService(this);
		}
		bound = false;
	}

	public void onServiceConnected(ComponentName name, IBinder service)
	{
	}

	public void onServiceDisconnected(ComponentName name)
	{
		bound = false;
	}
}
