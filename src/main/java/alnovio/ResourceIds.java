/*
 * Collects integer resource ids for database, ping, reconnect and server-port settings. Each field
 * holds an id to look up, not the setting's value.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** Integer resources. */
public final class ResourceIds
{
	public static final int dbRevision = R.integer.db_revision;
	public static final int dbVersion = R.integer.db_version;
	public static final int pingDelay = R.integer.ping_delay;
	public static final int reconnectDelay = R.integer.reconnect_delay;
	public static final int serverPort = R.integer.server_port;
}
