/*
 * Carries the outcome of an advertising-ID lookup to message handlers: the Google Play services ID
 * info and an exception. It is tagged with the ADVERTISER_ID_RETRIEVED event type.
 */
package alnovio;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertiserIdResult extends GameMessage {
	public final AdvertisingIdClient.Info advertiserIdInfo;
	public final Exception error;

	public AdvertiserIdResult(AdvertisingIdClient.Info advertiserIdInfo, Exception error) {
		this.advertiserIdInfo = advertiserIdInfo;
		this.error = error;
	}

	@Override
    protected MessageType createDatatype() {
        return ConnectionEvent.ADVERTISER_ID_RETRIEVED;
    }
	 
	 
}
