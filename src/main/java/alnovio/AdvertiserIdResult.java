package alnovio;

/**
 * Holds the retrieved advertiser info and the error raised while retrieving it, exactly as the
 * caller supplies them.
 */
public class AdvertiserIdResult extends GameMessage {
	public final AdvertiserInfo advertiserIdInfo;
	public final Exception error;

	public AdvertiserIdResult(AdvertiserInfo advertiserIdInfo, Exception error) {
		this.advertiserIdInfo = advertiserIdInfo;
		this.error = error;
	}

	@Override
    protected MessageType createDatatype() {
        return ConnectionEvent.ADVERTISER_ID_RETRIEVED;
    }
	 
	 
}
