/*
 * An app widget provider that records in static fields and in the "Widget-session" shared
 * preferences whether the widget is installed, and asks WidgetService to start on every enable,
 * update or handled broadcast. Four custom intent action strings are mapped to Actions values. The
 * matched value is stored in the static action field, together with needToStartActivity, where
 * other code in the package can read it through getAction. The service field is shared static
 * state: it gates error reporting and the version lookup. onServiceCreated restores the installed
 * flag from preferences.
 */
package com.telletia.holdem.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telletia.infra.utils.AppGenUtils;
import com.telletia.infra.utils.MyLog;

import java.util.Hashtable;

public class DragonWidget extends AppWidgetProvider {
	public enum Actions {
		NONE, WIDGET_RESUM_ACTIVITY ,WIDGET_RESUM_ACTIVITY_AND_CLAIM, INBOX_NOTIFICATION, SERVER_NOTIFICATION
	}

	static final String RESUME_ACTIVITY = "ResumeActivity";
	static final String RESUME_ACTIVITY_AND_CLAIM = "ResumeActivityAndClaim";
	static final String NOTIFICATION_INBOX = "Notification inbox";
	static final String NOTIFICATION_SERVER = "Notification server";
	/**
	 * Read by postErrorToServer and getVersionName, both of which do nothing useful while it is
	 * null; it is assigned outside this class.
	 */
	static WidgetService service;
	static Actions action = Actions.NONE;
	static boolean needToStartActivity = false;
	static boolean widgetInstalled = false;
	/**
	 * Zero means the package version has not been read yet; getVersionName fills it on first use.
	 */
	private static float versionName = (float) 0.0;

	private static Hashtable<String, Actions> hashTable;

	private static final String KEY = "Widget-session";
	private static final String WIDGET_INSTALLED = "Widget installed";

	/**
	 * The method sends error report to the server.
	 * 
	 * @param e
	 *            - The exception that was thrown or null.
	 * @param functionName
	 *            - The name of the function that the exception raised there.
	 */
	public static void postErrorToServer(Exception e, String functionName) {
		// Reports need the service's application context, so a report made while service is null
		// is dropped without any logging.
		if (service != null)
			AppGenUtils.postErrorToServer(
					AppGenUtils.LOG_URL,
					e,
					functionName,
					null,
					Float.toString(getVersionName()) + " type = "
							+ "DragonHoldemWidget",
					service.getApplicationContext(), false);
	}

	/**
	 * @return the versionName
	 */
	public static float getVersionName() {
		// Without a service there is no context to query, so -1 marks the version as unknown.
		if (service == null) {
			return -1;
		}
		// The package version string is parsed as a float once and cached; for example "2.5" gives
		// 2.5 on every later call.
		if (versionName == 0) {
			try {
				PackageInfo pi = service
						.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(
								service.getApplicationContext()
										.getPackageName(), 0);
				versionName = (Float.parseFloat(pi.versionName));
				
			} catch (PackageManager.NameNotFoundException e) {
				MyLog.printException("Widget getVersion", e);
			}
		}

		// If the lookup failed, or the version parsed to 0, 1.0 is reported instead of 0.
		return versionName == 0 ? (float) 1.0 : versionName;
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		MyLog.printLog(this, "-------onEnabled", "DragonWidget.service == null: ", service == null);
		this.onWidgetUpdate(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		MyLog.printLog(this, "-------onUpdate", "DragonWidget.service == null: ", service == null);
		this.onWidgetUpdate(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		// Android calls onDisabled when the last widget instance is removed. The false value is
		// committed so that onServiceCreated sees the widget as gone.
		widgetInstalled = false;
		SharedPreferences.Editor e = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
				.edit();
		e.putBoolean(WIDGET_INSTALLED, false);
		e.commit();
	}

	private void onWidgetUpdate(Context context) {
		// The flag is set in memory and in preferences before the service is started, so the
		// service finds it set whether it reads the static field or calls onServiceCreated. commit
		// writes synchronously.
		widgetInstalled = true;
		SharedPreferences.Editor e = context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
				.edit();
		e.putBoolean(WIDGET_INSTALLED, true);
		e.commit();

		WidgetService.start(context);
	}

	static void onServiceCreated(Context context) {
		// Restores the flag from preferences, because a new process starts with the static field
		// false even while the widget is still on screen. It defaults to false if the key has
		// never been written.
		widgetInstalled = context.getSharedPreferences(KEY,
				Context.MODE_PRIVATE).getBoolean(WIDGET_INSTALLED, false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MyLog.printLog(this, "onReceive", intent.getAction());

		// The lookup table from action string to Actions is built lazily once per process and
		// reused by later broadcasts.
		if (hashTable == null) {
			hashTable = new Hashtable<String, Actions>();
			hashTable.put(RESUME_ACTIVITY, Actions.WIDGET_RESUM_ACTIVITY);
			hashTable.put(NOTIFICATION_INBOX, Actions.INBOX_NOTIFICATION);
			hashTable.put(NOTIFICATION_SERVER, Actions.SERVER_NOTIFICATION);
			hashTable.put(RESUME_ACTIVITY_AND_CLAIM,
					Actions.WIDGET_RESUM_ACTIVITY_AND_CLAIM);
		}

		Actions type = hashTable.get(intent.getAction());
		if (type == null) {
			// intents not handled by this widget, like
			// android.appwidget.action.APPWIDGET_UPDATE
			super.onReceive(context, intent);
		} else {
			// For a recognised action, the activity request is flagged and the service is started.
			// The action is then recorded for the service to fetch through getAction.
			needToStartActivity = true;
			onWidgetUpdate(context);
			action = type;
		}
	}

	public static Actions getAction() {
		return action;
	}

	public static boolean getWidgetInstalled() {
		return widgetInstalled;
	}
}
