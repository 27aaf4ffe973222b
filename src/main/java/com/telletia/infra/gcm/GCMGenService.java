package com.telletia.infra.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telletia.infra.application.BaseApplication;

import alnovio.GcmRegistrar;

/**
 * Sends the push registration id to the game server, and comes back by alarm to send it again
 * until the server's reply marks it registered (GcmRegistrar.onServiceResult) or the attempts run
 * out.
 */
public class GCMGenService extends IntentService {

	public GCMGenService() {
		super("GCMGenService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (GcmRegistrar.INSTANCE.isRegisteredToServer()) {
			return;
		}
		BaseApplication.getInstance().getDataStore().sendGcmRegistration();
		int attempt = GcmRegistrar.INSTANCE.updateAlarmCounter(this);
		if (attempt < 4) {
			PendingIntent retry = PendingIntent.getService(this, 0, new Intent(this, GCMGenService.class), 0);
			AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + attempt * 60000L, retry);
		}
	}
}
