/*
 * Static helpers over Logger. debug and log both write at the DEBUG priority and error writes at
 * ERROR, passing the source and parts on unchanged.
 */
package alnovio;

import android.util.Log;

/**
 * Application logger; writes through Logger.
 */
public final class AppLog
{
	private AppLog()
	{
	}

	public static void debug(Object source, Object... parts)
	{
		Logger.write(Log.DEBUG, source, parts);
	}

	public static void log(Object source, Object... parts)
	{
		Logger.write(Log.DEBUG, source, parts);
	}

	public static void error(Object source, Object... parts)
	{
		Logger.write(Log.ERROR, source, parts);
	}
}
