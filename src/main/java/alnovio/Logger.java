/*
 * Formats a message and writes it to Android's log at a chosen priority. Every public method
 * passes to write; the method picked only sets the level. write builds the text, adds any stack
 * trace and calls tag to get the log tag.
 */
package alnovio;

import android.util.Log;

/**
 * Logger of the client: the source (a tag or an object, named by its class) and the parts of the
 * message, joined by spaces; a Throwable part is logged with its stack trace.
 */
public final class Logger
{
	private Logger()
	{
	}

	static String tag(Object source)
	{
		// A String source is used as the tag unchanged. A null source becomes "null", and any
		// other object gives its class's simple name.
		if (source instanceof String)
		{
			return (String) source;
		}
		return source == null ? "null" : source.getClass().getSimpleName();
	}

	static void write(int priority, Object source, Object[] parts)
	{
		StringBuilder sb = new StringBuilder();
		// A Throwable source supplies the stack trace unless a Throwable part comes later and
		// replaces it, so only the last one found is printed.
		Throwable error = source instanceof Throwable ? (Throwable) source : null;
		// A null parts array leaves the message empty.
		if (parts != null)
		{
			for (Object part : parts)
			{
				if (part instanceof Throwable)
				{
					error = (Throwable) part;
				}
				if (sb.length() > 0)
				{
					sb.append(' ');
				}
				// Parts are appended through their string form, so a null part prints "null". A
				// Throwable part appears both as text here and as the trace below. For example,
				// info("Net", "retry", 3) logs "retry 3" at INFO under the tag Net.
				sb.append(part);
			}
		}
		if (error != null)
		{
			// The trace follows on a new line after the joined parts.
			sb.append('\n').append(Log.getStackTraceString(error));
		}
		Log.println(priority, tag(source), sb.toString());
	}

	public static void log(Object source, Object... parts)
	{
		// This method and every one down to a() write at DEBUG.
		write(Log.DEBUG, source, parts);
	}

	public static void debug(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void d(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void _debug(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void logDebug(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void logTag(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void logWithTag(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void logWithSource(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void logMessage(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void a(Object source, Object... parts)
	{
		write(Log.DEBUG, source, parts);
	}

	public static void info(Object source, Object... parts)
	{
		// info writes at INFO, warn and w at WARN, and error, e, logError and logException at
		// ERROR.
		write(Log.INFO, source, parts);
	}

	public static void warn(Object source, Object... parts)
	{
		write(Log.WARN, source, parts);
	}

	public static void w(Object source, Object... parts)
	{
		write(Log.WARN, source, parts);
	}

	public static void error(Object source, Object... parts)
	{
		write(Log.ERROR, source, parts);
	}

	public static void e(Object source, Object... parts)
	{
		write(Log.ERROR, source, parts);
	}

	public static void logError(Object source, Object... parts)
	{
		write(Log.ERROR, source, parts);
	}

	public static void logException(Object source, Object... parts)
	{
		write(Log.ERROR, source, parts);
	}
}
