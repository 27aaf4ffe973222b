package alnovio;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.gcm.GCMGenService;

import java.io.IOException;

/**
 * Push registration: the registration id from Google and whether the game server has it, kept in
 * private preferences. Registering and unregistering talk to Google on a worker thread.
 */
public final class GcmRegistrationHelper
{
	private static final String PREFS = "GCMRegistration";
	private static final String REG_ID = "regId";
	private static final String ON_SERVER = "onServer";

	/**
	 * On success the id is stored and GCMGenService sends it to the game server; on failure the
	 * error name goes to GcmRegistrar.
	 */
	public static void register(final BaseApplication app, final String[] senderIds)
	{
		new Thread("gcm-register")
		{
			@Override
			public void run()
			{
				try
				{
					String regId = GoogleCloudMessaging.getInstance(app).register(senderIds);
					prefs(app).edit().putString(REG_ID, regId).putBoolean(ON_SERVER, false).commit();
					app.startService(new Intent(app, GCMGenService.class));
				}
				catch (IOException e)
				{
					Logger.error("GCM", "registration failed: " + e.getMessage());
					GcmRegistrar.INSTANCE.onRegistrationError(app, e.getMessage());
				}
			}
		}.start();
	}

	public static void unregister(final BaseApplication app)
	{
		clear(app);
		new Thread("gcm-unregister")
		{
			@Override
			public void run()
			{
				try
				{
					GoogleCloudMessaging.getInstance(app).unregister();
				}
				catch (IOException e)
				{
					Logger.error("GCM", "unregistration failed: " + e.getMessage());
				}
			}
		}.start();
	}

	public static String getRegistrationId(BaseApplication app)
	{
		return prefs(app).getString(REG_ID, "");
	}

	public static boolean isRegistered(BaseApplication app)
	{
		return getRegistrationId(app).length() > 0;
	}

	public static boolean isRegisteredOnServer(BaseApplication app)
	{
		return prefs(app).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(BaseApplication app, boolean registered)
	{
		prefs(app).edit().putBoolean(ON_SERVER, registered).commit();
	}

	public static void clear(BaseApplication app)
	{
		prefs(app).edit().clear().commit();
	}

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
