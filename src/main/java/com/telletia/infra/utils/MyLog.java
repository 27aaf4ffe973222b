/*
 * Static helpers that join message parts with single spaces and write them to Android's log, at
 * debug level or at error level with a throwable. The tag is the source itself when it is a
 * String, else its class's simple name, or "null" when the source is null.
 */
package com.telletia.infra.utils;

import android.util.Log;

/**
 * Logger of the older code: the source object and the parts of the message.
 */
public final class MyLog
{
	private MyLog()
	{
	}

	private static String tag(Object source)
	{
		if (source instanceof String)
		{
			return (String) source;
		}
		return source == null ? "null" : source.getClass().getSimpleName();
	}

	public static void printLog(Object source, Object... parts)
	{
		StringBuilder sb = new StringBuilder();
		for (Object part : parts)
		{
			// A null part prints as "null"; the trailing space is trimmed below.
			sb.append(part).append(' ');
		}
		Log.d(tag(source), sb.toString().trim());
	}

	public static void printException(Object source, Throwable error, Object... parts)
	{
		StringBuilder sb = new StringBuilder();
		for (Object part : parts)
		{
			sb.append(part).append(' ');
		}
		Log.e(tag(source), sb.toString().trim(), error);
	}
}
