package alnovio;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Keeps the fetched advertising id in the data store, marks it ready either way, then tells the
 * caller.
 */
class AdvertiserCallbackWrapper implements AdvertisingIdCallback
{
	final BaseDataStore dataStore;
	final AdvertiserCallback callback;

	AdvertiserCallbackWrapper(BaseDataStore dataStore, AdvertiserCallback callback)
	{
		this.dataStore = dataStore;
		this.callback = callback;
	}

	@Override
	public void onAdvertisingIdReceived(AdvertisingIdClient.Info info)
	{
		dataStore.advertiserInfo = info;
		dataStore.advertiserReady = true;
		if (callback != null)
		{
			callback.onResult(info, null);
		}
	}

	@Override
	public void onAdvertisingIdFailed(Exception e)
	{
		dataStore.advertiserReady = true;
		if (callback != null)
		{
			callback.onResult(null, e);
		}
	}
}
