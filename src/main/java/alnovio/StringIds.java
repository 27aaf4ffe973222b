/*
 * Re-exports string resource ids from the app's R class, so other code refers to them by these
 * names.
 */
package alnovio;

import com.telletia.liveholdempro.R;

/** String resources. */
public final class StringIds
{
	public static final int APP_TRACKER_ID = R.string.app_tracker_id;
	public static final int CLIENT_NAME = R.string.client_name;
	public static final int INFRA_TRACKER_ID = R.string.infra_tracker_id;
	public static final int amazonClientName = R.string.amazon_client_name;
	public static final int amazon_store_name = R.string.amazon_store_name;
	public static final int dbName = R.string.db_name;
	public static final int dbTableName = R.string.db_table_name;
	public static final int googleClientName = R.string.google_client_name;
	public static final int ignoredText = R.string.ignored_text;
	/**
	 * Holds the app_name string id, not a layout id.
	 */
	public static final int launchLayout = R.string.app_name;
	public static final int versionString = R.string.version_string;
}
