/*
 * Static helpers that pass a source and message parts to Logger.write at debug or error level.
 */
package alnovio;

import android.util.Log;

/**
 * Debug logger; writes through Logger.
 */
public final class DebugLog
{
	private DebugLog()
	{
	}

	public static void debug(Object source, Object... parts)
	{
		Logger.write(Log.DEBUG, source, parts);
	}


	public static void error(Object source, Object... parts)
	{
		Logger.write(Log.ERROR, source, parts);
	}
}
