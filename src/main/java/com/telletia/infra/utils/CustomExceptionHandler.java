package com.telletia.infra.utils;

import android.content.Context;

/**
 * Reports an uncaught exception to the log server, then hands it to the handler that was there
 * before.
 */
public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
	private final String data;
	private final String extra;
	private final Context context;

	public CustomExceptionHandler(String data, String extra, Context context)
	{
		this.data = data;
		this.extra = extra;
		this.context = context;
	}

	public void uncaughtException(Thread thread, Throwable error)
	{
		AppGenUtils.postErrorToServer(AppGenUtils.LOG_URL, error, data, extra, null, context, true);
		if (previous != null)
		{
			previous.uncaughtException(thread, error);
		}
	}
}
