package com.telletia.infra.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import alnovio.Logger;
import alnovio.NotificationData;
import alnovio.NotificationHelper;
import alnovio.ProtocolMessage;

/**
 * Shows a notification for each push message, and for each timed notification that an alarm
 * brings back with the message it was parsed from.
 */
public class GCMIntentService extends IntentService {

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		NotificationData data;
		String message = extras.getString("TimedNotificationSTKey");
		if (message != null) {
			data = new NotificationData(this, ProtocolMessage.parse(message), extras.getString("TimedNotificationPrefixKey"));
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
			data = new NotificationData(this, extras);
		} else {
			return;
		}
		Logger.debug("GCM", "notification received: " + data);
		if (data.isValid()) {
			NotificationHelper.getInstance(this).show(data, true);
		}
	}
}
