/*
 * Single-instance manager for push-notification registration. Registration state lives in
 * GcmRegistrationHelper, the notification switch lives in CacheManager under "Notifications", and
 * a retry counter lives under "ServiceCounter" in the "GCMPrefFile" preferences. startRegistration
 * arms the registering flag so the next onRegistrationError posts one toast. retryRegistration
 * registers with Google or starts GCMGenService to notify the server. onServiceResult records the
 * server status and resets the counter.
 */
package alnovio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.telletia.infra.application.BaseApplication;
import com.telletia.infra.gcm.GCMGenService;

public enum GcmRegistrar
{
	INSTANCE;

	/**
	 * Set by startRegistration and cleared by the first error, so later errors show no toast until
	 * registration starts again.
	 */
	private boolean registering;

	private boolean notificationsEnabled;

	public void onStart()
	{
		loadNotificationSetting();
	}

	public void retryRegistration()
	{
		if (isGcmSupported())
		{
			BaseApplication instance = BaseApplication.getInstance();
			SharedPreferences gcmPrefences = instance.getSharedPreferences("GCMPrefFile", Context.MODE_PRIVATE);
			int serviceCounter = gcmPrefences.getInt("ServiceCounter", 0);

			// Registering with Google comes first. The server step runs only once registered, and
			// only when the counter is 0, that is after a reset or when it was never stored.
			if (!GcmRegistrationHelper.isRegistered(instance))
			{
				DebugLog.debug("GCM", "Trying to register to google");
				// The gcmAccount from the game settings is the only sender passed.
				GcmRegistrationHelper.register(instance, new String[] { instance.getUserSession().getGameSettings().gcmAccount });
			}
			else if (!(GcmRegistrationHelper.isRegisteredOnServer(instance)) && serviceCounter == 0)
			{
				DebugLog.debug("GCM", "Already registered to google, trying to send to server");
				instance.startService(new Intent(instance, GCMGenService.class));
			}
		}
	}

	public void startRegistration()
	{
		registering = true;

		BaseApplication instance = BaseApplication.getInstance();
		// When already registered, the existing registration is sent through the data store; only
		// the other branch checks isGcmSupported.
		if (!GcmRegistrationHelper.isRegistered(instance))
		{
			retryRegistration();
		}
		else
		{
			instance.getDataStore().sendGcmRegistration();
		}
	}

	public void onRegistrationError(Context context, String message)
	{
		if (registering)
		{
			registering = false;
			BaseApplication instance = BaseApplication.getInstance();
			if (instance != null)
			{
				BaseDataStore dataStore = instance.getUserSession();
				if (dataStore != null)
				{
					String error = dataStore.translate("COULD_NOT_REGISTER_NOTIFICATIONS");
					Runnable run = null;

					// The error string chooses the toast: missing account, failed authentication,
					// or invalid parameters and phone registration, which are both treated as
					// unsupported.
					if (message.equals("ACCOUNT_MISSING"))
					{
						run = new AccountMissingToast(this, context, error, dataStore);
					}
					else if (message.equals("AUTHENTICATION_FAILED"))
					{
						run = new AuthFailedToast(this, context, error, dataStore);
					}
					else if (message.equals("INVALID_PARAMETERS") || message.equals("PHONE_REGISTRATION"))
					{
						run = new GcmUnsupportedToast(this, context, error);
					}

					instance.post(run);
				}
			}
		}
	}

	public void unregister()
	{
		setNotificationsEnabled(true);
		setRegisteredToServer(false);

		DebugLog.debug("GCM", "Trying to unregister from google");
		GcmRegistrationHelper.unregister(BaseApplication.getInstance());
	}

	public boolean isNotificationsEnabled()
	{
		return this.notificationsEnabled;
	}

	/**
	 * sets the push notification setting
	 */
	public void setNotificationsEnabled(boolean notificationsEnabled)
	{
		this.notificationsEnabled = notificationsEnabled;
		// Persisted as a single byte, 1 or 0, which loadNotificationSetting reads back.
		CacheManager.INSTANCE.store("Notifications", this.notificationsEnabled ? new byte[] { 1 } : new byte[] { 0 });
	}

	public int updateAlarmCounter(Context context)
	{
		SharedPreferences gcmPrefences = context.getSharedPreferences("GCMPrefFile", Context.MODE_PRIVATE);
		int serviceCounter = gcmPrefences.getInt("ServiceCounter", 0);
		SharedPreferences.Editor editior = gcmPrefences.edit();

		// Stored values cycle 0, 2, 4, 0: stored 0 returns 1 and stores 2, stored 2 returns 3 and
		// stores 4, and stored 4 returns 5 and stores 0.
		serviceCounter++;

		DebugLog.debug("GCM", "Updating alarm: ", serviceCounter);
		if (serviceCounter < 4)
			editior.putInt("ServiceCounter", serviceCounter + 1);
		else
			editior.putInt("ServiceCounter", 0);

		editior.commit();
		return serviceCounter;
	}

	public void resetAlarm(Context context)
	{
		DebugLog.debug("GCM", "Reseting alarm");

		SharedPreferences gcmPrefences = context.getSharedPreferences("GCMPrefFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editior = gcmPrefences.edit();
		editior.putInt("ServiceCounter", 0);
		editior.commit();
	}

	public String getRegistrationId()
	{
		return GcmRegistrationHelper.getRegistrationId(BaseApplication.getInstance());
	}

	public void setRegisteredToServer(boolean registered)
	{
		DebugLog.debug("GCM", "Registered to server: ", registered);
		GcmRegistrationHelper.setRegisteredOnServer(BaseApplication.getInstance(), registered);
	}

	public boolean isRegisteredToServer()
	{
		return GcmRegistrationHelper.isRegisteredOnServer(BaseApplication.getInstance());
	}

	public void clearRegistration()
	{
		GcmRegistrationHelper.clear(BaseApplication.getInstance());
	}

	public void onServiceResult(Context context, int statusCode)
	{
		// Status 0 marks the registration as sent to the server and any other code clears it; the
		// counter is reset either way.
		if (statusCode == 0)
		{
			setRegisteredToServer(true);
		}
		else
		{
			setRegisteredToServer(false);
		}

		resetAlarm(context);
	}

	private void loadNotificationSetting()
	{
		byte[] data = CacheManager.INSTANCE.getBytes("Notifications");
		if (data == null)
		{
			// With nothing stored, the default is enabled and written back; if that write fails,
			// the flag is false.
			if (CacheManager.INSTANCE.store("Notifications", new byte[] { 1 }))
				this.notificationsEnabled = true;
			else
				this.notificationsEnabled = false;
		}
		else
		{
			// Anything other than exactly one byte equal to 1 means disabled.
			this.notificationsEnabled = data.length == 1 && data[0] == 1;
		}
	}

	/**
	 * GCM supported if android version is at least Froyo ( 2.2 ) and it is enabled in the game settings
	 */
	public boolean isGcmSupported()
	{
		return DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.FROYO && BaseApplication.getInstance().getUserSession().getGameSettings().notificationActive;
	}

}
