package com.telletia.infra.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telletia.infra.managers.startup.ExternalGenLaunchActivity;

/**
 * Target of a tapped notification or notification button: opens ExternalGenLaunchActivity with
 * the tap's extras ("ddl", "referrer", "NotificationSource"), which starts the app at the screen
 * they name.
 */
public class ExternalGenLaunchReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent launch = new Intent(context, ExternalGenLaunchActivity.class);
		launch.putExtras(intent);
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(launch);
	}
}
