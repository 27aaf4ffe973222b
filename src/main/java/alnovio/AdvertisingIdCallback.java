package alnovio;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Receives the advertising id fetched from Google Play services, or why it could not be had.
 */
public interface AdvertisingIdCallback
{
	void onAdvertisingIdReceived(AdvertisingIdClient.Info info);

	void onAdvertisingIdFailed(Exception e);
}
