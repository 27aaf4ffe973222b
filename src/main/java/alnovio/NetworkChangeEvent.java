package alnovio;

import android.net.NetworkInfo;

/**
 * The active network changed: the connection is made again over it.
 */
public class NetworkChangeEvent extends Event {

	public NetworkChangeEvent(NetworkInfo changed, NetworkInfo active) {
		super(ConnectionEvent.RECONNECT_NEEDED, new ReconnectNeeded(1));
	}
}
