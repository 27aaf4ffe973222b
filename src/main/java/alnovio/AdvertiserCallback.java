package alnovio;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Receives the advertising id info, null when there is none, with the error if fetching it failed.
 */
public interface AdvertiserCallback
{
	void onResult(AdvertisingIdClient.Info info, Exception error);
}
